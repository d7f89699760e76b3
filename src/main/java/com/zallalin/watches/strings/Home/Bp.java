/*
 * Holds three string values, dp, sp and record_time, through paired setters and getters with no
 * parsing or validation, so any unset field reads back as null.
 */
package com.zallalin.watches.strings.Home;

public class Bp {

    private String dp;
    private String sp;
    private String record_time;

    public void setDp(String dp){
        this.dp = dp;
    }
    public String getDp(){
        return this.dp;
    }
    public void setSp(String sp){
        this.sp = sp;
    }
    public String getSp(){
        return this.sp;
    }
    public void setRecord_time(String record_time){
        this.record_time = record_time;
    }
    public String getRecord_time(){
        return this.record_time;
    }

}
