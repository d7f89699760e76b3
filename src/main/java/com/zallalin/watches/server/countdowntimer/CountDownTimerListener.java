/*
 * Single no-argument callback that implementers run when notified of a change.
 */
package com.zallalin.watches.server.countdowntimer;

public interface CountDownTimerListener {
    public void onChange();

}
