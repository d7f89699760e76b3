package com.zallalin.watches.upgrade;

import android.content.Context;

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;

/**
 * Firmware updater of the firmware page: the Jieli OTA manager (jl_bt_ota) working on the watch
 * the app is linked to. It reports the link to registered BtEventCallbacks and flashes the image
 * set in getBluetoothOption().
 */
public class OTAManager extends BluetoothOTAManager {

    public OTAManager(Context context) {
        super(context);
    }
}
