package com.zallalin.watches.activity.dev_activity.Music.Musicqueue;

import android.util.Log;

/**
 * The music screens' queue: each request carries the name of a finished download and is handed on
 * in turn, spaced by its delay.
 */
public class WriteQueue extends Queue {
    private static volatile WriteQueue instance;

    public static WriteQueue getInstance() {
        if (instance == null) {
            synchronized (WriteQueue.class) {
                if (instance == null) {
                    instance = new WriteQueue();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(RequestTask requestTask) {
        Log.i("WriteQueue", "execute: " + requestTask.getData() + "|" + requestTask.getMark());
    }
}
