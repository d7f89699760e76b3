// Stand-in for the Jieli jl_rcsp watch event callback: every method is optional.
// onWatchSystemInit: 0 when the watch's file system is ready. onConnectStateChange: 0 gone, 1 connected, 3 connecting.
package com.jieli.jl_rcsp.interfaces.watch;

import android.bluetooth.BluetoothDevice;

public abstract class OnWatchCallback {
    public void onWatchSystemInit(int code) {
    }

    public void onConnectStateChange(BluetoothDevice device, int status) {
    }
}
