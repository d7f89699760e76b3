/*
 * A plain mutable holder for one alarm as read from the watch: every value is kept as text, filled
 * in through setters and read back through getters or toString. Nothing is checked or converted
 * here, so any setter accepts null or any text. Fields never set stay null, except the eight
 * Boolean flags, which start false.
 */
package com.lansanex.szblesdk.Bleclass;

/**
 * One watch alarm. ClockDate holds its 6 raw bytes as hex and ClockheardDate the 5-byte reply header;
 * the day flags start false, so a one-time alarm reads as no weekday.
 */
public class AlarmClockBle {
    /**
     * Index, hour, minute, on/off state and count are text exactly as given. No range such as 0 to
     * 23 or 0 to 59 is enforced, so callers that need numbers must parse them and handle bad
     * input.
     */
    String Clockindex;
    String Clockhour;
    String Clockmin;
    String Clockonoff;
    String Clocknum;
    String ClockDate;
    String ClockheardDate;
    /**
     * The flags are boxed Booleans initialised to false rather than left null. Unboxing a getter
     * result therefore does not throw unless a caller has stored null through a setter.
     */
    Boolean Singletime = false;
    /**
     * Seven day flags, Week1 through Week7, kept as separate fields; this class does not tie any
     * of them to a particular weekday.
     */
    Boolean Week1 = false;
    Boolean Week2 = false;
    Boolean Week3 = false;
    Boolean Week4 = false;
    Boolean Week5 = false;
    Boolean Week6 = false;
    Boolean Week7 = false;

    public String getClockindex() {
        return Clockindex;
    }

    public void setClockindex(String Clockindex) {
        this.Clockindex = Clockindex;
    }

    public String getClockhour() {
        return Clockhour;
    }

    public void setClockhour(String Clockhour) {
        this.Clockhour = Clockhour;
    }

    public String getClockmin() {
        return Clockmin;
    }

    public void setClockmin(String Clockmin) {
        this.Clockmin = Clockmin;
    }

    public String getClockonoff() {
        return Clockonoff;
    }

    public void setClockonoff(String Clockonoff) {
        this.Clockonoff = Clockonoff;
    }

    /**
     * Clocknum has a setter but no getter, so its value can only be read back through toString.
     */
    public void setClocknum(String Clocknum) {
        this.Clocknum = Clocknum;
    }

    public String getClockDate() {
        return ClockDate;
    }

    public void setClockDate(String ClockDate) {
        this.ClockDate = ClockDate;
    }

    public String getClockheardDate() {
        return ClockheardDate;
    }

    public void setClockheardDate(String ClockheardDate) {
        this.ClockheardDate = ClockheardDate;
    }

    public Boolean getSingletime() {
        return Singletime;
    }

    public void setSingletime(Boolean Singletime) {
        this.Singletime = Singletime;
    }

    public Boolean getWeek1() {
        return Week1;
    }

    public void setWeek1(Boolean Week1) {
        this.Week1 = Week1;
    }

    public Boolean getWeek2() {
        return Week2;
    }

    public void setWeek2(Boolean Week2) {
        this.Week2 = Week2;
    }

    public Boolean getWeek3() {
        return Week3;
    }

    public void setWeek3(Boolean Week3) {
        this.Week3 = Week3;
    }

    public Boolean getWeek4() {
        return Week4;
    }

    public void setWeek4(Boolean Week4) {
        this.Week4 = Week4;
    }

    public Boolean getWeek5() {
        return Week5;
    }

    public void setWeek5(Boolean Week5) {
        this.Week5 = Week5;
    }

    public Boolean getWeek6() {
        return Week6;
    }

    public void setWeek6(Boolean Week6) {
        this.Week6 = Week6;
    }

    public Boolean getWeek7() {
        return Week7;
    }

    public void setWeek7(Boolean Week7) {
        this.Week7 = Week7;
    }

    @Override
    public String toString() {
        // Unset text fields print as null, so the call does not throw on a partly filled alarm.
        return "AlarmClockBle{" +
                "Clockindex=" + Clockindex +
                ", Clockhour=" + Clockhour +
                ", Clockmin=" + Clockmin +
                ", Clockonoff=" + Clockonoff +
                ", Clocknum=" + Clocknum +
                ", ClockDate=" + ClockDate +
                ", ClockheardDate=" + ClockheardDate +
                ", Singletime=" + Singletime +
                ", Week1=" + Week1 +
                ", Week2=" + Week2 +
                ", Week3=" + Week3 +
                ", Week4=" + Week4 +
                ", Week5=" + Week5 +
                ", Week6=" + Week6 +
                ", Week7=" + Week7 +
                '}';
    }
}
