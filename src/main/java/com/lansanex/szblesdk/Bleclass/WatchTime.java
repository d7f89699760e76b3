/*
 * The base class that gives a record six text time fields and two views of them. toString lists
 * the raw values, while toStringTime parses them into a formatted date. The health records and the
 * workout end and state records inherit both.
 */
package com.lansanex.szblesdk.Bleclass;

/**
 * The time a watch record carries, field by field as the watch sends it; years count from 2020.
 */
public class WatchTime {
    String year;
    String month;
    String day;
    String hour;
    String min;
    String second;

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

    /** The time as yyyy-MM-dd HH:mm:ss. */
    public String toStringTime() {
        // Each field goes through Integer.parseInt, so a null or non-numeric field throws
        // NumberFormatException. No range is checked: year 5, month 3, day 7, hour 9, min 4,
        // second 0 gives 2025-03-07 09:04:00, and month 13 would print as 13. Locale.US keeps the
        // digits ASCII whatever the device locale is.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2020 + Integer.parseInt(year),
                Integer.parseInt(month), Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(second));
    }

    @Override
    public String toString() {
        // The fields are printed unparsed and without braces, so subclasses can embed this list
        // inside their own braces.
        return "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", min=" + min +
                ", second=" + second;
    }
}
