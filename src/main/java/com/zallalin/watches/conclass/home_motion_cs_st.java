/*
 * Holds a summary result as nine string fields: status, message, period, duration and the four
 * totals steps_all, kcal_all, distance_all and time_all. Each getter returns what its setter
 * stored, null until set, with no parsing or validation.
 */
package com.zallalin.watches.conclass;

public class home_motion_cs_st {
    private String status;
    private String message;
    private String duration;

    /**
     * The _all totals are text, so a caller adding or comparing them must parse each one and
     * handle null.
     */
    private String steps_all;
    private String kcal_all;
    private String distance_all;
    private String time_all;
    private String period;

    /**
     * duration and time_all are separate fields; nothing here derives one from the other.
     */
    public String getDuration() { return duration; }

    public void setDuration(String duration) { this.duration = duration; }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSteps_all() {
        return this.steps_all;
    }

    public void setSteps_all(String steps_all) {
        this.steps_all = steps_all;
    }

    public String getKcal_all() {
        return this.kcal_all;
    }

    public void setKcal_all(String kcal_all) {
        this.kcal_all = kcal_all;
    }

    public String getDistance_all() {
        return this.distance_all;
    }

    public void setDistance_all(String distance_all) {
        this.distance_all = distance_all;
    }

    public String getTime_all() {
        return this.time_all;
    }

    public void setTime_all(String time_all) {
        this.time_all = time_all;
    }

    public String getPeriod() {
        return this.period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
