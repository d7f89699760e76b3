/*
 * Holds one sleep record as nine string fields: record_date, sleep_time, wake_time, details, and
 * the total, deep, light, rem and awake minute counts. Each field has a plain setter and getter
 * that store and return the value untouched, so numbers and times stay in whatever text form the
 * caller supplies and unset fields read as null.
 */
package com.zallalin.watches.strings.Home;

public class Sleep {

    private String record_date;
    private String sleep_time;
    private String wake_time;
    /**
     * Nothing ties total_mins to the deep, light, rem and awake counts; any consistency between
     * them rests on whoever fills the object.
     */
    private String total_mins;
    private String deep_mins;
    private String light_mins;
    private String rem_mins;
    private String details;
    private String awake_mins;

    public void setRecord_date(String record_date){
        this.record_date = record_date;
    }
    public String getRecord_date(){
        return this.record_date;
    }
    public void setSleep_time(String sleep_time){
        this.sleep_time = sleep_time;
    }
    public String getSleep_time(){
        return this.sleep_time;
    }
    public void setWake_time(String wake_time){
        this.wake_time = wake_time;
    }
    public String getWake_time(){
        return this.wake_time;
    }
    public void setTotal_mins(String total_mins){
        this.total_mins = total_mins;
    }
    public String getTotal_mins(){
        return this.total_mins;
    }
    public void setDeep_mins(String deep_mins){
        this.deep_mins = deep_mins;
    }
    public String getDeep_mins(){
        return this.deep_mins;
    }
    public void setLight_mins(String light_mins){
        this.light_mins = light_mins;
    }
    public String getLight_mins(){
        return this.light_mins;
    }
    public void setRem_mins(String rem_mins){
        this.rem_mins = rem_mins;
    }
    public String getRem_mins(){
        return this.rem_mins;
    }
    public void setDetails(String details){
        this.details = details;
    }
    public String getDetails(){
        return this.details;
    }
    public void setAwake_mins(String awake_mins){
        this.awake_mins = awake_mins;
    }
    public String getAwake_mins(){
        return this.awake_mins;
    }

}
