/*
 * Keeps one shared connection to a watch on top of the connection library's BluetoothManager, and
 * reports its state to the app through Waterever status broadcasts and BtEventCbManager listeners.
 * A BLE link goes through these steps: onConnection turns on notifications on the fff2
 * characteristic, onBleNotificationStatus calls handleDeviceConnectedEvent, RCSP authentication
 * runs, then an optional MTU change, and callbackDeviceConnected finally publishes status 2.
 * Incoming bytes go through handleReceiveRawData: the authenticator gets them until the device is
 * marked authenticated, and the listeners get them afterwards. In parallel, the WatchManager init
 * callback sets the static flags, resets the retry counter and triggers classic-link sync and
 * initializationdev. Shared state is the auth map, the pending MTU task, the retry counter, the
 * debounce timestamps and the static flags, with work delayed through Handlers.
 */
package com.zallalin.watches.bletool.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jieli.bluetooth_connect.bean.BluetoothOption;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.impl.BluetoothManager;
import com.jieli.bluetooth_connect.interfaces.IBluetoothOperation;
import com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback;
import com.jieli.bluetooth_connect.interfaces.callback.OnHistoryRecordCallback;
import com.jieli.bluetooth_connect.util.BluetoothUtil;
import com.jieli.bluetooth_connect.util.CHexConverter;
import com.jieli.bluetooth_connect.util.ConnectUtil;
import com.jieli.bluetooth_connect.util.JL_Log;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.model.device.DeviceInfo;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.lansanex.szblesdk.Blecmd.BleOperation;
import com.lansanex.szblesdk.Blecmd.SzBlecmd;

import app.register.SplashActivity;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.notices.WatchBleService;

import main.MainActivity;

/**
 * Singleton; getInstance builds it lazily, and destroy clears it so the next getInstance builds a
 * fresh one.
 */
public class BluetoothHelper {
    private final static String TAG = "BluetoothHelper";
    /**
     * Timeout in milliseconds for an MTU change; after it, ChangeBleMtuTimeoutTask settles the
     * connection whatever the MTU ended up as.
     */
    private static final long DELAY_WAITING_TIME = 5000;
    private static final boolean IS_CHANGE_BLE_MTU = true;//是否修改ble的mtu
    /* 蓝牙消息回调管理 */
    private final BluetoothEventCallback mBtEventCallback = new com.jieli.bluetooth_connect.interfaces.callback.BluetoothEventCallback() {

        // Adapter, discovery, error, scan-result and dialog events are only forwarded to
        // mBtEventCbManager; this method drops the isBLE flag that onDiscoveryStatus keeps.
        @Override
        public void onAdapterStatus(boolean bEnabled, boolean isBLE) {
            mBtEventCbManager.onAdapterStatus(bEnabled);
        }

        @Override
        public void onDiscoveryStatus(boolean bStart, boolean isBLE) {
            mBtEventCbManager.onBtDiscoveryStatus(bStart, isBLE);
        }
        @Override
        public void onError(ErrorInfo errorInfo) {
            mBtEventCbManager.onError(errorInfo);
        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
            mBtEventCbManager.onBtDiscovery(device, bleScanMessage);
        }

        @Override
        public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
            mBtEventCbManager.onShowDialog(device, bleScanMessage);
        }
        // Reacts to the classic link: status 2 sets isclassics and calls initializationdev, which
        // only does work if the BLE side is already up. Status 0 broadcasts codes 102 and 112.
        // Other statuses are only logged.
        @Override
        public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {
            Log.w(TAG, "onBtDeviceConnectStatus >>> status = " + status);
            switch (status) {
                case 2://连接成功
                    isclassics=true;
                    initializationdev();
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            101);
                    break;
                case 0://设备断开连接
                    isclassics=false;
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            102);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            112);
                    Log.w(TAG, "onBtDeviceConnectStatus >>> status =断开连接 " + status);
                    break;
            }
        }
        @Override
        public void onSppStatus(BluetoothDevice device, int status) {
            // An SPP link is kept only while the same device also has a BLE connection; otherwise
            // it is dropped as soon as it reports status 2.
            if(status == 2 && !mBluetoothOp.isConnectedBLEDevice(device)){
                mBluetoothOp.disconnectSPPDevice(device);
            }
        }


        @Override
        public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> list) {
            Log.i(TAG, "服务回调》》》》onBleServiceDiscovery: "+list.size());


        }

        // Main BLE connection callback. For status 2 it turns on notifications (outside OTA mode)
        // and waits for the watch system to initialise. Every other status is first published
        // through publishDeviceConnectionStatus, which resets MTU and auth state on status 0, and
        // is then handled by the switch below.
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            Log.w(TAG, "onConnection >>> status = " + status);
            if (status == 2) {
                mBluetoothOp.getConnectedBluetoothGatt();
                // During OTA the fff2 notification is not enabled here; onBleNotificationStatus
                // then accepts a notification event on any service.
                if (!isOTA) {
                    setAutoReceiveData(mBluetoothOp.getConnectedBluetoothGatt());
                }
            } else {
                publishDeviceConnectionStatus(device, status);
            }
            switch (status) {
                case 2:
                    // isFastDoubleClick3 returns true only if at least 1000 ms have passed since
                    // its last call. So a second status 2 within a second does not register
                    // another init callback; for example, events at 0 ms and 600 ms register once.
                    if (isFastDoubleClick3()) {
                        Log.i(TAG, "onConnection: 3");
                        WatchManager mWatchManager = WatchManager.getInstance();
                        // Only one OnWatchCallback stays registered: the previous one is removed
                        // before the new one is stored in mOnWatchCallback, so init results are
                        // not handled twice.
                        mWatchManager.unregisterOnWatchCallback(mOnWatchCallback);
                        mWatchManager.registerOnWatchCallback(mOnWatchCallback = new OnWatchCallback() {
                            @Override
                            public void onWatchSystemInit(int code) {
                                Log.i(TAG, "onWatchSystemInit: " + code);
                                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                        16);
                                // Only code == 0 continues the setup. Any other value disconnects the
                                // current device. If no device is connected, disconnectDevice
                                // returns without doing anything.
                                if (code == 0) {
                                    // The static flag lets initializationdev continue even if
                                    // WatchManager does not yet report the watch system as OK.
                                    isconnectble=true;
                                    //在这里处理初始化
                                    initializationdev();
                                    //初始化成功尝试连接重置
                                    try_num = 0;
                                    //延时同步经典蓝牙连接状态
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Inside this nested Runnable the name resolves to the
                                            // callback's own syncEdrConnectionStatus copy, not the
                                            // outer class method. The 2000 ms delay lets device
                                            // info arrive before the classic link is checked.
                                            syncEdrConnectionStatus(mWatchManager.getConnectedDevice(), mWatchManager.getDeviceInfo(device));
                                        }
                                    }, 2000);

                                } else {
                                    //初始化失败，不能使用这个设备
                                    disconnectDevice(getConnectedBtDevice());
                                }
                            }
                        });
                    }

                    break;
                case 0:
                    isconnectble = false;
                    Log.i(TAG, "onConnection: status:" + status);
                    Log.i(TAG, "onConnection: 1" + WatchManager.getInstance().isWatchSystemOk());
                    setDevAuth(device, false);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            2);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            20);
                    break;
                // Codes 50 and 5 are broadcast three times: now, 500 ms later, and 300 ms after
                // that (800 ms in all). new Handler() binds to the calling thread's Looper, so
                // this callback must run on a thread that has one.
                case 1:
                    Log.i(TAG, "onConnection: status:" + status);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            50);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            5);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Handler delay = new Handler();
                            delay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                            50);
                                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                            5);
                                }
                            }, 300);
                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                    50);
                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                    5);
                        }
                    }, 500);
                    break;
            }
        }

        // The BLE-only callback handles a drop (status 0) by clearing auth, broadcasting, and
        // calling try_connect_ble, which counts toward the retry limit. Status 1 repeats the same
        // triple broadcast as onConnection.
        @Override
        public void onBleConnection(BluetoothDevice device, int status) {
            Log.w(TAG, "onBleConnection >>> status = " + status);
            switch (status) {
                case 0:
                    Log.i(TAG, "onBleConnection: status:" + status);
                    setDevAuth(device, false);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            2);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            20);
                    try_connect_ble();
                    break;
                case 1:
                    Log.i(TAG, "onBleConnection: status:" + status);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            50);
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            5);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Handler delay = new Handler();
                            delay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                            50);
                                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                            5);
                                }
                            }, 300);
                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                    50);
                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                    5);
                        }
                    }, 500);
                    break;
            }
        }

        @Override
        public void onSwitchConnectedDevice(BluetoothDevice device) {
            mBtEventCbManager.onSwitchConnectedDevice(device);
        }

        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
            mBtEventCbManager.onBleMtuChange(getConnectedBluetoothGatt(device), block, status);
            // A status-0 MTU result finishes the connection early only if it is for the device
            // whose MTU change is pending. Without this check, a result for another device would
            // cancel the wrong timeout.
            if (status == 0 &&
                    mChangeBleMtuTimeoutTask != null &&
                    BluetoothUtil.deviceEquals(device, mChangeBleMtuTimeoutTask.getDevice())) {
                stopChangeBleMtu();
                callbackDeviceConnected(device);
            }
        }

        @Override
        public void onHfpStatus(BluetoothDevice device, int status) {
            Log.i(TAG, "onHfpStatus: " + status);
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            Log.i(TAG, "接收到的命令: " + data);
            // Packets on the option's service and notification characteristic take the RCSP/auth
            // path. Every other BLE notification goes to WatchBleService's parser, and any
            // exception from it is only printed.
            if (serviceUuid.equals(mBluetoothOp.getBluetoothOption().getBleServiceUUID()) && characteristicUuid.equals(mBluetoothOp.getBluetoothOption().getBleNotificationUUID())) {
                handleReceiveRawData(device, data);
            } else {
                try {
                    WatchBleService.bleOperation.Parsingdata(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSppDataNotification(BluetoothDevice device, UUID serviceUuid, byte[] data) {
            // SPP data counts only when it comes on the option's SPP UUID; data on any other SPP
            // service is dropped.
            if (serviceUuid.equals(mBluetoothOp.getBluetoothOption().getSppUUID())) {
                handleReceiveRawData(device, data);
            }
        }

        @Override
        public void onBleNotificationStatus(BluetoothDevice bluetoothDevice, UUID serviceUuid, UUID charUuid, boolean status) {
            Log.i(TAG, "开启Notif: " + status + "serviceUuid:" + serviceUuid + (serviceUuid.equals("0000fff0-0000-1000-8000-00805f9b34fb")));
            // Once notifications are on, the connected flow starts. In OTA mode any service
            // qualifies; otherwise only a string match on the fff0 service UUID does.
            if (isOTA) {
                handleDeviceConnectedEvent(bluetoothDevice);
            } else {
                if (serviceUuid.toString().equals("0000fff0-0000-1000-8000-00805f9b34fb")) {
                    handleDeviceConnectedEvent(bluetoothDevice);
                }
            }
        }

        private String printDeviceInfo(BluetoothDevice device) {
            return BluetoothUtil.printBtDeviceInfo(context, device);
        }

        private void tryToChangeActivityDevice(BluetoothDevice imDevice, BluetoothDevice edrDevice, DeviceInfo deviceInfo) {

        }
        /**
         * 同步设备连接经典蓝牙状态
         */

        public void syncEdrConnectionStatus(BluetoothDevice bleDevice, DeviceInfo deviceInfo) {
            // Does nothing while a classic connection is in progress, when device info has not
            // arrived, or when the app lacks connect permission. In every other case it either
            // broadcasts 101 (profile status 2) or asks the library to connect the classic address
            // from the device info.
            if (mBluetoothOp.isBrEdrConnecting()) {
                return;
            }
            if (null == deviceInfo || !ConnectUtil.isHasConnectPermission(context)) {
                return;
            }

            String edrAddr = deviceInfo.getEdrAddr();
            BluetoothDevice edrDevice = getRemoteDevice(edrAddr);
            int edrStatus = deviceInfo.getEdrStatus();
            // Three outcomes come from the device-reported EDR status and the phone-side profile
            // status: 1 with profile 2 broadcasts 101; 1 with any other profile status starts a
            // connect; and any other EDR status also starts a connect.
            if (edrStatus == 1) {
                int connectWay = mBluetoothOp.isConnectedByProfile(edrDevice);
                if (connectWay == 2) {
                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                            101);
                    tryToChangeActivityDevice(bleDevice, edrDevice, deviceInfo);
                } else {
                    JL_Log.w(TAG, "syncEdrConnectionStatus : 设备被其他手机连接上");
                    boolean connectEdrResult = mBluetoothOp.startConnectByBreProfiles(edrDevice);//尝试连接
                    JL_Log.w(TAG, "syncEdrConnectionStatus: 尝试连接，结果 = " + (!connectEdrResult ? "设备连接失败" : "设备开始连接"));
                }
            } else {
                boolean connectEdrResult = mBluetoothOp.startConnectByBreProfiles(edrDevice);//尝试连接
                JL_Log.w(TAG, "syncEdrConnectionStatus: " + (!connectEdrResult ? "设备连接失败" : "设备开始连接"));
            }
        }

        // Picks the classic device for a BLE device. First it takes the EDR address from the
        // device info. Failing that, it looks in the history record: the mapped address when the
        // connect type is 0, the record address otherwise. A history-derived device is used only
        // if its type is neither LE nor DUAL. If nothing qualifies, the BLE device itself is
        // returned; null is returned without a device or permission.
        @SuppressLint("MissingPermission")
        private BluetoothDevice getCacheEdrDevice(BluetoothDevice bleDevice, DeviceInfo deviceInfo) {
            if (null == bleDevice || !ConnectUtil.isHasConnectPermission(context)) {
                return null;
            }
            BluetoothDevice cacheDevice = null;
            String edrAddr;
            if (null != deviceInfo) {
                cacheDevice = getRemoteDevice(deviceInfo.getEdrAddr());
            }
            if (null == cacheDevice) {
                HistoryRecord historyRecord = mBluetoothOp.getHistoryRecord(bleDevice.getAddress());
                if (null != historyRecord) {
                    if (historyRecord.getConnectType() == 0) {
                        edrAddr = historyRecord.getMappedAddress();
                    } else {
                        edrAddr = historyRecord.getAddress();
                    }
                    JL_Log.d(TAG, "-getCacheEdrDevice- edrAddr :" + edrAddr);
                    cacheDevice = getRemoteDevice(edrAddr);
                    if (null != cacheDevice && cacheDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE && cacheDevice.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
                        return cacheDevice;
                    } else {
                        cacheDevice = null;
                    }
                }
            }
            return (null != cacheDevice) ? cacheDevice : bleDevice;
        }


    };

    /* 手表初始化回调：每次连接只保留一个 */
    private OnWatchCallback mOnWatchCallback;

    /* rcsp 认证管理 */
    private final RcspAuth.OnRcspAuthListener mRcspAuthListener = new RcspAuth.OnRcspAuthListener() {
        @Override
        public void onInitResult(boolean isAuthSystem) {

        }

        // A successful auth marks the address and re-enters handleDeviceConnectedEvent, which now
        // passes the auth check and moves on to the MTU step.
        @Override
        public void onAuthSuccess(BluetoothDevice bluetoothDevice) {
            Log.w(TAG, "-onAuthSuccess- device : " + BluetoothUtil.printBtDeviceInfo(bluetoothDevice));
            setDevAuth(bluetoothDevice, true);
            handleDeviceConnectedEvent(bluetoothDevice);
        }

        // A failed auth is recorded as false, and the device is disconnected through
        // disconnectDevice.
        @Override
        public void onAuthFailed(BluetoothDevice bluetoothDevice, int code, String message) {
            Log.e(TAG, "-onAuthFailed- device : " + BluetoothUtil.printBtDeviceInfo(bluetoothDevice) + ", code = " + code + ", message = " + message);
            setDevAuth(bluetoothDevice, false);
            disconnectDevice(bluetoothDevice);
        }
    };
    /* 状态管理 */
    private final Map<String, Boolean> mAuthDeviceMap = new HashMap<>();
    /**
     * Main-looper handler that only schedules the MTU timeout. Posted Runnables run normally,
     * while plain messages are consumed by the callback that returns true.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> true);
    //发送给设备的UUID
    public static final UUID UUID_SERVICE = UUID
            .fromString("0000fff0-0000-1000-8000-00805f9b34fb"); // 主服务UUID
    /**
     * Write characteristic used by sendDataToDeviceMy. It sits under the same fff0 service as the
     * notify characteristic below.
     */
    public static final java.util.UUID UUID_WRITE = UUID
            .fromString("0000fff1-0000-1000-8000-00805f9b34fb"); // 接收数据的Characteristic
    //接收的UUID
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Same value as UUID_SERVICE; setAutoReceiveData uses it to find the notify characteristic.
     */
    public static final UUID CLIENT_SERVICE_UUID = UUID
            .fromString("0000fff0-0000-1000-8000-00805f9b34fb"); // 主服务UUID


    /**
     * Notify characteristic whose 0x2902 Client Characteristic Configuration descriptor
     * setAutoReceiveData writes.
     */
    public static final UUID CLIENT_CHARACTERISTIC_UUID = UUID
            .fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * Created in the constructor when a context exists, or lazily in getConnectedBtDevice. Most
     * other methods dereference it without a null check.
     */
    private IBluetoothOperation mBluetoothOp;
    private RcspAuth mRcspAuth;
    private BtEventCbManager mBtEventCbManager;
    Context context;
    private static volatile BluetoothHelper instance;
    /**
     * Non-null only while an MTU change is waiting. Its presence blocks a second request in
     * startChangeMtu and is checked against the device in MTU and status callbacks.
     */
    private ChangeBleMtuTimeoutTask mChangeBleMtuTimeoutTask;

    /**
     * Public flag, also read through getInstance(). While set, notification enabling at connect
     * and automatic BLE reconnect are skipped, and any notification event starts the connected
     * flow.
     */
    public Boolean isOTA = false;
    /**
     * Counts automatic reconnects since the last successful watch-system init, which resets it to
     * 0.
     */
    private int try_num = 0;

    /**
     * Static and boxed. Set only when watch-system init reports code 0, cleared on BLE status 0;
     * initializationdev reads it.
     */
    private static Boolean isconnectble =false;
    private static Boolean isclassics =false;

    /**
     * 发送数据
     *
     * @param data     数据
     */

    public boolean sendDataToDeviceMy( BluetoothDevice device, byte[] data) {
        // Writes raw bytes straight to the fff1 characteristic of the fff0 service and returns the
        // library's write result. sendDataToDevice instead goes through the library's own send
        // path.
        Log.i(TAG, "发送命令>>>>>>sendDataToDeviceMy: " + data);
        return mBluetoothOp.writeDataToBLEDevice(device, UUID_SERVICE, UUID_WRITE, data);
    }

    /**
     * Double-checked locking on a volatile field, so threads racing on the first call share one
     * instance.
     */
    public static BluetoothHelper getInstance() {
        if (null == instance) {
            synchronized (BluetoothHelper.class) {
                if (null == instance) {
                    instance = new BluetoothHelper();
                }
            }
        }
        return instance;

    }


    /**
     * Picks a context in this order: the main activity's static field, then the splash activity,
     * then the service instance. If all three are null, the manager, authenticator and event
     * manager are left unset.
     */
    private BluetoothHelper() {
        if (null == (context = MainActivity.content)) {
            context = SplashActivity.getSplashActivity();
        }
        if (null == context) {
            context = WatchBleService.getInstancec();
        }

        // MTU 509 is the target, but the library's automatic change is off;
        // handleDeviceConnectedEvent requests it explicitly after auth, so the timeout and result
        // handling in this class apply.
        BluetoothOption option = BluetoothOption.createDefaultOption();
        option.setPriority(0);
        if (IS_CHANGE_BLE_MTU) {
            option.setMtu(509);
            option.setNeedChangeBleMtu(false);
        }
        option.setNotAssociatedEDR(true); // 单备份配对方式
        option.setReconnect(true);
        option.setUseMultiDevice(false); // 单备份：false, 双备份：true,默认单备份
        option.setUseDeviceAuth(true);   // 双备份，建议开启设备认证
        if (null != context) {
            mBluetoothOp = new BluetoothManager(context, option);
            mBluetoothOp.registerBluetoothCallback(mBtEventCallback);
            // The authenticator sends its packets through sendDataToDevice and reports back to
            // mRcspAuthListener. It receives device packets through handleReceiveRawData.
            mRcspAuth = new RcspAuth(this::sendDataToDevice, mRcspAuthListener);
            mBtEventCbManager = new BtEventCbManager();
            try {
                // A fast reconnect runs only when a MAC is saved, because delectconnectDevice
                // stores "0" after unbinding. If reading the preference throws, the fast connect
                // still runs.
                if (!PrefsHelper.getblemac(context).equals("0")) {
                    mBluetoothOp.fastConnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mBluetoothOp.fastConnect();
            }
        }

    }

    public void addBluetoothEventListener(BluetoothEventListener listener) {
        mBtEventCbManager.addBluetoothEventListener(listener);
    }

    public void removeBluetoothEventListener(BluetoothEventListener listener) {
        mBtEventCbManager.removeBluetoothEventListener(listener);
    }

    @SuppressLint("MissingPermission")
    private BluetoothDevice getRemoteDevice(String address) {
        return BluetoothUtil.getRemoteDevice(context, address);
    }


    /**
     * Unregisters callbacks, releases the manager and authenticator, forgets auth results, cancels
     * the MTU timeout, and clears the singleton. The instance must not be used after this.
     */
    public void destroy() {
        mBluetoothOp.unregisterBluetoothCallback(mBtEventCallback);
        mBluetoothOp.destroy();
        mRcspAuth.removeListener(mRcspAuthListener);
        mRcspAuth.destroy();
        mAuthDeviceMap.clear();
        mHandler.removeCallbacksAndMessages(null);
        mBtEventCbManager.destroy();
        instance = null;
    }

    public BluetoothManager getBluetoothOp() {
        return (BluetoothManager) mBluetoothOp;
    }

    public boolean isConnectedBtDevice(BluetoothDevice device) {
        return mBluetoothOp.isConnectedDevice(device);
    }

    /**
     * True only when the device is connected and is also the one the library treats as its current
     * device.
     */
    public boolean isUsedBtDevice(BluetoothDevice device) {
        return isConnectedBtDevice(device) && BluetoothUtil.deviceEquals(mBluetoothOp.getConnectedDevice(), device);
    }

    public boolean isHistoryRecord(BluetoothDevice device) {
        return null != device && null != mBluetoothOp.getHistoryRecord(device.getAddress());
    }

    /**
     * Requires a current device whose address is authenticated. When device auth is turned off in
     * the option, any current device counts.
     */
    public boolean isConnectedDevice() {
        return null != getConnectedBtDevice() && isDevAuth(getConnectedBtDevice().getAddress());
    }


    public BluetoothDevice getConnectedBtDevice() {
        // Covers the case where the constructor had no context. The manager is then built here
        // with the same options, but without an authenticator or event manager, so paths that use
        // those still fail.
        if (null == mBluetoothOp) {
            BluetoothOption option = BluetoothOption.createDefaultOption();
            option.setPriority(0);
            if (IS_CHANGE_BLE_MTU) {
                option.setMtu(509);
                option.setNeedChangeBleMtu(false);
            }
            option.setNotAssociatedEDR(true); // 单备份配对方式
            option.setReconnect(true);
            option.setUseMultiDevice(false); // 单备份：false, 双备份：true,默认单备份
            option.setUseDeviceAuth(true);   // 双备份，建议开启设备认证
            mBluetoothOp = new BluetoothManager(context, option);
            mBluetoothOp.registerBluetoothCallback(mBtEventCallback);
        }
        return mBluetoothOp.getConnectedDevice();

    }


    @SuppressLint("MissingPermission")
    public Boolean getConnectedBLEDeviceConnect(BluetoothDevice device) {
        return mBluetoothOp.isConnectedBLEDevice(device);
    }

    /**
     * Maps the library's profile status to a Boolean: true only for 2, false for any other value.
     */
    @SuppressLint("MissingPermission")
    public Boolean getConnectedBtDeviceConnect(BluetoothDevice device) {
        int profileStatus = mBluetoothOp.isConnectedByProfile(device);
        if (profileStatus == 2) {
            return true;
        } else
            return false;
    }

    @SuppressLint("MissingPermission")
    public BluetoothGatt getConnectedBluetoothGatt(BluetoothDevice device) {
        return mBluetoothOp.getDeviceGatt(device);
    }

    /**
     * Returns 2 when connected, 1 when the device is the one currently being connected, and 0
     * otherwise, including for null.
     */
    @SuppressLint("MissingPermission")
    public int getConnectionStatus(BluetoothDevice device) {
        if (null == device) return 0;
        int status = 0;
        if (isConnectedBtDevice(device)) {
            status = 2;
        } else if (BluetoothUtil.deviceEquals(device, getBluetoothOp().getConnectingDevice())) {
            status = 1;
        }
        return status;
    }

    /**
     * Starts the classic-profile connection and ignores the library's result; null is ignored.
     */
    public void connectDeviceBT(BluetoothDevice device) {
        if (null == device) return;
        Log.i(TAG, "connectDeviceBT: 连接经典蓝牙调动");
        mBluetoothOp.startConnectByBreProfiles(device);

    }

    /**
     * The device is only null-checked: the result is true if the library is connecting any device.
     */
    public Boolean isConnecting(BluetoothDevice device) {
        if (null == device) return false;
        if (mBluetoothOp.isConnecting()) {
            return true;
        }
        return false;
    }
    private long lastClickTime2 = 0; // 上次点击时间
    /**
     * Minimum gap between accepted BLE connect requests; lastClickTime2 moves on every call to the
     * check, including rejected ones.
     */
    private final int MIN_DELAY_TIME2 = 150;  // 间隔时间(150毫秒)
    /**
     * A BLE connect is started only when nothing is connecting and at least 150 ms have passed
     * since the previous check. For example, calls at 0, 100 and 200 ms: the first connects, and
     * the next two are rejected, because each gap from the updated timestamp is 100 ms.
     */
    public void connectDevice(BluetoothDevice device) {
        if (null == device) return;
        Log.i(TAG, "connectDevice: BluetoothDevice连接ble");

        if (!mBluetoothOp.isConnecting()) {
            if (isFastDoubleClick2()) {
                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                        200);
                mBluetoothOp.connectBLEDevice(device);
            }

        }


    }

    /**
     * Returns true for a call that is not a fast repeat. This method updates the timestamp itself,
     * so checking twice in a row will reject the second check.
     */
    private boolean isFastDoubleClick2() {
        // 距上次调用不少于 MIN_DELAY_TIME2 时 return true
        long currentTime = System.currentTimeMillis();
        boolean ret = (currentTime - lastClickTime2) >= MIN_DELAY_TIME2;
        lastClickTime2 = currentTime;
        return ret;
    }
    private long lastClickTime3 = 0; // 上次点击时间
    private final int MIN_DELAY_TIME3 = 1000;  // 间隔时间(1000毫秒)
    private boolean isFastDoubleClick3() {
        // 距上次调用不少于 MIN_DELAY_TIME3 时 return true
        long currentTime = System.currentTimeMillis();
        boolean ret = (currentTime - lastClickTime3) >= MIN_DELAY_TIME3;
        lastClickTime3 = currentTime;
        return ret;

    }

    /**
     * With a scan message, the library's generic connectBtDevice is called with 0 and no debounce.
     * Without one, the debounced BLE path above is used.
     */
    public void connectDevice(BluetoothDevice device, BleScanMessage bleScanMessage) {
        if (null == device) return;

        if (null != bleScanMessage) {
            mBluetoothOp.connectBtDevice(device, 0);
        } else {
            connectDevice(device);
        }
    }

    /**
     * Null records are ignored, and the library is given no completion callback.
     */
    public void connectHistoryRecord(HistoryRecord historyRecord) {
        if (null == historyRecord) {
            return;
        }
        mBluetoothOp.connectHistoryRecord(historyRecord, null);
    }

    @SuppressLint("MissingPermission")
    public void removeHistoryRecord(String address, OnHistoryRecordCallback callback) {
        // An invalid MAC string returns silently, and the callback is never called.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return;
        mBluetoothOp.removeHistoryRecord(address, callback);
    }

    /**
     * For a connected device: 1 for an SPP connection, 0 otherwise. For an unconnected one: the
     * connect type stored in history, or 0 with no record.
     */
    public int getCacheConnectWay(BluetoothDevice device) {
        if (null == device) return  0;
        if (mBluetoothOp.isConnectedDevice(device)) {
            return mBluetoothOp.isConnectedSppDevice(device) ? 1 : 0;
        }
        @SuppressLint("MissingPermission") HistoryRecord historyRecord =
                mBluetoothOp.getHistoryRecord(device.getAddress());
        return historyRecord != null ? historyRecord.getConnectType() : 0;
    }

    /**
     * Library send path; the authenticator also sends its packets through it, so auth traffic uses
     * it too.
     */
    public boolean sendDataToDevice( BluetoothDevice device, byte[] data) {
        return mBluetoothOp.sendDataToDevice(device, data);
    }

    /**
     * For a connected device, classic and BLE are dropped, and SPP is dropped only if BLE is
     * really gone. For an unconnected device, status 0 is published directly, so listeners, the
     * MTU timeout and auth state still reset.
     */
    public void disconnectDevice(BluetoothDevice device) {
        if (null == device) return;
        Log.i(TAG, "disconnectDevice: +断开设备连接" + device.toString());
        if (isConnectedBtDevice(device)) {
            mBluetoothOp.disconnectBtDevice(device);
            mBluetoothOp.disconnectBLEDevice(device);
            if (!mBluetoothOp.isConnectedBLEDevice(device)) {
                mBluetoothOp.disconnectSPPDevice(device);
            }
        } else {
            publishDeviceConnectionStatus(device, 0);
        }
    }

    public Boolean isBrEdrConnecting() {
        return mBluetoothOp.isBrEdrConnecting();
    }


    public void delectconnectDevice(BluetoothDevice device) {
        BleOperation bleOperation = new BleOperation();
        // The unbind command is written before the null check, so it goes out even when no device
        // is passed. In that case the saved MAC and history are left as they are.
        bleOperation.writeblemain(SzBlecmd.SZ_Delect_dev);
        if (null == device) return;
        if (isConnectedBtDevice(device)) {
            // Storing "0" stops both the constructor's fast connect and try_connect_ble from
            // reconnecting to this watch.
            PrefsHelper.setblemac(context, "0");
            mBluetoothOp.disconnectBtDevice(device);
            if (!mBluetoothOp.isConnectedBLEDevice(device)) {
                mBluetoothOp.disconnectSPPDevice(device);
            }
        } else {
            PrefsHelper.setblemac(context, "0");
            publishDeviceConnectionStatus(device, 0);
        }
        removeHistory(context);
    }

    /**
     * Removes only the first entry of the library's history list, and ignores the outcome. It
     * returns false when the list is null or empty, and true once removal is requested.
     */
    @SuppressLint("MissingPermission")
    public boolean removeHistory(Context context) {
        BluetoothManager bluetoothOp = BluetoothHelper.getInstance().getBluetoothOp();
        List<HistoryRecord> historyRecordList = bluetoothOp.getHistoryRecordList();
        if (null == historyRecordList || historyRecordList.isEmpty()) {
            return false;
        }
        bluetoothOp.removeHistoryRecord(historyRecordList.get(0).getAddress(), new OnHistoryRecordCallback() {
            @Override
            public void onSuccess(HistoryRecord historyRecord) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
        return true;
    }

    public boolean isAuthDevice(BluetoothDevice device) {
        return null != device && isDevAuth(device.getAddress());
    }

    private boolean startChangeMtu(BluetoothDevice device, int changeMtu) {
        // Only one MTU change may be pending. A second call reports true without a new request, so
        // the caller still waits for the first change's result or timeout.
        if (null != mChangeBleMtuTimeoutTask) {
            Log.w(TAG, "-startChangeMtu- Adjusting the MTU for BLE");
            return true;
        }
        boolean isChanging = mBluetoothOp.requestBleMtu(device, changeMtu);
        Log.i(TAG, "-startChangeMtu- requestBleMtu = " + isChanging + ", change mtu = " + changeMtu);
        if (isChanging) {
            mChangeBleMtuTimeoutTask = new ChangeBleMtuTimeoutTask(device);
            // Schedules the timeout only if the library accepted the request; a rejected request
            // leaves no pending task.
            mHandler.postDelayed(mChangeBleMtuTimeoutTask, DELAY_WAITING_TIME);
        }
        return isChanging;
    }

    /**
     * Cancels the pending timeout and clears the task, so later MTU callbacks and timeouts no
     * longer finish this connection.
     */
    private void stopChangeBleMtu() {
        Log.i(TAG, "-stopChangeBleMtu- >>>>");
        if (null != mChangeBleMtuTimeoutTask) {
            mHandler.removeCallbacks(mChangeBleMtuTimeoutTask);
            mChangeBleMtuTimeoutTask = null;
        }
    }

    private boolean isDevAuth(String address) {
        // With device auth turned off in the option, every address counts as authenticated.
        // Otherwise only addresses stored as true pass, and a missing entry counts as not
        // authenticated.
        if (!mBluetoothOp.getBluetoothOption().isUseDeviceAuth()) {
            return true;
        }
        Boolean status = mAuthDeviceMap.get(address);
        return null != status && status;
    }

    private void setDevAuth(BluetoothDevice device, boolean isAuth) {
        if (null == device) return;
        mAuthDeviceMap.put(device.getAddress(), isAuth);
    }

    private void removeDevAuth(String address) {
        mAuthDeviceMap.remove(address);
    }

    /**
     * Every status reaches the listeners. Statuses 2 and 0 also end a pending MTU change for the
     * same device, and 0 removes the device's auth entry, so it must authenticate again next time.
     */
    private void publishDeviceConnectionStatus(BluetoothDevice device, int status) {
        mBtEventCbManager.onConnection(device, status);
        if (2 == status || status == 0) {
            if (null != mChangeBleMtuTimeoutTask && BluetoothUtil.deviceEquals(device, mChangeBleMtuTimeoutTask.getDevice())) {
                stopChangeBleMtu();
            }
            if (status == 0 && null != device) {
                removeDevAuth(device.getAddress());
            }
        }
    }

    private void callbackDeviceConnected(BluetoothDevice device) {
        Log.i(TAG, "callbackDeviceConnected:连接成功 ");
        publishDeviceConnectionStatus(device, 2);
    }

    /**
     * Runs twice per connection: first it starts auth and returns, then the auth listener calls it
     * again. On the second pass a BLE link (connectWay 0) whose MTU differs from the option's 509
     * waits for the MTU change; otherwise the connection is published at once.
     */
    private void handleDeviceConnectedEvent(BluetoothDevice device) {
        int connectWay = mBluetoothOp.isConnectedSppDevice(device) ? 1 : 0;
        Log.i(TAG, "-handleDeviceConnectedEvent- device = " + BluetoothUtil.printBtDeviceInfo(device) + ", connectWay = " + connectWay);
        if (!isAuthDevice(device)) {
            // Any earlier auth session for the device is stopped before a new one starts. If the
            // new one cannot start, the device is disconnected.
            mRcspAuth.stopAuth(device, false);
            boolean isStartSuccess = mRcspAuth.startAuth(device);
            Log.w(TAG, "-handleDeviceConnectedEvent- startAuth = " + isStartSuccess);
            if (!isStartSuccess) {
                disconnectDevice(device);
            }
            return;
        }
        if (connectWay == 0) {
            int mtu = mBluetoothOp.getBleMtu(device);
            int targetMtu = mBluetoothOp.getBluetoothOption().getMtu();
            if (mtu != targetMtu) {
                boolean isChangeSuccess = startChangeMtu(device, targetMtu);
                Log.w(TAG, "-handleDeviceConnectedEvent- startChangeMtu = " + isChangeSuccess + ", mtu = " + mtu + ", change mtu = " + targetMtu);
                // While the MTU change is pending, onBleDataBlockChanged or
                // ChangeBleMtuTimeoutTask publishes status 2 instead of this method.
                if (isChangeSuccess) return;
            }
        }
        callbackDeviceConnected(device);
    }

    /**
     * Until the device is authenticated, every packet is given to the authenticator. After that,
     * packets go to the listeners.
     */
    private void handleReceiveRawData(BluetoothDevice device, byte[] data) {
        Log.w(TAG, "接收到的数据 -handleReceiveRawData- device = " + BluetoothUtil.printBtDeviceInfo(device) + ", rawData = " + CHexConverter.byte2HexStr(data));
        if (!isAuthDevice(device)) {
            mRcspAuth.handleAuthData(device, data);
        } else {
            mBtEventCbManager.onReceiveData(device, data);
        }
    }

    /**
     * Timeout after a requested MTU change. If the device is still connected it is published as
     * connected with whatever MTU it has, otherwise as status 0.
     */
    private class ChangeBleMtuTimeoutTask implements Runnable {
        private final BluetoothDevice mDevice;

        public ChangeBleMtuTimeoutTask(BluetoothDevice device) {
            this.mDevice = device;
        }

        public BluetoothDevice getDevice() {
            return mDevice;
        }

        @Override
        public void run() {
            if (mBluetoothOp.isConnectedDevice(mDevice)) {
                callbackDeviceConnected(mDevice);
            } else {
                publishDeviceConnectionStatus(mDevice, 0);
            }
        }
    }

    /**
     * Counts every BLE drop; reconnects only while try_num stays below 10. For example, drops 1 to
     * 9 may reconnect and the 10th does not, until a successful watch init resets the counter.
     */
    private void try_connect_ble() {
        try_num++;
        if (try_num < 10) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!BluetoothHelper.getInstance().isOTA) {
                    String address =PrefsHelper.getblemac(context);
                    Log.i(TAG, "run: 断开重连" + BleSzManager.getInstance().GetConnectionStatus() + "mac:" + address);
                    if (!address.equals("0")) {
                        // Reconnects through BleSzManager only when a MAC longer than 5 characters
                        // is saved, BleSzManager reports no connection, the library is not
                        // connecting, and the adapter is on.
                        if (!BleSzManager.getInstance().GetConnectionStatus() && !address.equals("0")  && address.length()>5) {
                            if (!getInstance().getBluetoothOp().isConnecting()) {
                                if (mBluetoothAdapter.isEnabled()) {
                                    Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                            200);
                                    BleSzManager.getInstance().ConnectBle(address,context);
                                }
                            }
                        }

            }
        }

    }
    }


    //设置自动接收
    private void setAutoReceiveData(BluetoothGatt gatt){
        // Turns on notifications by writing the 0x2902 descriptor and setting local notification.
        // If the service or characteristic is missing, the exception is caught and only logged.
        try {
            BluetoothGattCharacteristic characteristic = gatt.getService(CLIENT_SERVICE_UUID)
                    .getCharacteristic(CLIENT_CHARACTERISTIC_UUID);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
            if (descriptor != null){
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            gatt.setCharacteristicNotification(characteristic, true);
        } catch (Exception e) {
            Log.i("setAutoReceiveData:", "e.getMessage()"+e.getMessage());
        }

    }

    /**
     * Called after the classic link comes up and after watch init succeeds. After 2300 ms it
     * checks that BleSzManager is connected and that the current device has a profile or A2DP
     * status of 2. Only then does it broadcast codes 1, 10 and 15 and start WatchBleService data
     * processing.
     */
    private void initializationdev(){
        if(isconnectble||WatchManager.getInstance().isWatchSystemOk()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "设备是否连接: " + BleSzManager.getInstance().GetConnectionStatus());
                    Log.i(TAG, "设备是否连接: " + getConnectedBtDevice());
                    Log.i(TAG, "isConnectedByProfile: " + mBluetoothOp.isConnectedByProfile(getConnectedBtDevice()));
                    Log.i(TAG, "isConnectedByA2dp: " + mBluetoothOp.isConnectedByA2dp(getConnectedBtDevice()));
                    if (BleSzManager.getInstance().GetConnectionStatus()) {
                        if (mBluetoothOp.isConnectedByProfile(getConnectedBtDevice()) == 2 || mBluetoothOp.isConnectedByA2dp(getConnectedBtDevice()) == 2) {
                                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 1);
                                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",10);
                                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                                        15);
                                WatchBleService.DevDataProcessing(SplashActivity.getSplashActivity());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 500);
                            }

                    }
                }
            }, 2300);
        }
    }

    /**
     * 同步设备连接经典蓝牙状态
     */
    public void syncEdrConnectionStatus(BluetoothDevice bleDevice, DeviceInfo deviceInfo) {
        // Same checks and outcomes as the callback's copy; this version calls the outer class's
        // tryToChangeActivityDevice.
        if (mBluetoothOp.isBrEdrConnecting()) {
            return;
        }
        if (null == deviceInfo || !ConnectUtil.isHasConnectPermission(context)) {
            return;
        }

        BluetoothDevice edrDevice = getRemoteDevice(deviceInfo.getEdrAddr());
        int edrStatus = deviceInfo.getEdrStatus();
        if (edrStatus == 1) {
            if (mBluetoothOp.isConnectedByProfile(edrDevice) == 2) {
                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus",
                        101);
                tryToChangeActivityDevice(bleDevice, edrDevice, deviceInfo);
            } else {
                JL_Log.w(TAG, "syncEdrConnectionStatus : 设备被其他手机连接上");
                boolean connectEdrResult = mBluetoothOp.startConnectByBreProfiles(edrDevice);//尝试连接
                JL_Log.w(TAG, "syncEdrConnectionStatus: 尝试连接，结果 = " + (!connectEdrResult ? "设备连接失败" : "设备开始连接"));
            }
        } else {
            boolean connectEdrResult = mBluetoothOp.startConnectByBreProfiles(edrDevice);//尝试连接
            JL_Log.w(TAG, "syncEdrConnectionStatus: " + (!connectEdrResult ? "设备连接失败" : "设备开始连接"));
        }
    }

    /**
     * Same lookup as the callback's copy: EDR address from the device info first, then the history
     * record; a history-derived device is used only when it is neither LE nor DUAL, and the BLE
     * device is the fallback.
     */
    @SuppressLint("MissingPermission")
    private BluetoothDevice getCacheEdrDevice(BluetoothDevice bleDevice, DeviceInfo deviceInfo) {
        if (null == bleDevice || !ConnectUtil.isHasConnectPermission(context)) {
            return null;
        }
        BluetoothDevice cacheDevice = null;
        String edrAddr;
        if (null != deviceInfo) {
            cacheDevice = getRemoteDevice(deviceInfo.getEdrAddr());
        }
        if (null == cacheDevice) {
            HistoryRecord historyRecord = mBluetoothOp.getHistoryRecord(bleDevice.getAddress());
            if (null != historyRecord) {
                if (historyRecord.getConnectType() == 0) {
                    edrAddr = historyRecord.getMappedAddress();
                } else {
                    edrAddr = historyRecord.getAddress();
                }
                JL_Log.d(TAG, "-getCacheEdrDevice- edrAddr :" + edrAddr);
                cacheDevice = getRemoteDevice(edrAddr);
                if (null != cacheDevice && cacheDevice.getType() != BluetoothDevice.DEVICE_TYPE_LE && cacheDevice.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
                    return cacheDevice;
                } else {
                    cacheDevice = null;
                }
            }
        }
        return (null != cacheDevice) ? cacheDevice : bleDevice;
    }

    private void tryToChangeActivityDevice(BluetoothDevice imDevice, BluetoothDevice edrDevice, DeviceInfo deviceInfo) {

    }
}
