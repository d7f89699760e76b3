package app.util;

import com.lansanex.SZHttpSDK.object.details;

import java.util.List;

/**
 * Sleep history reply (/sleep/get): one record per night (or per day, week, month), with its minutes
 * by stage and the stages in time order (details: start_time, end_time, status).
 */
public class SleepReport {

    public static class Records {
        private String record_date;
        private String total_mins;
        private String deep_mins;
        private String light_mins;
        private String rem_mins;
        private String awake_mins;
        private List<details> details;

        public String getRecord_date() {
            return record_date;
        }

        public String getTotal_mins() {
            return total_mins;
        }

        public String getDeep_mins() {
            return deep_mins;
        }

        public String getLight_mins() {
            return light_mins;
        }

        public String getRem_mins() {
            return rem_mins;
        }

        public String getAwake_mins() {
            return awake_mins;
        }

        public List<details> getDetails() {
            return details;
        }
    }
}
