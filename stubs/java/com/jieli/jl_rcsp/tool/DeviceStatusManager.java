// Stand-in for the Jieli jl_rcsp store of per-device status: the external-flash (screen) report of
// a linked stand-in watch.
package com.jieli.jl_rcsp.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_rcsp.model.response.ExternalFlashMsgResponse;

import standin.watch.StandInWatch;

public class DeviceStatusManager {
    private static final DeviceStatusManager INSTANCE = new DeviceStatusManager();

    public static DeviceStatusManager getInstance() {
        return INSTANCE;
    }

    /** Null when the device is not a linked watch. */
    public ExternalFlashMsgResponse getExtFlashMsg(BluetoothDevice device) {
        StandInWatch watch = device == null ? null : StandInWatch.find(device.getAddress());
        if (watch == null || !watch.isLinked()) return null;
        return new ExternalFlashMsgResponse(watch.store.getScreenWidth(), watch.store.getScreenHeight());
    }
}
