package com.zallalin.watches.activity.dev_activity.Music.Musicqueue;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 这个类就是个闹钟 在闹钟特定点出发时 等待队列会刷新
 */

abstract class Queue {

    /**
     * A single thread runs the take loop below, so queued tasks are executed one at a time, in
     * order of expiry.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();//线程池 开启指定线程

    protected DelayQueue<Task> delayQueue = new DelayQueue<>();//延迟队列

    private long lastTime = 0;//累计延时

    private final Runnable queueTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // Blocks until the head task's delay has expired. The interrupt from shutDown
                    // ends the loop, and nothing queued afterwards will run; a runtime exception
                    // from a single task is printed and the loop continues.
                    Task task = delayQueue.take();
                    if (task != null) {
                        RequestTask requestTask = task.getRequestTask();
                        if (requestTask != null) {
                            try {
                                execute(requestTask);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            synchronized (Queue.this) {
                                lastTime = lastTime - task.getRealTime();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    protected Queue() {
        // The worker starts here, so tasks put later are picked up without a separate start call.
        executor.execute(queueTask);
    }

    /**
     * 任务需要执行的具体内容
     */
    public abstract void execute(RequestTask requestTask);

    /**
     * 把任务加入队列中
     */
    public synchronized void put(RequestTask requestTask) {
        long delayTime = requestTask.getDelay();
        // lastTime is the running sum of queued delays. For example, putting delays 500 and then
        // 300 leaves it at 800.
        lastTime += delayTime;
        Task task = new Task(delayTime, lastTime, requestTask);
        delayQueue.put(task);
    }


    /**
     * 移除任务
     */
    public void remove(Task task) {
        delayQueue.remove(task);
    }

    public synchronized void clear() {
        delayQueue.clear();
        // Resetting the sum makes the next put count from zero again.
        lastTime = 0;
    }

    /**
     * 关闭线程
     */
    public void shutDown() {
        // shutDown nulls the executor, so a second call does nothing.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
    }

}
