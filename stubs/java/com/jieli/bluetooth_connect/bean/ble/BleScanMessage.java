// Stand-in for the Jieli bluetooth_connect scan record that comes with each discovered device.
package com.jieli.bluetooth_connect.bean.ble;

public class BleScanMessage {
    private final int rssi;
    private final byte[] rawData;

    public BleScanMessage(int rssi, byte[] rawData) {
        this.rssi = rssi;
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        return "BleScanMessage{rssi=" + rssi + ", length=" + (rawData == null ? 0 : rawData.length) + "}";
    }
}
