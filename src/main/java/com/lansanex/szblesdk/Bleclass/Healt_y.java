/*
 * Holds string values for one summary and a list of nested per-entry records, filled through
 * setters and read back through getters. The only computed value is getTime_oil, which joins
 * today's date with an entry's padded hour and minute. No field is validated or converted; every
 * value stays a String as given.
 */
package com.lansanex.szblesdk.Bleclass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Healt_y {
    String oil_all;
    String oil_capacity;
    String numbers;
    String oil_use;
    String oil_time;

    /**
     * Null until setHealt_ys is called; toString then prints "healt_ys=null" rather than failing.
     */
    List<Healt_ys> healt_ys;

    @Override
    public String toString() {
        // The list part is printed through each nested entry's own toString, so the entries'
        // omitted fields are missing here too.
        return "Healt_y{" +
                "oil_all='" + oil_all + '\'' +
                ", oil_capacity='" + oil_capacity + '\'' +
                ", numbers='" + numbers + '\'' +
                ", oil_use='" + oil_use + '\'' +
                ", oil_time='" + oil_time + '\'' +
                ", healt_ys=" + healt_ys +
                '}';
    }

    public String getOil_all() {
        return oil_all;
    }

    public void setOil_all(String oil_all) {
        this.oil_all = oil_all;
    }

    public String getOil_capacity() {
        return oil_capacity;
    }

    public void setOil_capacity(String oil_capacity) {
        this.oil_capacity = oil_capacity;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getOil_use() {
        return oil_use;
    }

    public void setOil_use(String oil_use) {
        this.oil_use = oil_use;
    }

    public String getOil_time() {
        return oil_time;
    }

    public void setOil_time(String oil_time) {
        this.oil_time = oil_time;
    }

    public List<Healt_ys> getHealt_ys() {
        return healt_ys;
    }

    public void setHealt_ys(List<Healt_ys> healt_ys) {
        this.healt_ys = healt_ys;
    }

    /**
     * Static, so entries can be built without an outer instance; each one carries its own numbers,
     * oil_use and oil_time separate from the outer summary.
     */
    public static class Healt_ys {
        String oil_hour;
        String oil_min;
        String numbers;
        String oil_use;
        String oil_time;
        String record_time;

        public String getOil_measure() {
            return oil_measure;
        }

        public void setOil_measure(String oil_measure) {
            this.oil_measure = oil_measure;
        }

        String oil_measure;

        public String getOil_number() {
            return oil_number;
        }

        public void setOil_number(String oil_number) {
            this.oil_number = oil_number;
        }

        String oil_number;
        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        @Override
        public String toString() {
            // Only five fields are printed; record_time, oil_measure and oil_number do not appear.
            return "Healt_ys{" +
                    "oil_hour='" + oil_hour + '\'' +
                    ", oil_min='" + oil_min + '\'' +
                    ", numbers='" + numbers + '\'' +
                    ", oil_use='" + oil_use + '\'' +
                    ", oil_time='" + oil_time + '\'' +
                    '}';
        }

        /**
         * Today's date joined with the zero-padded hour and minute; pads the stored fields in place.
         */
        public String getTime_oil() {
            // A new formatter per call; the date comes from the clock at call time in the default
            // time zone, not from record_time.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String today = sf.format(new Date());
            // oil_hour and oil_min must be non-null or this throws NullPointerException. Only
            // one-character values are padded: "7" becomes "07", while "07", "123" and "" are left
            // as they are.
            if (oil_hour.length()==1){
                oil_hour="0"+oil_hour;
            }
            if (oil_min.length()==1){
                oil_min="0"+oil_min;
            }
            // For hour "7" and minute "5" this yields today's date followed by " 07:05"; a repeat
            // call gives the same time part since the fields are already padded.
            return  today+" "+ oil_hour+":"+oil_min;
        }

        public String getOil_hour() {
            return oil_hour;
        }

        public void setOil_hour(String oil_hour) {
            this.oil_hour = oil_hour;
        }

        public String getOil_min() {
            return oil_min;
        }

        public void setOil_min(String oil_min) {
            this.oil_min = oil_min;
        }

        public String getNumbers() {
            return numbers;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }

        public String getOil_use() {
            return oil_use;
        }

        public void setOil_use(String oil_use) {
            this.oil_use = oil_use;
        }

        public String getOil_time() {
            return oil_time;
        }

        public void setOil_time(String oil_time) {
            this.oil_time = oil_time;
        }
    }
}
