// Stand-in for FastBle's BleManager (com.clj.fastble, not served by any registry): the members the app
// calls, done through Android's Bluetooth API. FastBle's own connect() is never called by the app, so no
// GATT connection is ever held here and GATT reads, writes and notifications report a failure.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback scanning;
    private Runnable scanTimeout;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /**
     * Ignored here; FastBle uses it to size the packets of a split write.
     */
    public void setSplitWriteNum(int num) {
    }

    public BleDevice convertBleDevice(BluetoothDevice device) {
        return new BleDevice(device);
    }

    /** Scans for BLE devices until the rule's time-out, reporting each new device once. */
    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanning != null) {
            callback.onScanStarted(false);
            return;
        }
        final List<BleDevice> found = new ArrayList<>();
        // Only the rule's time-out is applied; FastBle also filters results by the rule's names,
        // addresses and service UUIDs.
        scanning = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                for (BleDevice d : found) if (d.getMac().equals(result.getDevice().getAddress())) return;
                BleDevice device = new BleDevice(result.getDevice());
                found.add(device);
                callback.onScanning(device);
            }
        };
        scanner.startScan(scanning);
        callback.onScanStarted(true);
        scanTimeout = () -> {
            cancelScan();
            callback.onScanFinished(found);
        };
        handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    /**
     * A cancelled scan never reaches onScanFinished here, since the time-out is dropped; FastBle
     * reports the devices found when any scan stops.
     */
    public void cancelScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanning != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanning);
        }
        scanning = null;
        if (scanTimeout != null) handler.removeCallbacks(scanTimeout);
        scanTimeout = null;
    }

    public boolean isConnected(BleDevice device) {
        return false;
    }

    public List<BluetoothGattService> getBluetoothGattServices(BleDevice device) {
        return Collections.emptyList();
    }

    public List<BluetoothGattCharacteristic> getBluetoothGattCharacteristics(BluetoothGattService service) {
        return service == null ? Collections.emptyList() : service.getCharacteristics();
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, boolean useDescriptor, BleNotifyCallback callback) {
        callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage, BleWriteCallback callback) {
        callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
    }

    public boolean requestConnectionPriority(BleDevice device, int connectionPriority) {
        return false;
    }

    public void destroy() {
        cancelScan();
    }
}
