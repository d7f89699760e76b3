// Stand-in for the Jieli bluetooth_connect connection options (the vendor AAR is not served).
// Takes what BluetoothHelper sets, holds what it reads, and the UUIDs of the Jieli data channel.
package com.jieli.bluetooth_connect.bean;

import java.util.UUID;

import standin.watch.StandInWatch;

public class BluetoothOption {
    private int mtu = 20;
    private boolean useDeviceAuth;
    private final UUID sppUUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    public static BluetoothOption createDefaultOption() {
        return new BluetoothOption();
    }

    public void setPriority(int priority) {
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setNeedChangeBleMtu(boolean needChangeBleMtu) {
    }

    public void setNotAssociatedEDR(boolean notAssociatedEDR) {
    }

    public void setReconnect(boolean reconnect) {
    }

    public void setUseMultiDevice(boolean useMultiDevice) {
    }

    public boolean isUseDeviceAuth() {
        return useDeviceAuth;
    }

    public void setUseDeviceAuth(boolean useDeviceAuth) {
        this.useDeviceAuth = useDeviceAuth;
    }

    /** The Jieli data service: the watch's auth and RCSP traffic runs on it. */
    public UUID getBleServiceUUID() {
        return StandInWatch.JL_SERVICE;
    }

    public UUID getBleWriteUUID() {
        return StandInWatch.JL_WRITE;
    }

    public UUID getBleNotificationUUID() {
        return StandInWatch.JL_NOTIFY;
    }

    public UUID getSppUUID() {
        return sppUUID;
    }
}
