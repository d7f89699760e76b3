/*
 * Runs the device tab: it shows the paired watch's name, address, battery, step data, picture and
 * three dial previews, and opens the feature screens. Local broadcasts reach the receiver, which
 * turns them into numbered messages for the fragment's handler; server replies, worker threads and
 * watch-library callbacks post to the same handler. The connection state decides which listeners
 * are live. initclick installs working listeners, noinitclick swaps most of them for no-ops, and a
 * mask view covers the page while no device is connected. Static time gates limit how often each
 * server or device request repeats.
 */
package com.zallalin.watches.fragment;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import popup.DropDownListPopup;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.inuker.bluetooth.library.BluetoothContext;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.impl.BluetoothManager;
import com.jieli.bluetooth_connect.interfaces.callback.OnHistoryRecordCallback;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.zallalin.watches.Adapters.DemoAdapter;
import com.zallalin.watches.Adapters.DevmenuAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.BleTool.Bleconnect;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.conclass.DialStores;
import com.zallalin.watches.conclass.Watch_device;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.DevMenust;
import com.zallalin.watches.strings.Devicecapabilities;
import com.zallalin.watches.strings.MySection;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.register.BleDeviceActivity;
import app.register.CameraActivity;
import app.register.SplashActivity;

import es.dmoral.toasty.Toasty;

import app.util.DeviceInfo;
import app.util.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.breathe.BreatheSetupActivity;

import app.dial.AltitudeActivity;
import app.dial.CloudMusicActivity;
import app.dial.DialStoreActivity;
import app.dial.CardPickerActivity;
import app.dial.WalletPickerActivity;
import app.dial.MessageSettingsActivity;
import app.dial.FirmwareUpdateActivity;
import app.dial.WeatherActivity;
import app.dial.SitReminderActivity;
import app.dial.OtherSettingsActivity;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import app.download.MusicListActivity;
import app.download.LocalMusicActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.menstruation.MenstruationHomeActivity;

import app.notices.WatchBleService;

import app.scan.AddDevActivity;

import alarm.AlarmClockListActivity;

import app.contacts.ContactsActivity;

import app.sound.SoundListActivity;

public class Fragment_dev extends Fragment {
    /**
     * Timestamps for the time gates further down. Each starts at zero, so the first call of any
     * gate passes, because the current epoch time is far larger than every window. They are
     * static, so all instances of this fragment share them, and a recreated fragment inherits the
     * last values.
     */
    private static long lastClickTime;
    private static long lastClickTime100;
    private static long lastClickTime2;
    private static long lastClickTime10;
    private static long lastClickTime110;

    /**
     * Set true once a battery reading has been handled in message 1001. The dial-store click reads
     * it to decide between opening the store at once and waiting for device info. Being static, it
     * keeps its value across fragment instances.
     */
    static Boolean isinformation = false;
    LinearLayout menstruationhome;
    /**
     * Three-column grid of feature entries, filled by initdate and rebuilt by message 1000.
     */
    RecyclerView dev_menu;
    DevmenuAdapter devmenuAdapter;
    LinearLayout dev_altityde_wallet;
    /**
     * The field names are offset from the layout ids: dev_Dial0 holds view dev_Dial1, dev_Dial1
     * holds dev_Dial2 and dev_Dial2 holds dev_Dial3. The preview loaders fill them in that order,
     * so the first entry after sorting goes into dev_Dial0.
     */
    ImageView dev_Dial1, dev_Dial0, dev_Dial2;

    ImageView dev_adddev;
    ImageView dev_scan;
    /**
     * Window for isFastDoubleClick2, which guards the find-device command from both the menu entry
     * and the Finddevice row.
     */
    private static final int MIN_DELAY_TIME2 = 1000;  // 两次点击间隔不能少于1000ms
    private static long lastClickTime1200;
    private static long lastClickTime00;
    private static long lastClickTime11;
    private static long lastClickTime1100;
    private static long lastClickTime11000;
    //判断无线文件系统数据是否初始化
    Boolean initfilesystem = false;
    /**
     * Public and static, and rewritten from each battery reading that parses as an integer. The
     * value 25 holds until the first such reading arrives.
     */
    public static int devbattery = 25;    //设备电量
    /**
     * Replaced by the integer in each Dialnum broadcast.
     */
    public static int Dialnum = 40;    //表盘数量
    /**
     * Replaced with ten times the contactsnum broadcast value.
     */
    public static int maxcontactsnum = 10;    //联系人最大数量

    TextView cal_distance, cal_num,step_number,blename, macto, battry;
    LinearLayout Notconnected, OKconnected;
    TextView login_help;
    LinearLayout delect_dev;
    LinearLayout Finddevice, Restorefactorysettings, dev_remind, dev_Weather;
    LinearLayout Remote_camera;
    LinearLayout dev_sound, dev_contact, dev_clock, dev_wallet, dev_crad, dial_dev, dev_cloumusic, dev_bmusic, me_music_dev, dev_FirmwareupdateActivity, dev_bmusic_wallet, dev_bmusic_wallet4, qt_seet, xiaoxi, music_Linear;
    ZzHorizontalProgressBar pbbattry;
    TextView blestate;
    ImageView device_img;
    RelativeLayout battryRelat;
    NestedScrollView scrollView;
    RelativeLayout devMask,Message_bubble;
    TextView bubble_text,bubble_off;
    LinearLayout dev_no4;
    /**
     * Assigned only after BLUETOOTH_CONNECT is granted, either in onResume or in the
     * Permissionapplication callback.
     */
    BluetoothHelper mBluetoothHelper;

    private static final int MIN_DELAY_TIME = 1000;  // 两次点击间隔不能少于1000ms
    private static final int MIN_DELAY_TIME00 = 3000;  // 两次点击间隔不能少于
    private static final int MIN_DELAY_TIME11000 = 3000;  // 两次点击间隔不能少于
    private static final int MIN_DELAY_TIME110 = 3000;  // 两次点击间隔不能少于
    private static final int MIN_DELAY_TIME1100 = 3000;  // 两次点击间隔不能少于
    private static final int MIN_DELAY_TIME100 = 1000;  // 两次点击间隔不能少于
    /**
     * Window for the public isFastDoubleClick gate, 5000 ms.
     */
    private static final int MIN_DELAY_TIME1 = 5000;
    /**
     * Window for the login request in message 1054, one minute.
     */
    private static final int MIN_DELAY_TIME1200 = 60000 ;  // 两次点击间隔不能少于60000ms
    /**
     * Rows of the menu grid. The click handler in initclick maps a tapped position to an entry id
     * through this list, so it must hold the same entries in the same order as the adapter's rows.
     */
    List<DevMenust> devMenusts = new ArrayList<>();
    String TAG = "Fragment_dev";
    /**
     * Lower-case name of the dial currently on the watch, written by updatedevDialimg. It stays
     * "watch" until the first successful read and is used to keep the current dial out of the
     * "other dials" part of the name list.
     */
    String nowdial="watch";
    /**
     * Device picture downloaded on a worker thread in message 3 and written to disk when message
     * 10 runs.
     */
    Bitmap bitmap=null;
    /**
     * Dial store sections built by message 1. Header entries have a null object and item entries
     * carry a watch face. initDevdial later replaces this list with only the item entries it
     * keeps.
     */
    List<MySection> mySections=new ArrayList<>();
    /**
     * Shared wait dialog. It is created lazily by nul or showWaitDialong and then reused.
     */
    BaseDialog mWaitDialog;


    //region 获取设备功能函数
    private void isDeviceFunction(String Ismusic, String Iscard, String Ismoney) {
        // Starts the free-space query from a new thread, and the outcome arrives in the callback
        // rather than on return. Any value above zero shows the sound, music and dev_no4 rows and
        // hides dev_bmusic_wallet4. Zero or less hides sound and music and shows
        // dev_bmusic_wallet4, but leaves dev_no4 unchanged. A failure is only logged, and the rows
        // keep their current state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WatchManager.getInstance().getWatchSysLeftSize(new OnWatchOpCallback<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            Log.i(TAG, "手表剩余空间: " + aLong);
                            //有剩余空间视为有音乐功能
                            if (aLong > 0) {
                                dev_sound.setVisibility(View.VISIBLE);
                                music_Linear.setVisibility(View.VISIBLE);
                                dev_bmusic_wallet4.setVisibility(View.GONE);
                                dev_no4.setVisibility(View.VISIBLE);
                            } else {
                                dev_sound.setVisibility(View.GONE);
                                music_Linear.setVisibility(View.GONE);
                                dev_bmusic_wallet4.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(BaseError baseError) {
                            Log.i(TAG, "手表剩余空间: " + baseError.toString());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    //endregion


    Handler handler = new Handler() {
        // Central dispatcher for the page. Messages come from the receiver, from server replies
        // and from worker threads, so the view work runs on the thread that built the fragment.
        // Server replies that contain the substring 740200 are sent with what 2. No case matches
        // 2, so those messages fall to default and change nothing. super.handleMessage runs after
        // every case.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //region 解析表盘商店数据

                case 1:
                    // Message 1 carries dial store JSON parsed as DialStores. Each watch group
                    // adds one header section, labelled by its tags or by a fixed fallback label
                    // when tags is empty, then one item section per watch face. For example,
                    // groups with two and three faces give seven sections. If parsing fails
                    // midway, mySections keeps the sections added so far and initDevdial is
                    // skipped.
                    try {
                        Gson gson = new Gson();
                        // msg.obj goes through toString, so the payload only needs to render as
                        // the JSON text.
                        DialStores dialStores = gson.fromJson(msg.obj.toString(), DialStores.class);
                        mySections = new ArrayList<>();
                        for (int i = 0; i < dialStores.getWatch().size(); i++) {
                            mySections.add(new MySection(true,(Watch_device)null,dialStores.getWatch().get(i).getTags().length()>0?dialStores.getWatch().get(i).getTags():"已获得的表盘"));
                            for (int j = 0; j < dialStores.getWatch().get(i).getWatchfaces().size(); j++) {
                                mySections.add(new MySection(false,dialStores.getWatch().get(i).getWatchfaces().get(j),""));
                            }
                        }
                        // initDevdial marks which store items are already on the watch and trims
                        // the list, so it has to run after the sections are rebuilt.
                        initDevdial();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region 接受设备电量
                case 1001:
                    // Message 1001 carries the battery text from a Battry broadcast that passed
                    // the 1000 ms gate. The text is shown first. A non-numeric value still appears
                    // and still sets isinformation, but devbattery and the progress bar keep their
                    // old values because the parse throws after those steps.
                    try {
                        Log.i("Waterever.battryTAG", "onReceive: ");
                        battryRelat.setVisibility(View.VISIBLE);
                        String string1 = msg.obj.toString();
                        battry.setVisibility(View.VISIBLE);
                        battry.setText(string1);
                        // Every handled battery reading also refreshes the device model request,
                        // gated by the shared 1000 ms window, and the three dial previews.
                        updateDialimg();
                        updatedevDialimg();
                        isinformation = true;
                        devbattery = Integer.parseInt(battry.getText().toString());
                        pbbattry.setProgress(Integer.parseInt(string1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Replies without the marker go to message 30, which only logs the card
                        // flag.
                        if (isFastDoubleClick11000()) {
                            SZRequestManager.getDeviceImg(new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String json) {
                                    Log.i("CH", "getParameters: " + json);
                                    Message message = new Message();
                                    if (!json.contains("740200")) {
                                        message.what = 30;
                                        message.obj = json;
                                        handler.sendMessage(message);
                                    } else {
                                        message.what = 2;
                                        message.obj = json;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.i("同步网络设备功能", "updateDialimg: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region 拿到服务器提供的设备信息
                case 3:
                    // Message 3 carries the device model reply requested by updateDialimg. Its FC
                    // field holds a JSON array of DeviceInfo, and only the first entry is used. An
                    // empty array throws at get(0), which skips both the music flag and the
                    // picture download.
                    try {
                        Log.i("获取机型信息", "handleMessage: ");
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        List<DeviceInfo> deviceInfos = gson.fromJson(jsonObject.getString("FC"), new TypeToken<List<DeviceInfo>>() {
                        }.getType());
                        //region 音乐功能

                        try {
                            // The music download flag is stored in its own try, so a missing
                            // functions object does not stop the picture download below.
                            PrefsHelper.setMusic(getActivity(), deviceInfos.get(0).getApp_functions().getMusic_download_multiple());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //endregion
                        //region 开启线程获取图片
                        if (deviceInfos.get(0).getPicture() != null &&deviceInfos.get(0).getPicture().length()>5) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The activity is checked on the worker thread so no load
                                        // starts after the fragment has been detached.
                                        if (getActivity()!=null){
                                            // Glide's get() blocks until the image is ready, which
                                            // is why this runs on its own thread. The
                                            // Integer.MIN_VALUE size asks Glide for the original
                                            // dimensions. The result is passed back through the
                                            // bitmap field and message 10.
                                            bitmap = Glide.with(getActivity()).asBitmap().load(deviceInfos.get(0).getPicture()).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                            Message message = new Message();
                                            message.obj = "response";
                                            message.what = 10;
                                            handler.sendMessage(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start(); 
                        }
                        //endregion
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("TAG", "123handleMessage: " + msg.obj.toString());
                    break;
                //endregion

                //region 保存设备图片
                case 10:
                    // Message 10 saves the downloaded bitmap and shows it. saveImageToGallery
                    // already displays the picture through getmageToGallery. The second call here
                    // then usually falls inside the 3000 ms window of isFastDoubleClick00 and does
                    // nothing.
                    try {
                        if (bitmap != null) {
                            saveImageToGallery(getActivity(), bitmap);
                            getmageToGallery(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region 接受设备支持的功能
                case 30:
                    // Message 30 parses the same FC array as message 3. It only logs whether the
                    // first entry's card_functions equals "1" and changes no view.
                    try {
                        Log.i("获取机型信息card", "handleMessage: ");
                        Gson gson1 = new Gson();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        List<DeviceInfo> deviceInfos = gson1.fromJson(jsonObject.getString("FC"), new TypeToken<List<DeviceInfo>>() {
                        }.getType());
                        // The card flag is read only when the first entry has a picture value.
                        if (deviceInfos.get(0).getPicture() != null) {
                            if (deviceInfos.get(0).getApp_functions().getCard_functions().equals("1")) {
                                Log.i("获取机型信息card", "handleMessage1: ");
                            } else {
                                Log.i("获取机型信息card", "handleMessage2: ");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region 接受设备上的表盘信息
                case 119:
                    // Message 119 carries the server's details for the dial names sent by
                    // updatedevDialimg or initDevdial, under the watch_device key. The current
                    // dial is read again so its entry can be flagged and moved to the front before
                    // the previews load.
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        List<Watch_device> watchDevices = gson.fromJson(jsonObject.getString("watch_device"), new TypeToken<List<Watch_device>>() {
                        }.getType());
                        WatchManager.getInstance().getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
                            @Override
                            public void onSuccess(FatFile fatFile) {
                                try {
                                    for (int i = 0; i < watchDevices.size(); i++) {
                                        Log.i(TAG, "onS123ucc3ess: " + watchDevices.get(i).getFn().toUpperCase());
                                        Log.i(TAG, "onS123ucc3ess: " + fatFile.getName().toUpperCase());
                                        Log.i(TAG, "onS123ucc3ess: " + watchDevices.get(i).getFn().toUpperCase().equals(fatFile.getName().toUpperCase()));
                                        // Every entry is reset to "0" first, so only an entry
                                        // whose fn matches the current dial file name, compared in
                                        // upper case, gets the in-use status. For example, fn
                                        // watch2 matches a file named WATCH2.
                                        watchDevices.get(i).setStatus("0");
                                        if (watchDevices.get(i).getFn().toUpperCase().equals(fatFile.getName().toUpperCase())) {
                                            Log.i(TAG, "onS123ucc3ess: 比对成功");
                                            watchDevices.get(i).setStatus(DemoAdapter.Dial_Usenow);
                                        }
                                    }
                                    // Sorts by numeric status, highest first, so the in-use entry
                                    // leads. Each status has to parse as an integer. If one does
                                    // not, the sort throws, the exception is caught, and the
                                    // previews below load from the list as it stands.
                                    Collections.sort(watchDevices, new Comparator<Watch_device>() {
                                        @Override
                                        public int compare(Watch_device lhs, Watch_device rhs) {
                                            return Integer.parseInt(rhs.getStatus()) - Integer.parseInt(lhs.getStatus());
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    for (int i = 0; i < watchDevices.size(); i++) {
                                        Log.i(TAG, "onSu1cces1s: " + watchDevices.toString());
                                    }
                                    // Fills the three preview slots from the first three entries.
                                    // With fewer than three entries the missing index throws and
                                    // is caught, so the earlier slots are set and the later ones
                                    // keep their previous images.
                                    Glide.with(getActivity()).load(watchDevices.get(0).getPreview()).into(dev_Dial0);
                                    Glide.with(getActivity()).load(watchDevices.get(1).getPreview()).into(dev_Dial1);
                                    Glide.with(getActivity()).load(watchDevices.get(2).getPreview()).into(dev_Dial2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(BaseError baseError) {
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region 接受 设备功能
                case 1000:
                    // Message 1000 carries the capability JSON from a devicecapabilities broadcast
                    // that passed the 1000 ms gate. The menu list is rebuilt from scratch with the
                    // nine base entries, ids "0" to "8", and capability entries are appended after
                    // them.
                    try {
                        // All four flags are fixed true here, so every supported capability adds
                        // its menu entry.
                        boolean misci = true;
                        boolean misca = true;
                        boolean ismoni = true;
                        boolean mishrapp = true;
                        devMenusts = new ArrayList<>();
                        // The second argument is a fixed numeric string passed as is. DevMenust
                        // and its adapter decide how it is shown.
                        devMenusts.add(new DevMenust("0", "2131886923", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_21_lxr), "0"));
                        devMenusts.add(new DevMenust("1", "2131886925", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_22_zsb), "0"));
                        devMenusts.add(new DevMenust("2", "2131886927", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_23_tq), "0"));
                        devMenusts.add(new DevMenust("3", "2131886928", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_23_yk), "0"));
                        devMenusts.add(new DevMenust("4", "2131886929", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_25xx), "0"));
                        devMenusts.add(new DevMenust("5", "2131886930", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_26_jk), "0"));
                        devMenusts.add(new DevMenust("6", "2131886948", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_28_nz), "0"));
                        devMenusts.add(new DevMenust("7", "2131886949", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_29_qt), "0"));
                        devMenusts.add(new DevMenust("8", "2131886295", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.menstruation), "0"));

                        // Net result of these visibility calls before the capabilities are read:
                        // the card, dev_no4, sound and music rows and dev_bmusic_wallet4 are
                        // hidden, and dev_bmusic_wallet is visible.
                        dev_no4.setVisibility(View.VISIBLE);
                        dev_sound.setVisibility(View.VISIBLE);
                        music_Linear.setVisibility(View.VISIBLE);
                        dev_bmusic_wallet4.setVisibility(View.GONE);
                        dev_crad.setVisibility(View.VISIBLE);
                        dev_bmusic_wallet.setVisibility(View.VISIBLE);
                        dev_crad.setVisibility(View.GONE);
                        dev_no4.setVisibility(View.GONE);
                        dev_sound.setVisibility(View.GONE);
                        music_Linear.setVisibility(View.GONE);

                        // The payload is read twice, first by JSONObject and then by Gson from its
                        // string form. A malformed payload throws at the first step. The
                        // visibility changes above then stay in place, and the menu keeps its
                        // previous rows because replaceData is never reached.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Gson gson = new Gson();
                        Devicecapabilities devicecapabilities = gson.fromJson(jsonObject.toString(), Devicecapabilities.class);
                        Log.i(TAG, "onRecei123ve: " + devicecapabilities.toString());
                        // getIsmusic shows the sound, music and dev_no4 rows and adds entry 9.
                        // Without it, dev_bmusic_wallet4 is shown instead.
                        if (devicecapabilities.getIsmusic()) {
                            dev_sound.setVisibility(View.VISIBLE);
                            music_Linear.setVisibility(View.VISIBLE);
                            dev_bmusic_wallet4.setVisibility(View.GONE);
                            dev_no4.setVisibility(View.VISIBLE);
                            try {
                                if (misci) {
                                    devMenusts.add(new DevMenust("9", "2131886951", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_211_ly), "0"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dev_bmusic_wallet4.setVisibility(View.VISIBLE);
                        }
                        // getIscard shows the card row and dev_no4 and adds entry 10.
                        if (devicecapabilities.getIscard()) {
                            dev_crad.setVisibility(View.VISIBLE);
                            dev_no4.setVisibility(View.VISIBLE);
                            if (misca) {
                                devMenusts.add(new DevMenust("10", "2131886950", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_210_mp), "0"));
                            }
                        }

                        // getIsmoney keeps dev_bmusic_wallet visible and adds entry 11.
                        if (devicecapabilities.getIsmoney()) {
                            dev_bmusic_wallet.setVisibility(View.VISIBLE);

                            try {
                                if (ismoni) {
                                    devMenusts.add(new DevMenust("11", "2131886947", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.dev_27_qb), "0"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // getIsbreacth also sets dev_bmusic_wallet visible, even when getIsmoney
                        // is false, and adds entry 13.
                        if (devicecapabilities.getIsbreacth()) {
                            dev_bmusic_wallet.setVisibility(View.VISIBLE);
                            try {
                                if (mishrapp) {
                                    devMenusts.add(new DevMenust("13", "2131887018", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.breathe_ic), "0"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // getIsaltitude adds entry 12 after entry 13. The grid is therefore in
                        // append order, not sorted by id.
                        if (devicecapabilities.getIsaltitude()) {
                            try {
                                devMenusts.add(new DevMenust("12", "2131887010", BitmapFactory.decodeResource(Fragment_dev.this.getResources(), R.mipmap.altitudeimg), "0"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // replaceData swaps the adapter's rows. The click handler maps positions
                        // through devMenusts, so the two must stay in step.
                        devmenuAdapter.replaceData(devMenusts);
                        devmenuAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A passing gate requests the device model again, and its reply is routed
                        // to message 30.
                        if (isFastDoubleClick100()) {
                            SZRequestManager.getDeviceImg(new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String json) {
                                    Log.i("CH", "getParameters: " + json);
                                    Message message = new Message();
                                    if (!json.contains("740200")) {
                                        message.what = 30;
                                        message.obj = json;
                                        handler.sendMessage(message);
                                    } else {
                                        message.what = 2;
                                        message.obj = json;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.i("同步网络设备功能", "updateDialimg: " + e.toString());
                        e.printStackTrace();
                    }
                    break;
                //endregion

                //region 初始化
                case 1051:
                    // Message 1051 handles status code 16. It sets the status text, then checks
                    // the link twice, after 2000 ms and after 8000 ms. Each check needs the watch
                    // system ready, a saved address longer than five characters that is not "0",
                    // and an active connection before it re-posts status codes 1, 10 and 15.
                    blestate.setText(R.string.d92);
                    Handler mhandler = new Handler();
                    mhandler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // The saved address comes from preferences, where "0" means no
                                // device.
                                String ishrapp = PrefsHelper.getblemac(getActivity());
                                if (WatchManager.getInstance().isWatchSystemOk()) {
                                    if (!ishrapp.equals("0") && ishrapp.length() > 5) {
                                        if (BleSzManager.getInstance().GetConnectionStatus()) {
                                            Log.i(TAG, "onResume: 连接正常>>>>>>>>>>");
                                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 1);
                                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 10);
                                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 15);
                                            Handler nandler = new Handler();
                                            // Three seconds later, a battery text that is still
                                            // hidden means no reading has arrived, so the device
                                            // data request is triggered again.
                                            nandler.postDelayed(new Runnable() {
                                                public void run() {
                                                    try {
                                                        if (battry.getVisibility() == View.GONE) {
                                                            WatchBleService.DevDataProcessing(SplashActivity.getSplashActivity());
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 3000);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                    Handler mhandler1 = new Handler();
                    mhandler1.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                String ishrapp = PrefsHelper.getblemac(getActivity());
                                if (WatchManager.getInstance().isWatchSystemOk()) {
                                    if (!ishrapp.equals("0") && ishrapp.length() > 5) {
                                        if (BleSzManager.getInstance().GetConnectionStatus()) {
                                            Log.i(TAG, "onResume: 连接正常>>>>>>>>>>");
                                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 1);
                                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 10);
                                            Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 15);

                                        }
                                    }
                                }
                                // Unlike in the 2000 ms check, this follow-up is scheduled
                                // whatever the connection state, as long as nothing above it
                                // threw.
                                Handler nandler = new Handler();
                                nandler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            if (battry.getVisibility() == View.GONE) {
                                                WatchBleService.DevDataProcessing(SplashActivity.getSplashActivity());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 8000);
                    break;
                //endregion

                //region 显示连接成功
                case 1052:
                    // Message 1052 handles status code 15. It enables the working listeners and
                    // lifts the mask, then puts the mask back if the manager reports no
                    // connection. After 200 ms, on a Timer thread, getBlemsg1 is sent to the
                    // watch.
                    initclick();
                    hidedevMask();
                    if (!BleSzManager.getInstance().GetConnectionStatus()){
                        showdevMask();
                    }
                    Timer timerx = new Timer();
                    timerx.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            szBleFunction bleFunction=new szBleFunction();
                            bleFunction.getBlemsg1();
                        }
                    }, 200);
                    break;
                //endregion

                //region     连接失败
                case 1053:
                    // Message 1053 handles status code 0. It covers the page, shows the
                    // disconnected text, disables the feature clicks and marks the watch file
                    // system as not ready.
                    showdevMask();
                    blestate.setText(R.string.s3);
                    noinitclick();
                    showdevMask();
                    initfilesystem = false;
                    devMask.setVisibility(View.VISIBLE);
                    break;
                //endregion


                //region 如果连接、操作间隔一分钟请求一次登录
                case 1054:
                    // Message 1054 handles status code 1, and only when an address is saved. It
                    // fills in the name and address, refreshes the connected layout and requests
                    // BLUETOOTH_CONNECT. Through getdevmsg it enables the clicks after 3000 ms,
                    // and it then sets up the notice bubble. With the saved address "0" nothing
                    // happens.
                    final String macstring = PrefsHelper.getblemac(getActivity());
                    Log.i("TAG", "Connectstatus: " + macstring);
                    if (!macstring.equals("0")) {
                        String getBleName = PrefsHelper.getBleName(getActivity());
                        if (!getBleName.equals("0")) {
                            blename.setText(getBleName);
                            macto.setText(PrefsHelper.getblemac(getActivity()));
                        }
                        Connectstatus();
                        blestate.setText(R.string.s4);
                        Permissionapplication();
                        getdevmsg();
                        initBleCallback();
                        if (!BleSzManager.getInstance().GetConnectionStatus()){
                            showdevMask();
                        }
                        // The login request goes out at most once per 60 s window, 3 s after the
                        // status arrives. Its reply is ignored.
                        if (isFastDoubleClick1200()) {
                            Handler loginHandler = new Handler();
                            loginHandler.postDelayed(new Runnable() {
                                public void run() {
                                    //请求登录
                                    SZRequestManager.getUesrLogon(new HttpRequest.onHttpRecurrence() {
                                        @Override
                                        public void getParameters(String error) {

                                        }
                                    });
                                }
                            }, 3000);
                        }
                        try {
                            String ishrapp = PrefsHelper.getBleName(getActivity());
                            Log.i(TAG, "onRecei123123ve: " + ishrapp);
                            Log.i(TAG, "onReceive: " + step_number.getText().toString().equals("--"));
                            // The step text holds dashes, such as "--", until the watch reports
                            // steps. While it does, getBlemsg is resent at most once per 3000 ms
                            // window.
                            if (step_number.getText().toString().contains("-")) {
                                if (isFastDoubleClick110()) {
                                    szBleFunction bleFunction=new szBleFunction();
                                    bleFunction.getBlemsg();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isFastDoubleClick1100()) {
                            try {
                            szBleFunction bleFunction=new szBleFunction();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                //endregion

                case 1055:
                    // Codes 2 and 3 get the same handling as message 1053, with the status text
                    // set first.
                    blestate.setText(R.string.s3);
                    noinitclick();
                    showdevMask();
                    showdevMask();
                    initfilesystem = false;
                    devMask.setVisibility(View.VISIBLE);
                    break;

                case 1056:
                    // Code 200 only changes the status text.
                    blestate.setText(R.string.s888);
                    break;
                case 1057:
                    // Message 1057 handles code 5. It hides the music rows, shows
                    // dev_bmusic_wallet4, refreshes the layout from the saved address, shows the
                    // start-status text and disables the clicks. The mask appears only if the
                    // manager reports no connection.
                    dev_sound.setVisibility(View.GONE);
                    music_Linear.setVisibility(View.GONE);
                    dev_bmusic_wallet4.setVisibility(View.VISIBLE);
                    dev_no4.setVisibility(View.GONE);
                    Connectstatus();
                    blestate.setText(getString(R.string.star_status_dev));
                    noinitclick();
                    showdevMask();
                    if (!BleSzManager.getInstance().GetConnectionStatus()){
                        showdevMask();
                    }
                    showdevMask();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the saved name and address when a name is stored, where "0" means none. After 3000 ms
     * it enables the working listeners and lifts the mask, but only if the manager still reports a
     * connection at that moment.
     */
    private void getdevmsg() {
        String getBleName = PrefsHelper.getBleName(getActivity());
        if (!getBleName.equals("0")) {
            blename.setText(getBleName);
            macto.setText(PrefsHelper.getblemac(getActivity()));
        }
        Handler mhandler1 = new Handler();
        mhandler1.postDelayed(new Runnable() {
            public void run() {
                initclick();
                hidedevMask();
            }
        }, 3000);
    }

    /**
     * Requests BLUETOOTH_CONNECT through XXPermissions and keeps the BluetoothHelper singleton
     * once it is granted. A denial is ignored and leaves mBluetoothHelper as it was. It is called
     * from onResume, Connectstatus and message 1054, so the request can be issued more than once
     * per resume.
     */
    private void Permissionapplication() {
        XXPermissions.with(this)
                .permission("android.permission.BLUETOOTH_CONNECT")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mBluetoothHelper = BluetoothHelper.getInstance();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Builds the list of up to three dial names to ask the server about: the current dial first,
     * then other device files whose lower-case names contain "watch". For example, current WATCH3
     * with files WATCH1, watch3, WATCH5, watch7 and bgp gives watch3, watch1, watch5. watch7 is
     * cut by the limit and bgp lacks "watch". The reply becomes message 119. A failed current-dial
     * read is retried once after 1000 ms, and a failed list read once after 1300 ms.
     */
    private void updatedevDialimg() {
        try {
            WatchManager watchManager = WatchManager.getInstance();
            List<String> dial_name=new ArrayList<>();
            watchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile fatFile) {
                    try {
                        // nowdial is a field, so the filter below sees the current name. If this
                        // read throws, nowdial keeps its previous value and dial_name gets no
                        // current entry.
                        nowdial= fatFile.getName().toLowerCase();
                        dial_name.add(fatFile.getName().toLowerCase());
                        Log.i(TAG, "getCurrentWatchInfo: " + fatFile.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The list is read only after the current dial is known, so the filter can
                    // leave the current dial out.
                    watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                        @Override
                        public void onSuccess(ArrayList<FatFile> fatFiles) {
                            for (int i = 0; i < fatFiles.size(); i++) {
                                if (fatFiles.get(i).getName().toLowerCase().contains("watch") && !nowdial.equals(fatFiles.get(i).getName().toLowerCase())){
                                if (dial_name.size()<3) {
                                    dial_name.add(fatFiles.get(i).getName().toLowerCase());
                                }
                                }
                            }
                            SZRequestManager.getMyDeviceDialNameList(dial_name, new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String json) {
                                    Message message = new Message();
                                    if (!json.contains("740200")) {
                                        message.what = 119;
                                        message.obj = json;
                                        handler.sendMessage(message);
                                    } else {
                                        message.what = 2;
                                        message.obj = json;
                                        handler.sendMessage(message);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(BaseError baseError) {
                            // The list read is retried once after 1300 ms. A second failure is
                            // silent.
                            Handler handled = new Handler();
                            handled.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                                        @Override
                                        public void onSuccess(ArrayList<FatFile> fatFiles) {
                                            for (int i = 0; i < fatFiles.size(); i++) {
                                                if (fatFiles.get(i).getName().toLowerCase().contains("watch") && !nowdial.equals(fatFiles.get(i).getName().toLowerCase())){
                                                    if (dial_name.size()<3) {
                                                        dial_name.add(fatFiles.get(i).getName().toLowerCase());
                                                    }
                                                }
                                            }
                                            SZRequestManager.getMyDeviceDialNameList(dial_name, new HttpRequest.onHttpRecurrence() {
                                                @Override
                                                public void getParameters(String json) {
                                                    Message message = new Message();
                                                    if (!json.contains("740200")) {
                                                        message.what = 119;
                                                        message.obj = json;
                                                        handler.sendMessage(message);
                                                    } else {
                                                        message.what = 2;
                                                        message.obj = json;
                                                        handler.sendMessage(message);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(BaseError baseError) {
                                        }
                                    });

                                }
                            }, 1300);
                        }
                    });
                }


                @Override
                public void onFailed(BaseError baseError) {

                    // The current-dial read failed, so the whole sequence is retried once after
                    // 1000 ms. dial_name is the same list, so names gathered then are added to it.
                    Handler handled = new Handler();
                    handled.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            watchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
                                @Override
                                public void onSuccess(FatFile fatFile) {
                                    try {
                                        nowdial= fatFile.getName().toLowerCase();
                                        dial_name.add(fatFile.getName().toLowerCase());
                                        Log.i(TAG, "getCurrentWatchInfo: " + fatFile.getName());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                                        @Override
                                        public void onSuccess(ArrayList<FatFile> fatFiles) {
                                            for (int i = 0; i < fatFiles.size(); i++) {
                                                if (fatFiles.get(i).getName().toLowerCase().contains("watch") && !nowdial.equals(fatFiles.get(i).getName().toLowerCase())){
                                                    if (dial_name.size()<3) {
                                                        dial_name.add(fatFiles.get(i).getName().toLowerCase());
                                                    }
                                                }
                                            }
                                            SZRequestManager.getMyDeviceDialNameList(dial_name, new HttpRequest.onHttpRecurrence() {
                                                @Override
                                                public void getParameters(String json) {
                                                    Message message = new Message();
                                                    if (!json.contains("740200")) {
                                                        message.what = 119;
                                                        message.obj = json;
                                                        handler.sendMessage(message);
                                                    } else {
                                                        message.what = 2;
                                                        message.obj = json;
                                                        handler.sendMessage(message);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(BaseError baseError) {
                                            Handler handled = new Handler();
                                            handled.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
                                                        @Override
                                                        public void onSuccess(ArrayList<FatFile> fatFiles) {
                                                            for (int i = 0; i < fatFiles.size(); i++) {
                                                                if (fatFiles.get(i).getName().toLowerCase().contains("watch") && !nowdial.equals(fatFiles.get(i).getName().toLowerCase())){
                                                                    if (dial_name.size()<3) {
                                                                        dial_name.add(fatFiles.get(i).getName().toLowerCase());
                                                                    }
                                                                }
                                                            }
                                                            SZRequestManager.getMyDeviceDialNameList(dial_name, new HttpRequest.onHttpRecurrence() {
                                                                @Override
                                                                public void getParameters(String json) {
                                                                    Message message = new Message();
                                                                    if (!json.contains("740200")) {
                                                                        message.what = 119;
                                                                        message.obj = json;
                                                                        handler.sendMessage(message);
                                                                    } else {
                                                                        message.what = 2;
                                                                        message.obj = json;
                                                                        handler.sendMessage(message);
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onFailed(BaseError baseError) {
                                                        }
                                                    });
                                                }
                                            }, 1300);

                                        }
                                    });
                                }

                                @Override
                                public void onFailed(BaseError baseError) {


                                }
                            });
                        }
                    }, 1000);


                }

    });
        } catch (Exception e) {
        Log.i("设备页表盘商店错误", "updateDialimg: " + e.toString());
        e.printStackTrace();
    }
}

/**
 * Requests the device model record at most once per shared 1000 ms window. A normal reply goes to
 * message 3, which stores the music flag and downloads the device picture.
 */
private void updateDialimg() {
    try {
        if (isFastDoubleClick100()) {
            SZRequestManager.getDeviceImg(new HttpRequest.onHttpRecurrence() {
                @Override
                public void getParameters(String json) {
                    Log.i("CH", "getParameters: " + json);
                    Message message = new Message();
                    if (!json.contains("740200")) {
                        message.what = 3;
                        message.obj = json;
                        handler.sendMessage(message);
                    } else {
                        message.what = 2;
                        message.obj = json;
                        handler.sendMessage(message);
                    }
                }
            });
        }

    } catch (Exception e) {
        Log.i("设备页表盘商店错误", "updateDialimg: " + e.toString());
        e.printStackTrace();
    }

}

/**
 * Matches the store sections from message 1 against the dial files on the watch. Items whose file
 * URL ends in a device file name, compared in upper case, are marked installed and given the
 * device path. The list is then cut to items whose status is "1", installed or in use. It is
 * passed to DialCurrent for ordering and previews, and the gathered names go to the server for
 * message 119.
 */
private void initDevdial() {
    // A one-element array lets the first callback write the current name that the list callback
    // reads. The two reads are issued back to back, and the list callback uses whatever value is
    // present when it runs, starting from "watch".
    String[] nowdial = {"watch"};
    WatchManager watchManager = WatchManager.getInstance();
    List<String> dial_name=new ArrayList<>();
    watchManager.getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
        @Override
        public void onSuccess(FatFile fatFile) {
            try {
                nowdial[0] = fatFile.getName().toLowerCase();
                dial_name.add(fatFile.getName().toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(BaseError baseError) {
        }
    });

    watchManager.listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
        @Override
        public void onSuccess(ArrayList<FatFile> fatFiles) {
            for (int i = 0; i < fatFiles.size(); i++) {
                Log.i(TAG, "onSucce123ss: "+dial_name.size()+"dd"+(fatFiles.get(i).getName().toLowerCase().contains("watch") && !nowdial[0].equals(fatFiles.get(i).getName().toLowerCase()) && dial_name.size()<3));

                 // Same filter as in updatedevDialimg: at most three names, led by the current
                 // dial when it is known.
                 if (fatFiles.get(i).getName().toLowerCase().contains("watch") && !nowdial[0].equals(fatFiles.get(i).getName().toLowerCase())){
                    if (dial_name.size()<3) {
                        dial_name.add(fatFiles.get(i).getName().toLowerCase());
                    }
                }

                //获取已下载的表盘
                for (int j = 0; j < mySections.size(); j++) {
                    try {
                        if (mySections.get(j).getObject() != null) {
                            // The last path segment of the file URL is treated as the file name on
                            // the watch. For example, a URL ending in /faces/watch5 matches a
                            // device file WATCH5.
                            String[] strings=mySections.get(j).getObject().getFile_url().split("/");
                            if (strings[strings.length-1].toUpperCase().equals(fatFiles.get(i).getName().toUpperCase())) {
                                mySections.get(j).getObject().getSku().setStatus(DemoAdapter.Dial_installed);
                                mySections.get(j).getObject().getSku().setDevLocalpath(fatFiles.get(i).getPath());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }



            // Header sections have a null object and are dropped here, so the trimmed list holds
            // only dial items, which DialCurrent relies on.
            List<MySection> mySections0=new ArrayList<>();
            for (int i = 0; i < mySections.size(); i++) {
                if (mySections.get(i).getObject()!=null){
                    // Keeps items whose status is "1", DemoAdapter.Dial_installed or
                    // DemoAdapter.Dial_Usenow, and drops the rest.
                    if (mySections.get(i).getObject().getSku().getStatus().equals("1")||mySections.get(i).getObject().getSku().getStatus().equals(DemoAdapter.Dial_installed)||mySections.get(i).getObject().getSku().getStatus().equals(DemoAdapter.Dial_Usenow)){
                        mySections0.add(mySections.get(i));
                    }
                }
            }

            // mySections now refers to the trimmed list. The next message 1 rebuilds it in full
            // from the store data.
            mySections=new ArrayList<>();
            mySections=mySections0;
            DialCurrent(mySections);

            SZRequestManager.getMyDeviceDialNameList(dial_name, new HttpRequest.onHttpRecurrence() {
                @Override
                public void getParameters(String json) {
                    Message message = new Message();
                    if (!json.contains("740200")) {
                        message.what = 119;
                        message.obj = json;
                        handler.sendMessage(message);
                    } else {
                        message.what = 2;
                        message.obj = json;
                        handler.sendMessage(message);
                    }
                }
            });
        }

        @Override
        public void onFailed(BaseError baseError) {
        }
    });


}
/**
 * Flags the first section whose URL file name matches the current dial as in use and records its
 * device path. It then sorts by numeric status, highest first, and loads the first three previews
 * into the dial slots. Every entry must carry a non-null object with a numeric status, or the sort
 * throws and no preview is loaded. With fewer than three entries, the missing index throws after
 * the earlier slots are set.
 */
private void DialCurrent(List<MySection> mySections) {
    WatchManager.getInstance().getCurrentWatchInfo(new OnWatchOpCallback<FatFile>() {
        @Override
        public void onSuccess(FatFile fatFile) {
            for (int i = 0; i < mySections.size(); i++) {
                try {
                    String[] strings=mySections.get(i).getObject().getFile_url().split("/");
                    if (strings[strings.length-1].toUpperCase().equals(fatFile.getName().toUpperCase())) {
                        mySections.get(i).getObject().getSku().setStatus(DemoAdapter.Dial_Usenow);
                        mySections.get(i).getObject().getSku().setDevLocalpath(fatFile.getPath());
                        // Only the first match is flagged. Later items with the same file name
                        // keep their installed status.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Collections.sort(mySections, new Comparator<MySection>() {
                    @Override
                    public int compare(MySection lhs, MySection rhs) {
                        return Integer.parseInt(rhs.getObject().getSku().getStatus()) - Integer.parseInt(lhs.getObject().getSku().getStatus());
                    }
                });
                Glide.with(getActivity()).load(mySections.get(0).getObject().getPreview()).into(dev_Dial0);
                Glide.with(getActivity()).load(mySections.get(1).getObject().getPreview()).into(dev_Dial1);
                Glide.with(getActivity()).load(mySections.get(2).getObject().getPreview()).into(dev_Dial2);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailed(BaseError baseError) {
        }
    });
}

/**
 * The order of these calls matters. initdate must come before initclick, because initclick
 * attaches the menu listener to the adapter that initdate creates. noinitclick runs after
 * initclick, so the page starts in the disconnected state until a status message re-enables the
 * clicks. Glide's disk cache is cleared once, 200 ms later, on a Timer thread, because Glide
 * requires clearDiskCache to run off the main thread.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_3, container, false);


    initview(view);
    initdate();
    initclick();
    Connectstatus();
    noinitclick();
    showdevMask();
    final Timer timeraa2 = new Timer();
    timeraa2.schedule(new TimerTask() {
        @Override
        public void run() {
            if (getActivity()!=null){
                Glide.get(getActivity()).clearDiskCache();
            }
            timeraa2.cancel();
        }
    }, 200);

    return view;
}


/**
 * Sets up the three-column grid with the nine base entries, ids "0" to "8", and a new adapter
 * whose only child-click view is item_menu_click. The new adapter has no item listener, so
 * initclick or noinitclick must run afterwards for the grid to react to taps.
 */
private void initdate() {
    // Nested scrolling is turned off so the grid moves with the outer NestedScrollView instead of
    // scrolling on its own.
    dev_menu.setNestedScrollingEnabled(false);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
    dev_menu.setLayoutManager(gridLayoutManager);
    devMenusts = new ArrayList<>();

    // These are the same nine entries that message 1000 starts from. The ids must stay unique,
    // because the click handler switches on them.
    devMenusts.add(new DevMenust("0", "2131886923", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_21_lxr), "0"));
    devMenusts.add(new DevMenust("1", "2131886925", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_22_zsb), "0"));
    devMenusts.add(new DevMenust("2", "2131886927", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_23_tq), "0"));
    devMenusts.add(new DevMenust("3", "2131886928", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_23_yk), "0"));
    devMenusts.add(new DevMenust("4", "2131886929", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_25xx), "0"));
    devMenusts.add(new DevMenust("5", "2131886930", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_26_jk), "0"));
    devMenusts.add(new DevMenust("6", "2131886948", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_28_nz), "0"));
    devMenusts.add(new DevMenust("7", "2131886949", BitmapFactory.decodeResource(getResources(), R.mipmap.dev_29_qt), "0"));
    devMenusts.add(new DevMenust("8", "2131886295", BitmapFactory.decodeResource(getResources(), R.mipmap.menstruation), "0"));
    devmenuAdapter = new DevmenuAdapter(devMenusts, getActivity());
    devmenuAdapter.addChildClickViewIds(R.id.item_menu_click);
    dev_menu.setAdapter(devmenuAdapter);


}

@Override
public void onStart() {
    super.onStart();
}


@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

//region 防止重复触发的时间间隔判断
private static boolean isFastDoubleClick1200() {
    // Returns true when at least 60000 ms have passed since the previous call. The timestamp is
    // updated on every call, passed or refused, so steady calls within the window keep being
    // refused. For example, after a long pause, calls at 0 s, 30 s and 70 s return true, false and
    // false, because 70 s is only 40 s after the refused call.
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime1200;
    if (timeD >= MIN_DELAY_TIME1200) {
        lastClickTime1200 = currentTime;
        return true;
    } else {
        lastClickTime1200 = currentTime;
        return false;
    }
}

private static boolean isFastDoubleClick100() {
    // Same rule with a 1000 ms window. The capability and device-image paths share this one
    // window, so a pass on one path can refuse the other shortly after.
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime100;
    if (timeD >= MIN_DELAY_TIME100) {
        lastClickTime100 = currentTime;
        return true;
    } else {
        lastClickTime100 = currentTime;
        return false;
    }
}

/**
 * 1000 ms gate for capability broadcasts. In a burst of broadcasts less than a second apart, only
 * the first passes, and the refused payloads are dropped rather than queued.
 */
private static boolean isFastDoubleClick11() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime11;
    if (timeD >= MIN_DELAY_TIME) {
        lastClickTime11 = currentTime;
        return true;
    } else {
        lastClickTime11 = currentTime;
        return false;
    }
}

/**
 * 3000 ms gate for resending getBlemsg while the step count is still unset.
 */
private static boolean isFastDoubleClick110() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime110;
    if (timeD >= MIN_DELAY_TIME110) {
        lastClickTime110 = currentTime;
        return true;
    } else {
        lastClickTime110 = currentTime;
        return false;
    }
}

/**
 * 1000 ms gate for battery broadcasts. A reading refused here is dropped, so the shown level waits
 * for the next broadcast.
 */
private static boolean isFastDoubleClick10() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime10;
    if (timeD >= MIN_DELAY_TIME) {
        lastClickTime10 = currentTime;
        return true;
    } else {
        lastClickTime10 = currentTime;
        return false;
    }
}

/**
 * 1000 ms gate for the find-device command, shared by menu entry 1 and the Finddevice row, so
 * tapping both in quick succession sends one command.
 */
private static boolean isFastDoubleClick2() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime2;
    if (timeD >= MIN_DELAY_TIME2) {
        lastClickTime2 = currentTime;
        return true;
    } else {
        lastClickTime2 = currentTime;
        return false;
    }
}

/**
 * 3000 ms gate for redrawing the saved device picture from disk.
 */
private static boolean isFastDoubleClick00() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime00;
    if (timeD >= MIN_DELAY_TIME00) {
        lastClickTime00 = currentTime;
        return true;
    } else {
        lastClickTime00 = currentTime;
        return false;
    }
}

private static boolean isFastDoubleClick11000() {
    // Same rule with a 3000 ms window, used only for the battery path's model functions request.
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime11000;
    if (timeD >= MIN_DELAY_TIME11000) {
        lastClickTime11000 = currentTime;
        return true;
    } else {
        lastClickTime11000 = currentTime;
        return false;
    }
}

/**
 * 3000 ms gate checked in message 1054.
 */
private static boolean isFastDoubleClick1100() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime1100;
    if (timeD >= MIN_DELAY_TIME1100) {
        lastClickTime1100 = currentTime;
        return true;
    } else {
        lastClickTime1100 = currentTime;
        return false;
    }
}


//endregion
private void initview(View view) {
    // Binds every view the fragment touches. All later setup assumes these fields are set, so this
    // has to run before initdate, initclick and the rest in onCreateView.
    dev_no4 = view.findViewById(R.id.dev_no4);
    dev_bmusic_wallet4 = view.findViewById(R.id.dev_bmusic_wallet4);
    music_Linear = view.findViewById(R.id.music_Linear);
    dev_bmusic_wallet = view.findViewById(R.id.dev_bmusic_wallet);
    battryRelat = view.findViewById(R.id.battryRelat);
    battry = view.findViewById(R.id.battry);
    dev_contact = view.findViewById(R.id.dev_contact);
    dev_remind = view.findViewById(R.id.dev_remind);
    dev_Weather = view.findViewById(R.id.dev_Weather);
    dev_sound = view.findViewById(R.id.dev_sound);
    Remote_camera = view.findViewById(R.id.Remote_camera);
    qt_seet = view.findViewById(R.id.qt_seet);
    xiaoxi = view.findViewById(R.id.xiaoxi);
    dev_wallet = view.findViewById(R.id.dev_wallet);
    dev_crad = view.findViewById(R.id.dev_crad);
    dev_clock = view.findViewById(R.id.dev_clock);
    dial_dev = view.findViewById(R.id.dial_dev);
    dev_bmusic = view.findViewById(R.id.dev_bmusic);
    me_music_dev = view.findViewById(R.id.me_music_dev);

    scrollView = view.findViewById(R.id.scrollView);
    dev_cloumusic = view.findViewById(R.id.dev_cloumusic);
    dev_FirmwareupdateActivity = view.findViewById(R.id.dev_FirmwareupdateActivity);
    Notconnected = view.findViewById(R.id.Notconnected);
    OKconnected = view.findViewById(R.id.OKconnected);
    blestate = view.findViewById(R.id.blestate);
    login_help = view.findViewById(R.id.login_help);
    blename = view.findViewById(R.id.blename);
    macto = view.findViewById(R.id.macto);
    step_number = view.findViewById(R.id.step_num);
    cal_num = view.findViewById(R.id.cal_num);
    cal_distance = view.findViewById(R.id.cal_distance);
    Finddevice = view.findViewById(R.id.Finddevice);
    delect_dev = view.findViewById(R.id.delect_dev);
    device_img = view.findViewById(R.id.device_img);
    Restorefactorysettings = view.findViewById(R.id.Restorefactorysettings);
    devMask = view.findViewById(R.id.devMask);
    Message_bubble = view.findViewById(R.id.Message_bubble);
    bubble_text = view.findViewById(R.id.bubble_text);
    bubble_off = view.findViewById(R.id.bubble_off);
    menstruationhome = view.findViewById(R.id.menstruationhome);
    dev_Dial1 = view.findViewById(R.id.dev_Dial2);
    dev_Dial0 = view.findViewById(R.id.dev_Dial1);
    dev_Dial2 = view.findViewById(R.id.dev_Dial3);
    pbbattry = view.findViewById(R.id.pbbattry);
    dev_adddev = view.findViewById(R.id.dev_adddev);
    dev_scan = view.findViewById(R.id.dev_scan);
    dev_altityde_wallet = view.findViewById(R.id.dev_altityde_wallet);
    dev_menu = view.findViewById(R.id.dev_menu);

    // The top icons call nul directly. Index 1 leads to AddDevActivity and index 0 to
    // BleDeviceActivity, after the permission and Bluetooth checks.
    dev_adddev.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int string = 1;
            int string2 = string;
            nul(string2);
        }
    });
    dev_scan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int string = 0;
            int string2 = string;
            nul(string2);
        }
    });

    // The drop-down lists three strings, and the chosen position, 0, 1 or 2, is passed to nul. The
    // list order must match nul's branches.
    Notconnected.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DropDownListPopup.Builder(Fragment_dev.this.getActivity())
                    .setList(new String[]{
                            getResources().getString(R.string.a16),
                            getResources().getString(R.string.a20),
                            getResources().getString(R.string.s61),
                    })
                    .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, item) ->{
                        nul(position);
                    })
                    .showAsDropDown(view);
        }
    });
    login_help.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DropDownListPopup.Builder(Fragment_dev.this.getActivity())
                    .setList(new String[]{
                            getResources().getString(R.string.a16),
                            getResources().getString(R.string.a20),
                            getResources().getString(R.string.s61),
                    })
                    .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, item) ->{
                        nul(position);
                    })
                    .showAsDropDown(view);

        }
    });

    // Tapping the bubble stores "1" as the bubble value before asking for notification listener
    // access. The bubble hides only when access is granted. initBleCallback later replaces this
    // listener with one that does not store the value.
    bubble_text.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PrefsHelper.setBubble(getActivity(),"1");

            XXPermissions.with(getActivity())
                    .permission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                    .request(new OnPermissionCallback() {
                                 @Override
                                 public void onGranted(List<String> permissions, boolean all) {
                                     Message_bubble.setVisibility(View.GONE);
                                 }

                                 @Override
                                 public void onDenied(List<String> permissions, boolean never) {
                                     Toasty.warning(getActivity(), R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();

                                 }
                             }
                    );
        }
    });
}

/**
 * Lifts the mask only while the manager reports a connection. Otherwise it leaves the mask as it
 * is.
 */
private void hidedevMask() {
    if (BleSzManager.getInstance().GetConnectionStatus()) {
        devMask.setVisibility(View.GONE);
    }
}
/**
 * Always hides the notice bubble, but covers the page only when the manager reports no connection.
 * Called while connected, it leaves the mask as it was.
 */
private void showdevMask() {
Message_bubble.setVisibility(View.GONE);

    if (!BleSzManager.getInstance().GetConnectionStatus()) {
        devMask.setVisibility(View.VISIBLE);

    }
}
/**
 * Returns whether the manager reports a connection, and shows a warning toast when it does not.
 * The reset and find-device actions check it before talking to the watch.
 */
private Boolean isconnectBle() {
    if (!BleSzManager.getInstance().GetConnectionStatus()) {
        Toasty.warning(getActivity(), R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
        return false;
    }
    return true;
}

/**
 * Handles the three connection menu choices. Indexes 0 and 1 need coarse and fine location,
 * Bluetooth scan and connect, and notifications on Android 13 and later. Index 0 also needs the
 * camera and leads to BleDeviceActivity, while index 1 leads to AddDevActivity. Index 2 asks for
 * confirmation, then removes the device. Any other index does nothing.
 */
private void nul(int index) {
    List<String> permissionList = new ArrayList<>();

    // POST_NOTIFICATIONS exists only from Android 13, TIRAMISU, so it is added only there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
    }
    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
    permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);

     if (index == 0) {
        permissionList.add(Manifest.permission.CAMERA);
        // 检查权限是否全部通过
        if (XXPermissions.isGranted(getActivity(), permissionList)) {
            // With Bluetooth on, the target screen opens at once. Otherwise Bluetooth is
            // requested, a wait dialog shows, and after 5000 ms the state is checked once more.
            if (Bleconnect.getBleStuas(getActivity())) {
                Intent intent = new Intent(getActivity(), BleDeviceActivity.class);
                startActivity(intent);
            } else {
                // 蓝牙权限
                // 请求权限
                Bleconnect.Blejurisdiction(getActivity());
                // The dialog is built on first use and reused, and it is shown only if it is not
                // already on screen.
                if (mWaitDialog == null) {
                    mWaitDialog = new WaitDialog.Builder(getActivity()).setMessage(getString(R.string.s139)).create();
                }
                if (!mWaitDialog.isShowing()) {
                    mWaitDialog.show();
                    // The dialog dismisses itself after 5000 ms, at about the time the recheck
                    // below runs.
                    BluetoothContext.postDelayed(mWaitDialog::dismiss, 5000);
                }
                Handler mhander = new Handler();
                mhander.postDelayed(new Runnable() {
                    public void run() {
                        // The fragment may be detached during the wait, and starting an activity
                        // from a detached fragment throws, so the recheck stops here.
                        if (!isAdded() || getActivity() == null)
                            return;
                        if (Bleconnect.getBleStuas(getActivity())) {
                            Intent intent = new Intent(getActivity(), BleDeviceActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.d555, Toast.LENGTH_SHORT).show();

                        }
                    }
                }, 5000);
            }
        } else {
            // Some permissions are missing, so an explanation dialog comes first, and only its OK
            // button starts the system request. When every permission is granted, Bluetooth is
            // requested. A partial grant shows a warning toast. The other button shows a toast and
            // does nothing else.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                new BaseDialog.Builder<>(getActivity())
                        // 设置弹窗布局
                        .setContentView(R.layout.userepers_dialog)
                        // 设置动画
                        .setAnimStyle(android.R.style.Animation_Toast)
                        // 设置窗口是否可取消
                        .setCanceledOnTouchOutside(false)
                        // 设置点击监听
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                            dialog.dismiss();
                            // XXPermissions.with(this) ties the request to the fragment, and the
                            // callback fires after the user answers.
                            XXPermissions.with(this).permission(permissionList).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        Bleconnect.Blejurisdiction(getActivity());
                                    } else {
                                        Toasty.warning(getActivity(), R.string.star_fail_2, Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            });
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                            dialog.dismiss();
                            Toasty.warning(getActivity(), R.string.s848, Toast.LENGTH_SHORT, true).show();
                        })
                        .show();
            } else {
                // Before Android 13 the dialog's qian1 text is cleared. Otherwise the flow matches
                // the branch above.
                new BaseDialog.Builder<>(getActivity())
                        // 设置弹窗布局
                        .setContentView(R.layout.userepers_dialog)
                        // 设置动画
                        .setAnimStyle(android.R.style.Animation_Toast)
                        // 设置窗口是否可取消
                        .setCanceledOnTouchOutside(false)
                        //修改标题
                        .setText(R.id.qian1, "")
                        // 设置点击监听
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                            dialog.dismiss();
                            XXPermissions.with(this).permission(permissionList).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        Bleconnect.Blejurisdiction(getActivity());
                                    } else {
                                        Toasty.warning(getActivity(), R.string.star_fail_2, Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            });
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                            dialog.dismiss();
                            Toasty.warning(getActivity(), R.string.s848, Toast.LENGTH_SHORT, true).show();
                        })
                        .show();

            }
        }
    } else if (index ==1) {
        // 检查权限是否全部通过
        if (XXPermissions.isGranted(getActivity(), permissionList)) {
            if (Bleconnect.getBleStuas(getActivity())) {
                Intent intent = new Intent(getActivity(), AddDevActivity.class);
                startActivity(intent);
            } else {
                // 蓝牙权限
                // 请求权限
                Bleconnect.Blejurisdiction(getActivity());
                if (mWaitDialog == null) {
                    mWaitDialog = new WaitDialog.Builder(getActivity()).setMessage(getString(R.string.s139)).create();
                }
                if (!mWaitDialog.isShowing()) {
                    mWaitDialog.show();
                    BluetoothContext.postDelayed(mWaitDialog::dismiss, 5000);
                }
                Handler mhander = new Handler();
                mhander.postDelayed(new Runnable() {
                    public void run() {
                        if (!isAdded() || getActivity() == null)
                            return;
                        if (Bleconnect.getBleStuas(getActivity())) {
                            Intent intent = new Intent(getActivity(), AddDevActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.d555, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 5000);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                new BaseDialog.Builder<>(getActivity())
                        // 设置弹窗布局
                        .setContentView(R.layout.userepers_dialog)
                        // 设置动画
                        .setAnimStyle(android.R.style.Animation_Toast)
                        // 设置窗口是否可取消
                        .setCanceledOnTouchOutside(false)
                        // 设置点击监听
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                            dialog.dismiss();
                            XXPermissions.with(this).permission(permissionList).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        Bleconnect.Blejurisdiction(getActivity());
                                    } else {
                                        Toasty.warning(getActivity(), R.string.star_fail_2, Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            });
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                            dialog.dismiss();
                            Toasty.warning(getActivity(), R.string.s848, Toast.LENGTH_SHORT, true).show();
                        })
                        .show();
            } else {
                // This variant clears both qian1 and qian3 before showing the dialog.
                new BaseDialog.Builder<>(getActivity())
                        // 设置弹窗布局
                        .setContentView(R.layout.userepers_dialog)
                        // 设置动画
                        .setAnimStyle(android.R.style.Animation_Toast)
                        // 设置窗口是否可取消
                        .setCanceledOnTouchOutside(false)
                        //修改标题
                        .setText(R.id.qian1, "")
                        //修改定位标题
                        .setText(R.id.qian3, "")
                        // 设置点击监听
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                            dialog.dismiss();
                            XXPermissions.with(this).permission(permissionList).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    if (allGranted) {
                                        Bleconnect.Blejurisdiction(getActivity());
                                    } else {
                                        Toasty.warning(getActivity(), R.string.star_fail_2, Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                            });
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                            dialog.dismiss();
                            Toasty.warning(getActivity(), R.string.s848, Toast.LENGTH_SHORT, true).show();
                        })
                        .show();

            }
        }
    } else if (index ==2) {
        // Index 2 shows a confirmation, and its confirm button runs delectdev to forget the saved
        // device.
        new MessageDialog.Builder(getActivity())
                // 内容必须要填写
                .setMessage(R.string.star_delect_dev)
                // 确定按钮文本
                .setConfirm(getString(R.string.star_ok_text1))
                // 设置 null 表示不显示取消按钮
                .setCancel(getString(R.string.star_cancel))

                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        delectdev();
                    }

                }).show();
    }
}

/**
 * Drops the classic Bluetooth profiles for the device and logs the result. It then removes the
 * bond through the hidden removeBond method found by reflection. Errors from the reflective lookup
 * or call are logged and not thrown to the caller.
 */
public static void unpairDevice(BluetoothDevice device, Context context) {
    Log.i("unpairDevice", "断开经典蓝牙: " + BluetoothHelper.getInstance().getBluetoothOp().disconnectByProfiles(device));
    try {
        Method m = device.getClass()
                .getMethod("removeBond", (Class[]) null);
        m.invoke(device, (Object[]) null);
    } catch (Exception e) {
        Log.e("取消配对", String.valueOf(e));
    }
}
/**
 * Public 5000 ms gate following the same rule as the others: the timestamp is updated on every
 * call, and true means the window had elapsed.
 */
public static boolean isFastDoubleClick() {
    long currentTime = System.currentTimeMillis();
    long timeD = currentTime - lastClickTime;
    if (timeD >= MIN_DELAY_TIME1) {
        lastClickTime = currentTime;
        return true;
    } else {
        lastClickTime = currentTime;
        return false;
    }
}


/**
 * Queries the manager's connection status, at most once per 5000 ms window.
 */
public void getInstance() {
    if (isFastDoubleClick()) {
        try {
            boolean test = BleSzManager.getInstance().GetConnectionStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}




/**
 * Wires the notice bubble and decides whether it shows. It appears only when the stored bubble
 * value is "0", notification listener access is not granted, and the manager reports a connection.
 * bubble_off stores "1", so the bubble stays hidden on later resumes. The bubble_text listener set
 * here replaces the one from initview and only requests access, without storing "1".
 */
private void initBleCallback() {
   List<String> permissionListbr = new ArrayList<>();
    permissionListbr.add("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
    bubble_text.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            XXPermissions.with(getActivity())
                    .permission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                    .request(new OnPermissionCallback() {
                                 @Override
                                 public void onGranted(List<String> permissions, boolean all) {
                                    Message_bubble.setVisibility(View.GONE);
                                 }

                                 @Override
                                 public void onDenied(List<String> permissions, boolean never) {
                                     Toasty.warning(getActivity(), R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();
                                 }
                             }
                    );
        }
    });
    bubble_off.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PrefsHelper.setBubble(getActivity(),"1");
            Message_bubble.setVisibility(View.GONE);
        }
    });
    if (!PrefsHelper.getBubble(getActivity()).equals("0")){
        Message_bubble.setVisibility(View.GONE);
    }else {
        Message_bubble.setVisibility(View.VISIBLE);
        if (XXPermissions.isGranted(getActivity(), permissionListbr)) {
            Message_bubble.setVisibility(View.GONE);
        }
    }
    if (!BleSzManager.getInstance().GetConnectionStatus()){
        Message_bubble.setVisibility(View.GONE);
    }
}

//注销广播
@Override
public void onDestroy() {
    if (receiver != null) {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    super.onDestroy();


}
/**
 * Turns local broadcasts into view updates or handler messages, and every payload is a string in
 * the iPINTO.EXTRA_DATA extra. Battery and capability payloads pass 1000 ms gates before reaching
 * the handler. Bluetoothstatus codes map 16 to 1051, 15 to 1052, 0 to 1053, 1 to 1054, 2 and 3 to
 * 1055, 200 to 1056 and 5 to 1057. Code 4 only sets initfilesystem, and other codes are ignored.
 */
private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

        String str = intent.getAction();
        Log.i("Devfast", "onReceive: " + str);
        switch (str) {
            case "Battry":
                if (isFastDoubleClick10()) {
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                    handler.sendMessage(message);
                }
                break;

            case "DeviceName":
                // The name, step, distance and calorie texts are set directly, without a gate.
                blename.setText(intent.getStringExtra("iPINTO.EXTRA_DATA"));
                break;
            case "blestep":
                step_number.setText(intent.getStringExtra("iPINTO.EXTRA_DATA"));
                break;
            case "bledistance":
                // The distance text goes through Fragment_Home.dian2 before display.
                cal_distance.setText(Fragment_Home.dian2(intent.getStringExtra("iPINTO.EXTRA_DATA")));
                break;
            case "blecal":
                cal_num.setText( intent.getStringExtra("iPINTO.EXTRA_DATA"));
                break;
            case "contactsnum":
                // For example, payload 3 gives 30. A non-numeric payload throws
                // NumberFormatException out of onReceive.
                maxcontactsnum = (Integer.parseInt(intent.getStringExtra("iPINTO.EXTRA_DATA")))*10;
                break;
            case "Dialnum":
                Dialnum = Integer.parseInt(intent.getStringExtra("iPINTO.EXTRA_DATA"));
                break;
            case "devicecapabilities":
                Log.i(TAG, "onReceive: 设备支持功能");

                    try {
                        if (isFastDoubleClick11()) {
                            Message message = new Message();
                            message.what = 1000;
                            message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                break;



            case "Bluetoothstatus":
                Log.i("Devfast", "Dev_Bluetoothstatus: " + str);
                // One Message is built before the code switch. A code without a case leaves it
                // unsent.
                Message message = new Message();
                switch (intent.getStringExtra("iPINTO.EXTRA_DATA")) {
                    case "16":
                        message.what = 1051;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                    case "15":
                        message.what = 1052;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                    case "0":
                        message.what = 1053;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                    case "1":
                        message.what = 1054;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                    case "2":
                    case "3":
                        message.what = 1055;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                    case "200":
                        message.what = 1056;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                    // Code 4 only records that the watch file system is ready, and no message is
                    // sent.
                    case "4":
                        initfilesystem = true;
                        break;
                    case "5":
                        message.what = 1057;
                        message.obj = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        handler.sendMessage(message);
                        break;

                }
                break;

        }
    }
};
String miscard = "1";

/**
 * Refreshes what may have changed while the page was away: the saved picture, the Bluetooth
 * helper, the saved name and address, the connected layout, the receiver and the notice bubble.
 * When the watch system is ready, an address is saved and the link is live, status codes 1, 10 and
 * 15 are re-posted. In the receiver's mapping, code 1 leads to message 1054 and code 15 to message
 * 1052, and code 10 has no case there.
 */
@Override
public void onResume() {
    Log.i(TAG, "onResume: DEV12");
    super.onResume();
    getmageToGallery(getActivity());
    if (isinformation){
        isinformation=true;
    }
    // The helper is taken at once when access is already granted. With a saved device, the request
    // below covers the case where it is not.
    if (XXPermissions.isGranted(getActivity(), "android.permission.BLUETOOTH_CONNECT")) {
        mBluetoothHelper = BluetoothHelper.getInstance();
    }
    if (!PrefsHelper.getblemac(getActivity()).equals("0")) {
        Permissionapplication();
    }
    String getBleName = PrefsHelper.getBleName(getActivity());
    if (!getBleName.equals("0")) {
        blename.setText(getBleName);
        macto.setText(PrefsHelper.getblemac(getActivity()));
    }
    Connectstatus();
    // The receiver is registered once again on every resume, replacing any earlier registration,
    // and removed in onDestroy.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
            receiver, Waterever.getWatereverBleServiceIntentFilter());

    try {
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");
        // Same bubble rule as initBleCallback: shown only while connected, with stored value "0"
        // and no listener access.
        if (BleSzManager.getInstance().GetConnectionStatus()){
            if (!PrefsHelper.getBubble(getActivity()).equals("0")){
                Message_bubble.setVisibility(View.GONE);
            }else {
                Message_bubble.setVisibility(View.VISIBLE);
                if (XXPermissions.isGranted(getActivity(), permissionList)) {
                    Message_bubble.setVisibility(View.GONE);
                }
            }
            if (!BleSzManager.getInstance().GetConnectionStatus()){
                Message_bubble.setVisibility(View.GONE);
            }
        }

    } catch (Exception e) {
        e.printStackTrace();
    }

    try {
        String macip = PrefsHelper.getblemac(getActivity());
        // The saved address must not be "0" and must be longer than five characters before the
        // status codes are re-posted.
        if (WatchManager.getInstance().isWatchSystemOk() && !macip.equals("0") && macip.length() > 5) {
            if (BleSzManager.getInstance().GetConnectionStatus()) {
                Log.i(TAG, "onResume: 连接正常>>>>>>>>>>");
                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 1);
                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 10);
                Waterever.getBluetoothStatus(SplashActivity.getSplashActivity(), "Bluetoothstatus", 15);
            }

        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // The layout is refreshed again after the checks above, from the saved address only.
    Connectstatus();
}

/**
 * Chooses between the connected and not-connected layouts from the saved address alone, where "0"
 * means no device. It does not query the link itself. With a saved device it also requests
 * BLUETOOTH_CONNECT.
 */
private void Connectstatus() {

    final String getStatus = PrefsHelper.getblemac(getActivity());
    Log.i("TAGdev页面", "Connectstatus: " + getStatus + "|" + !getStatus.equals("0"));
    if (!getStatus.equals("0")) {
        Permissionapplication();
        OKconnected.setVisibility(View.VISIBLE);
        Notconnected.setVisibility(View.GONE);
    } else {
        OKconnected.setVisibility(View.GONE);
        Notconnected.setVisibility(View.VISIBLE);
    }

}

/**
 * Installs the working listeners used while a device is connected, and noinitclick later swaps
 * most of them for no-ops. It sets the menu adapter's listener, so devmenuAdapter must already
 * exist, which initdate ensures.
 */
private void initclick() {
    Restorefactorysettings.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new MessageDialog.Builder(getActivity())
                    // 内容必须要填写
                    .setMessage(R.string.s60)
                    // 确定按钮文本
                    .setConfirm(getString(R.string.star_ok_text1))
                    // 设置 null 表示不显示取消按钮
                    .setCancel(getString(R.string.star_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Factory reset runs only when connected. The saved address is cleared
                            // first, so Connectstatus below switches to the not-connected layout
                            // at once. The restore command goes to the connected device. After
                            // 1000 ms the saved picture, the first history record and the bond are
                            // removed and the link is dropped.
                            if (isconnectBle()) {
                                PrefsHelper.setblemac(getActivity(), "0");
                                szBleFunction bleFunction=new szBleFunction();
                                 bleFunction.Restorefactorysettings(BleSzManager.getInstance().GetConnectionDev());
                                dev_sound.setVisibility(View.GONE);
                                music_Linear.setVisibility(View.GONE);
                                dev_no4.setVisibility(View.GONE);
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        PrefsHelper.setblemac(getActivity(), "0");
                                        //清理设备图片
                                        delectmageToGallery();
                                        removeHistory(getActivity());
                                        PrefsHelper.setblemac(getActivity(), "0");
                                        // Unpair and disconnect use the connection object the
                                        // manager still holds, even though the saved address is
                                        // already "0".
                                        unpairDevice(BleSzManager.getInstance().GetConnectionDev().getDevice(),getActivity());
                                        //断开连接
                                        BleSzManager.getInstance().disconnect();
                                    }
                                }, 1000);
                                // The mask shows only once the manager reports no connection, so
                                // right after the reset command it can still be hidden.
                                showdevMask();
                                Connectstatus();
                            }

                        }

                    })
                    .show();
        }
    });
    devmenuAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // Switches on the entry id rather than the position, so capability entries appended in
            // any order open the right screen. The position is turned into an id through
            // devMenusts.
            switch (devMenusts.get(position).getId()) {
                case "0":
                    // Contacts open only when GetDevJLinit is true. Otherwise a warning toast
                    // shows.
                    if (BleSzManager.getInstance().GetDevJLinit()) {
                        Intent intent = new Intent(getActivity(), ContactsActivity.class);
                        startActivity(intent);
                    } else {
                        Toasty.warning(getActivity(), R.string.d31, Toast.LENGTH_SHORT, true).show();
                    }
                    break;
                case "1":
                    if (isconnectBle()&& isFastDoubleClick2()) {
                        // The row shakes before the find command is sent, and both steps need a
                        // live connection and a pass through the 1000 ms gate.
                        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));//抖动
                        szBleFunction bleFunction=new szBleFunction();
                        bleFunction.SendDiscoveryDevice(BleSzManager.getInstance().GetConnectionDev());
                    }

                    break;
                case "12":
                    Intent intent12 = new Intent(getActivity(), AltitudeActivity.class);
                    startActivity(intent12);
                    break;
                case "13":
                    Intent intentbreath = new Intent(getActivity(), BreatheSetupActivity.class);
                    startActivity(intentbreath);
                    break;
                case "14":
                    // Entry 14 checks the classic Bluetooth link of the connected watch. When it
                    // is down, the EDR connection state is synced from the watch's device info.
                    // When it is up, a centered toast shows, and because Toasty.Config is global,
                    // the centered gravity also applies to later Toasty toasts.
                    if (!BluetoothHelper.getInstance().getConnectedBtDeviceConnect(WatchManager.getInstance().getConnectedDevice())) {
                        BluetoothHelper.getInstance().syncEdrConnectionStatus(WatchManager.getInstance().getConnectedDevice(), WatchManager.getInstance().getDeviceInfo(WatchManager.getInstance().getConnectedDevice()));
                    } else {
                        Toasty.Config.getInstance().setGravity(Gravity.CENTER, 0, 0).apply();
                        Toasty.normal(getActivity(),
                                getActivity().getString(R.string.s880)).show();

                    }
                    break;
                case "2":
                    Intent intenWeatherActivity = new Intent(getActivity(), WeatherActivity.class);
                    startActivity(intenWeatherActivity);
                    break;


                case "3":
                    // The camera screen opens whether or not the camera permission is granted.
                    XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                                                                                                         @Override
                                                                                                         public void onGranted(List<String> permissions, boolean all) {
                                                                                                             Intent intentCameraActivity = new Intent(getActivity(), CameraActivity.class);
                                                                                                             startActivity(intentCameraActivity);
                                                                                                         }

                                                                                                         @Override
                                                                                                         public void onDenied(List<String> permissions, boolean never) {
                                                                                                             Intent intentCameraActivity = new Intent(getActivity(), CameraActivity.class);
                                                                                                             startActivity(intentCameraActivity);
                                                                                                         }
                                                                                                     }
                    );
                    break;
                //消息提醒
                case "4":
                    Intent intentMessagetx = new Intent(getActivity(), MessageSettingsActivity.class);
                    startActivity(intentMessagetx);
                    break;
                case "5":
                    Intent intentdev_remind = new Intent(getActivity(), SitReminderActivity.class);
                    startActivity(intentdev_remind);
                    break;
                case "6":
                    Intent intentdev_clock = new Intent(getActivity(), AlarmClockListActivity.class);
                    startActivity(intentdev_clock);
                    break;
                case "7":
                    Intent intentdev_other = new Intent(getActivity(), OtherSettingsActivity.class);
                    startActivity(intentdev_other);
                    break;
                case "8":
                    Intent intentmenstruation = new Intent(getActivity(), MenstruationHomeActivity.class);
                    startActivity(intentmenstruation);
                    break;

                case "9":
                    Intent intentsoundlistm = new Intent(getActivity(), SoundListActivity.class);
                    startActivity(intentsoundlistm);
                    break;
                case "10":
                    Intent intentcradm = new Intent(getActivity(), CardPickerActivity.class);
                    startActivity(intentcradm);
                    break;
                case "11":
                    Intent intentwalletm = new Intent(getActivity(), WalletPickerActivity.class);
                    startActivity(intentwalletm);
                    break;

            }
        }
    });

    Finddevice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same find-device path as menu entry 1, sharing the 1000 ms gate.
            if (isconnectBle()&& isFastDoubleClick2()) {
                Finddevice.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim));//抖动
                szBleFunction bleFunction=new szBleFunction();
                bleFunction.SendDiscoveryDevice(BleSzManager.getInstance().GetConnectionDev());
            }
        }
    });

    // Same drop-down as the one set in initview, so the connection menu behaves the same in both
    // states.
    Notconnected.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DropDownListPopup.Builder(Fragment_dev.this.getActivity())

                    .setList(new String[]{
                            getResources().getString(R.string.a16),
                            getResources().getString(R.string.a20),
                            getResources().getString(R.string.s61),
                    })
                    .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, item) ->{
                        nul(position);
                    })
                    .showAsDropDown(view);

        }
    });

    login_help.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DropDownListPopup.Builder(Fragment_dev.this.getActivity())

                    .setList(new String[]{
                            getResources().getString(R.string.a16),
                            getResources().getString(R.string.a20),
                            getResources().getString(R.string.s61),
                    })
                    .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, item) ->{
                        nul(position);
                    })
                    .showAsDropDown(view);

        }
    });

    dev_remind.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentdev_remind = new Intent(getActivity(), SitReminderActivity.class);
            startActivity(intentdev_remind);
        }
    });

    // Device removal stays available in both states, and noinitclick installs the same
    // confirmation.
    delect_dev.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new MessageDialog.Builder(getActivity())
                    // 内容必须要填写
                    .setMessage(R.string.star_delect_dev)
                    // 确定按钮文本
                    .setConfirm(getString(R.string.star_ok_text1))
                    // 设置 null 表示不显示取消按钮
                    .setCancel(getString(R.string.star_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            delectdev();
                        }

                    })
                    .show();

        }
    });

    dev_Weather.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intenWeatherActivity = new Intent(getActivity(), WeatherActivity.class);
            startActivity(intenWeatherActivity);
        }
    });

    dev_sound.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentsoundlistm = new Intent(getActivity(), SoundListActivity.class);
            startActivity(intentsoundlistm);
        }
    });


    Remote_camera.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                                                                                                 @Override
                                                                                                 public void onGranted(List<String> permissions, boolean all) {
                                                                                                     Intent intentCameraActivity = new Intent(getActivity(), CameraActivity.class);
                                                                                                     startActivity(intentCameraActivity);
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onDenied(List<String> permissions, boolean never) {
                                                                                                     Intent intentCameraActivity = new Intent(getActivity(), CameraActivity.class);
                                                                                                     startActivity(intentCameraActivity);
                                                                                                 }
                                                                                             }
            );
        }
    });


    qt_seet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentdev_other = new Intent(getActivity(), OtherSettingsActivity.class);
            startActivity(intentdev_other);
        }
    });

    xiaoxi.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentMessagetx = new Intent(getActivity(), MessageSettingsActivity.class);
            startActivity(intentMessagetx);
        }
    });

    dev_contact.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (BleSzManager.getInstance().GetDevJLinit()) {
                Intent intent = new Intent(getActivity(), ContactsActivity.class);
                startActivity(intent);
            } else {
                Toasty.warning(getActivity(), R.string.d31, Toast.LENGTH_SHORT, true).show();
            }
        }
    });

    dev_wallet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentwallet = new Intent(getActivity(), WalletPickerActivity.class);
            startActivity(intentwallet);

        }
    });
    dev_crad.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentdev_crad = new Intent(getActivity(), CardPickerActivity.class);
            startActivity(intentdev_crad);
        }
    });

    dev_clock.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentdev_clock = new Intent(getActivity(), AlarmClockListActivity.class);
            startActivity(intentdev_clock);
        }
    });


    dial_dev.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // isinformation is set by message 1001. If a battery reading was already handled, the
            // store opens immediately. Otherwise getBlemsg is sent, a wait dialog shows, and a
            // polling task decides when to open the store.
            if (BleSzManager.getInstance().GetDevJLinit()) {
                if (isinformation) {
                    Intent intentx = new Intent(getActivity(), DialStoreActivity.class);
                    startActivity(intentx);
                }else {
                    // The start time is taken before the request, so the wait limit counts from
                    // the tap.
                    long starttime=System.currentTimeMillis();
                    szBleFunction bleFunction=new szBleFunction();
                    bleFunction.getBlemsg(BleSzManager.getInstance().GetConnectionDev());
                    showWaitDialong();
                    Handler handler2 = new Handler();
                    // Posted with no delay, so the check runs on handler2's thread after this click
                    // returns. It re-posts itself every 10 ms to poll the static flag.
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            // 最多等待2秒设备信息，然后打开表盘商店
                            if (!Fragment_dev.isinformation && (System.currentTimeMillis()-starttime)<2000) {
                                handler2.postDelayed(this, 10);
                                return;
                            }
                            // The wait dialog from showWaitDialong is closed before the store
                            // opens, whether the flag was set or the time ran out.
                            distWaitDialong();
                            Intent intentx = new Intent(getActivity(), DialStoreActivity.class);
                            startActivity(intentx);
                        }
                    }, 0);
                }

            } else {
            Toasty.warning(getActivity(), R.string.d31, Toast.LENGTH_SHORT, true).show();
        }

    }
});

menstruationhome.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intentmenstruation = new Intent(getActivity(), MenstruationHomeActivity.class);
        startActivity(intentmenstruation);
    }
});

dev_bmusic.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intentmusicdb = new Intent(getActivity(), LocalMusicActivity.class);
        intentmusicdb.putExtra("music", "bd");
        startActivity(intentmusicdb);
    }
});
me_music_dev.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intentmusicmy = new Intent(getActivity(), MusicListActivity.class);
        startActivity(intentmusicmy);
    }
});
dev_cloumusic.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intentclmusic = new Intent(getActivity(), CloudMusicActivity.class);
        startActivity(intentclmusic);
    }
});

dev_FirmwareupdateActivity.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intentFirmware = new Intent(getActivity(), FirmwareUpdateActivity.class);
        startActivity(intentFirmware);
    }
});

dev_bmusic_wallet.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intentdev_crad = new Intent(getActivity(), WalletPickerActivity.class);
        startActivity(intentdev_crad);
    }
});

// The altitude row is not replaced in noinitclick, so it keeps this listener while disconnected.
// The same holds for menstruationhome.
dev_altityde_wallet.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent intent12 = new Intent(getActivity(), AltitudeActivity.class);
        startActivity(intent12);
    }
});
}

/**
 * Expects mWaitDialog to have been created by showWaitDialong or nul beforehand.
 */
private void distWaitDialong() {

    mWaitDialog.dismiss();

}

/**
 * Creates the shared wait dialog on first use and shows it unless it is already on screen. Errors
 * are logged only.
 */
private void showWaitDialong(){
    try {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(getActivity()).setMessage(getString(R.string.s139)).create();
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }catch (Exception e){
        Log.i("表盘商店>mWaitDialog", "showWaitDialong: "+e.toString());
        e.printStackTrace();
    }

}

//region 没有连接

private void noinitclick() {


    // Sets the disconnected state. It hides the card and wallet rows with INVISIBLE, so they keep
    // their layout space, and makes the menu grid and most rows ignore taps. Notconnected,
    // login_help, dev_remind and delect_dev keep working listeners. menstruationhome,
    // dev_altityde_wallet, the bubble and the top icons are not touched.
    dev_crad.setVisibility(View.INVISIBLE);
    dev_bmusic_wallet.setVisibility(View.INVISIBLE);
    devmenuAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        }
    });
    Restorefactorysettings.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    Finddevice.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    Notconnected.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DropDownListPopup.Builder(Fragment_dev.this.getActivity())

                    .setList(new String[]{
                            getResources().getString(R.string.a16),
                            getResources().getString(R.string.a20),
                            getResources().getString(R.string.s61),
                    })
                    .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, item) ->{
                        nul(position);
                    })
                    .showAsDropDown(view);

        }
    });

    login_help.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new DropDownListPopup.Builder(Fragment_dev.this.getActivity())

                    .setList(new String[]{
                            getResources().getString(R.string.a16),
                            getResources().getString(R.string.a20),
                            getResources().getString(R.string.s61),
                    })
                    .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, item) ->{
                        nul(position);
                    })
                    .showAsDropDown(view);

        }
    });


    dev_remind.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intentdev_remind = new Intent(getActivity(), SitReminderActivity.class);
            startActivity(intentdev_remind);
        }
    });

    delect_dev.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new MessageDialog.Builder(getActivity())
                    // 内容必须要填写
                    .setMessage(R.string.star_delect_dev)
                    // 确定按钮文本
                    .setConfirm(getString(R.string.star_ok_text1))
                    // 设置 null 表示不显示取消按钮
                    .setCancel(getString(R.string.star_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            delectdev();
                        }

                    })
                    .show();

        }
    });


    dev_Weather.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    dev_sound.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    Remote_camera.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    qt_seet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    xiaoxi.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    dev_contact.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    dev_wallet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });
    dev_crad.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

    dev_clock.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    dial_dev.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    });

    dev_bmusic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    me_music_dev.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    dev_cloumusic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    dev_FirmwareupdateActivity.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });


    dev_bmusic_wallet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    });

}
//endregion

//region  保存图片到本地
public void delectmageToGallery() {
    // Deletes the saved device picture at <external pictures dir>/devimg/<fixed
    // folder>/devimg.jpg, then clears Glide's disk cache 200 ms later on a Timer thread. If the
    // external files directory is unavailable, the call throws inside the try and the error is
    // only logged.
    try {
        String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "devimg";
        File file = new File(path);
        Log.i(TAG, "设备图片存储位置：" + path);
        file = new File(file, "新建文件夹");
        File currentFile = new File(file, "devimg" + ".jpg");
        if (currentFile.exists()) {
            currentFile.delete();
        }
        final Timer timeraa2 = new Timer();
        timeraa2.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity()!=null){
                    Glide.get(getActivity()).clearDiskCache();
                }
                timeraa2.cancel();
            }
        }, 200);
    } catch (Exception e) {
        e.printStackTrace();
    }
}
/**
 * Shows the saved device picture in device_img when the file exists, at most once per 3000 ms
 * window. The path is the same one saveImageToGallery writes to.
 */
public void getmageToGallery(Context context) {
    try {
        String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "devimg";
        File file = new File(path);
        Log.i(TAG, "getmageToGallery设备图片存储位置：" + path);
        file = new File(file, "新建文件夹");
        File currentFile = new File(file, "devimg" + ".jpg");
        Log.i(TAG, "currentFile设备图片存储位置1：" + currentFile.exists());
        if (currentFile.exists()) {
            if (isFastDoubleClick00()) {
                Log.i(TAG, "currentFile设备图片存储位置1：" + path);
                try {
                    Log.i(TAG, "设置图片" + path);
                    // The file is decoded to a Bitmap on the calling thread and then handed to
                    // Glide.
                    Glide.with(getActivity()).load(BitmapFactory.decodeFile(currentFile.toString())).into(device_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}
/**
 * Writes the bitmap as JPEG at quality 100, the top of Bitmap.compress's range, to the shared
 * picture path. It creates the folders and removes any older file first, then shows the result.
 * The stream is closed in finally even if compress or flush fails. A failed write is logged and
 * the display step still runs.
 */
public void saveImageToGallery(Context context, Bitmap bmp) {
    String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "devimg";
    File file = new File(path);
    Log.i(TAG, "saveImageToGallery设备图片存储位置：" + path);
    file = new File(file, "新建文件夹");
    if (!file.exists()) {
        file.mkdirs();
    }
    File currentFile = new File(file, "devimg" + ".jpg");
    try {
        if (currentFile.exists()) {
            currentFile.delete();
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    FileOutputStream fos = null;
    try {
        fos = new FileOutputStream(currentFile);
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    } finally {
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    Log.i(TAG, "saveImageToGallery设备图片存储位置2：" + path);
    getmageToGallery(getActivity());
}

//endregion

public static boolean removeHistory(Context context) {
    // Removes only the first connection history record and returns true as soon as the removal is
    // requested, not when it completes. It returns false when there is no record. The callbacks
    // ignore the outcome.
    BluetoothManager manager = BluetoothHelper.getInstance().getBluetoothOp();
    List<HistoryRecord> deviceList = manager.getHistoryRecordList();
    if (deviceList == null || deviceList.isEmpty()) return false;
    manager.removeHistoryRecord(deviceList.get(0).getAddress(), new OnHistoryRecordCallback() {
        @Override
        public void onSuccess(HistoryRecord historyRecord) {

        }

        @Override
        public void onFailed(int errCode, String message) {

        }
    });
    return true;
}

/**
 * Forgets the current device. It resets the menu and the step, calorie and distance texts, clears
 * the stored name and address and several WatchBleService flags, and hides the music rows. It then
 * unpairs, deletes the picture and the history record, sends DelectDevice and shows the
 * not-connected layout. The unpair and delete steps run again at 1500 ms and 3500 ms, each
 * followed by a disconnect.
 */
private void delectdev() {
    try {
        // initdate installs a fresh adapter without an item listener, so menu taps do nothing
        // until initclick or noinitclick runs again.
        initdate();
        // The default no-device picture replaces the saved one at once, before the file is
        // deleted.
        Drawable drawablet = getResources().getDrawable(R.mipmap.devno);
        device_img.setImageDrawable(drawablet);
        step_number.setText("--");
        cal_num.setText("--");
        cal_distance.setText("--");
    } catch (Exception e) {
        e.printStackTrace();
    }
    PrefsHelper.setBleName(getActivity(), "0");
    // The static WatchBleService flags are set back to false.
    WatchBleService.mishr24happ=false;
    WatchBleService.misbsapp=false;
    WatchBleService.mishrapp=false;
    WatchBleService.mishrapp=false;
    dev_sound.setVisibility(View.GONE);
    music_Linear.setVisibility(View.GONE);
    dev_no4.setVisibility(View.GONE);
    //手动断开连接
    try {
        // The address is cleared before Connectstatus, so the not-connected layout shows. An
        // exception in this chain skips only the rest of this block.
        PrefsHelper.setblemac(getActivity(), "0");
        unpairDevice(BleSzManager.getInstance().GetConnectionDev().getDevice(),getActivity());
        delectmageToGallery();
        removeHistory(getActivity());
        szBleFunction bleFunction=new szBleFunction();
        bleFunction.DelectDevice(BleSzManager.getInstance().GetConnectionDev());
        Connectstatus();
    } catch (Exception e) {
        e.printStackTrace();
    }

    Handler mhandler1 = new Handler();
    mhandler1.postDelayed(new Runnable() {
        public void run() {
            // An exception from the connection object only skips the unpair and delete steps;
            // the remaining steps still run.
            try {
                unpairDevice(BleSzManager.getInstance().GetConnectionDev().getDevice(),getActivity());
                szBleFunction bleFunction=new szBleFunction();
                bleFunction.DelectDevice(BleSzManager.getInstance().GetConnectionDev());
            } catch (Exception e) {
                e.printStackTrace();
            }
            BleSzManager.getInstance().disconnect();
            PrefsHelper.setblemac(getActivity(), "0");
            Connectstatus();
            try {
                delectmageToGallery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }, 1500);
    // The same unpair, delete, disconnect and refresh sequence runs once more at 3500 ms.
    Handler mhandler2 = new Handler();
    mhandler2.postDelayed(new Runnable() {
        public void run() {
            try {
                unpairDevice(BleSzManager.getInstance().GetConnectionDev().getDevice(),getActivity());
                szBleFunction bleFunction=new szBleFunction();
                bleFunction.DelectDevice(BleSzManager.getInstance().GetConnectionDev());
            } catch (Exception e) {
                e.printStackTrace();
            }
            BleSzManager.getInstance().disconnect();
            PrefsHelper.setblemac(getActivity(), "0");
            Connectstatus();
            try {
                delectmageToGallery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }, 3500);
    // The mask follows the manager: it shows only if the manager already reports no connection.
    if (devMask != null) {
        showdevMask();
    }

    // Clears Glide's disk cache after 200 ms on a Timer thread that cancels itself, as
    // onCreateView does.
    final Timer timeraa2 = new Timer();
    timeraa2.schedule(new TimerTask() {
        @Override
        public void run() {
            if (getActivity()!=null){
                Glide.get(getActivity()).clearDiskCache();
            }
            timeraa2.cancel();
        }
    }, 200);
}
}
