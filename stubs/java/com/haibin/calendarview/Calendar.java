// Stand-in for CalendarView's Calendar (com.haibin.calendarview): one day (month 1 to 12) and its mark.
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The mark's text; a day with a mark is drawn in its scheme colour. */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    String getScheme() {
        return scheme;
    }

    int getSchemeColor() {
        return schemeColor;
    }

    /** Day of the week, 0 for Sunday to 6 for Saturday. */
    int getWeek() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    static Calendar of(java.util.Calendar date) {
        Calendar calendar = new Calendar();
        calendar.year = date.get(java.util.Calendar.YEAR);
        calendar.month = date.get(java.util.Calendar.MONTH) + 1;
        calendar.day = date.get(java.util.Calendar.DAY_OF_MONTH);
        return calendar;
    }

    /** The key of this day in the map given to CalendarView.setSchemeDate: yyyyMMdd. */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
