package com.lansanex.SZHttpSDK.object;

/**
 * One stretch of a night's sleep: its start and end time and its sleep state.
 */
public class details {
    String start_time;
    String end_time;
    String status;

    public details(String start_time, String end_time, String status) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.status = status;
    }
}
