package com.zallalin.watches.activity.dev_activity.Music.Musicqueue;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * A queued request that becomes due lastTime ms after it is put, lastTime being the sum of the
 * delays queued before it, so requests run one after another spaced by their own delays.
 */
class Task implements Delayed {
    private final long realTime;
    private final long triggerTime;
    private final RequestTask requestTask;

    Task(long delay, long lastTime, RequestTask requestTask) {
        this.realTime = delay;
        this.triggerTime = System.currentTimeMillis() + lastTime;
        this.requestTask = requestTask;
    }

    public RequestTask getRequestTask() {
        return requestTask;
    }

    /** The task's own delay, taken off the queue's running sum once it has run. */
    public long getRealTime() {
        return realTime;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
