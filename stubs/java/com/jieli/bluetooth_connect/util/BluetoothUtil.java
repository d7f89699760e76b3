// Stand-in for the Jieli bluetooth_connect device helpers.
package com.jieli.bluetooth_connect.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class BluetoothUtil {
    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a != null && b != null && a.getAddress().equalsIgnoreCase(b.getAddress());
    }

    /** The device of a valid address, else null. */
    public static BluetoothDevice getRemoteDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) return null;
        return adapter.getRemoteDevice(address);
    }

    public static BluetoothDevice getRemoteDevice(Context context, String address) {
        return getRemoteDevice(address);
    }

    public static String printBtDeviceInfo(BluetoothDevice device) {
        return device == null ? "null" : "device[" + device.getAddress() + "]";
    }

    public static String printBtDeviceInfo(Context context, BluetoothDevice device) {
        return printBtDeviceInfo(device);
    }
}
