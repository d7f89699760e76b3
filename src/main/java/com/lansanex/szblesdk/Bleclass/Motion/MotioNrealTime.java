/*
 * Holds one live workout sample as text fields. Only steps, cal, distance, nowHeartRate and
 * motionTime have getters; speed, configure, pace, stride and motionIntensityStatus can be set but
 * not read back. Unlike the end and state records, it does not extend WatchTime and carries no
 * time stamp.
 */
package com.lansanex.szblesdk.Bleclass.Motion;

/**
 * Live workout data pushed by the watch.
 */
public class MotioNrealTime {
    /**
     * No value is parsed or converted between units here; each field keeps the text it was given.
     */
    String steps;
    String cal;
    String distance;
    String speed;
    String configure;
    String pace;
    String stride;
    String nowHeartRate;
    String motionIntensityStatus;
    String motionTime;

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getCal() {
        return cal;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setConfigure(String configure) {
        this.configure = configure;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setStride(String stride) {
        this.stride = stride;
    }

    public String getNowHeartRate() {
        return nowHeartRate;
    }

    public void setNowHeartRate(String nowHeartRate) {
        this.nowHeartRate = nowHeartRate;
    }

    public void setMotionIntensityStatus(String motionIntensityStatus) {
        this.motionIntensityStatus = motionIntensityStatus;
    }

    public String getMotionTime() {
        return motionTime;
    }

    public void setMotionTime(String motionTime) {
        this.motionTime = motionTime;
    }

    @Override
    public String toString() {
        // Every field prints, as null when unset. This is the only way to read the five fields
        // that lack getters.
        return "MotioNrealTime{" +
                "steps=" + steps +
                ", cal=" + cal +
                ", distance=" + distance +
                ", speed=" + speed +
                ", configure=" + configure +
                ", pace=" + pace +
                ", stride=" + stride +
                ", nowHeartRate=" + nowHeartRate +
                ", motionIntensityStatus=" + motionIntensityStatus +
                ", motionTime=" + motionTime +
                '}';
    }
}
