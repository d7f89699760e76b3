/*
 * Pairs an spo2 value with its record_time, both plain strings stored and returned unchanged, so
 * unset fields read as null.
 */
package com.zallalin.watches.strings.Home;

public class Spo2 {

    private String record_time;
    private String spo2;

    public void setRecord_time(String record_time){
        this.record_time = record_time;
    }
    public String getRecord_time(){
        return this.record_time;
    }
    public void setSpo2(String spo2){
        this.spo2 = spo2;
    }
    public String getSpo2(){
        return this.spo2;
    }
}
