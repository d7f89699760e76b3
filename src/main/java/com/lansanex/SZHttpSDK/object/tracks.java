/*
 * Holds one route point as latitude and longitude text; sportdata carries a list of these as its
 * route.
 */
package com.lansanex.SZHttpSDK.object;

/**
 * One point of a workout's route.
 */
public class tracks {
    String lat;
    String lng;

    public tracks(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
