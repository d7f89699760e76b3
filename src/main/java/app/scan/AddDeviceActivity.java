/*
 * Connects to a watch whose address comes in the launching intent, showing a loading indicator
 * while it works and a retry button when an attempt is reported as failed. onCreate drops any
 * connection BleSzManager holds and clears a stored device image and Glide's disk cache. After 100
 * ms it requests the Bluetooth connect permission and calls initbleconnct. initbleconnct waits 2.2
 * s, then either syncs the classic link status when BLE is already up or starts a BLE connection
 * through ConnectBle. Progress arrives as local broadcasts with action "Bluetoothstatus" and a
 * code extra. The receiver updates the view and, on success, stores the address and name and opens
 * AddDeviceOkActivity at most once, guarded by hasNavigated.
 */
package app.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.BleTool.Bleconnect;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.wang.avi.AVLoadingIndicatorView;
import com.lansanex.szblesdk.SzBleMain;

import app.util.PrefsHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddDeviceActivity extends AppCompatActivity {
    Button paireds;
    TextView AdddevTwo_text;
    /**
     * Filled from the "Mac" extra and only written to the log; every connection attempt uses
     * wallet instead.
     */
    String a2dpMAC;
    /**
     * Built from wallet in initbleconnct; the receiver's connection checks use it, so it stays
     * null until initbleconnct has run.
     */
    BluetoothDevice a2dpMACdevice;
    String deviceName;
    String TAG = "BT:";
    Boolean isble;
    /**
     * Minimum gap in milliseconds that isFastDoubleClick2 requires between calls; lastClickTime2
     * starts at 0, so the first call always passes.
     */
    private final int MIN_DELAY_TIME2 = 1000;
    private long lastClickTime2;
    Boolean fastClickAllowed;
    Boolean isdisp = false;
    Context context;
    int connect = 0;
    /**
     * Set by ConnectBle when WatchManager already reports a connected device; the next "102"
     * broadcast clears it and is otherwise ignored.
     */
    Boolean isDevice = false;
    AVLoadingIndicatorView animateToEnd;
    /**
     * Counts delayed checks in initbleconnct that found BLE already connected to the target
     * device.
     */
    int edrcectnum = 0;
    ImageView tuichu;
    /**
     * Stays true until the first hand-off to AddDeviceOkActivity, so repeated success codes start
     * that screen only once.
     */
    Boolean hasNavigated = true;
    /**
     * Address taken from the "a2dpMAC" extra; used for every connection attempt and saved as the
     * stored BLE address on success.
     */
    String wallet;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddev_two);
        context = this;

        zhuangtai.zhuangtailan(this);


        paireds = findViewById(R.id.paireds);
        AdddevTwo_text = findViewById(R.id.AdddevTwo_text);
        animateToEnd = findViewById(com.hjq.base.R.id.animateToEnd);
        tuichu = findViewById(R.id.tuichu);

        Intent intent = getIntent();
        // The extras are read crosswise: "Mac" goes to a2dpMAC and "a2dpMAC" goes to wallet, which
        // is the one passed to initbleconnct.
        a2dpMAC = intent.getStringExtra("Mac");
        wallet = intent.getStringExtra("a2dpMAC");
        deviceName = intent.getStringExtra("Devicename");
        Log.i("接收到的值", "Mac: " + wallet + "a2dpMAC" + a2dpMAC);

        paireds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the whole sequence, including the 2.2 s wait, with the same
                // address.
                initbleconnct(wallet);

            }
        });

        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The indicator stays shown and retry hidden until a failure code from the receiver swaps
        // them.
        animateToEnd.setVisibility(View.VISIBLE);
        paireds.setVisibility(View.GONE);

        // Any link BleSzManager still holds is dropped before the new attempt starts.
        if (BleSzManager.getInstance().GetConnectionStatus()) {
            BleSzManager.getInstance().disconnect();
        }

        delectmageToGallery();

        // The permission request and the first attempt both run 100 ms later, and the attempt does
        // not wait for the permission result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                userperimss();
                initbleconnct(wallet);
            }
        }, 100);


    }

    /**
     * On grant, if Bleconnect.getBleStuas reports false, it calls Bleconnect.Blejurisdiction and
     * checks again 3.5 s later, showing the d555 toast if the result is still false. Denial does
     * nothing.
     */
    private void userperimss() {
        XXPermissions.with(this)
                .permission(Manifest.permission.BLUETOOTH_CONNECT)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (!Bleconnect.getBleStuas(context)) {
                            Bleconnect.Blejurisdiction(context);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Bleconnect.getBleStuas(context)) {
                                        Toast.makeText(context, R.string.d555, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 3500);

                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {

                    }
                });
    }

    /**
     * 删除保存的图片
     */
    public void delectmageToGallery() {
        // Deletes devimg/新建文件夹/devimg.jpg under the app's external pictures folder if it exists.
        // Any exception, including getExternalFilesDir returning null when storage is unavailable,
        // is printed and swallowed.
        try {
            String savePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "devimg";
            File file = new File(savePath);
            Log.i(TAG, "设备图片存储位置：" + savePath);
            File newFolder = new File(file, "新建文件夹");
            File Image = new File(newFolder, "devimg.jpg");
            if (Image.exists()) {

                boolean delete = Image.delete();
                Log.i(TAG, "delectmageToGallery: " + delete);
            }
            // 创建一个定时器任务，延迟 200 毫秒后执行
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 在这里调用 Glide 清理缓存的代码
                    if (AddDeviceActivity.this != null) {
                        // Glide requires clearDiskCache to run off the main thread, which the
                        // Timer thread provides.
                        Glide.get(AddDeviceActivity.this).clearDiskCache();
                    }
                    // Cancelling after the single run lets the Timer's thread end.
                    timer.cancel();
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first means a later onResume does not add a second registration. There is
        // no matching unregister in onPause, so the receiver keeps listening until onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
    }


    /**
     * wallet must be a valid Bluetooth address, because getRemoteDevice throws
     * IllegalArgumentException otherwise and nothing here catches it.
     */
    private void initbleconnct(String wallet) {
        isble = true;
        isdisp = false;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(wallet);
        a2dpMACdevice = device;
        Log.i("连接设备", "onConnection: " + wallet + "device" + device);

        AdddevTwo_text.setText(R.string.star_status_dev);
        animateToEnd.setVisibility(View.VISIBLE);
        paireds.setVisibility(View.GONE);

        try {
            // Called only for its effect; any exception is printed and the sequence goes on to the
            // delayed check.
            BluetoothHelper.getInstance().getConnectedBtDeviceConnect(a2dpMACdevice).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // After 2.2 s, if BLE is already connected to the target device, only the classic link
        // status is synced; otherwise a BLE connection is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isdisp = true;
                if (BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(a2dpMACdevice)) {
                    edrcectnum++;
                    Log.i(TAG, "ble已连接:准备连接经典蓝牙 ");

                    // If a classic connection is still in progress, WatchManager's connected
                    // device is unpaired first and the sync runs 2 s later. Both branches pass
                    // WatchManager's device rather than a2dpMACdevice, with the device info looked
                    // up for the target device.
                    if (BluetoothHelper.getInstance().getBluetoothOp().isBrEdrConnecting()) {
                        //还在连接强制断开
                        BluetoothHelper.getInstance().getBluetoothOp().tryToUnPair(WatchManager.getInstance().getConnectedDevice());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BluetoothHelper.getInstance().syncEdrConnectionStatus(WatchManager.getInstance().getConnectedDevice(), WatchManager.getInstance().getDeviceInfo(device));
                            }
                        }, 2000);
                    } else {
                        //断开或没连接
                        BluetoothHelper.getInstance().syncEdrConnectionStatus(WatchManager.getInstance().getConnectedDevice(), WatchManager.getInstance().getDeviceInfo(device));
                    }

                }
                //ble没有连接,准备连接ble
                else {
                    ConnectBle(wallet, a2dpMACdevice);
                }
            }
        }, 2200);
    }


    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Handles only the "Bluetoothstatus" action. Both the action and the code extra must be
     * non-null, since a switch on a null String throws NullPointerException.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String wte = intent.getStringExtra("iPINTO.EXTRA_DATA");
            Log.i("AddingTAG", "蓝牙连接收到的状态码: " + action + "|" + wte);

            // Built on every broadcast but started only on a hand-off; AddDeviceOkActivity reads
            // the address from its "wallet" extra.
            Intent inte = new Intent(AddDeviceActivity.this, AddDeviceOkActivity.class);
            inte.putExtra("wallet", wallet);
            switch (action) {
                case "Bluetoothstatus":
                    switch (wte){
						case "101":
							Log.i("TAGBLeasdasd", "onReceive: ");
							// Address and name are saved on every "101", even after the hand-off.
							// The name falls back to a fixed default when none was passed in or
							// found by ConnectBle.
							PrefsHelper.setblemac(context, wallet);
							if (deviceName==null){
								PrefsHelper.setBleName(context, "WearinDevice");
							}else {
								PrefsHelper.setBleName(context,deviceName);
							}
							if (hasNavigated){
								Log.i("TAGBLeasdasd0", "onReceive: ");
								hasNavigated=false;
							AdddevTwo_text.setText(R.string.star_status_dev);
							startActivity(inte);
							finish();}
							break;
                        case "102":
                            // A broadcast that follows a ConnectBle made while WatchManager
                            // already held a device is ignored once.
                            if (isDevice) {
                                isDevice = false;
                                return;
                            } else {
                                    Log.i("MAC", "onReceive: "+ WatchManager.getInstance().getConnectedDevice());
									Log.i("MAC", "onReceive: "+ a2dpMACdevice);
									Log.i("BLE102连接状态", "onReceive: "+BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(WatchManager.getInstance().getConnectedDevice()));
								
                                // Success needs both BLE and classic links to a2dpMACdevice, plus
                                // no earlier hand-off.
                                if (BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(a2dpMACdevice) && BluetoothHelper.getInstance().getConnectedBtDeviceConnect(a2dpMACdevice) && hasNavigated) {
									Log.i("TAGBLeasdasd1", "isConnectedBLEDevice: "+ BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(a2dpMACdevice));
									Log.i("TAGBLeasdasd1", "onReceive: ");
                                    Log.i("TAGBLeasdasd1", "onReceive: ");
                                    hasNavigated=false;
                                    PrefsHelper.setblemac(context, wallet);
                                    PrefsHelper.setBleName(context, deviceName == null ? "WearinDevice" : deviceName);
                                    AdddevTwo_text.setText(R.string.star_status_dev);
                                    startActivity(inte);
                                    finish();
                                    return;
                                }
                            }
                            Log.i("Blezx", "onReceive:102");
                            // With BLE up but no classic connection in progress, retry is offered.
                            // The same test repeats for WatchManager's device, and both blocks may
                            // run with the same result. If neither BLE link is up, "102" changes
                            // nothing on screen.
                            if (BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(a2dpMACdevice)) {
                                if (BluetoothHelper.getInstance().isBrEdrConnecting()) {
                                    return;
                                }
                                connect = 0;
                                Log.i("Blezx", "onReceive:60");
                                paireds.setVisibility(View.VISIBLE);
                                animateToEnd.setVisibility(View.GONE);
                                AdddevTwo_text.setText(R.string.star_status_dev_dis);
                            }

                            if (BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(WatchManager.getInstance().getConnectedDevice())) {
                                if (BluetoothHelper.getInstance().isBrEdrConnecting()) {
                                    return;
                                }
                                connect = 0;
                                Log.i("Blezx", "onReceive:60");
                                paireds.setVisibility(View.VISIBLE);
                                animateToEnd.setVisibility(View.GONE);
                                AdddevTwo_text.setText(R.string.star_status_dev_dis);
                            }
                            break;

                        case "30":
                        case "20":
                            //5 秒后检查 BLE 是否仍未连接
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("Blezx", "onReceive:20 30" + BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(a2dpMACdevice));
                                    if (!BluetoothHelper.getInstance().getConnectedBLEDeviceConnect(a2dpMACdevice)) {
                                        connect = 0;
                                        Log.i("Blezx", "onReceive:60");
                                        tuichu.setVisibility(View.VISIBLE);
                                        paireds.setVisibility(View.VISIBLE);
                                        animateToEnd.setVisibility(View.GONE);
                                        AdddevTwo_text.setText(R.string.star_status_dev_dis);
                                    }
                                }
                            }, 5000);
                          
                            break;
                        case "50":
                            // Hides exit and retry and resets the text, leaving the indicator's
                            // visibility as it was.
                            tuichu.setVisibility(View.GONE);
                            AdddevTwo_text.setText(R.string.star_status_dev);
                            paireds.setVisibility(View.GONE);
                            break;

                        case "60":

                            // Shows retry whatever the current link state is.
                            connect = 0;
                            Log.i("Blezx", "onReceive:60");
                            paireds.setVisibility(View.VISIBLE);
                            animateToEnd.setVisibility(View.GONE);
                            AdddevTwo_text.setText(R.string.star_status_dev_dis);
                            break;

                        default:
                            break;
                    }
            } 

        }
    };

    Handler handler = new Handler() {
        // Only logs; message contents are not read.
        public void handleMessage(android.os.Message msg) {

            Log.i("TAG", "handleMessage:开始链接 ");

            
        }
    };

    private void ConnectBle(String mac, BluetoothDevice device) {
        // The device is rebuilt from mac, so the device argument plays no part.
        SzBleMain.initBleManager(getApplication());
        BluetoothDevice connectDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        try {
            BluetoothDevice connectedDevice = WatchManager.getInstance().getConnectedDevice();
            // A null connected device throws here; the catch leaves isDevice unchanged. For
            // example, an address of "AA:BB:CC:DD:EE:FF" (length 17) sets it.
            String address = connectedDevice.getAddress();
            int devMaxLength = address.length();
            if (devMaxLength > 2) {
                isDevice = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceName == null) {
            // getName may return null, in which case a later success stores the default name.
            deviceName = connectDevice.getName();
            Log.i("设备名字", "ConnectBle: " + deviceName);
        }
        fastClickAllowed = isFastDoubleClick2();

        // The handler message is only sent when no connection is in progress and at least 1 s has
        // passed since the last ConnectBle. connectDevice runs either way.
        if (!BluetoothHelper.getInstance().isConnecting(connectDevice) && fastClickAllowed) {
            android.os.Message msg = new android.os.Message();
            msg.what = 2;
            msg.obj = "response";
            msg.what = 10;
            handler.sendMessage(msg);
        }

        BluetoothHelper.getInstance().connectDevice(connectDevice);
    }

    /**
     * Returns true when at least MIN_DELAY_TIME2 ms have passed since the previous call, and it
     * records the time on every call. For example, with calls at 5000, 5600 and 6200 ms, both
     * later calls see 600 ms and return false.
     */
    private boolean isFastDoubleClick2() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime2;
        boolean fastDoubleClick = elapsedTime >= MIN_DELAY_TIME2;
        lastClickTime2 = currentClickTime;
        return fastDoubleClick;
    }

    /**
     * 取消配对
     *
     * @param btDev 设备
     */
    public static void unpairDevice(BluetoothDevice btDev, Context con) {
		// The profile disconnect runs inside the log argument, so it runs even when this log level
		// is filtered out.
		Log.i("unpairDevice", "断开经典蓝牙: "+BluetoothHelper.getInstance().getBluetoothOp().disconnectByProfiles(btDev));
		try {
			// removeBond is not public BluetoothDevice API, so it is reached by reflection. A
			// missing method or a denied call is logged by its message and not rethrown.
			Method m = btDev.getClass().getMethod("removeBond", (Class[]) null);
			m.invoke(btDev, (Object[]) null);
		} catch (Exception e) {
			Log.e("取消配对", String.valueOf(e.getMessage()));
		}
    }

}
