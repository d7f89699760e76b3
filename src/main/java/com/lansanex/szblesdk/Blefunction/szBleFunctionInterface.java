/*
 * Holds one listener whose three callbacks receive scan start status, each scanned device and the
 * final device list; the field is public, so it can be set directly or through the setter, and is
 * null until set.
 */
package com.lansanex.szblesdk.Blefunction;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public class szBleFunctionInterface {

    public onBleInformation onBleInformation;

    public interface onBleInformation{
        void onScanFinished(List<BleDevice> scanResultList);
        void onScanning(BleDevice result);
        void onScanStarted(boolean success);
    }

    public szBleFunctionInterface.onBleInformation getOnBleInformation() {
        return onBleInformation;
    }

    public void setOnBleInformation(szBleFunctionInterface.onBleInformation onBleInformation) {
        this.onBleInformation = onBleInformation;
    }

}
