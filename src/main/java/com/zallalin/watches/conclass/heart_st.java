/*
 * Holds one health reading with every measurement kept as a string. Which fields are set depends
 * on the reply the reading came from, and the rest stay null.
 */
package com.zallalin.watches.conclass;

/**
 * One health reading from the history replies (/heart-rate/get "data", /bp/get, /spo2/get, /bs/get ... "records");
 * the sleep chart also builds it from a day and its minutes.
 */
public class heart_st {
    private String record_time;
    private String record_date;
    private String heart_rate;
    private String spo2;
    private String sp;
    private String dp;
    private String bs;
    private String steps;
    private String weight;
    private String temperature;
    private String pressure;

    /**
     * Sets only the time and the heart rate. Every other field stays null, so a reading built this
     * way answers only getRecord_time and getHeart_rate. The second value lands in heart_rate
     * whatever it actually measures.
     */
    public heart_st(String record_time, String heart_rate) {
        this.record_time = record_time;
        this.heart_rate = heart_rate;
    }

    public String getRecord_time() {
        return record_time;
    }

    public String getRecord_date() {
        return record_date;
    }

    public String getHeart_rate() {
        return heart_rate;
    }

    public String getSpo2() {
        return spo2;
    }

    public String getSp() {
        return sp;
    }

    public String getDp() {
        return dp;
    }

    public String getBs() {
        return bs;
    }

    public String getSteps() {
        return steps;
    }

    public String getWeight() {
        return weight;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPressure() {
        return pressure;
    }
}
