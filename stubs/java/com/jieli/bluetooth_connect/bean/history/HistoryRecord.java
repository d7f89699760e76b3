// Stand-in for the Jieli bluetooth_connect record of a device connected before.
package com.jieli.bluetooth_connect.bean.history;

public class HistoryRecord {
    private final String address;
    private final String mappedAddress;
    private final int connectType;

    /** connectType 0 is a BLE link, whose classic address is mappedAddress; 1 is SPP. */
    public HistoryRecord(String address, String mappedAddress, int connectType) {
        this.address = address;
        this.mappedAddress = mappedAddress;
        this.connectType = connectType;
    }

    public String getAddress() {
        return address;
    }

    public String getMappedAddress() {
        return mappedAddress;
    }

    public int getConnectType() {
        return connectType;
    }
}
