package com.zallalin.watches.conclass;

/**
 * Menstrual calendar reply (/menstruation/get): "menstrualcalendar" holds one entry per day of the month, with
 * currentstate 1 period, 2 ovulation, 3 safe, 4 end of the safe days.
 */
public class Menstrualobject {

    public static class menstrualcalendar {
        private String day;
        private String currentstate;

        public String getDay() {
            return day;
        }

        public String getCurrentstate() {
            return currentstate;
        }
    }
}
