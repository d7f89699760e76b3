/*
 * Logs the battery level of paired devices that are connected, calling hidden framework methods
 * through reflection. The adapter-wide connection state gates the scan; each bonded device is then
 * checked for connection and level before logging, and nothing is returned.
 */
package com.zallalin.watches.Tool.BleTool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtils {


    //读取蓝牙设备电量信息
    public static void getBluetoothDeviceBattery(BluetoothDevice mDevice) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {

            // getConnectionState is not public API, so it is looked up by reflection; 2 matches
            // the public constant STATE_CONNECTED.
            Method isConnectedMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            isConnectedMethod.setAccessible(true);
            int isConnected = (int) isConnectedMethod.invoke(bluetoothAdapter, (Object[]) null);


            if (isConnected == 2) {
                // Bonded devices need not be connected, so each one is filtered below.
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                // 遍历已配对的设备并判断它们是否已连接
                for (BluetoothDevice connectedDevice : pairedDevices) {
                    //反射获取电量
                    Method method = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", (Class[]) null);
                    method.setAccessible(true);
                    //反射获取连接状态
                    Method mIsConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    mIsConnected.setAccessible(true);
                    boolean connected = (boolean) mIsConnected.invoke(connectedDevice, (Object[]) null);
                    int level = (Integer) method.invoke(connectedDevice, (Object[]) null);
                    // A device is logged only if it is connected and its level is above 0, so a
                    // level of -1 or 0 is skipped.
                    if (connectedDevice != null && level > 0 && connected) {
                        Log.i("asd1123", connectedDevice.getName() + "    " + "电量:  " + level);
                    }
                }
            } else {
                ToastUtils.showLong("No Connected Bluetooth Devices Found");
            }
        } catch (Exception e) {
            // Any reflection failure ends the whole scan here, and no toast is shown.
            e.printStackTrace();
        }
    }
}
