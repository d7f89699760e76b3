/*
 * Declares the listener interfaces through which the SDK reports scanning, connection,
 * notification setup and parsed device data. It also holds one reference per kind of listener for
 * a session. XZBleConnext.getconn creates an instance and stores its scan listener in mresponse;
 * callers supply the others through setters or the public fields, which share the same storage.
 * Nothing here invokes a listener: the getters only hand back what was stored, so a listener that
 * was never set reads as null.
 */
package com.lansanex.szblesdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Bleclass.Healthmes;
import com.lansanex.szblesdk.Bleclass.Motion.MotioNrealTime;
import com.lansanex.szblesdk.Bleclass.Motion.MotionComplete;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Bleclass.ReminderSitting;
import com.lansanex.szblesdk.Bleclass.SyncMessage;

import java.util.List;

public class BleConnectRequest {
    /**
     * Receives the three stages of a scan forwarded by XZBleConnext.getconn: the start with its
     * success flag, each device as it is found, then the full list when the scan ends.
     */
    public interface onBleRecurrence {
        void onScanStarted(boolean success);

        void onScanning(BleDevice bleDevice);

        void onScanFinished(List<BleDevice> scanResultList);
    }
    /**
     * 蓝牙管理回调
     */
    public interface onBleManager{
        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
    }
    /**
     * Connection-lifecycle listener; it stays null until setBleManager or a direct assignment
     * provides one.
     */
    public onBleManager BleManager;
    //获取蓝牙回调
    public onBleRecurrence mresponse;
    //蓝牙广播回调====
    public interface onBtDeviceConnect{
        /**
         * Reports a framework BluetoothDevice with an integer status, unlike onBleRecurrence and
         * onBleManager, which pass FastBle's BleDevice.
         */
        void onBtDeviceConnectStatus(BluetoothDevice device , int status);
    }
    public onBtDeviceConnect getBtDeviceConnect() {
        return BtDeviceConnect;
    }

    public void setBtDeviceConnect(onBtDeviceConnect btDeviceConnect) {
        BtDeviceConnect = btDeviceConnect;
    }

    /**
     * Same storage as the getter and setter above, so assigning either way replaces the one
     * listener.
     */
    public onBtDeviceConnect BtDeviceConnect;
    //接收和发送==
    public interface onBluetoothprocessing{
        void onBtDeviceAcceptData(BluetoothDevice device , byte[] acceptdata);

        void onBtDeviceSendData(byte[] acceptdata);
    }

    /**
     * Notification setup results come in two pairs, a plain one and a JL one. The two status
     * methods hand over raw notified bytes without parsing.
     */
    public interface BleNotifyCallback {
        void onNotifySuccess();
        void onNotifyFailure(BleException exception);
        void onJLNotifySuccess();
        void onJLNotifyFailure(BleException exception );
        //对设备连接状态回调
        void onBtDeviceConnectStatus(byte[] data);
        //JL对设备的连接的回调
        void onBtDeviceConnectJL(byte[] data);
    }
    /**
     * Receives device data already parsed into strings, flags and the Bleclass beans, one method
     * per kind of message; onRawData is the only method here that passes unparsed bytes.
     */
    public interface BleNotifyanalysis{
        void onNotifySuccess();
        void onNotifyFailure();
        void onJLNotifySuccess();
        void onJLNotifyFailure(BleException exception );
        /**
         * Most values arrive as strings and boxed Booleans; day and step are the only primitive
         * ints, and a Boolean argument that is null throws when unboxed.
         */
        void onword(String Hour, String Min,String Second,String HRate,String BloodH,String BloodL,String Oxygen ,String temperature,String surplus,int day,int step,Boolean clock1,Boolean clock2,Boolean click3,Boolean click4,Boolean click5,String dateBack ,Boolean Health,Boolean phoneclick,Boolean noDisturbing,Boolean lanuageBack,Boolean lostBack,Boolean weight,Boolean IsNewDevice,Boolean unit,String OadCRC);
        void onheart(Healthmes healthmes);
        void onSyncAltitude();
        void onSyncTime();
        void onSyncClockdial();
        void onBrightscreen(BrightscreenBle brightscreenBle);
        void onDeleteDevice();
        void onDrink(ReminderSitting reminderSitting);
        void onSyncHreat24H(Boolean click1, String click2, String click3, String click4, String click5, String click6);
        void onBleDist(String Dist);
        void onphotograph();
        void onFindphone(List<String> data);
        void onMenstrualSynchrony();
        void onAlarmclock(List<AlarmClockBle> alarmClockBle);
        void onMotionEnd(MotionComplete motionComplete);
        void onMotionState(MotionState motionState);
        void onMotionRealTimeData(MotioNrealTime motioNrealTime);
        void onTelephoneContact(String Name,String Tel);//通知
        void onOpenCamera(boolean open);//表示接下来拍照
        void onRawData(byte [] data);//原始的数据
        void onSedentary( ReminderSitting reminderSitting);//久坐
        void onMessageSync(SyncMessage syncMessage);//同步消息
        void onBreatheDone(String total, String Complete, String RealTime, String HRate);
        void onBreatheEnd();
        void onSyncWeather();
    }
//通知回调
public BleNotifyCallback BleNotifyCallback;

    public void setBleNotifyanalysis(BleNotifyanalysis bleNotifyanalysis) {
        BleNotifyanalysis = bleNotifyanalysis;
    }

    public BleNotifyanalysis getBleNotifyanalysis() {
        return BleNotifyanalysis;
    }

    /**
     * Parsed-data listener; the getter returns whatever was last assigned, or null if nothing was.
     */
    public BleNotifyanalysis BleNotifyanalysis;

    public void setBleNotifyCallback(BleNotifyCallback bleNotifyCallback) {
        BleNotifyCallback = bleNotifyCallback;
    }

    public com.lansanex.szblesdk.BleConnectRequest.BleNotifyCallback getBleNotifyCallback() {
        return BleNotifyCallback;
    }

    public void getReturnurl (onBleRecurrence response){
    }

    public onBleManager getBleManager() {
        return BleManager;
    }

    public void setBleManager(onBleManager bleManager) {
        BleManager = bleManager;
    }

    /**
     * XZBleConnext.getconn passes the same listener that receives its scan events, so both paths
     * lead to one object.
     */
    public void setMresponse(onBleRecurrence response) {
        mresponse = response;
    }
    //拿到属性
    public onBleRecurrence getMresponse() {
        return mresponse;
    }


}
