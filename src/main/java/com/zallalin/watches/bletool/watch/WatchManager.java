package com.zallalin.watches.bletool.watch;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.impl.WatchOpImpl;
import com.zallalin.watches.bletool.bluetooth.BluetoothEventListener;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;

/**
 * The watch-file controller: the Jieli watch operations (faces, backgrounds, resources, messages,
 * and the tasks for contacts, files and music) bound to the app's own Bluetooth link. It follows
 * the states BluetoothHelper publishes and hands them to the watch operations, which then check
 * the watch's file system and report onWatchSystemInit to the registered OnWatchCallbacks.
 */
public class WatchManager extends WatchOpImpl {
    /** Watch-operation link states: gone, connected, connecting. */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_CONNECTING = 3;

    private static volatile WatchManager instance;

    public static WatchManager getInstance() {
        if (instance == null) {
            synchronized (WatchManager.class) {
                if (instance == null) {
                    instance = new WatchManager();
                }
            }
        }
        return instance;
    }

    private WatchManager() {
        BluetoothHelper.getInstance().addBluetoothEventListener(new BluetoothEventListener() {
            @Override
            public void onConnection(BluetoothDevice device, int status) {
                notifyBtDeviceConnection(device, toWatchState(status));
            }
        });
    }

    /** BluetoothHelper's states (0 disconnected, 1 connecting, 2 connected) in watch-operation terms. */
    private static int toWatchState(int status) {
        switch (status) {
            case 2:
                return STATE_CONNECTED;
            case 1:
                return STATE_CONNECTING;
            default:
                return STATE_DISCONNECTED;
        }
    }
}
