// Stand-in for the Jieli bluetooth_connect manager. No radio: it scans, links to and talks with the
// stand-in watches of standin.watch (StandInWatch), and reports to its callbacks on the main
// thread as the library would: connection states 0 disconnected, 1 connecting, 2 connected.
// Once linked it subscribes to the watch's notifying characteristics itself (there is no GATT for
// the app to write descriptors to), splits notifications to the link's MTU, and writes whole
// buffers. Like a real stack it needs the phone's Bluetooth switched on to scan or connect.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth_connect.bean.BluetoothOption;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.interfaces.IBluetoothOperation;
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;
import com.jieli.bluetooth_connect.interfaces.callback.OnHistoryRecordCallback;
import com.jieli.bluetooth_connect.util.BluetoothUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.watch.StandInWatch;

public class BluetoothManager implements IBluetoothOperation {
    private static final int DEFAULT_MTU = 23;
    private static final int WATCH_MAX_MTU = 512;
    private static final long LINK_DELAY_MS = 100;
    private static final long LINK_TIMEOUT_MS = 1000;

    private final BluetoothOption option;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<HistoryRecord> history = new ArrayList<>();
    private final List<BluetoothDevice> discovered = new ArrayList<>();
    private int scanType;
    private Runnable scanEnd;
    private Connection connection;
    private boolean edrConnecting;

    /** One BLE link to a watch: connecting until up, then up until it drops. */
    private class Connection implements StandInWatch.Link {
        final BluetoothDevice device;
        final StandInWatch watch;
        boolean up;
        int mtu = DEFAULT_MTU;

        Connection(BluetoothDevice device, StandInWatch watch) {
            this.device = device;
            this.watch = watch;
        }

        @Override
        public void onNotify(UUID service, UUID characteristic, byte[] data) {
            int size = Math.max(1, mtu - 3);
            for (int i = 0; i < data.length; i += size) {
                byte[] chunk = Arrays.copyOfRange(data, i, Math.min(data.length, i + size));
                main.post(() -> {
                    if (connection != this) return;
                    for (BluetoothEventCallback cb : callbacks) cb.onBleDataNotification(device, service, characteristic, chunk);
                });
            }
        }

        @Override
        public void onLinkLost() {
            linkDown(this);
        }
    }

    public BluetoothManager(Context context, BluetoothOption option) {
        this.option = option == null ? BluetoothOption.createDefaultOption() : option;
    }

    @Override
    public BluetoothOption getBluetoothOption() {
        return option;
    }

    @Override
    public void registerBluetoothCallback(BluetoothEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void unregisterBluetoothCallback(BluetoothEventCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void destroy() {
        stopScan();
        if (connection != null) disconnectBLEDevice(connection.device);
        callbacks.clear();
    }

    private static boolean radioOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // ---- scan ----

    /** Reports each advertising watch once, then the end of the scan after timeout ms. */
    public boolean startDeviceScan(int type, int timeout) {
        if (!radioOn()) {
            post(cb -> cb.onError(new ErrorInfo(1, "Bluetooth is off")));
            return false;
        }
        stopScan();
        scanType = type;
        discovered.clear();
        post(cb -> cb.onDiscoveryStatus(true, true));
        for (StandInWatch watch : StandInWatch.inRange()) {
            if (!watch.isAdvertising()) continue;
            byte[] advert = watch.getName().getBytes(StandardCharsets.UTF_8);
            // Each advertising watch is reported after a fixed 300 ms with a fixed RSSI of -60 and
            // its name's UTF-8 bytes as the raw record. A real BLE scan reports a device when its
            // advert arrives, with the measured RSSI and the advertising record.
            main.postDelayed(() -> {
                if (scanEnd == null) return;
                BluetoothDevice device = watch.device();
                if (!discovered.contains(device)) discovered.add(device);
                for (BluetoothEventCallback cb : callbacks) cb.onDiscovery(device, new BleScanMessage(-60, advert));
            }, 300);
        }
        scanEnd = () -> {
            scanEnd = null;
            for (BluetoothEventCallback cb : callbacks) cb.onDiscoveryStatus(true, false);
        };
        main.postDelayed(scanEnd, timeout);
        return true;
    }

    public int getScanType() {
        return scanType;
    }

    public boolean stopDeviceScan() {
        return stopScan();
    }

    public boolean stopBLEScan() {
        return stopScan();
    }

    private boolean stopScan() {
        if (scanEnd == null) return false;
        main.removeCallbacks(scanEnd);
        scanEnd = null;
        post(cb -> cb.onDiscoveryStatus(true, false));
        return true;
    }

    public List<BluetoothDevice> getDiscoveredBluetoothDevices() {
        return new ArrayList<>(discovered);
    }

    // ---- BLE link ----

    @Override
    public boolean connectBLEDevice(BluetoothDevice device) {
        if (device == null || connection != null || !radioOn()) return false;
        StandInWatch watch = StandInWatch.find(device.getAddress());
        Connection c = new Connection(device, watch);
        connection = c;
        post(cb -> cb.onConnection(device, 1));
        post(cb -> cb.onBleConnection(device, 1));
        if (watch == null) {
            main.postDelayed(() -> linkFailed(c, "device not found"), LINK_TIMEOUT_MS);
        } else {
            main.postDelayed(() -> linkUp(c), LINK_DELAY_MS);
        }
        return true;
    }

    private void linkFailed(Connection c, String why) {
        if (connection != c) return;
        connection = null;
        for (BluetoothEventCallback cb : callbacks) cb.onBleConnection(c.device, 0);
        for (BluetoothEventCallback cb : callbacks) cb.onConnection(c.device, 0);
        for (BluetoothEventCallback cb : callbacks) cb.onError(new ErrorInfo(2, "connect failed: " + why));
    }

    private void linkUp(Connection c) {
        if (connection != c) return;
        if (!c.watch.attach(c)) {
            linkFailed(c, "device busy");
            return;
        }
        c.up = true;
        remember(c);
        BluetoothDevice device = c.device;
        for (BluetoothEventCallback cb : callbacks) cb.onBleConnection(device, 2);
        for (BluetoothEventCallback cb : callbacks) cb.onConnection(device, 2);
        List<BluetoothGattService> services = services();
        for (BluetoothEventCallback cb : callbacks) cb.onBleServiceDiscovery(device, 0, services);
        for (BluetoothGattService service : services) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) continue;
                main.post(() -> {
                    if (connection != c) return;
                    for (BluetoothEventCallback cb : callbacks) cb.onBleNotificationStatus(device, service.getUuid(), ch.getUuid(), true);
                });
            }
        }
    }

    private static List<BluetoothGattService> services() {
        List<BluetoothGattService> list = new ArrayList<>();
        list.add(service(StandInWatch.JL_SERVICE, StandInWatch.JL_WRITE, StandInWatch.JL_NOTIFY));
        list.add(service(StandInWatch.SZ_SERVICE, StandInWatch.SZ_WRITE, StandInWatch.SZ_NOTIFY));
        return list;
    }

    private static BluetoothGattService service(UUID uuid, UUID write, UUID notify) {
        BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(new BluetoothGattCharacteristic(write,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        s.addCharacteristic(new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ));
        return s;
    }

    /** Ends the link at once; the callbacks follow on the main thread. */
    private void linkDown(Connection c) {
        if (connection != c) return;
        connection = null;
        edrConnecting = false;
        c.watch.detach(c);
        BluetoothDevice device = c.device;
        post(cb -> cb.onBtDeviceConnectStatus(device, 0));
        post(cb -> cb.onBleConnection(device, 0));
        post(cb -> cb.onConnection(device, 0));
    }

    private void remember(Connection c) {
        String address = c.device.getAddress();
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getAddress().equalsIgnoreCase(address)) history.remove(i);
        }
        history.add(0, new HistoryRecord(address, address, 0));
    }

    private Connection upOn(BluetoothDevice device) {
        Connection c = connection;
        return c != null && c.up && BluetoothUtil.deviceEquals(c.device, device) ? c : null;
    }

    @Override
    public boolean connectBtDevice(BluetoothDevice device, int way) {
        // The way argument is ignored and the link is always BLE. The library can also connect
        // over SPP, which this stub never does, so its SPP queries and disconnects always give
        // false.
        return connectBLEDevice(device);
    }

    @Override
    public boolean fastConnect() {
        if (history.isEmpty() || connection != null) return false;
        return connectBLEDevice(BluetoothUtil.getRemoteDevice(history.get(0).getAddress()));
    }

    @Override
    public boolean connectHistoryRecord(HistoryRecord record, OnHistoryRecordCallback callback) {
        boolean started = record != null && connectBLEDevice(BluetoothUtil.getRemoteDevice(record.getAddress()));
        if (callback != null) {
            if (started) main.post(() -> callback.onSuccess(record));
            else main.post(() -> callback.onFailed(1, "cannot connect"));
        }
        return started;
    }

    @Override
    public boolean disconnectBtDevice(BluetoothDevice device) {
        return disconnectBLEDevice(device);
    }

    @Override
    public boolean disconnectBLEDevice(BluetoothDevice device) {
        Connection c = connection;
        if (c == null || !BluetoothUtil.deviceEquals(c.device, device)) return false;
        if (!c.up) {
            linkFailed(c, "cancelled");
            return true;
        }
        linkDown(c);
        return true;
    }

    @Override
    public boolean disconnectSPPDevice(BluetoothDevice device) {
        return false;
    }

    @Override
    public boolean isConnecting() {
        Connection c = connection;
        return c != null && !c.up;
    }

    public BluetoothDevice getConnectingDevice() {
        Connection c = connection;
        return c != null && !c.up ? c.device : null;
    }

    @Override
    public boolean isConnectedDevice(BluetoothDevice device) {
        return upOn(device) != null;
    }

    @Override
    public boolean isConnectedBLEDevice(BluetoothDevice device) {
        return upOn(device) != null;
    }

    @Override
    public boolean isConnectedSppDevice(BluetoothDevice device) {
        return false;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        Connection c = connection;
        return c != null && c.up ? c.device : null;
    }

    /** No radio, so no GATT object: the stand-in talks to the watch itself. */
    @Override
    public BluetoothGatt getConnectedBluetoothGatt() {
        return null;
    }

    @Override
    public BluetoothGatt getDeviceGatt(BluetoothDevice device) {
        // Null for every device, where the library hands back the BluetoothGatt of a connected BLE
        // device.
        return null;
    }

    @Override
    public boolean requestBleMtu(BluetoothDevice device, int mtu) {
        Connection c = upOn(device);
        if (c == null) return false;
        int agreed = Math.min(mtu, WATCH_MAX_MTU);
        main.post(() -> {
            if (connection != c) return;
            c.mtu = agreed;
            for (BluetoothEventCallback cb : callbacks) cb.onBleDataBlockChanged(device, agreed, 0);
        });
        return true;
    }

    @Override
    public int getBleMtu(BluetoothDevice device) {
        Connection c = upOn(device);
        return c == null ? DEFAULT_MTU : c.mtu;
    }

    /** The Jieli data channel (auth handshake). */
    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return writeDataToBLEDevice(device, option.getBleServiceUUID(), option.getBleWriteUUID(), data);
    }

    @Override
    public boolean writeDataToBLEDevice(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        Connection c = upOn(device);
        if (c == null || data == null) return false;
        c.watch.write(c, serviceUuid, characteristicUuid, data.clone());
        return true;
    }

    // ---- classic profiles ----

    @Override
    public boolean isBrEdrConnecting() {
        return edrConnecting;
    }

    /** 2 when the watch's classic profiles are connected to this phone, else 0. */
    @Override
    public int isConnectedByProfile(BluetoothDevice device) {
        Connection c = upOn(device);
        return c != null && c.watch.isClassicLinked() ? 2 : 0;
    }

    @Override
    public int isConnectedByA2dp(BluetoothDevice device) {
        return isConnectedByProfile(device);
    }

    @Override
    public boolean startConnectByBreProfiles(BluetoothDevice device) {
        Connection c = upOn(device);
        if (c == null || edrConnecting) return false;
        edrConnecting = true;
        main.postDelayed(() -> {
            if (connection != c) return;
            edrConnecting = false;
            boolean ok = c.watch.connectClassic();
            for (BluetoothEventCallback cb : callbacks) cb.onBtDeviceConnectStatus(device, ok ? 2 : 0);
        }, LINK_DELAY_MS);
        return true;
    }

    public boolean disconnectByProfiles(BluetoothDevice device) {
        Connection c = connection;
        if (device == null || c == null || !c.watch.isClassicLinked()
                || !c.watch.getAddress().equalsIgnoreCase(device.getAddress())) return false;
        c.watch.disconnectClassic();
        post(cb -> cb.onBtDeviceConnectStatus(device, 0));
        return true;
    }

    public boolean tryToUnPair(BluetoothDevice device) {
        return disconnectByProfiles(device);
    }

    // ---- history ----

    public List<HistoryRecord> getHistoryRecordList() {
        return new ArrayList<>(history);
    }

    @Override
    public HistoryRecord getHistoryRecord(String address) {
        for (HistoryRecord r : history) if (r.getAddress().equalsIgnoreCase(address)) return r;
        return null;
    }

    @Override
    public void removeHistoryRecord(String address, OnHistoryRecordCallback callback) {
        HistoryRecord record = getHistoryRecord(address);
        if (record != null) history.remove(record);
        if (callback == null) return;
        if (record != null) main.post(() -> callback.onSuccess(record));
        else main.post(() -> callback.onFailed(1, "no record for " + address));
    }

    private interface Event {
        void send(BluetoothEventCallback cb);
    }

    private void post(Event event) {
        main.post(() -> {
            for (BluetoothEventCallback cb : callbacks) event.send(cb);
        });
    }
}
