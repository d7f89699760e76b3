// Stand-in for the Jieli jl_bt_ota firmware updater, the base of the app's upgrade.OTAManager.
// It flashes the image named in getBluetoothOption() onto the linked stand-in watch: onStartOTA,
// progress of the check (type 0) and of the write (type 1), then onStopOTA; the watch then runs
// the new firmware (its version goes up by one). A callback registered while a watch is linked
// hears onConnection(device, 1) at once; an update fails if the link drops on the way.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.watch.StandInWatch;

public class BluetoothOTAManager {
    public static final int ERR_BUSY = 1;
    public static final int ERR_NO_FILE = 2;
    public static final int ERR_OFFLINE = 3;
    public static final int ERR_LINK_LOST = 4;
    private static final int STEPS = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BtEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final BluetoothOTAConfigure option = new BluetoothOTAConfigure();
    private IUpgradeCallback running;

    public BluetoothOTAManager(Context context) {
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return option;
    }

    private static StandInWatch linkedWatch() {
        for (StandInWatch w : StandInWatch.inRange()) if (w.isLinked()) return w;
        return null;
    }

    public void registerBluetoothCallback(BtEventCallback callback) {
        if (callback == null || callbacks.contains(callback)) return;
        callbacks.add(callback);
        StandInWatch watch = linkedWatch();
        if (watch != null) {
            BluetoothDevice device = watch.device();
            main.post(() -> callback.onConnection(device, 1));
        }
    }

    public boolean isOTA() {
        return running != null;
    }

    public void startOTA(IUpgradeCallback callback) {
        if (running != null) {
            main.post(() -> callback.onError(new BaseError(ERR_BUSY, "an update is running")));
            return;
        }
        String path = option.getFirmwareFilePath();
        File image = path == null ? null : new File(path);
        if (image == null || !image.isFile() || image.length() == 0) {
            main.post(() -> callback.onError(new BaseError(ERR_NO_FILE, "no firmware file: " + path)));
            return;
        }
        StandInWatch watch = linkedWatch();
        if (watch == null) {
            main.post(() -> callback.onError(new BaseError(ERR_OFFLINE, "device not connected")));
            return;
        }
        running = callback;
        main.post(() -> {
            if (running != callback) return;
            callback.onStartOTA();
            step(callback, watch, image, 0, 1);
        });
    }

    /**
     * Unlike a real over-the-air update, which sends the image to the device over the link, this
     * stub never reads the image's bytes: it posts ten progress ticks per phase and then records
     * only the file name in the watch's store.
     */
    private void step(IUpgradeCallback callback, StandInWatch watch, File image, int type, int i) {
        main.post(() -> {
            if (running != callback) return;
            if (!watch.isLinked()) {
                running = null;
                callback.onError(new BaseError(ERR_LINK_LOST, "device disconnected"));
                return;
            }
            callback.onProgress(type, 100f * i / STEPS);
            if (i < STEPS) {
                step(callback, watch, image, type, i + 1);
            } else if (type == 0) {
                step(callback, watch, image, 1, 1);
            } else {
                watch.store.flashFirmware(image.getName());
                running = null;
                callback.onStopOTA();
            }
        });
    }

    public void release() {
        running = null;
        callbacks.clear();
    }
}
