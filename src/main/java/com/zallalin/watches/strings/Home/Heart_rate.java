/*
 * Pairs a heart_rate reading with its record_time, both kept as raw strings; setters store
 * whatever they receive, including null, and getters return it unchanged.
 */
package com.zallalin.watches.strings.Home;

public class Heart_rate {

    private String record_time;
    private String heart_rate;

    public void setRecord_time(String record_time){
        this.record_time = record_time;
    }
    public String getRecord_time(){
        return this.record_time;
    }
    public void setHeart_rate(String heart_rate){
        this.heart_rate = heart_rate;
    }
    public String getHeart_rate(){
        return this.heart_rate;
    }

}
