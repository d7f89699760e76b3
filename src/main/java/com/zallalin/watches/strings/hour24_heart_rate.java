/*
 * Keeps one set of 24-hour heart-rate settings: an on/off flag, a frequency and two start/stop
 * periods, all set together by the single constructor and changeable one at a time through
 * setters. toString writes every field on one line, so a whole setting can be checked at a glance.
 */
package com.zallalin.watches.strings;

public class hour24_heart_rate {
//    hreat24honoff:开关
//    hreat24hfrequency：频率
//    hreat24hfre0start：时段0开始
//    hreat24hfre0stop：时段0stop
//    hreat24hfre1start：时段1开始
//    hreat24hfre1stop：时段1stop
    Boolean hreat24honoff;
    /**
     * The frequency is kept as a String exactly as given; nothing here parses it or checks its
     * range.
     */
    String hreat24hfrequency;
    /**
     * The period bounds are plain strings with no format check, and nothing verifies that a start
     * comes before its stop.
     */
    String hreat24hfre0start;
    String hreat24hfre0stop;
    String hreat24hfre1start;
    String hreat24hfre1stop;

    /**
     * String fields print in single quotes and the flag prints bare; a null string prints as
     * 'null'. For example, new hour24_heart_rate(true, "a", "b", "c", "d", "e") prints
     * hour24_heart_rate{hreat24honoff=true, hreat24hfrequency='a', hreat24hfre0start='b',
     * hreat24hfre0stop='c', hreat24hfre1start='d', hreat24hfre1stop='e'}.
     */
    @Override
    public String toString() {
        return "hour24_heart_rate{" +
                "hreat24honoff=" + hreat24honoff +
                ", hreat24hfrequency='" + hreat24hfrequency + '\'' +
                ", hreat24hfre0start='" + hreat24hfre0start + '\'' +
                ", hreat24hfre0stop='" + hreat24hfre0stop + '\'' +
                ", hreat24hfre1start='" + hreat24hfre1start + '\'' +
                ", hreat24hfre1stop='" + hreat24hfre1stop + '\'' +
                '}';
    }

    /**
     * The flag is a boxed Boolean, so this can return null; unboxing that null into a boolean, as
     * in an if test, throws NullPointerException.
     */
    public Boolean getHreat24honoff() {

        return hreat24honoff;
    }

    public void setHreat24honoff(Boolean hreat24honoff) {
        this.hreat24honoff = hreat24honoff;
    }

    public String getHreat24hfrequency() {
        return hreat24hfrequency;
    }

    public void setHreat24hfrequency(String hreat24hfrequency) {
        this.hreat24hfrequency = hreat24hfrequency;
    }

    public String getHreat24hfre0start() {
        return hreat24hfre0start;
    }

    public void setHreat24hfre0start(String hreat24hfre0start) {
        this.hreat24hfre0start = hreat24hfre0start;
    }

    public String getHreat24hfre0stop() {
        return hreat24hfre0stop;
    }

    public void setHreat24hfre0stop(String hreat24hfre0stop) {
        this.hreat24hfre0stop = hreat24hfre0stop;
    }

    public String getHreat24hfre1start() {
        return hreat24hfre1start;
    }

    public void setHreat24hfre1start(String hreat24hfre1start) {
        this.hreat24hfre1start = hreat24hfre1start;
    }

    public String getHreat24hfre1stop() {
        return hreat24hfre1stop;
    }

    public void setHreat24hfre1stop(String hreat24hfre1stop) {
        this.hreat24hfre1stop = hreat24hfre1stop;
    }

    /**
     * The only constructor requires all six values, so there is no default setting; any of them
     * may still be passed as null.
     */
    public hour24_heart_rate(Boolean hreat24honoff, String hreat24hfrequency, String hreat24hfre0start, String hreat24hfre0stop, String hreat24hfre1start, String hreat24hfre1stop) {
        this.hreat24honoff = hreat24honoff;
        this.hreat24hfrequency = hreat24hfrequency;
        this.hreat24hfre0start = hreat24hfre0start;
        this.hreat24hfre0stop = hreat24hfre0stop;
        this.hreat24hfre1start = hreat24hfre1start;
        this.hreat24hfre1stop = hreat24hfre1stop;
    }
}
