/*
 * Holds a sleep summary keyed by record_date: sleep and wake times, the total_mins, awake_mins,
 * deep_mins, light_mins and rem_mins counts, all as strings, plus a list of details entries. The
 * only constructor sets every field at once, and setters replace single fields afterwards. Nothing
 * is parsed or cross-checked.
 */
package com.lansanex.SZHttpSDK.object;

import java.util.List;

public class sleepdata {
    /**
     * Stores the list reference as passed, so later changes to the caller's list show through
     * getDetailss.
     */
    public sleepdata(String record_date, String sleep_time, String wake_time, String total_mins, String awake_mins, String deep_mins, String light_mins, String rem_mins, List<details> details) {
        this.record_date = record_date;
        this.sleep_time = sleep_time;
        this.wake_time = wake_time;
        this.total_mins = total_mins;
        this.awake_mins = awake_mins;
        this.deep_mins = deep_mins;
        this.light_mins = light_mins;
        this.rem_mins = rem_mins;
        this.details = details;
    }

    String record_date;
    String sleep_time;
    String wake_time;
    /**
     * Minute counts are strings, and nothing checks that total_mins equals the sum of the stage
     * counts.
     */
    String total_mins;
    String awake_mins;
    String deep_mins;
    String light_mins;
    String rem_mins;
    /**
     * The field shares its name with its element type; Java resolves field and type names
     * separately, so this compiles.
     */
    List<details> details;

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public String getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    public String getWake_time() {
        return wake_time;
    }

    public void setWake_time(String wake_time) {
        this.wake_time = wake_time;
    }

    public String getTotal_mins() {
        return total_mins;
    }

    public void setTotal_mins(String total_mins) {
        this.total_mins = total_mins;
    }

    public String getAwake_mins() {
        return awake_mins;
    }

    public void setAwake_mins(String awake_mins) {
        this.awake_mins = awake_mins;
    }

    public String getDeep_mins() {
        return deep_mins;
    }

    public void setDeep_mins(String deep_mins) {
        this.deep_mins = deep_mins;
    }

    public String getLight_mins() {
        return light_mins;
    }

    public void setLight_mins(String light_mins) {
        this.light_mins = light_mins;
    }

    public String getRem_mins() {
        return rem_mins;
    }

    public void setRem_mins(String rem_mins) {
        this.rem_mins = rem_mins;
    }

    /**
     * The accessor names end in a doubled s although the field is named details, so callers must
     * use that spelling.
     */
    public List<details> getDetailss() {
        return details;
    }

    /**
     * Replaces the list reference outright, and a null argument is stored and later returned by
     * getDetailss.
     */
    public void setDetailss(List<details> details) {
        this.details = details;
    }
}
