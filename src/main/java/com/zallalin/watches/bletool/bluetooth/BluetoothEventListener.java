package com.zallalin.watches.bletool.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

/**
 * A listener of the events BluetoothHelper passes on through BtEventCbManager. Every method is
 * optional. onConnection carries the published link state (0 disconnected, 1 connecting, 2
 * connected and authenticated); onReceiveData carries data from an authenticated device.
 */
public abstract class BluetoothEventListener {
    public void onAdapterStatus(boolean bEnabled) {
    }

    public void onDiscoveryStatus(boolean bStart, boolean isBLE) {
    }

    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
    }

    public void onError(ErrorInfo errorInfo) {
    }

    public void onSwitchConnectedDevice(BluetoothDevice device) {
    }

    public void onBleMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    }

    public void onConnection(BluetoothDevice device, int status) {
    }

    public void onReceiveData(BluetoothDevice device, byte[] data) {
    }
}
