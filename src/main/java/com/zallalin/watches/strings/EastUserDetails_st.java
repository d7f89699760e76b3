/*
 * Mutable carrier for one user id, a result string, a longitude, latitude and time triple, a set
 * of per-measurement switch strings, and nine reading objects whose types are nested in
 * home_banner_st. Every field is package-private with a plain getter and setter pair, and no
 * constructor is declared, so a new instance starts with all fields null. The switches are Strings
 * rather than booleans, and nothing here checks or converts their values.
 */
package com.zallalin.watches.strings;

import com.zallalin.watches.conclass.home_banner_st;

/**
 * 手机至云端,开启关闭健康检测时
 */
public class EastUserDetails_st {
    /**
     * Package-private fields can also be read and written directly by code in the same package,
     * bypassing the accessors.
     */
    String userid;
    String result;//返回结果
    /**
     * Coordinates and time are kept as text; no parsing or range check happens here, so any string
     * is stored as given.
     */
    String longitude;//经度
    String latitude;//纬度
    String time;   //时间
    /**
     * Each switch string is stored and returned exactly as given, with no default, so an unset
     * switch reads back as null.
     */
    String isbs;//血糖开关
    String istemp;//体温检测开关
    String ispressure;//气压开关
    String ismotion;//运动开关
    String islocation;//地址开关
    String issleep;//睡眠开关
    String isbloodo2;//血氧开关
    String isheart;//心率开关
    String isblood;//加速度开关

    public String getIstemp() {
        return istemp;
    }

    public void setIstemp(String istemp) {
        this.istemp = istemp;
    }

    public String getIsheart() {
        return isheart;
    }

    public void setIsheart(String isheart) {
        this.isheart = isheart;
    }

    public String getIsmotion() {
        return ismotion;
    }

    public void setIsmotion(String ismotion) {
        this.ismotion = ismotion;
    }

    public String getIssleep() {
        return issleep;
    }

    public void setIssleep(String issleep) {
        this.issleep = issleep;
    }

    public String getIsblood() {
        return isblood;
    }

    public void setIsblood(String isblood) {
        this.isblood = isblood;
    }

    public String getIsbloodo2() {
        return isbloodo2;
    }

    public void setIsbloodo2(String isbloodo2) {
        this.isbloodo2 = isbloodo2;
    }

    public String getIslocation() {
        return islocation;
    }

    public void setIslocation(String islocation) {
        this.islocation = islocation;
    }

    public String getIsbs() {
        return isbs;
    }

    public void setIsbs(String isbs) {
        this.isbs = isbs;
    }

    // 血压开关与 isblood 共用同一字段
    public String getIsbp() {
        return isblood;
    }

    /**
     * The last write wins across both setter names: setIsblood("1") followed by setIsbp("0")
     * leaves getIsblood() returning "0".
     */
    public void setIsbp(String isbp) {
        this.isblood = isbp;
    }

    public String getIspressure() {
        return ispressure;
    }

    public void setIspressure(String ispressure) {
        this.ispressure = ispressure;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Setters store the object reference passed in, so later changes made through that same object
     * are visible through these getters too.
     */
    home_banner_st.Spets spets;
    /**
     * bp is a field separate from the isblood switch string; setting either never touches the
     * other.
     */
    home_banner_st.Bp bp;
    home_banner_st.Bs bs;
    home_banner_st.Temperature temperature;
    home_banner_st.Pressure pressure;
    home_banner_st.Met met;
    home_banner_st.Heart_rate heart_rate;
    home_banner_st.Sleep sleep;
    home_banner_st.Spo2 spo2;

    public home_banner_st.Spets getSpets() {
        return spets;
    }

    public void setSpets(home_banner_st.Spets spets) {
        this.spets = spets;
    }

    public home_banner_st.Bp getBp() {
        return bp;
    }

    public void setBp(home_banner_st.Bp bp) {
        this.bp = bp;
    }

    public home_banner_st.Bs getBs() {
        return bs;
    }

    public void setBs(home_banner_st.Bs bs) {
        this.bs = bs;
    }

    public home_banner_st.Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(home_banner_st.Temperature temperature) {
        this.temperature = temperature;
    }

    public home_banner_st.Pressure getPressure() {
        return pressure;
    }

    public void setPressure(home_banner_st.Pressure pressure) {
        this.pressure = pressure;
    }

    public home_banner_st.Met getMet() {
        return met;
    }

    public void setMet(home_banner_st.Met met) {
        this.met = met;
    }

    public home_banner_st.Heart_rate getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(home_banner_st.Heart_rate heart_rate) {
        this.heart_rate = heart_rate;
    }

    public home_banner_st.Sleep getSleep() {
        return sleep;
    }

    public void setSleep(home_banner_st.Sleep sleep) {
        this.sleep = sleep;
    }

    public home_banner_st.Spo2 getSpo2() {
        return spo2;
    }

    public void setSpo2(home_banner_st.Spo2 spo2) {
        this.spo2 = spo2;
    }
}
