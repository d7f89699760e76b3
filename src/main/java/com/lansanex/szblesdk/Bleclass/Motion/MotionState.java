package com.lansanex.szblesdk.Bleclass.Motion;

/**
 * A workout state report: state and sport type, the start time and the duration in seconds.
 */
public class MotionState {
    String motionstate;
    String motiontype;
    String year;
    String month;
    String day;
    String hour;
    String min;
    String second;
    String motionDuration;

    public String getMotionstate() {
        return motionstate;
    }

    public void setMotionstate(String motionstate) {
        this.motionstate = motionstate;
    }

    public String getMotiontype() {
        return motiontype;
    }

    public void setMotiontype(String motiontype) {
        this.motiontype = motiontype;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getMotionDuration() {
        return motionDuration;
    }

    public void setMotionDuration(String motionDuration) {
        this.motionDuration = motionDuration;
    }

    /** The start time as yyyy-MM-dd HH:mm:ss; the watch counts years from 2020. */
    public String toStringTime() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2020 + Integer.parseInt(year),
                Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(second));
    }

    @Override
    public String toString() {
        return "MotionState{" +
                "motionstate=" + motionstate +
                ", motiontype=" + motiontype +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", min=" + min +
                ", second=" + second +
                ", motionDuration=" + motionDuration +
                '}';
    }
}
