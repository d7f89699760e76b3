/*
 * Bundles a list of Baidu map LatLng points with six string values (km, ps, hs, kal, data, city);
 * everything is set through one constructor and exposed through plain accessors.
 */
package com.zallalin.watches.strings;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class path_particle_st {


    /**
     * The list is stored by reference, not copied, so points the caller later adds to or removes
     * from it also change this object.
     */
    List<LatLng> points;
    /**
     * These values are kept as Strings with no parsing or checks; the caller formats them.
     */
    String km;
    String ps;
    String hs;
    String kal;
    String data;
    String city;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getHs() {
        return hs;
    }

    public void setHs(String hs) {
        this.hs = hs;
    }

    public String getKal() {
        return kal;
    }

    public void setKal(String kal) {
        this.kal = kal;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
    /**
     * All seven fields are required here; nulls are accepted and stored as given.
     */
    public path_particle_st(List<LatLng> points, String km, String ps, String hs, String kal, String data,String city) {
        this.points = points;
        this.km = km;
        this.ps = ps;
        this.hs = hs;
        this.kal = kal;
        this.data = data;
        this.city = city;
    }
}
