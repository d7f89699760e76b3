/*
 * Three static final int constants, 0 to 2; callers inline them when compiled.
 */
package com.zallalin.watches.server.countdowntimer;

public class CountDownTimerUtil {

    public final static int PREPARE = 0;
    public final static int START = 1;
    public final static int PASUSE = 2;
}
