/*
 * Plain data holder in which a container keeps up to four records of the nested bsdata type plus a
 * number_groups string. Each bsdata record keeps an id, time and sugar string pairs for before and
 * after the mor, mid and eve points, time and value pairs for sleep and dawn, and a blooddatanum
 * string. No field is parsed, checked or defaulted, so every value stays whatever string, or null,
 * was last set. The container's toString nests each record's own toString, so one call prints the
 * whole tree.
 */
package com.lansanex.SZHttpSDK.object;

public class Bsdatanum {
    /**
     * The four record slots have no ordering rule and any may be null. They are package-private,
     * so other classes in this package can read and write them without going through the
     * accessors.
     */
    bsdata Bsdata;
    bsdata Bsdata1;
    bsdata Bsdata2;
    bsdata Bsdata3;
    /**
     * Kept as a string, not a number, and nothing here compares it with how many of the four slots
     * are filled.
     */
    String number_groups;

    /**
     * Only the string field is wrapped in single quotes, because each slot expands to its own
     * bsdata{...} text. A null slot prints as Bsdata=null, for example.
     */
    @Override
    public String toString() {
        return "Bsdatanum{" +
                "Bsdata=" + Bsdata +
                ", Bsdata1=" + Bsdata1 +
                ", Bsdata2=" + Bsdata2 +
                ", Bsdata3=" + Bsdata3 +
                ", number_groups='" + number_groups + '\'' +
                '}';
    }

    public bsdata getBsdata1() {
        return Bsdata1;
    }

    public void setBsdata1(bsdata bsdata1) {
        Bsdata1 = bsdata1;
    }

    public bsdata getBsdata2() {
        return Bsdata2;
    }

    /**
     * Every slot setter names its parameter bsdata1; the field assigned in the body decides which
     * slot is written.
     */
    public void setBsdata2(bsdata bsdata1) {
        Bsdata2 = bsdata1;
    }

    public bsdata getBsdata3() {
        return Bsdata3;
    }

    public void setBsdata3(bsdata bsdata1) {
        Bsdata3 = bsdata1;
    }

    public bsdata getBsdata() {
        return Bsdata;
    }

    /**
     * Writes the unnumbered first slot, which is separate from Bsdata1.
     */
    public void setBsdata(bsdata bsdata1) {
        Bsdata = bsdata1;
    }

    public String getNumber_groups() {
        return number_groups;
    }

    public void setNumber_groups(String number_groups) {
        this.number_groups = number_groups;
    }


    /**
     * Static, so records can be built without a container. The container keeps only references, so
     * a record set into two slots is one shared object.
     */
    public static class bsdata{

       /**
        * Every reading is raw text, so callers must parse times and values themselves. A reading
        * never set stays null.
        */
       String id;
        String mor_before_time;

        String mor_before_sugar;

        String mor_after_time;
        String mor_after_sugar;

        String mid_before_time;
        String mid_before_sugar;

        String mid_after_time;

        String mid_after_sugar;
        String eve_before_time;
        String eve_before_sugar;

        String eve_after_time;
        String eve_after_sugar;
        /**
         * The sleep and dawn pairs use _time and _value suffixes instead of the _sugar suffix of
         * the meal pairs, so their accessor names follow a different pattern.
         */
        String sleep_sugar_time;
        String sleep_sugar_value;
        String dawn_sugar_time;

        String dawn_sugar_value;
        /**
         * A per-record count string, separate from the container's number_groups; no code here
         * links the two.
         */
        String blooddatanum;

        public String getId()
        {return id;}

        public void setId(String id)
        {this.id = id;}

        public String getBlooddatanum() {
            return blooddatanum;
        }

        public void setBlooddatanum(String blooddatanum) {
            this.blooddatanum = blooddatanum;
        }



        /**
         * Lists all eighteen fields in declaration order, each in single quotes. A null field
         * prints as 'null', which cannot be told apart from the literal text null.
         */
        @Override
        public String toString() {
            return "bsdata{" +
                    "id='" + id + '\'' +
                    ", mor_before_time='" + mor_before_time + '\'' +
                    ", mor_before_sugar='" + mor_before_sugar + '\'' +
                    ", mor_after_time='" + mor_after_time + '\'' +
                    ", mor_after_sugar='" + mor_after_sugar + '\'' +
                    ", mid_before_time='" + mid_before_time + '\'' +
                    ", mid_before_sugar='" + mid_before_sugar + '\'' +
                    ", mid_after_time='" + mid_after_time + '\'' +
                    ", mid_after_sugar='" + mid_after_sugar + '\'' +
                    ", eve_before_time='" + eve_before_time + '\'' +
                    ", eve_before_sugar='" + eve_before_sugar + '\'' +
                    ", eve_after_time='" + eve_after_time + '\'' +
                    ", eve_after_sugar='" + eve_after_sugar + '\'' +
                    ", sleep_sugar_time='" + sleep_sugar_time + '\'' +
                    ", sleep_sugar_value='" + sleep_sugar_value + '\'' +
                    ", dawn_sugar_time='" + dawn_sugar_time + '\'' +
                    ", dawn_sugar_value='" + dawn_sugar_value + '\'' +
                    ", blooddatanum='" + blooddatanum + '\'' +
                    '}';
        }

        /**
         * The accessors from here on map one to one onto the fields with no conversion, trimming
         * or null handling.
         */
        public String getMor_before_time() {
            return mor_before_time;
        }

        public void setMor_before_time(String mor_before_time) {
            this.mor_before_time = mor_before_time;
        }

        public String getMor_before_sugar() {
            return mor_before_sugar;
        }

        public void setMor_before_sugar(String mor_before_sugar) {
            this.mor_before_sugar = mor_before_sugar;
        }

        public String getMor_after_time() {
            return mor_after_time;
        }

        public void setMor_after_time(String mor_after_time) {
            this.mor_after_time = mor_after_time;
        }

        public String getMor_after_sugar() {
            return mor_after_sugar;
        }

        public void setMor_after_sugar(String mor_after_sugar) {
            this.mor_after_sugar = mor_after_sugar;
        }

        public String getMid_before_time() {
            return mid_before_time;
        }

        public void setMid_before_time(String mid_before_time) {
            this.mid_before_time = mid_before_time;
        }

        public String getMid_before_sugar() {
            return mid_before_sugar;
        }

        public void setMid_before_sugar(String mid_before_sugar) {
            this.mid_before_sugar = mid_before_sugar;
        }

        public String getMid_after_time() {
            return mid_after_time;
        }

        public void setMid_after_time(String mid_after_time) {
            this.mid_after_time = mid_after_time;
        }

        public String getMid_after_sugar() {
            return mid_after_sugar;
        }

        public void setMid_after_sugar(String mid_after_sugar) {
            this.mid_after_sugar = mid_after_sugar;
        }

        public String getEve_before_time() {
            return eve_before_time;
        }

        public void setEve_before_time(String eve_before_time) {
            this.eve_before_time = eve_before_time;
        }

        public String getEve_before_sugar() {
            return eve_before_sugar;
        }

        public void setEve_before_sugar(String eve_before_sugar) {
            this.eve_before_sugar = eve_before_sugar;
        }

        public String getEve_after_time() {
            return eve_after_time;
        }

        public void setEve_after_time(String eve_after_time) {
            this.eve_after_time = eve_after_time;
        }

        public String getEve_after_sugar() {
            return eve_after_sugar;
        }

        public void setEve_after_sugar(String eve_after_sugar) {
            this.eve_after_sugar = eve_after_sugar;
        }

        public String getSleep_sugar_time() {
            return sleep_sugar_time;
        }

        public void setSleep_sugar_time(String sleep_sugar_time) {
            this.sleep_sugar_time = sleep_sugar_time;
        }

        public String getSleep_sugar_value() {
            return sleep_sugar_value;
        }

        public void setSleep_sugar_value(String sleep_sugar_value) {
            this.sleep_sugar_value = sleep_sugar_value;
        }

        public String getDawn_sugar_time() {
            return dawn_sugar_time;
        }

        public void setDawn_sugar_time(String dawn_sugar_time) {
            this.dawn_sugar_time = dawn_sugar_time;
        }

        public String getDawn_sugar_value() {
            return dawn_sugar_value;
        }

        /**
         * Like every other setter, this accepts any string, including empty or null, and the value
         * shows unchanged in toString.
         */
        public void setDawn_sugar_value(String dawn_sugar_value) {
            this.dawn_sugar_value = dawn_sugar_value;
        }
    }

}
