/*
 * Runs a firmware update for a connected watch from one screen. onCreate asks the server for the
 * newest firmware and a device picture; each HTTP callback only posts a Message, and handleMessage
 * does the parsing and UI work by message code. A tap on the update label fetches the file URL,
 * DownloadMuiscFile downloads it, and the saved path goes to startOTA. startOTA checks the
 * connection flag and both battery levels, then flashes through OTAManager or WatchManager
 * depending on the file extension. Every step shares the isInitreadOta flag, which blocks a second
 * run while one is in progress.
 */
package app.dial;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jieli.jl_bt_ota.interfaces.BtEventCallback;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.util.FileUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnUpdateResourceCallback;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.fragment.Fragment_dev;
import com.zallalin.watches.upgrade.OTAManager;
import com.zallalin.watches.upgrade.OtaState;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.widget.CircleProgressBar;

import es.dmoral.toasty.Toasty;

import app.util.DeviceInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTA固件升级页面
 */
public class FirmwareUpdateActivity extends AppCompatActivity {
    /**
     * Built in initview, which registers mBtEventCallback on it; released in onDestroy. Its
     * isOTA() result backs isDevOta.
     */
    private OTAManager mOTAManager;//蓝牙升级管理类
    CircleProgressBar circleProgress;
    TextView dq_ver, btn_update, bbh_ver, small_ver, firmware_uptext;
    /**
     * varid holds the id of the newest version parsed in handler case 1 and is sent with
     * getDevicemsg to ask for the download link; it stays null until that parse succeeds.
     */
    String in, varid;
    ImageView imgfanhui, device_img;
    Context context;
    /**
     * Shared singleton: DownloadDial needs its connected device before downloading, and
     * otaResource sends .zip packages through it.
     */
    WatchManager watchManager = WatchManager.getInstance();
    String TAG = "固件升级>>>";
    private BaseDialog mWaitDialog;
    String FileName, path;
    /**
     * URL of the current download, set by DownloadDial; taskComplete and running ignore any task
     * whose key is not equal to it.
     */
    String murl;
    /**
     * Busy flag for the whole update: set when a download starts and by startOTA, cleared on the
     * refusal, failure and stop paths. While it is true, taps on the update button do nothing
     * after the permission check.
     */
    private boolean isInitreadOta = false;
    public final MutableLiveData<OtaState> mOtaStateMLD = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<File>> mOtaFileListMLD = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //设置应用保持屏幕常量
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //2.设置页面布局
        setContentView(R.layout.activity_firmwareupdate);
        // Registers this activity with Aria, then drops tasks left from earlier so their events do
        // not reach running or taskComplete.
        Aria.download(this).register();
        Aria.download(this).removeAllTask(true);
        //3.初始化数据
        initview();
        // Two independent server queries; their results arrive in handleMessage as code 1 or 10,
        // or as code 2 when the response contains 740200.
        updatenew();
        updateDialimg();
        zhuangtai.zhuangtailan(this);
        //刷新电量参数
        if (BleSzManager.getInstance().GetConnectionStatus()){
            new szBleFunction().getBleBattery();
        }
    }
    /**
     * Returning true for KEYCODE_BACK consumes the key, so the hardware back key never leaves this
     * screen; startOTA also hides the on-screen back icon while an upgrade runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//禁止返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //查询升级
    private void updatenew() {
        // The callback does no UI work itself: it tags the raw string with code 1, or with code 2
        // when it contains 740200 anywhere, and posts it to handler.
        SZRequestManager.getDeviceInfoAndModule(new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("TAG123", "getParameters: " + s);
                Message message = new Message();
                if (!s.contains("740200")) {
                    message.what = 1;
                } else {
                    message.what = 2;
                }
                message.obj = s;
                handler.sendMessage(message);
            }
        });
    }

    //查询设备图片
    private void updateDialimg() {
        // Same pattern as updatenew, but a good response is tagged 10 so handleMessage loads the
        // device picture instead of version text.
        try {
            SZRequestManager.getDeviceImg(new HttpRequest.onHttpRecurrence() {
                @Override
                public void getParameters(String s) {
                    Log.i("CH", "getParameters: " + s);
                    Message message = new Message();
                    if (!s.contains("740200")) {
                        message.what = 10;
                    } else {
                        message.what = 2;
                    }
                    message.obj = s;
                    handler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            Log.i("设备页表盘商店错误", "updateDialimg: " + e.toString());
            e.printStackTrace();
        }
    }

    //包装上下文
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Bound to the thread that creates the activity, so every server and download callback reaches
     * the views through here. Codes: 1 version info, 2 server error, 3 download link, 4 firmware
     * upgrade stopped, 10 device picture, 79 download progress, 80 download failed, 81 download
     * finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Gson gson = new Gson();
                        // The FC field is a JSON array string of DeviceInfo entries, and only the
                        // first entry is read. Any parse failure is logged and leaves the screen
                        // unchanged.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Type listType = new TypeToken<List<DeviceInfo>>() {
                        }.getType();
                        List<DeviceInfo> deviceModelList = gson.fromJson(jsonObject.getString("FC"), listType);
                        if (deviceModelList != null && deviceModelList.size() > 0) {
                            DeviceInfo.new_version version = deviceModelList.get(0).getNew_version();
                            varid = version.getId();
                            //有新版本
                            Toasty.normal(FirmwareUpdateActivity.this, R.string.star_update_title, Toast.LENGTH_SHORT).show();
                            firmware_uptext.setText(R.string.star_update_title);
                            bbh_ver.setText(getResources().getString(R.string.star_update_title) + ":" + version.getVersion());
                            small_ver.setText(getResources().getString(R.string.star_update_content) + ":" + version.getRelease_note());
                            // The click handler reads this button text as a switch: with this
                            // label a tap fetches the download link, and with any other label a
                            // tap re-runs updatenew.
                            btn_update.setText(R.string.star_update_yes);
                        } else {
                            //没有新版本
                            Toasty.success(context, R.string.d87, Toast.LENGTH_SHORT, true).show();
                        }
                    } catch (Exception e) {
                        Log.i("TAG", "获取更新发送错误: " + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Toasty.warning(FirmwareUpdateActivity.this, R.string.star_server_error, Toast.LENGTH_SHORT, true).show();
                    break;
                case 3:
                    try {
                        Log.i("下载连接", "getParameters: " + msg.obj.toString());
                        JSONObject jsonObject1 = new JSONObject(msg.obj.toString());
                        // result is itself a JSON string inside the response, so it is parsed a
                        // second time before file_url is read.
                        JSONObject result = new JSONObject(jsonObject1.getString("result"));
                        String murl = result.getString("file_url");
                        // The file name is the last segment after splitting on '/'. For example,
                        // "a/b/fw.ufw" gives ["a", "b", "fw.ufw"] and so "fw.ufw". This local murl
                        // hides the field; DownloadDial sets the field.
                        String[] kk = murl.split("/");
                        DownloadDial(murl, kk[kk.length - 1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    firmware_uptext.setText(context.getText(R.string.d60));
                    SZRequestManager.setCommonDeviceDict("1", "android", "280", "280",
                            "square", "1A2B3C4D5E6F", "1", "1000", "");
                    break;
                case 10:
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Type listType = new TypeToken<List<DeviceInfo>>() {
                        }.getType();
                        List<DeviceInfo> deviceModelList = gson.fromJson(jsonObject.getString("FC"), listType);
                        // A picture string of 5 characters or fewer is skipped; an empty list
                        // makes get(0) throw, which the catch below absorbs.
                        if (deviceModelList.get(0).getPicture() != null && deviceModelList.get(0).getPicture().length() > 5) {
                            Glide.with(context)//请求管理器
                                    .load(deviceModelList.get(0).getPicture())//设置加载内容
                                    .into(device_img);//设置目标视图
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 79://更新下载进度
                    try {
                        // The progress arrives boxed as an Integer, so it goes through toString
                        // and parseInt; for example, 45 becomes 45f on the ring.
                        circleProgress.setValue((float) Integer.parseInt(msg.obj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 80:
                    // A failed download resets the ring and clears isInitreadOta so the button can
                    // start a new attempt.
                    distWaitDialong();
                    circleProgress.setValue(0);
                    isInitreadOta = false;
                    Toasty.warning(context, context.getString(R.string.star_status_dist) + "error", Toast.LENGTH_SHORT, true).show();
                    break;
                case 81://下载完成后直接刷在设备上
                    circleProgress.setValue(0);
                    // obj holds the local path given by onDownloadSuccess; the ring is reset
                    // before flashing, and the OTA callbacks fill it again.
                    startOTA(msg.obj.toString());
                    break;
            }
        }
    };
    boolean type0 = false;

    //初始化
    private void initview() {
        mOTAManager = new OTAManager(context);//初始化
        // The callback sets isInitOta on connection, and startOTA needs that flag before it will
        // flash anything.
        mOTAManager.registerBluetoothCallback(mBtEventCallback);//监听连接状态
        circleProgress = findViewById(R.id.circle_progress_bar20);
        imgfanhui = findViewById(R.id.imgfanhui);
        zhuangtai.zhuangtailan(this);
        dq_ver = findViewById(R.id.dq_ver);
        bbh_ver = findViewById(R.id.bbh_ver);
        small_ver = findViewById(R.id.small_ver);
        firmware_uptext = findViewById(R.id.firmware_uptext);
        btn_update = findViewById(R.id.btn_update);
        device_img = findViewById(R.id.device_img);
        //返回
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //立即更新
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Used by the request whose onGranted drives the update; it asks for media read
                // and external write permissions on every API level.
                List<String> permissionList = new ArrayList<>();
                Log.i(TAG, "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
                permissionList.add(Permission.READ_MEDIA_IMAGES);
                permissionList.add(Permission.READ_MEDIA_VIDEO);
                permissionList.add(Permission.READ_MEDIA_AUDIO);
                permissionList.add(Permission.WRITE_EXTERNAL_STORAGE);
                //获取当前Android的SDK版本号
                int curVersion = Build.VERSION.SDK_INT;
                // This first request picks its permissions by API level and has empty callbacks;
                // the update itself waits for the separate request over permissionList below.
                if (curVersion >= Build.VERSION_CODES.P) {
                    XXPermissions.with(FirmwareUpdateActivity.this).permission(Permission.READ_MEDIA_IMAGES,
                            Permission.READ_MEDIA_VIDEO,
                            Permission.READ_MEDIA_AUDIO,
                            Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
                } else {
                    XXPermissions.with(FirmwareUpdateActivity.this).permission(Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
                }
                XXPermissions.with(FirmwareUpdateActivity.this).permission(permissionList).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // onGranted is acted on whatever the all flag says. A tap while
                        // isInitreadOta is true does nothing, so a running download or upgrade
                        // cannot be started twice.
                        if (!isInitreadOta) {
                            String str = btn_update.getText().toString();
                            // With the update label set by handler code 1, the server is asked for
                            // the download link of varid. The reply is posted as code 3, or as
                            // code 2 when it contains 740200. Any other label re-checks for a new
                            // version.
                            if (str.equals(getResources().getString(R.string.star_update_yes))) {
                                SZRequestManager.getDevicemsg(varid, new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(String s) {
                                        Message message = new Message();
                                        if (!s.contains("740200")) {
                                            message.what = 3;
                                        } else {
                                            message.what = 2;
                                        }
                                        message.obj = s;
                                        handler.sendMessage(message);
                                    }
                                });
                            } else {
                                updatenew();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toasty.warning(FirmwareUpdateActivity.this, R.string.star_fail_1, Toast.LENGTH_SHORT, true).show();
                    }
                });
            }
        });
    }

    //下载升级文件
    private void DownloadMuiscFile(String url) {
        // DownloadUtil saves the file under the "Music" name it is given. Each callback only posts
        // to handler: code 81 with the saved path on success, code 79 with the percent while
        // running, and code 80 on failure.
        DownloadUtil.get().download(url, "Music", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                //下载完成，在这里处理下载成功的逻辑
                Log.i("onDownloading", "下载完成" + path);
                distWaitDialong();
                Message message = new Message();
                message.obj = path;
                message.what = 81;
                handler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress, long downloadbyte, long total, String filename) {
                //显示下载中的进度
                Log.i("onDownloading", progress + "%");
                Message message = new Message();
                message.what = 79;
                message.obj = progress;
                handler.sendMessage(message);
            }

            @Override
            public void onDownloadFailed() {
                //下载出错，在这里处理下载出错的逻辑
                Log.i("onDownloading", "下载失败");
                Message message = new Message();
                message.what = 80;
                handler.sendMessage(message);
            }
        }, FirmwareUpdateActivity.this);
    }

    //下载升级文件
    private void DownloadDial(String murl, String fileName) {
        // Needs a connected watch from watchManager; without one it shows an error and downloads
        // nothing. Otherwise it stores the URL in murl, starts the download, shows d62 and sets
        // isInitreadOta so that later taps are ignored.
        showWaitDialong();
        if (watchManager.getConnectedDevice() == null) {
            distWaitDialong();
            Toasty.error(this, getString(R.string.star_dist_connect), Toast.LENGTH_SHORT, true).show();
        } else {
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            this.murl = murl;
            FileName = fileName;
            DownloadMuiscFile(murl);
            firmware_uptext.setText(R.string.d62);
            isInitreadOta = true;
        }
    }

    /**
     * Reached through the listener proxy's onTaskComplete. Only the task whose key equals murl is
     * handled: its saved file goes straight to startOTA, and then the ring is reset.
     */
    protected void taskComplete(DownloadTask task) {
        Log.i(TAG, "taskComplete: " + task.getKey());
        Log.i(TAG, "taskComplete: " + murl);
        Log.i(TAG, "taskComplete: " + task.getFilePath());
        if (task.getKey().equals(murl)) {
            //下载完成后直接刷在设备上
            distWaitDialong();
            startOTA(task.getFilePath());
            circleProgress.setValue(0);
        }
    }

    /**
     * Reached through the listener proxy's onTaskRunning. For the task keyed by murl, a state of 0
     * counts as failure: tasks are removed, the busy flag is cleared and a warning is shown. Any
     * other state shows the update text. In both cases the ring shows task.getPercent().
     */
    protected void running(DownloadTask task) {
        Log.d(TAG, "isRunning" + task.getPercent());
        if (task.getKey().equals(murl)) {
            Log.d(TAG, "isRunning" + task.getPercent());
            if (task.getState() == 0) {
                distWaitDialong();
                Aria.download(this).removeAllTask(false);
                isInitreadOta = false;
                Toasty.warning(context, context.getString(R.string.star_status_dist) + "error", Toast.LENGTH_SHORT, true).show();
            } else {
                firmware_uptext.setText(R.string.star_update_title);
            }
            circleProgress.setValue(task.getPercent());
        }
    }

    //监听连接状态
    private boolean isInitOta;
    /**
     * isInitOta becomes true on the first connected report (status 1), is not cleared on
     * disconnect here, and gates startOTA. A held OtaState moves to state 1 unless it is already
     * there. On status 0 the disconnect toast is skipped while OTAManager reports an upgrade,
     * because onNeedReconnect drops the link during a firmware upgrade.
     */
    private final BtEventCallback mBtEventCallback = new BtEventCallback() {
        @Override
        public void onConnection(BluetoothDevice device, int status) {
            Log.e(TAG, "-onConnection- " + device + "\tstatus = " + status);
            if (status == 1) {//已连接
                isInitOta = true;
                OtaState state = mOtaStateMLD.getValue();
                if (state == null || state.getState() == 1)
                    return;
                state.setState(1);
                mOtaStateMLD.setValue(state);
            } else if (status == 0) {//已断开
                if (!isDevOta()) {
                    Toasty.warning(context, "Device disconnected.", Toast.LENGTH_SHORT, true).show();
                }
            }
        }
    };

    //设备电量广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // The "Battry" action parses the iPINTO.EXTRA_DATA extra into Fragment_dev.devbattery, the
        // watch level that startOTA checks; a missing or non-numeric extra is caught and leaves
        // the old value. DeviceName is accepted and ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("TAG", "onReceive: " + action);
            switch (action) {
                case "Battry":
                    try {
                        Fragment_dev.devbattery = Integer.parseInt(intent.getStringExtra("iPINTO.EXTRA_DATA"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "DeviceName":
                    break;
            }
        }
    };

    //开始升级
    public void startOTA(String filePath) {
        // Checks run in this order, and any failure clears isInitreadOta and stops: the connection
        // flag, no upgrade already running, phone battery above 20, then watch battery above 20
        // (so 21 passes and 20 is refused). The extension then picks the path: .ufw or .buf goes
        // to otaFirmware, .zip goes to otaResource, and anything else restores the back icon and
        // button and shows d70.
        isInitreadOta = true;
        Log.i(TAG, "startOTA: >>" + filePath);
        if (!isInitOta) {
            Toasty.warning(context, R.string.d57, Toast.LENGTH_SHORT, true).show();
            isInitreadOta = false;
            return;
        }
        if (isDevOta()) {
            isInitreadOta = false;
            return;
        }
        // BATTERY_PROPERTY_CAPACITY is the phone's own charge as a percentage from 0 to 100.
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(BATTERY_SERVICE);
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        Log.i(TAG, "battery: " + battery);
        if (battery <= 20) {//不能低于20%
            Toasty.warning(context, R.string.d58, Toast.LENGTH_SHORT, true).show();
            isInitreadOta = false;
        } else {
            Log.i(TAG, "devbattery: " + Fragment_dev.devbattery);
            if (Fragment_dev.devbattery <= 20) {
                Toasty.warning(context, R.string.d59, Toast.LENGTH_SHORT, true).show();
                isInitreadOta = false;
                return;
            }
            // From here the back icon is hidden and the button restyled; the stop and error
            // callbacks, or the unknown-extension branch below, restore them.
            imgfanhui.setVisibility(View.GONE);
            firmware_uptext.setText(R.string.d80);
            btn_update.setBackgroundResource(R.drawable.yuanjiaootano);
            boolean isOta = filePath.endsWith(".ufw") || filePath.endsWith(".buf");
            if (isOta) {
                firmware_uptext.setText(R.string.d61);
                otaFirmware(filePath);
            } else {
                if (filePath.endsWith(".zip")) {
                    firmware_uptext.setText(R.string.d61);
                    otaResource(filePath);
                } else {
                    firmware_uptext.setText(R.string.d70);
                    Toasty.warning(context, R.string.d70, Toast.LENGTH_SHORT, true).show();
                    imgfanhui.setVisibility(View.VISIBLE);
                    btn_update.setBackgroundResource(R.drawable.yuanjiaoota);
                    isInitreadOta = false;
                }
            }
        }
    }

    //固件升级
    private long lastClickTime2;
    private final int MIN_DELAY_TIME2 = 5000;  // 两次点击间隔不能少于5000ms

    //升级判断
    private boolean isFastDoubleClick2() {
        // Returns true when the call is allowed, meaning at least 5000 ms have passed since the
        // previous call, and records the time even when it refuses. With calls at t, t+3000 and
        // t+6000, the second is refused (3000 < 5000), and so is the third, since it is measured
        // from t+3000.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick = (currentTime - lastClickTime2) >= MIN_DELAY_TIME2;
        lastClickTime2 = currentTime;
        return isAllowClick;
    }

    //固件升级
    public void otaFirmware(String filePath) {
        // Guarded by the 5 s window of isFastDoubleClick2, so a second call inside it is only
        // logged. The path is handed to OTAManager's Bluetooth option before startOTA, which then
        // reports through the callbacks below.
        if (isFastDoubleClick2()) {
            Log.i(TAG, "固件升级开始>>>>>>>>otaFirmware: " + filePath);
            mOTAManager.getBluetoothOption().setFirmwareFilePath(filePath);
            mOTAManager.startOTA(new IUpgradeCallback() {
                @Override
                public void onStartOTA() {
                    // BluetoothHelper.isOTA stays true from here until onStopOTA, onCancelOTA or
                    // onError clears it.
                    BluetoothHelper.getInstance().isOTA = true;
                    Log.i(TAG, "-otaFirmware- onStart >>>>>> ");
                    Toasty.warning(context, "onStartOTA", Toast.LENGTH_SHORT, true).show();
                }

                @Override
                public void onNeedReconnect(String address, boolean isNewReconnectWay) {
                    Log.i(TAG, "onNeedReconnect: " + address);
                    // Drops the BleSzManager link when the upgrade library asks for a reconnect.
                    BleSzManager.getInstance().disconnect();
                }

                @Override
                public void onProgress(int type, float progress) {
                    Log.i(TAG, "-otaFirmware- onProgress >>>>>> type = " + type + ", progress = " + progress);
                    // Zero progress is skipped. Type 0 shows d63 and maps to OtaType 1; any other
                    // type shows d64 and maps to OtaType 2.
                    if (progress > 0) {
                        circleProgress.setValue(progress);
                        if (type == 0) {
                            type0 = false;
                            firmware_uptext.setText(R.string.d63);
                        } else {
                            type0 = true;
                            firmware_uptext.setText(R.string.d64);
                        }
                        OtaState state = mOtaStateMLD.getValue();
                        if (state == null) return;
                        state.setState(4)
                                .setOtaType(type == 0 ? 1 : 2)
                                .setOtaProgress(progress);
                    }
                }

                @Override
                public void onStopOTA() {
                    Log.i(TAG, "onStopOTA1: " + BluetoothHelper.getInstance().isOTA);
                    Log.i(TAG, "onStopOTA1: " + type0);
                    // Restores the screen after the upgrade ends: the back icon and button style
                    // return, the text changes through handler code 4, isInitreadOta is cleared
                    // and the flashed file is deleted.
                    imgfanhui.setVisibility(View.VISIBLE);
                    BluetoothHelper.getInstance().isOTA = false;
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                    Log.e(TAG, "-otaFirmware- :: onStopOTA");
                    OtaState state = mOtaStateMLD.getValue();
                    if (state != null) state.setState(5)
                            .setStopResult(1)
                            .setOtaProgress(0);
                    isInitreadOta = false;
                    FileUtil.deleteFile(new File(filePath));
                    btn_update.setBackgroundResource(R.drawable.yuanjiaoota);
                }

                @Override
                public void onCancelOTA() {
                    // Clears only the OTA flag and shows the back icon; the text and button style
                    // stay as they were.
                    BluetoothHelper.getInstance().isOTA = false;
                    imgfanhui.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(BaseError baseError) {
                    // Undoes the startOTA UI changes, clears both busy flags, and shows d65 with
                    // the error text in a toast.
                    isInitreadOta = false;
                    btn_update.setBackgroundResource(R.drawable.yuanjiaoota);
                    BluetoothHelper.getInstance().isOTA = false;
                    imgfanhui.setVisibility(View.VISIBLE);
                    Log.e(TAG, "-otaFirmware- :: onError, baseError = " + baseError);
                    firmware_uptext.setText(R.string.d65);
                    Toasty.warning(context, baseError + "", Toast.LENGTH_SHORT, true).show();
                }
            });
        } else {
            Log.i(TAG, "固件升级频繁>>>>>>>>otaFirmware: " + filePath);
        }

    }

    //资源升级
    public void otaResource(String filePath) {
        // Sends a .zip resource package through WatchManager, and any progress above 0 drives the
        // ring. In onStop, a null path means the resource update finished, and a held OtaState is
        // marked stopped with type 3. A non-null path is a firmware file that follows; it is
        // passed to otaFirmware, where the 5 s window applies.
        watchManager.updateWatchResource(filePath, new OnUpdateResourceCallback() {

            @Override
            public void onStart(String filePath, int totalCount) {

                Log.i(TAG, "-otaResource- onStart >>>>>> filePath = " + filePath + ", total = " + totalCount);
            }

            @Override
            public void onProgress(int current, String filePath, float progress) {
                if (progress > 0) {
                    circleProgress.setValue(progress);
                }
            }

            @Override
            public void onStop(String otaFilePath) {
                Log.i(TAG, "-otaResource- onStop >>>>>> otaFilePath = " + otaFilePath);
                if (otaFilePath == null) {
                    OtaState state = mOtaStateMLD.getValue();
                    if (state != null) {
                        state.setState(5).setOtaType(3).setStopResult(1);
                        mOtaStateMLD.setValue(state);
                    }
                } else {
                    otaFirmware(otaFilePath);
                }
                isInitreadOta = false;
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.i(TAG, "-otaResource- onError >>>>>> code = " + errorCode + " message =" + message);
                isInitreadOta = false;
                firmware_uptext.setText(R.string.d65);
                Toasty.warning(context, errorCode + ":" + message, Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    //判断是否进入升级模式
    public boolean isDevOta() {
        // Delegates to OTAManager.isOTA; startOTA and the disconnect handler use it to tell
        // whether an upgrade is running.
        return mOTAManager.isOTA();
    }

    /**
     * Releases the OTAManager built in initview, along with the callback registered on it.
     */
    @Override
    protected void onDestroy() {
        mOTAManager.release();//释放监听
        super.onDestroy();
    }

    private void showWaitDialong() {
    }

    private void distWaitDialong() {
    }
}
