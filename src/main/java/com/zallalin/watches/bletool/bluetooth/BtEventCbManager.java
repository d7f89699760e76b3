/*
 * Keeps one list of listeners; each on... method walks it and calls the matching listener method,
 * a few under slightly different names (onBtDiscoveryStatus calls onDiscoveryStatus,
 * onBleMtuChange calls onBleMtuChanged).
 */
package com.zallalin.watches.bletool.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands BluetoothHelper's events to every registered BluetoothEventListener, on the thread they
 * arrive on. The list may change while an event is being passed on.
 */
public class BtEventCbManager {
    /**
     * Copy-on-write: each dispatch walks a snapshot, so a listener that adds or removes listeners
     * inside a callback causes no error, and the change applies from the next event.
     */
    private final List<BluetoothEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addBluetoothEventListener(BluetoothEventListener listener) {
        // Null and already registered listeners (compared by equals) are ignored, so each listener
        // is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeBluetoothEventListener(BluetoothEventListener listener) {
        listeners.remove(listener);
    }

    public void onAdapterStatus(boolean bEnabled) {
        // Listeners are called in the order they were added; one that throws stops delivery to
        // those after it.
        for (BluetoothEventListener l : listeners) l.onAdapterStatus(bEnabled);
    }

    public void onBtDiscoveryStatus(boolean bStart, boolean isBLE) {
        for (BluetoothEventListener l : listeners) l.onDiscoveryStatus(bStart, isBLE);
    }

    public void onBtDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
        for (BluetoothEventListener l : listeners) l.onDiscovery(device, bleScanMessage);
    }

    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
        for (BluetoothEventListener l : listeners) l.onShowDialog(device, bleScanMessage);
    }

    public void onError(ErrorInfo errorInfo) {
        for (BluetoothEventListener l : listeners) l.onError(errorInfo);
    }

    public void onSwitchConnectedDevice(BluetoothDevice device) {
        for (BluetoothEventListener l : listeners) l.onSwitchConnectedDevice(device);
    }

    public void onBleMtuChange(BluetoothGatt gatt, int mtu, int status) {
        for (BluetoothEventListener l : listeners) l.onBleMtuChanged(gatt, mtu, status);
    }

    public void onConnection(BluetoothDevice device, int status) {
        for (BluetoothEventListener l : listeners) l.onConnection(device, status);
    }

    public void onReceiveData(BluetoothDevice device, byte[] data) {
        for (BluetoothEventListener l : listeners) l.onReceiveData(device, data);
    }

    public void destroy() {
        // After this no listener gets events until listeners are added again.
        listeners.clear();
    }
}
