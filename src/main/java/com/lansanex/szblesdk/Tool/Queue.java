/*
 * Runs request tasks one at a time on a single background thread, taking them from a DelayQueue,
 * and subclasses supply execute for that thread. put adds each task's delay to the running total
 * lastTime and hands the total to the new Task, so delays 500, 500, 500 give totals 500, 1000,
 * 1500. After a task runs, its getRealTime value is subtracted from the total.
 */
package com.lansanex.szblesdk.Tool;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class Queue {

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    protected DelayQueue<Task> delayQueue = new DelayQueue<Task>();

    private long lastTime = 0;

    protected Queue() {
        // Field initializers, queueTask included, run before this body, so the worker starts with
        // a non-null Runnable.
        executor.execute(queueTask);
    }

    private final Runnable queueTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The loop ends only through the InterruptedException from take() when
                // shutDownNow interrupts the worker. A runtime exception from a single task is
                // printed and the loop continues.
                while (true) {
                    Task task = delayQueue.take();
                    if (task != null) {
                        RequestTask requestTask = task.getRequestTask();
                        if (requestTask != null) {
                            try {
                                execute(requestTask);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            // lastTime is shared with put and clear on other threads, so it is
                            // changed under the same lock they hold.
                            synchronized (Queue.this) {
                                lastTime -= task.getRealTime();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public synchronized void put(RequestTask requestTask) {
        long delay = requestTask.getDelay();
        lastTime += delay;

        Task task = new Task(delay, lastTime, requestTask);
        delayQueue.put(task);
    }

    public void remove(Task task) {
        delayQueue.remove(task);
    }

    public synchronized void clear() {
        delayQueue.clear();
        // Resets the total, so the next put starts from its own delay alone.
        lastTime = 0;
    }

    public void shutDown() {
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts the worker blocked in take(), which ends its loop. With
            // executor then null, later calls do nothing and no worker is restarted.
            executor.shutdownNow();
            executor = null;
        }
    }

    public abstract void execute(RequestTask task);
}
