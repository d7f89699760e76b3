// Stand-in for the Jieli bluetooth_connect connection interface, with the members BluetoothHelper calls.
package com.jieli.bluetooth_connect.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth_connect.bean.BluetoothOption;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;
import com.jieli.bluetooth_connect.interfaces.callback.OnHistoryRecordCallback;

import java.util.UUID;

public interface IBluetoothOperation {
    BluetoothOption getBluetoothOption();

    void registerBluetoothCallback(BluetoothEventCallback callback);

    void unregisterBluetoothCallback(BluetoothEventCallback callback);

    void destroy();

    boolean fastConnect();

    boolean isConnecting();

    boolean isBrEdrConnecting();

    boolean isConnectedDevice(BluetoothDevice device);

    boolean isConnectedBLEDevice(BluetoothDevice device);

    boolean isConnectedSppDevice(BluetoothDevice device);

    BluetoothDevice getConnectedDevice();

    BluetoothGatt getConnectedBluetoothGatt();

    BluetoothGatt getDeviceGatt(BluetoothDevice device);

    boolean connectBLEDevice(BluetoothDevice device);

    boolean connectBtDevice(BluetoothDevice device, int way);

    boolean connectHistoryRecord(HistoryRecord record, OnHistoryRecordCallback callback);

    boolean disconnectBtDevice(BluetoothDevice device);

    boolean disconnectBLEDevice(BluetoothDevice device);

    boolean disconnectSPPDevice(BluetoothDevice device);

    int isConnectedByProfile(BluetoothDevice device);

    int isConnectedByA2dp(BluetoothDevice device);

    boolean startConnectByBreProfiles(BluetoothDevice device);

    HistoryRecord getHistoryRecord(String address);

    void removeHistoryRecord(String address, OnHistoryRecordCallback callback);

    boolean requestBleMtu(BluetoothDevice device, int mtu);

    int getBleMtu(BluetoothDevice device);

    boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    boolean writeDataToBLEDevice(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data);
}
