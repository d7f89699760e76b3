// Stand-in for FastBle's BleDevice (com.clj.fastble, not served): a BluetoothDevice wrapper.
package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

@SuppressLint("MissingPermission")
public class BleDevice {
    private BluetoothDevice mDevice;

    /**
     * Holds no RSSI or scan record, unlike FastBle's BleDevice.
     */
    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public void setDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public String getName() {
        return mDevice == null ? null : mDevice.getName();
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }
}
