// Stand-in for the Jieli jl_filebrowse storage of a connected watch (its SD card).
package com.jieli.jl_filebrowse.bean;

import android.bluetooth.BluetoothDevice;

public class SDCardBean {
    private final BluetoothDevice device;
    private final int devHandler;

    public SDCardBean(BluetoothDevice device, int devHandler) {
        this.device = device;
        this.devHandler = devHandler;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getDevHandler() {
        return devHandler;
    }

    @Override
    public String toString() {
        return "SDCardBean{" + (device == null ? null : device.getAddress()) + ", handler=" + devHandler + "}";
    }
}
