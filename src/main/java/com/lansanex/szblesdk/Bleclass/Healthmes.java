package com.lansanex.szblesdk.Bleclass;

/**
 * One health frame from the watch: each record is null unless the frame carried it. Years count from
 * 2020.
 */
public class Healthmes {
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

    public static class Healthyheart {
        String heart;
        String year;
        String month;
        String day;
        String hour;
        String min;
        String second;

        public String getHeart() {
            return heart;
        }

        public void setHeart(String heart) {
            this.heart = heart;
        }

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

        @Override
        public String toString() {
            return "Healthyheart{" +
                    "heart=" + heart +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", second=" + second +
                    '}';
        }
    }

    public static class Healthyspo {
        String spo;
        String year;
        String month;
        String day;
        String hour;
        String min;
        String second;

        public String getSpo() {
            return spo;
        }

        public void setSpo(String spo) {
            this.spo = spo;
        }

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

        @Override
        public String toString() {
            return "Healthyspo{" +
                    "spo=" + spo +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", second=" + second +
                    '}';
        }
    }

    public static class Healthyblood {
        String systolic;
        String diastole;
        String year;
        String month;
        String day;
        String hour;
        String min;
        String second;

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

        @Override
        public String toString() {
            return "Healthyblood{" +
                    "systolic=" + systolic +
                    ", diastole=" + diastole +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", second=" + second +
                    '}';
        }
    }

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

    public static class HealthyBs {
        String bs;
        String year;
        String month;
        String day;
        String hour;
        String min;
        String second;

        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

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

        @Override
        public String toString() {
            return "HealthyBs{" +
                    "bs=" + bs +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", second=" + second +
                    '}';
        }
    }

    public static class HealthyTemp {
        String temp;
        String year;
        String month;
        String day;
        String hour;
        String min;
        String second;

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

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

        @Override
        public String toString() {
            return "HealthyTemp{" +
                    "temp=" + temp +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", second=" + second +
                    '}';
        }
    }

    public static class HealthyPressure {
        String pressure;
        String year;
        String month;
        String day;
        String hour;
        String min;
        String second;

        public String getPressure() {
            return pressure;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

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

        @Override
        public String toString() {
            return "HealthyPressure{" +
                    "pressure=" + pressure +
                    ", year=" + year +
                    ", month=" + month +
                    ", day=" + day +
                    ", hour=" + hour +
                    ", min=" + min +
                    ", second=" + second +
                    '}';
        }
    }
}
