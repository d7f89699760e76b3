/*
 * Holds a home-screen result as plain strings and nested objects: status, message and period at
 * the top, one nested object per reading kind, and a list of Banner entries. Every member is a
 * field with a getter and setter that store or return the value as given, with no parsing, checks
 * or copying. The nested types are non-static inner classes, so creating one with new needs an
 * enclosing instance, e.g. outer.new Bp(). Any field not set stays null, so readers must check
 * each nested object and each string before use.
 */
package com.zallalin.watches.conclass;

import java.util.List;

public class home_banner_st {
    /**
     * status and message sit beside the data fields; nothing in this class ties their values to
     * whether the nested objects are filled.
     */
    private String status;
    private String message;
    /**
     * period is kept as text and never interpreted here.
     */
    private String period;
    /**
     * Each nested reading is a single object rather than a list, so a result holds at most one of
     * each kind; a second set call replaces the first.
     */
    private Spets spets;
    private Heart_rate heart_rate;
    private Bp bp;
    private Sleep sleep;
    private Spo2 spo2;
    private Sport sport;
    private Weight weight;
    /**
     * Holds Banner inner-class instances; this field is the only place in the class where they are
     * kept.
     */
    private List<home_banner_st.Banner> banner;
    private Temperature temperature;
    private Bs bs;
    private Met met;
    private Pressure pressure;

    /**
     * Returns null until setPressure has been called; the same holds for every getter in this
     * class and its inner classes.
     */
    public Pressure getPressure() {
        return pressure;
    }

    public void setPressure(Pressure pressure) {
        this.pressure = pressure;
    }

    public Met getMet() {
        return met;
    }

    public void setMet(Met met) {
        this.met = met;
    }

    public Bs getBs() {
        return bs;
    }

    public void setBs(Bs bs) {
        this.bs = bs;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod() {
        return this.period;
    }

    public void setSpets(Spets spets) {
        this.spets = spets;
    }

    public Spets getSpets() {
        return this.spets;
    }

    public void setBp(Bp bp) {
        this.bp = bp;
    }

    public Bp getBp() {
        return this.bp;
    }

    /**
     * The outer heart_rate is a Heart_rate object, while Heart_rate has its own String field of
     * the same name; this setter and its getter deal with the object, not the value text.
     */
    public void setHeart_rate(Heart_rate heart_rate) {
        this.heart_rate = heart_rate;
    }

    public Heart_rate getHeart_rate() {
        return this.heart_rate;
    }

    public void setSleep(Sleep sleep) {
        this.sleep = sleep;
    }

    public Sleep getSleep() {
        return this.sleep;
    }

    public void setSpo2(Spo2 spo2) {
        this.spo2 = spo2;
    }

    public Spo2 getSpo2() {
        return this.spo2;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public Sport getSport() {
        return this.sport;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public Weight getWeight() {
        return this.weight;
    }

    /**
     * The caller's list is stored by reference and getBanner hands back that same list, so changes
     * made through either side show up in both; null stays null and no empty list is put in its
     * place.
     */
    public void setBanner(List<home_banner_st.Banner> banner) {
        this.banner = banner;
    }

    public List<home_banner_st.Banner> getBanner() {
        return this.banner;
    }

    /**
     * Spets keeps record_date, steps, kcal and distance as strings, so a caller adding up steps
     * must parse each value itself and handle null or non-numeric text.
     */
    public class Spets {
        private String record_date;
        private String steps;
        private String kcal;
        private String distance;

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        public String getRecord_date() {
            return this.record_date;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public String getSteps() {
            return this.steps;
        }

        public void setKcal(String kcal) {
            this.kcal = kcal;
        }

        public String getKcal() {
            return this.kcal;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistance() {
            return this.distance;
        }
    }

    /**
     * Bp pairs two string values, dp and sp, with one record_time, so both values share that
     * single timestamp text.
     */
    public class Bp {
        private String dp;
        private String sp;
        private String record_time;

        public void setDp(String dp) {
            this.dp = dp;
        }

        public String getDp() {
            return this.dp;
        }

        public void setSp(String sp) {
            this.sp = sp;
        }

        public String getSp() {
            return this.sp;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getRecord_time() {
            return this.record_time;
        }
    }

    public class Heart_rate {
        /**
         * Within Heart_rate this name refers to the String and hides the outer field of the same
         * name; reaching the outer one would need home_banner_st.this.heart_rate.
         */
        private String heart_rate;
        private String record_time;

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getRecord_time() {
            return this.record_time;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getHeart_rate() {
            return this.heart_rate;
        }
    }

    /**
     * Sleep holds total_mins beside deep_mins, light_mins, rem_mins and awake_mins, all as
     * strings; nothing checks that the parts sum to the total, e.g. total "480" with "120", "300",
     * "60" and "10" is stored as is, and a caller must parse each value to compare them.
     */
    public class Sleep {
        private String record_date;
        private String sleep_time;
        private String wake_time;
        private String total_mins;
        private String deep_mins;
        private String light_mins;
        private String rem_mins;
        /**
         * details is one string; whatever layout it carries is left to the caller to split.
         */
        private String details;
        private String awake_mins;

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        public String getRecord_date() {
            return this.record_date;
        }

        /**
         * sleep_time and wake_time are separate strings; total_mins is not derived from them here,
         * so the three can disagree.
         */
        public void setSleep_time(String sleep_time) {
            this.sleep_time = sleep_time;
        }

        public String getSleep_time() {
            return this.sleep_time;
        }

        public void setWake_time(String wake_time) {
            this.wake_time = wake_time;
        }

        public String getWake_time() {
            return this.wake_time;
        }

        public void setTotal_mins(String total_mins) {
            this.total_mins = total_mins;
        }

        public String getTotal_mins() {
            return this.total_mins;
        }

        public void setDeep_mins(String deep_mins) {
            this.deep_mins = deep_mins;
        }

        public String getDeep_mins() {
            return this.deep_mins;
        }

        public void setLight_mins(String light_mins) {
            this.light_mins = light_mins;
        }

        public String getLight_mins() {
            return this.light_mins;
        }

        public void setRem_mins(String rem_mins) {
            this.rem_mins = rem_mins;
        }

        public String getRem_mins() {
            return this.rem_mins;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getDetails() {
            return this.details;
        }

        public void setAwake_mins(String awake_mins) {
            this.awake_mins = awake_mins;
        }

        public String getAwake_mins() {
            return this.awake_mins;
        }
    }

    /**
     * Spo2 follows the value-plus-record_time pattern; its spo2 field hides the outer field of the
     * same name inside this class.
     */
    public class Spo2 {
        private String record_time;
        private String spo2;

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getRecord_time() {
            return this.record_time;
        }

        public void setSpo2(String spo2) {
            this.spo2 = spo2;
        }

        public String getSpo2() {
            return this.spo2;
        }
    }

    /**
     * Sport repeats steps, kcal and distance from Spets and adds start_time, end_time, form,
     * record_device and tracks; being a separate class, a Spets value cannot be passed where a
     * Sport is expected.
     */
    public class Sport {
        private String start_time;
        private String end_time;
        private String form;
        private String record_device;
        private String steps;
        private String kcal;
        private String distance;
        /**
         * tracks is held as a single string, like details in Sleep; the class does not split it.
         */
        private String tracks;

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStart_time() {
            return this.start_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEnd_time() {
            return this.end_time;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public String getForm() {
            return this.form;
        }

        public void setRecord_device(String record_device) {
            this.record_device = record_device;
        }

        public String getRecord_device() {
            return this.record_device;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public String getSteps() {
            return this.steps;
        }

        public void setKcal(String kcal) {
            this.kcal = kcal;
        }

        public String getKcal() {
            return this.kcal;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistance() {
            return this.distance;
        }

        public void setTracks(String tracks) {
            this.tracks = tracks;
        }

        public String getTracks() {
            return this.tracks;
        }
    }

    /**
     * Weight stores the value and its record_time as text; any unit is not recorded here.
     */
    public class Weight {
        private String record_time;
        private String weight;

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getRecord_time() {
            return this.record_time;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getWeight() {
            return this.weight;
        }
    }

    /**
     * Banner entries arrive only through the banner list; each holds id, image and url as strings,
     * with no check that image or url is well formed.
     */
    public class Banner {
        private String id;
        private String image;
        private String url;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return this.id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return this.image;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Temperature, Bs, Met and Pressure share one pattern: a value field named like the class plus
     * record_time, both strings, with the value field hiding the outer field of the same name
     * inside the class body.
     */
    public class Temperature {
        private String temperature;
        private String record_time;

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }
    }

    /**
     * As with the other inner classes, a Bs needs an enclosing home_banner_st to be created with
     * new.
     */
    public class Bs {
        private String bs;
        private String record_time;

        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }
    }

    /**
     * Met keeps its value as text, so a numeric comparison needs parsing first.
     */
    public class Met {
        private String met;
        private String record_time;

        public String getMet() {
            return met;
        }

        public void setMet(String met) {
            this.met = met;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }
    }

    //pressure
    public class Pressure {
        /**
         * Inside Pressure this String hides the outer pressure field, which holds the Pressure
         * object itself.
         */
        private String pressure;
        private String record_time;

        public String getPressure() {
            return pressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }
    }
}
