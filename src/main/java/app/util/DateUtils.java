/*
 * Formats epoch milliseconds as day, month or year text in the device's time zone, and shifts
 * dates by days or months with Calendar.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for the history screens: days as yyyy-MM-dd, months as yyyy-MM, years as yyyy.
 */
public class DateUtils {

    public static String getDay(long millis) {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String getmonth(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(millis));
    }

    public static String getyeas(long millis) {
        return new SimpleDateFormat("yyyy", Locale.US).format(new Date(millis));
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * Calendar.add carries into larger fields and clamps the day: addMonth on 31 January gives the
     * last day of February.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(field, amount);
        return cal.getTime();
    }
}
