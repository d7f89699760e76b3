// Stand-in for the Jieli jl_bt_ota link event callback: onConnection status 1 connected, 0 disconnected.
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

public abstract class BtEventCallback {
    public void onConnection(BluetoothDevice device, int status) {
    }
}
