/*
 * Wraps the FastBle BleManager singleton for scanning, connection checks, connection priority and
 * MTU setup. getconn installs a 10-second scan rule, then starts a scan. The scan's start,
 * per-device and finished events go to the caller's onBleRecurrence, and getconn returns a
 * BleConnectRequest holding that same listener. updateMTU asks for a 512-byte MTU and, once the
 * device answers, sizes FastBle's split writes to the MTU actually granted. Every call goes
 * through BleManager.getInstance(), so the scan rule and split-write size set here are shared
 * process-wide.
 */
package com.lansanex.szblesdk.BleConnect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.lansanex.szblesdk.BleConnectRequest;
import com.lansanex.szblesdk.SzBleMain;

import java.util.List;

public class XZBleConnext {

    public static BluetoothGatt mbleDevice = null;
    /**
     * Converts a framework BluetoothDevice into FastBle's BleDevice wrapper, the type taken by
     * isconnect, isConnectionPriority and updateMTU.
     */
    public static BleDevice structure(BluetoothDevice device){
        BleDevice mdevice = BleManager.getInstance().convertBleDevice(device);
        return mdevice;
    }

    /**
     * 返回是否已经连接状态断开状态
     */
    public static boolean isconnect(BleDevice bleDevice){
        boolean connected = BleManager.getInstance().isConnected(bleDevice);
        return connected;
    }

    /**
     * 取消蓝牙扫描
     */
    public void cancelScan(){
        BleManager.getInstance().cancelScan();
    }
    /**
     * 获取对应的参数
     */
    public BleConnectRequest getconn(BleConnectRequest.onBleRecurrence onBleRecurrence){
        // The rule is installed before scan() below so that this scan uses it; 10000 ms means the
        // scan stops by itself after 10 seconds and onScanFinished then receives what was found.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        /*
         * 开始扫描
         */
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                onBleRecurrence.onScanStarted(success);
            }

            /**
             *
             * @param result 蓝牙返回数据
             */
            @Override
            public void onScanning(BleDevice result) {
                        onBleRecurrence.onScanning(result);
            }
            /**
             * 搜索完成后的回调
             */
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

                        onBleRecurrence.onScanFinished(scanResultList);
            }
        });
        // The scan runs asynchronously, so this object is returned before any device is reported;
        // its mresponse is the same listener that receives the scan events above.
        BleConnectRequest mBleConnectRequest =new BleConnectRequest();
        //设置蓝牙
        mBleConnectRequest.setMresponse(onBleRecurrence);
        return mBleConnectRequest;
    }

    /**
     * 设置优先级
     *
     */
    public void isConnectionPriority(BleDevice bleDevice){
        // The boolean only says whether the request was accepted; it is logged and not returned to
        // the caller.
        boolean connectionPriority = BleManager.getInstance().requestConnectionPriority(bleDevice, BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        Log.i(SzBleMain.TAG+"设置高优先级成功", "isConnectionPriority: "+connectionPriority);
    }
    public void updateMTU(BleDevice bleDevice){
        // 512 is a request; the device may grant less, and the value actually in use arrives in
        // onMtuChanged.
        BleManager.getInstance().setMtu(bleDevice, 512, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(
                    BleException exception
            ) {

            }
            @Override
            public void onMtuChanged(int mtu) {
                Log.i("设置的MTu", "onMtuChanged: " +mtu);
                // Three bytes of each ATT write go to the opcode and attribute handle. A granted
                // MTU of 512 therefore leaves 509 bytes per split chunk, and a device that grants
                // 247 gives 244.
                BleManager.getInstance().setSplitWriteNum(mtu-3);
            }
        });
    }
}
