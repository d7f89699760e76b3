// Stand-in for the Jieli jl_rcsp device information: the watch's classic (EDR) address and whether
// its classic profiles are connected (1) or not (0).
package com.jieli.jl_rcsp.model.device;

public class DeviceInfo {
    private final String edrAddr;
    private final int edrStatus;

    public DeviceInfo(String edrAddr, int edrStatus) {
        this.edrAddr = edrAddr;
        this.edrStatus = edrStatus;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public int getEdrStatus() {
        return edrStatus;
    }
}
