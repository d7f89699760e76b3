/*
 * Holds record_date, steps, kcal and distance as strings behind plain setters and getters, with no
 * conversion or checks, so unset fields read as null.
 */
package com.zallalin.watches.strings.Home;

public class Spets {

    private String record_date;
    private String steps;
    private String kcal;
    /**
     * distance is stored as given; no unit is attached or assumed here, so callers must agree on
     * one when reading it.
     */
    private String distance;

    public void setRecord_date(String record_date){
        this.record_date = record_date;
    }
    public String getRecord_date(){
        return this.record_date;
    }
    public void setSteps(String steps){
        this.steps = steps;
    }
    public String getSteps(){
        return this.steps;
    }
    public void setKcal(String kcal){
        this.kcal = kcal;
    }
    public String getKcal(){
        return this.kcal;
    }
    public void setDistance(String distance){
        this.distance = distance;
    }
    public String getDistance(){
        return this.distance;
    }
}
