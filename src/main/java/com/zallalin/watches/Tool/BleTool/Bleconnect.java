/*
 * Checks Bluetooth readiness and watch connection state. The static helpers read the default
 * adapter, while the instance methods fall back to the address saved in preferences and ask the
 * WatchManager singleton about the device.
 */
package com.zallalin.watches.Tool.BleTool;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.hjq.permissions.XXPermissions;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;

import app.util.PrefsHelper;

/**
 * 蓝牙连接小工具
 */
public class Bleconnect {


    /**
     * 蓝牙权限检测
     */
    public static Boolean Blejurisdiction(Context context) {
        // enable() only requests the switch and works asynchronously, so the isEnabled check below
        // can still be false on this same call.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 没有打开
        if (!bluetoothAdapter.isEnabled()) {
            //申请打开
            bluetoothAdapter.enable();
        }
        // True only when fine location is granted and the adapter is on; the permission is checked
        // first.
        if (!XXPermissions.isGranted(context, "android.permission.ACCESS_FINE_LOCATION"))
            return false;
        else if (!bluetoothAdapter.isEnabled())
            return false;
        else return true;
    }

    /**
     * 蓝牙使能
     */
    public static Boolean getBleStuas(Context context) {
        // Unlike Blejurisdiction, this never asks the adapter to turn on.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 判断设备是否打开了蓝牙
        if (!bluetoothAdapter.isEnabled())
            return false;
        else return true;

    }

    /**
     * jli sdk手表连接
     */
    public void BleConnect(String mac, Context context) {
        BluetoothHelper.getInstance();
        if (mac == null) {
            PrefsHelper.getblemac(context).equals("0");
        }
    }

    /**
     * jli sdk手表连接状态
     */
    public Boolean isDeviceConnected(String mac, Context context) {
        // A saved value of "0" is not used, so mac stays null in that case.
        if (mac == null) {
            String savedMac = PrefsHelper.getblemac(context);
            if (!savedMac.equals("0")) {
                mac = savedMac;
            }
        }
        return WatchManager.getInstance().isDeviceConnected(BluetoothUtil.getRemoteDevice(mac));
    }

}
