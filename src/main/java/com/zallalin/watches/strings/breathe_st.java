/*
 * Four string fields filled together by the only constructor and changeable afterwards through
 * setters. No parsing or numeric check happens, so values are kept exactly as passed.
 */
package com.zallalin.watches.strings;

public class breathe_st {
    String beforeheart;//前心率
    String time;//训练时间
    String afterheart;//后心率
    String score; //得分

    @Override
    public String toString() {
        return "breathe_st{" +
                "beforeheart='" + beforeheart + '\'' +
                ", time='" + time + '\'' +
                ", afterheart='" + afterheart + '\'' +
                ", score='" + score + '\'' +
                '}';
    }

    /**
     * Argument order is before, time, after, score: time sits between the two heart values, and
     * because all four are Strings a swapped call still compiles.
     */
    public breathe_st(String beforeheart, String time, String afterheart, String score) {
        this.beforeheart = beforeheart;
        this.time = time;
        this.afterheart = afterheart;
        this.score = score;
    }

    public String getBeforeheart() {
        return beforeheart;
    }

    public void setBeforeheart(String beforeheart) {
        this.beforeheart = beforeheart;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAfterheart() {
        return afterheart;
    }

    public void setAfterheart(String afterheart) {
        this.afterheart = afterheart;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
