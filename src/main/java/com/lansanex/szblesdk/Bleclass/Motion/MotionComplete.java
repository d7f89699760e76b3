package com.lansanex.szblesdk.Bleclass.Motion;

/**
 * The end of a workout: its time, and duration, file id and file size as binary text.
 */
public class MotionComplete {
    String year;
    String month;
    String day;
    String hour;
    String min;
    String second;
    String motionDuration;
    String motionFileId;
    String motionFileSize;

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

    public String getMotionFileId() {
        return motionFileId;
    }

    public void setMotionFileId(String motionFileId) {
        this.motionFileId = motionFileId;
    }

    public String getMotionFileSize() {
        return motionFileSize;
    }

    public void setMotionFileSize(String motionFileSize) {
        this.motionFileSize = motionFileSize;
    }

    /** The end time as yyyy-MM-dd HH:mm:ss; the watch counts years from 2020. */
    public String toStringTime() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2020 + Integer.parseInt(year),
                Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(second));
    }

    @Override
    public String toString() {
        return "MotionComplete{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", min=" + min +
                ", second=" + second +
                ", motionDuration=" + motionDuration +
                ", motionFileId=" + motionFileId +
                ", motionFileSize=" + motionFileSize +
                '}';
    }
}
