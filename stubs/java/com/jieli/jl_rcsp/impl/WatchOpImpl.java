// Stand-in for the Jieli jl_rcsp watch operator, the base of the app's WatchManager. The app tells
// it the link state (notifyBtDeviceConnection: 0 gone, 1 connected, 3 connecting); once connected it
// checks the watch's file system (onWatchSystemInit 0 = ready) and then runs the watch-file
// operations on the linked stand-in watch (standin.watch), answering on the main thread.
// The file browser and the tasks of this SDK work through the operator created last.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnUpdateResourceCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.NotificationMsg;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.device.DeviceInfo;
import com.jieli.jl_rcsp.task.WatchTask.TaskError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import standin.watch.StandInWatch;
import standin.watch.WatchStore;

public class WatchOpImpl {
    public static final int ERR_OFFLINE = 0x1001;
    private static final int STEPS = 10;

    private static volatile WatchOpImpl active;

    protected final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnWatchCallback> watchCallbacks = new CopyOnWriteArrayList<>();
    private volatile BluetoothDevice device;
    private volatile boolean systemOk;

    public WatchOpImpl() {
        active = this;
    }

    /** The operator the file browser and the tasks use. */
    public static WatchOpImpl getActive() {
        return active;
    }

    public void registerOnWatchCallback(OnWatchCallback callback) {
        if (callback != null && !watchCallbacks.contains(callback)) watchCallbacks.add(callback);
    }

    public void unregisterOnWatchCallback(OnWatchCallback callback) {
        watchCallbacks.remove(callback);
    }

    public void notifyBtDeviceConnection(BluetoothDevice btDevice, int status) {
        if (btDevice == null) return;
        if (status == 1) {
            device = btDevice;
            systemOk = false;
            main.post(() -> {
                for (OnWatchCallback cb : watchCallbacks) cb.onConnectStateChange(btDevice, 1);
                if (device != btDevice) return;
                int code = getWatch() != null ? 0 : 1;
                systemOk = code == 0;
                for (OnWatchCallback cb : watchCallbacks) cb.onWatchSystemInit(code);
            });
        } else {
            if (status == 0 && isDeviceConnected(btDevice)) {
                device = null;
                systemOk = false;
            }
            main.post(() -> {
                for (OnWatchCallback cb : watchCallbacks) cb.onConnectStateChange(btDevice, status);
            });
        }
    }

    public BluetoothDevice getConnectedDevice() {
        return device;
    }

    public boolean isDeviceConnected(BluetoothDevice btDevice) {
        BluetoothDevice d = device;
        return BluetoothUtil.deviceEquals(d, btDevice);
    }

    public boolean isWatchSystemOk() {
        return systemOk && device != null;
    }

    /** The linked stand-in watch of the connected device, or null. */
    public StandInWatch getWatch() {
        BluetoothDevice d = device;
        StandInWatch watch = d == null ? null : StandInWatch.find(d.getAddress());
        return watch != null && watch.isLinked() ? watch : null;
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice btDevice) {
        StandInWatch watch = isDeviceConnected(btDevice) ? getWatch() : null;
        if (watch == null) return null;
        return new DeviceInfo(watch.getAddress(), watch.isClassicLinked() ? 1 : 0);
    }

    // ---- resource flash ----

    private interface Op<T> {
        T run(WatchStore store) throws TaskError;
    }

    /**
     * In this stub every operation runs on the main looper against the simulated watch's in-memory
     * store, with no Bluetooth traffic, whereas a real operator exchanges commands with the watch
     * over the link.
     */
    private <T> void run(OnWatchOpCallback<T> callback, Op<T> op) {
        main.post(() -> {
            StandInWatch watch = getWatch();
            if (watch == null) {
                if (callback != null) callback.onFailed(new BaseError(ERR_OFFLINE, "watch not connected"));
                return;
            }
            try {
                T result = op.run(watch.store);
                if (callback != null) callback.onSuccess(result);
            } catch (TaskError e) {
                if (callback != null) callback.onFailed(new BaseError(e.code, e.getMessage()));
            }
        });
    }

    private static FatFile fatFile(WatchStore store, String path) {
        return new FatFile(path.substring(path.lastIndexOf('/') + 1), path, store.flashSize(path));
    }

    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
        run(callback, store -> {
            ArrayList<FatFile> list = new ArrayList<>();
            for (String path : store.flashPaths()) list.add(fatFile(store, path));
            return list;
        });
    }

    public void getCurrentWatchInfo(OnWatchOpCallback<FatFile> callback) {
        run(callback, store -> {
            String path = store.currentFace();
            if (path == null) throw new TaskError(WatchStore.ERR_NOT_FOUND, "no face on the watch");
            return fatFile(store, path);
        });
    }

    public void setCurrentWatchInfo(String path, OnWatchOpCallback<FatFile> callback) {
        run(callback, store -> {
            if (path == null || !store.setCurrentFace(path)) throw new TaskError(WatchStore.ERR_NOT_FOUND, "no face " + path);
            return fatFile(store, path);
        });
    }

    public void getWatchSysLeftSize(OnWatchOpCallback<Long> callback) {
        run(callback, WatchStore::flashFree);
    }

    /** The background path behind a face, or the text "null" when it has none. */
    public void getCustomWatchBgInfo(String facePath, OnWatchOpCallback<String> callback) {
        run(callback, store -> {
            String bg = store.backgroundOf(facePath);
            return bg == null ? "null" : bg;
        });
    }

    public void enableCustomWatchBg(String path, OnWatchOpCallback<FatFile> callback) {
        run(callback, store -> {
            if (path == null || !store.bindBackground(path)) throw new TaskError(WatchStore.ERR_NOT_FOUND, "no picture " + path);
            return fatFile(store, path);
        });
    }

    /** Copies a local file into the flash as "/" + its name in capitals, reporting progress in tenths. */
    public void createWatchFile(String filePath, boolean isNoNeedCheck, OnFatFileProgressListener listener) {
        main.post(() -> {
            StandInWatch watch = getWatch();
            byte[] data;
            try {
                data = Files.readAllBytes(new File(filePath).toPath());
            } catch (IOException | RuntimeException e) {
                listener.onStop(WatchStore.ERR_FAILED);
                return;
            }
            if (watch == null) {
                listener.onStop(WatchStore.ERR_FAILED);
                return;
            }
            String path = WatchStore.flashPath(new File(filePath).getName());
            long room = watch.store.flashFree() + Math.max(0, watch.store.flashSize(path));
            if (data.length > room) {
                listener.onStop(WatchStore.ERR_NO_SPACE);
                return;
            }
            listener.onStart(filePath);
            step(1, listener, () -> {
                StandInWatch w = getWatch();
                listener.onStop(w == null ? WatchStore.ERR_FAILED : w.store.putFlashFile(path, data));
            });
        });
    }

    /**
     * Progress in this stub is ten even ticks posted one after another and tied to no transfer;
     * the data is stored only after the last tick.
     */
    private void step(int i, OnFatFileProgressListener listener, Runnable done) {
        main.post(() -> {
            listener.onProgress(100f * i / STEPS);
            if (i < STEPS) step(i + 1, listener, done);
            else done.run();
        });
    }

    public void deleteWatchFile(String path, OnFatFileProgressListener listener) {
        main.post(() -> {
            StandInWatch watch = getWatch();
            if (watch == null) {
                listener.onStop(WatchStore.ERR_FAILED);
                return;
            }
            listener.onStart(path);
            int result = watch.store.deleteFlashFile(path);
            if (result == WatchStore.OK) listener.onProgress(100f);
            listener.onStop(result);
        });
    }

    /**
     * Installs a resource package: every file of the zip goes to the flash, except a firmware image
     * (.ufw/.buf), which is unpacked beside the zip and handed back for the firmware update.
     */
    public void updateWatchResource(String zipPath, OnUpdateResourceCallback callback) {
        main.post(() -> {
            StandInWatch watch = getWatch();
            if (watch == null) {
                callback.onError(ERR_OFFLINE, "watch not connected");
                return;
            }
            String otaPath = null;
            try (ZipFile zip = new ZipFile(zipPath)) {
                List<ZipEntry> files = new ArrayList<>();
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    if (!entry.isDirectory()) files.add(entry);
                }
                callback.onStart(zipPath, files.size());
                for (int i = 0; i < files.size(); i++) {
                    ZipEntry entry = files.get(i);
                    String name = new File(entry.getName()).getName();
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".ufw") || lower.endsWith(".buf")) {
                        File out = new File(new File(zipPath).getParentFile(), name);
                        try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                            in.transferTo(os);
                        }
                        otaPath = out.getPath();
                    } else {
                        byte[] data;
                        try (InputStream in = zip.getInputStream(entry)) {
                            data = in.readAllBytes();
                        }
                        if (watch.store.putFlashFile(WatchStore.flashPath(name), data) != WatchStore.OK) {
                            callback.onError(WatchStore.ERR_NO_SPACE, "no room for " + name);
                            return;
                        }
                    }
                    callback.onProgress(i + 1, entry.getName(), 100f * (i + 1) / files.size());
                }
            } catch (IOException e) {
                callback.onError(WatchStore.ERR_FAILED, "bad resource package: " + e.getMessage());
                return;
            }
            callback.onStop(otaPath);
        });
    }

    public void pushMessageInfo(NotificationMsg msg, OnWatchOpCallback<Boolean> callback) {
        run(callback, store -> {
            store.showMessage(msg.getAppName(), msg.getTitle(), msg.getContent(), msg.getTime());
            return true;
        });
    }
}
