/*
 * Plain holder for one sport summary: thirteen string fields and a list of sportdata records, each
 * with a getter and setter. Nothing is parsed, validated or computed, so numeric values keep
 * whatever text format the producer gave them, and every field is null until set.
 */
package com.zallalin.watches.strings;

import com.lansanex.SZHttpSDK.object.sportdata;

import java.util.List;

public class SportTyperes {
    /**
     * Fields are package-private, so classes in this package can read or write them without going
     * through the accessors.
     */
    String date;
    String dist;

    String time;

    /**
     * Held as text like the others; callers needing arithmetic must parse it and handle null or
     * non-numeric values.
     */
    String frequency;
    String kcal;

    String rundist;
    String walkdist;
    String ridedist;
    String freedist;
    /**
     * The averages are stored apart from the totals above; no code here derives one from the
     * other, so they can disagree if set inconsistently.
     */
    String rundistavg;
    String walkdistavg;
    String ridedistavg;
    String freedistavg;
    List<sportdata> records;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getKcal() {
        return kcal;
    }

    public void setKcal(String kcal) {
        this.kcal = kcal;
    }

    public String getRundist() {
        return rundist;
    }

    public void setRundist(String rundist) {
        this.rundist = rundist;
    }

    public String getWalkdist() {
        return walkdist;
    }

    public void setWalkdist(String walkdist) {
        this.walkdist = walkdist;
    }

    public String getRidedist() {
        return ridedist;
    }

    public void setRidedist(String ridedist) {
        this.ridedist = ridedist;
    }

    public String getFreedist() {
        return freedist;
    }

    public void setFreedist(String freedist) {
        this.freedist = freedist;
    }

    public String getRundistavg() {
        return rundistavg;
    }

    public void setRundistavg(String rundistavg) {
        this.rundistavg = rundistavg;
    }

    public String getWalkdistavg() {
        return walkdistavg;
    }

    public void setWalkdistavg(String walkdistavg) {
        this.walkdistavg = walkdistavg;
    }

    public String getRidedistavg() {
        return ridedistavg;
    }

    public void setRidedistavg(String ridedistavg) {
        this.ridedistavg = ridedistavg;
    }

    public String getFreedistavg() {
        return freedistavg;
    }

    public void setFreedistavg(String freedistavg) {
        this.freedistavg = freedistavg;
    }

    /**
     * Returns the same list object given to setRecords, so changes made through it are seen by
     * every holder of this instance; null until set.
     */
    public List<sportdata> getRecords() {
        return records;
    }

    public void setRecords(List<sportdata> records) {
        this.records = records;
    }


}
