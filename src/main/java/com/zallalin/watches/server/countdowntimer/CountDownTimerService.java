package com.zallalin.watches.server.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The workout timer shared by the workout screens: it counts the elapsed time up from
 * timer_couting while started, keeps it while paused or stopped, and tells its listener once a
 * second (on the main thread) so the screen can show it.
 */
public class CountDownTimerService {
    private static final long TICK_MILLIS = 1000L;

    /** The timer of the running workout; the workout screens keep it here. */
    public static CountDownTimerService countDownTimerService;
    /**
     * Milliseconds already counted (the watch's own workout time) when the next timer is made;
     * getInstance takes it and sets it back to 0, so it never carries over to a later workout.
     */
    public static long timer_couting;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountDownTimerListener listener;
    /** The time at which the timer stops by itself; 0 (what the screens pass) counts without end. */
    private final long total;
    private long counted;
    private long startedAt;
    private int status = CountDownTimerUtil.PREPARE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (status != CountDownTimerUtil.START) {
                return;
            }
            if (total > 0 && getCountingTime() >= total) {
                stopCountDown();
            } else {
                handler.postDelayed(this, TICK_MILLIS);
            }
            listener.onChange();
        }
    };

    private CountDownTimerService(CountDownTimerListener listener, long total, long counted) {
        this.listener = listener;
        this.total = total;
        this.counted = counted;
    }

    /** A new timer for a new workout screen (its caller pauses the one before it). */
    public static CountDownTimerService getInstance(CountDownTimerListener listener, long total) {
        CountDownTimerService service = new CountDownTimerService(listener, total, timer_couting);
        timer_couting = 0;
        return service;
    }

    public void startCountDown() {
        if (status == CountDownTimerUtil.START) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        status = CountDownTimerUtil.START;
        handler.post(tick);
    }

    /** Stops counting; the time counted so far is kept (pause, and the end of a workout). */
    public void stopCountDown() {
        pauseCountDown();
    }

    public void pauseCountDown() {
        if (status == CountDownTimerUtil.START) {
            counted += SystemClock.elapsedRealtime() - startedAt;
        }
        status = CountDownTimerUtil.PASUSE;
        handler.removeCallbacks(tick);
    }

    /** CountDownTimerUtil.PREPARE, START or PASUSE. */
    public int getTimerStatus() {
        return status;
    }

    /** Elapsed milliseconds. */
    public long getCountingTime() {
        if (status == CountDownTimerUtil.START) {
            return counted + SystemClock.elapsedRealtime() - startedAt;
        }
        return counted;
    }
}
