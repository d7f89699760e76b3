/*
 * Groups the records of one health frame into a single object, with a nested class for each kind
 * of reading. All of them except the step record extend WatchTime, so each carries the time stamp
 * of its measurement. The outer class only holds references that whoever builds it sets, and
 * consumers test each getter for null. Every value, including the time fields, stays as text.
 */
package com.lansanex.szblesdk.Bleclass;

/**
 * One health frame from the watch: each record is null unless the frame carried it. Years count from
 * 2020.
 */
public class Healthmes {
    /**
     * The seven fields are independent, so one object can carry any combination of readings at
     * once, from none to all seven.
     */
    Healthyheart healthyheart;
    Healthyspo healthyspo;
    Healthyblood healthyblood;
    Healthyheartstep healthyheartstep;
    HealthyBs healthyBs;
    HealthyTemp healthyTemp;
    HealthyPressure healthyPressure;

    public Healthyheart getHealthyheart() {
        return healthyheart;
    }

    public void setHealthyheart(Healthyheart healthyheart) {
        this.healthyheart = healthyheart;
    }

    public Healthyspo getHealthyspo() {
        return healthyspo;
    }

    public void setHealthyspo(Healthyspo healthyspo) {
        this.healthyspo = healthyspo;
    }

    public Healthyblood getHealthyblood() {
        return healthyblood;
    }

    public void setHealthyblood(Healthyblood healthyblood) {
        this.healthyblood = healthyblood;
    }

    public Healthyheartstep getHealthyheartstep() {
        return healthyheartstep;
    }

    public void setHealthyheartstep(Healthyheartstep healthyheartstep) {
        this.healthyheartstep = healthyheartstep;
    }

    public HealthyBs getHealthyBs() {
        return healthyBs;
    }

    public void setHealthyBs(HealthyBs healthyBs) {
        this.healthyBs = healthyBs;
    }

    public HealthyTemp getHealthyTemp() {
        return healthyTemp;
    }

    public void setHealthyTemp(HealthyTemp healthyTemp) {
        this.healthyTemp = healthyTemp;
    }

    public HealthyPressure getHealthyPressure() {
        return healthyPressure;
    }

    public void setHealthyPressure(HealthyPressure healthyPressure) {
        this.healthyPressure = healthyPressure;
    }

    @Override
    public String toString() {
        // Absent records print as null. Present ones use their own toString, which appends the
        // inherited time fields.
        return "Healthmes{" +
                "healthyheart=" + healthyheart +
                ", healthyspo=" + healthyspo +
                ", healthyblood=" + healthyblood +
                ", healthyheartstep=" + healthyheartstep +
                ", healthyBs=" + healthyBs +
                ", healthyTemp=" + healthyTemp +
                ", healthyPressure=" + healthyPressure +
                '}';
    }

    /**
     * The heart value plus the six inherited time fields. Calling toStringTime on it formats that
     * time, and throws if any time field is unset.
     */
    public static class Healthyheart extends WatchTime {
        String heart;

        public String getHeart() {
            return heart;
        }

        public void setHeart(String heart) {
            this.heart = heart;
        }

        @Override
        public String toString() {
            // super.toString supplies the year-to-second list without braces, which is why it can
            // sit inside this class's own braces.
            return "Healthyheart{" +
                    "heart=" + heart +
                    ", " + super.toString() +
                    '}';
        }
    }

    /**
     * The spo value with its own time stamp. It is set and printed the same way as the heart
     * record.
     */
    public static class Healthyspo extends WatchTime {
        String spo;

        public String getSpo() {
            return spo;
        }

        public void setSpo(String spo) {
            this.spo = spo;
        }

        @Override
        public String toString() {
            return "Healthyspo{" +
                    "spo=" + spo +
                    ", " + super.toString() +
                    '}';
        }
    }

    /**
     * Systolic and diastole are kept as separate text fields, so either can be read without
     * splitting, and both share one time stamp.
     */
    public static class Healthyblood extends WatchTime {
        String systolic;
        String diastole;

        public String getSystolic() {
            return systolic;
        }

        public void setSystolic(String systolic) {
            this.systolic = systolic;
        }

        public String getDiastole() {
            return diastole;
        }

        public void setDiastole(String diastole) {
            this.diastole = diastole;
        }

        @Override
        public String toString() {
            return "Healthyblood{" +
                    "systolic=" + systolic +
                    ", diastole=" + diastole +
                    ", " + super.toString() +
                    '}';
        }
    }

    /**
     * Unlike the other records, this one does not extend WatchTime, so it has no time fields and
     * no toStringTime. Its step, cal and distance values come without a stamp.
     */
    public static class Healthyheartstep {
        String step;
        String cal;
        String distance;

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getCal() {
            return cal;
        }

        public void setCal(String cal) {
            this.cal = cal;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        @Override
        public String toString() {
            return "Healthyheartstep{" +
                    "step=" + step +
                    ", cal=" + cal +
                    ", distance=" + distance +
                    '}';
        }
    }

    /**
     * The bs value with inherited time fields. It follows the same single-value pattern as temp
     * and pressure below.
     */
    public static class HealthyBs extends WatchTime {
        String bs;

        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        @Override
        public String toString() {
            return "HealthyBs{" +
                    "bs=" + bs +
                    ", " + super.toString() +
                    '}';
        }
    }

    public static class HealthyTemp extends WatchTime {
        String temp;

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        @Override
        public String toString() {
            return "HealthyTemp{" +
                    "temp=" + temp +
                    ", " + super.toString() +
                    '}';
        }
    }

    /**
     * The last single-value record. Its toString, like the others, nests the WatchTime list after
     * its own field.
     */
    public static class HealthyPressure extends WatchTime {
        String pressure;

        public String getPressure() {
            return pressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        @Override
        public String toString() {
            return "HealthyPressure{" +
                    "pressure=" + pressure +
                    ", " + super.toString() +
                    '}';
        }
    }
}
