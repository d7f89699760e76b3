/*
 * Single shared entry point for connecting, disconnecting and querying the watch over Bluetooth.
 * Most methods look up a device by MAC, or ask BluetoothHelper for the connected one, and pass it
 * on to BluetoothHelper, BleManager or WatchManager. getInstance creates the one instance lazily.
 * StateCodeJL forwards connection codes to WatchManager. The static helpers bond a classic device
 * through reflection and switch audio output between the speaker and a Bluetooth SCO headset.
 */
package com.zallalin.watches.bletool.administration;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.jieli.bluetooth_connect.impl.BluetoothManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;

import app.register.SplashActivity;

import java.lang.reflect.Method;

public class BleSzManager {
    //主要管理ble连接
    public BluetoothGatt bluetoothGatt;
    public XZBleConnext xzBleConnext = new XZBleConnext();
    BleDevice mbleDevice = null;
    public BluetoothManager manager;
    BluetoothManager mBluetoothOp;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile BleSzManager instance;
    private String TAG = "BleSzManager";
    Boolean JLinit = false;
    public Boolean isConne = false;
    int isconnect = 0;
    boolean fisy = true;


    private BleSzManager() {
        // manager has no initializer, so it is still null here and this call runs on every
        // construction.
        if (manager == null) {
            SplashActivity.getSplashActivity();
        }
    }

    public static BleSzManager getInstance() {
        if (instance == null) {
            synchronized (BleSzManager.class) {
                if (instance == null) {
                    instance = new BleSzManager();
                }
            }
        }
        return instance;
    }

    /**
     * 主动断开
     */
    public void disconnect() {
        // When nothing is connected, null is passed through and BluetoothHelper decides how to
        // handle it.
        if (BluetoothHelper.getInstance().getConnectedBtDevice() != null) {
            BluetoothHelper.getInstance().disconnectDevice(BluetoothHelper.getInstance().getConnectedBtDevice());
        } else {
            BluetoothHelper.getInstance().disconnectDevice(null);
        }
    }

    public BleDevice GetConnectionDev() {
        //返回连接的sever
        return BleManager.getInstance().convertBleDevice(BluetoothHelper.getInstance().getConnectedBtDevice());
    }

    public Boolean GetDevJLinit() {
        Log.i(TAG, "杰理系统初始化: " + WatchManager.getInstance().isWatchSystemOk());
        return WatchManager.getInstance().isWatchSystemOk();
    }

    public Boolean GetConnectionStatus() {
        return BluetoothHelper.getInstance().isConnectedDevice();

    }

    public void ConnectBle(String mac, Context context) {

        // getDefaultAdapter returns null on hardware without Bluetooth, and getRemoteDevice throws
        // IllegalArgumentException for a malformed MAC; neither case is caught here.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(mac);
        Boolean real = BluetoothHelper.getInstance().getBluetoothOp().isConnectedDevice(bluetoothDevice);
        if (!real)
            BluetoothHelper.getInstance().connectDevice(bluetoothDevice);
    }

    public void ConnectDev(String mac, Context context) {
        Log.i(TAG, "ConnectDev:快速回连 ");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(mac);
        Boolean real = BluetoothHelper.getInstance().getBluetoothOp().isConnectedDevice(bluetoothDevice);
        // Unlike ConnectBle, fastConnect is given no device, so the MAC only decides whether a
        // reconnect is attempted at all.
        if (!real)
            BluetoothHelper.getInstance().getBluetoothOp().fastConnect();
    }

    /**
     * 给jl设置通知连接状态
     *
     * @param code 0 ble未连接
     *             1 ble已连接
     *             jl已连接
     */
    public void StateCodeJL(int code, BluetoothDevice bluetoothDevice) {
        WatchManager manager1 = WatchManager.getInstance();
        Log.i("通知杰里连接状态", "StateCodeJL: " + code);
        // Code 0 sends status 3 for the device, code 1 sends nothing, and every other value, such
        // as 2 or -1, falls to default and sends 0.
        switch (code) {
            case 0:
                //连接ble
                manager1.notifyBtDeviceConnection(bluetoothDevice, 3);
                break;
            case 1:
                //连接jl
                break;
            default:
                //断开jl
                manager1.notifyBtDeviceConnection(bluetoothDevice, 0);
        }
    }

    /**
     * 连接经典蓝牙
     */
    public void connectBTDevice(Context context, BluetoothDevice saveDevice) {
        BluetoothHelper.getInstance().connectDeviceBT(saveDevice);
    }

    public static boolean createBond(BluetoothDevice btDevice, int transport) {
        boolean isSuccess = false;
        if (btDevice == null) return isSuccess;
        //非配对模式
        if (btDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            try {
                // createBond(int) is looked up reflectively and made accessible, so the caller can
                // choose the transport value passed to it.
                Method method = btDevice.getClass().getDeclaredMethod("createBond", int.class);
                method.setAccessible(true);
                Object result = method.invoke(btDevice, transport);
                if (!(result instanceof Boolean)) {
                    return isSuccess;
                }
                isSuccess = (Boolean) result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("经典蓝牙连接", "createBond: " + isSuccess);
            return isSuccess;
        } else {
            return isSuccess;
        }
    }

    /**
     * 切换播放器为扬声器播放声音
     */
    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both audio helpers set MODE_IN_COMMUNICATION first and leave it set; this one stops and
        // disables SCO before turning on the speakerphone.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 转移播放器到蓝牙SCO耳机
     */
    public static void changeToHeadset(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // Starts the SCO link and flags it on, then turns the speakerphone off so output goes to
        // the headset rather than the speaker.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

}
