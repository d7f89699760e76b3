/*
 * Holds one day's workout summary as text fields, with a nested Records class for each workout and
 * its list of SDK track points. Apart from setLocation, nothing here writes the fields, so they
 * stay null until whatever builds the object fills them.
 */
package com.zallalin.watches.strings;

import com.lansanex.SZHttpSDK.object.tracks;
import java.util.List;

/**
 * A day's workouts (/sport/get): totals, then one record per workout with its GPS track; location is filled in
 * by the app.
 */
public class home_motion_st {
    private String time_all;
    private String steps_all;
    private String distance_all;
    private String kcal_all;
    /**
     * One entry per workout of the day; null when it was never filled.
     */
    private List<Records> records;

    public String getTime_all() {
        return time_all;
    }

    public String getSteps_all() {
        return steps_all;
    }

    public String getDistance_all() {
        return distance_all;
    }

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private String start_time;
        private String end_time;
        private String steps;
        private String kcal;
        private String distance;
        private String duration;
        /**
         * The only field with a setter, filled in by the app after the object has been built.
         */
        private String location;
        private List<tracks> tracks;

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getSteps() {
            return steps;
        }

        public String getKcal() {
            return kcal;
        }

        public String getDistance() {
            return distance;
        }

        public String getDuration() {
            return duration;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<tracks> getTracks() {
            return tracks;
        }
    }
}
