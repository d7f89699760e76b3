package com.zallalin.watches.conclass;

/**
 * One feedback entry: when, what was sent, the reply and the feedback class.
 */
public class Feev_st {
    private String time;
    private String text;
    private String reply;
    private String fe_class;

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getReply() {
        return reply;
    }

    public String getFe_class() {
        return fe_class;
    }
}
