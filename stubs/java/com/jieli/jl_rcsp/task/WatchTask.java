// Stand-in machinery shared by the Jieli jl_rcsp tasks: runs one job on the linked stand-in watch
// through the given operator, on the main thread, in ten steps (progress in percent) so that it
// can be cancelled on the way; the job's effect lands on the watch only at the last step.
package com.jieli.jl_rcsp.task;

import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_rcsp.impl.WatchOpImpl;

import standin.watch.StandInWatch;

public abstract class WatchTask implements ITask {
    public static final int ERR_OFFLINE = WatchOpImpl.ERR_OFFLINE;
    private static final int STEPS = 10;

    private final WatchOpImpl op;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TaskListener listener = new SimpleTaskListener();
    private volatile boolean running;
    private volatile boolean cancelled;

    protected WatchTask(WatchOpImpl op) {
        this.op = op;
    }

    /** A failed job: its code and message go to onError. */
    public static class TaskError extends Exception {
        public final int code;

        public TaskError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Checks the job can run (before any progress); throws to fail it. */
    protected void check(StandInWatch watch) throws TaskError {
    }

    /** Does the job's work on the watch, at the last step. */
    protected abstract void finish(StandInWatch watch) throws TaskError;

    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener == null ? new SimpleTaskListener() : listener;
    }

    @Override
    public boolean isRun() {
        return running;
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        cancelled = false;
        main.post(() -> {
            listener.onBegin();
            try {
                check(watch());
            } catch (TaskError e) {
                fail(e);
                return;
            }
            step(1);
        });
    }

    private void step(int i) {
        main.post(() -> {
            if (cancelled) return;
            listener.onProgress(100 * i / STEPS);
            if (i < STEPS) {
                step(i + 1);
                return;
            }
            try {
                finish(watch());
            } catch (TaskError e) {
                fail(e);
                return;
            }
            running = false;
            listener.onFinish();
        });
    }

    private StandInWatch watch() throws TaskError {
        StandInWatch watch = op == null ? null : op.getWatch();
        if (watch == null) throw new TaskError(ERR_OFFLINE, "watch not connected");
        return watch;
    }

    private void fail(TaskError e) {
        running = false;
        listener.onError(e.code, e.getMessage());
    }

    @Override
    public void cancel(byte reason) {
        if (!running) return;
        running = false;
        cancelled = true;
        main.post(() -> listener.onCancel(reason));
    }
}
