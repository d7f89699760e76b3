package com.lansanex.szblesdk.Tool;

import com.lansanex.szblesdk.Blecmd.BleOperation;

/**
 * The queue of Jieli writes: each request goes to the watch's ae01 characteristic, through the
 * direct GATT write while Highspeedsign is set, else through FastBle.
 */
public class WriteQueue extends Queue {
    public static boolean Highspeedsign = false;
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
    public void execute(RequestTask task) {
        if (Highspeedsign) {
            new BleOperation().JLwriteblespeed(task.getAddress(), task.getData());
        } else {
            new BleOperation().JLwriteble(task.getAddress(), task.getData());
        }
    }
}
