package com.lansanex.SZHttpSDK.object;

import java.util.List;

/**
 * One workout, sent as "data" to /sport/create. The arguments come in the order every caller of
 * SZRequestManager.HttpJsondataSport passes them: start, end, sport type, form, steps, kcal,
 * distance, duration (HH:mm:ss) and the route.
 */
public class sportdata {
    String start_time;
    String end_time;
    String sport_type;
    String form;
    String steps;
    String kcal;
    String distance;
    String duration;
    List<tracks> tracks;

    public sportdata(String start_time, String end_time, String sport_type, String form, String steps, String kcal,
                     String distance, String duration, List<tracks> tracks) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.sport_type = sport_type;
        this.form = form;
        this.steps = steps;
        this.kcal = kcal;
        this.distance = distance;
        this.duration = duration;
        this.tracks = tracks;
    }
}
