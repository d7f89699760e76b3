/*
 * Hosts the app's four bottom-navigation screens in one container and keeps exactly one of them
 * visible at a time. onCreate sets the map and location SDK privacy flags, applies the theme and
 * layout, and requests runtime permissions per API level and the SplashActivity.ishuawei flag. It
 * then builds the fragments, wires the navigation bar and starts the foreground BLE service. Each
 * onResume re-registers a local broadcast receiver, flips the notification-listener component,
 * pushes language and time to a connected watch, and reconnects to the stored MAC. The receiver
 * opens a motion screen when a "motionstate" broadcast reports state "1", throttled by a shared
 * 5-second window.
 */
package main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.SPUtil;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.fragment.Fragment_FM;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.fragment.Fragment_dev;
import com.zallalin.watches.fragment.Fragment_motion;
import com.zallalin.watches.fragment.Fragment_personal;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.register.SplashActivity;

import app.util.PrefsHelper;

import java.io.File;
import java.util.List;

import motion.MotionActivity;
import motion.MotionActivity2;

import org.json.JSONException;
import org.json.JSONObject;

import app.notices.WatchBleService;
import app.notices.NotificationForwarder;

public class MainActivity extends AppCompatActivity {
    public BottomNavigationView navView;
    public FragmentManager fManager;
    FragmentTransaction fTransaction;
    public Fragment_Home fragment1;
    public Fragment_motion fragment2;
    public Fragment_dev fragment3;
    public Fragment_personal fragment_4;
    public Fragment_FM fragment_5;
    public static Boolean baigmap=true;
    /**
     * Static, so it is shared by every instance. The receiver reacts to "motionstate" broadcasts
     * only while this is true.
     */
    public  static  Boolean isdev=true;
    /**
     * Starts at 0, so the first isFastDoubleClick call always passes: the current epoch time minus
     * 0 is far above 5000.
     */
    private static long lastClickTime;
    /**
     * Points at the most recently resumed instance. onDestroy clears it only if it still refers to
     * the instance being destroyed, so a newer instance is not wiped by an older one's teardown.
     */
    public static MainActivity content;
    private static final int MIN_DELAY_TIME= 5*1000;  // 两次点击间隔不能少于5000ms
    Button btn_dialog_custom_ok;
    /**
     * Returns true when at least MIN_DELAY_TIME has passed since the previous call. It stores the
     * current time on every call, including rejected ones. Example: after an accepted call at
     * 10000 ms, a call at 13000 returns false, and one at 17000 also returns false because only
     * 4000 ms passed since 13000, even though 7000 ms passed since the accepted one.
     */
    private static boolean isFastDoubleClick() {
        Log.i("从首页开启了运动", "onReceive: ");
        long currentTime = System.currentTimeMillis();
        boolean flag;
        if (currentTime - lastClickTime >= MIN_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Consent is set on both the location and map SDKs before initialize is called. Any
        // exception is only printed, so the activity still starts even if the map SDK fails to set
        // up.
        try {
            //隐私合规
            LocationClient.setAgreePrivacy(true);
            SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
            // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
            SDKInitializer.initialize(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The theme is applied before setContentView so the inflated layout picks it up.
        try{
            setTheme(R.style.Theme_WearinOS);
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);

        initzhuangtai();
        // The logon result is ignored. It goes with the stored token, also right after a login.
        SZRequestManager.setToken(PrefsHelper.getToken(this));
        SZRequestManager.getUesrLogon (new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {}
        });
        // On API 33 and above, the ishuawei path asks only for notification permission, and only
        // when the stored MAC string is not "0". The other path asks for notification, location,
        // storage and media permissions together.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (SplashActivity.ishuawei==true){
                if (!PrefsHelper.getblemac(this).equals("0")){
                    XXPermissions.with(this)
                            .permission(Permission.POST_NOTIFICATIONS)//发送通知权限,运动相关
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {

                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {

                                }
                            });
                }
            }else {
                // Both callbacks are empty, so a grant or denial changes nothing here. Startup
                // continues right after the request is issued.
                XXPermissions.with(this)
                        .permission(Permission.POST_NOTIFICATIONS)//发送通知权限,运动相关
                        .permission(Permission.ACCESS_COARSE_LOCATION)//粗略定位权限
                        .permission(Permission.ACCESS_FINE_LOCATION)//精准定位权限
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)//内存写权限
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_AUDIO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {

                            }
                        });
            }
            // In every branch the views, listeners and service are set up once after the request,
            // without waiting for the result.
            initview();
            initonclick();
            startBleService();//启动蓝牙

        }else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            if (SplashActivity.ishuawei==false){
                XXPermissions.with(this)
                        .permission(Permission.ACCESS_COARSE_LOCATION)//粗略定位权限
                        .permission(Permission.ACCESS_FINE_LOCATION)//精准定位权限
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)//内存写权限
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_AUDIO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {

                            }
                        });
            }
            initview();
            initonclick();
            startBleService();//启动蓝牙

        }else {
            if (SplashActivity.ishuawei==false) {
                XXPermissions.with(this)
                        .permission(Permission.ACCESS_COARSE_LOCATION)//粗略定位权限
                        .permission(Permission.ACCESS_FINE_LOCATION)//精准定位权限
                        .permission(Permission.READ_EXTERNAL_STORAGE)//存储读权限
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)//内存写权限
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {

                            }
                        });
            }
            initview();
            initonclick();
            startBleService();//启动蓝牙
        }

        appgengxin();
    }
    /**
     * 启动蓝牙服务方法（前台服务，常驻后台）
     */
    private void startBleService() {
        // From API 26, a background start must use startForegroundService. The started service
        // then has to call startForeground shortly afterwards, or the system stops it.
        Intent bleStartIntent = new Intent(this, WatchBleService.class);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(bleStartIntent); // Android 8.0+ 正确启动方式
        } else {
            startService(bleStartIntent); // 8.0以下仍用常规方式
        }
    }
    /**
     * Gives the status bar a white background with dark font. The home, motion and device tabs use
     * this style.
     */
    private void initzhuangtai(){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .statusBarColor(com.hjq.base.R.color.white)
                .autoDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .init();  //必须调用方可应用以上所配置的参数
    }
    /**
     * Same settings as initzhuangtai, but with the theme color. Only the personal tab uses it.
     */
    private void initzhuangtai1(){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .statusBarColor(R.color.colortheme)
                .autoDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .init();  //必须调用方可应用以上所配置的参数
    }
    /**
     * Each tab selection opens a new transaction and hides every existing fragment first. It then
     * adds the chosen fragment on first use or shows it later, so only one is visible after
     * commit. An item id not handled by the switch still commits, leaving all fragments hidden.
     */
    private void initonclick() {
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                fTransaction = fManager.beginTransaction();
                hideAllFragment(fTransaction);
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        initzhuangtai();
                        if (fragment1 == null) {
                            fragment1 = new Fragment_Home();
                            fTransaction.add(R.id.ly_content, fragment1);
                        } else {
                            fTransaction.show(fragment1);
                        }
                        // When the watch is connected, selecting this tab calls getBlemsgnopost on
                        // the connected device with an empty second argument.
                        if (BleSzManager.getInstance().GetConnectionStatus()){ //蓝牙持续连接处理
                            szBleFunction szBleFunction2 = new szBleFunction();
                            szBleFunction2.getBlemsgnopost(BleSzManager.getInstance().GetConnectionDev(),"");
                        }
                        break;
                    case R.id.navigation_dashboard:
                        // Location permission is requested each time this tab is chosen. The
                        // callbacks are empty and the tab switch goes ahead without waiting for
                        // the result.
                        XXPermissions.with(MainActivity.this)
                                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)//粗略定位权限
                                .permission(Manifest.permission.ACCESS_FINE_LOCATION)//精准定位权限
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {

                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {

                                    }
                                });

                        initzhuangtai();
                        if (fragment2 == null) {
                            String title1 = getString(R.string.star_outdoor);//室外跑
                            String title2 = getString(R.string.star_walking);//健走
                            String title3 = getString(R.string.star_running);//跑步
                            String title4 = getString(R.string.star_waing_in);//室内跑
                            String title5 = getString(R.string.star_ride);//骑行
                            String title6 = getString(R.string.star_exercise);//运动
                            fragment2 = new Fragment_motion();
                            fTransaction.add(R.id.ly_content, fragment2);
                        } else {
                            fTransaction.show(fragment2);
                        }
                        break;
                    case R.id.navigation_notifications:
                        initzhuangtai();
                        if (fragment3 == null) {
                            fragment3 = new Fragment_dev();
                            fTransaction.add(R.id.ly_content, fragment3);
                        } else {
                            fTransaction.show(fragment3);
                        }
                        if (BleSzManager.getInstance().GetConnectionStatus()){
                            szBleFunction szBleFunction2 = new szBleFunction();
                            szBleFunction2.getBlemsgnopost(BleSzManager.getInstance().GetConnectionDev(),"");
                        }
                        break;
                    case R.id.navigation_notifications1:
                        // The personal tab switches the status bar to the theme color, and the
                        // other tabs switch it back to white.
                        initzhuangtai1();
                        if (fragment_4 == null) {
                            fragment_4 = new Fragment_personal();
                            fTransaction.add(R.id.ly_content, fragment_4);
                        } else {
                            fTransaction.show(fragment_4);
                        }
                        break;
                }
                // commit is asynchronous, so the hide, add and show steps take effect on a later
                // main-thread pass.
                fTransaction.commit();
                return true;
            }
        });
    }
    /**
     * Reuses fragments the FragmentManager already holds, for example after state restore, instead
     * of adding duplicates. It then adds any missing ones, hides them all and shows home. On a
     * fresh start, nothing is recovered and the first hide does nothing. Home and the other three
     * fragments are added, the second hide covers all four, and because fragment1 is now non-null
     * the last block shows it.
     */
    private void initview() {
        navView = findViewById(R.id.nav_view);
        fManager = getSupportFragmentManager();
        for (Fragment f : fManager.getFragments()) {
            if (f instanceof Fragment_Home) fragment1 = (Fragment_Home) f;
            else if (f instanceof Fragment_motion) fragment2 = (Fragment_motion) f;
            else if (f instanceof Fragment_dev) fragment3 = (Fragment_dev) f;
            else if (f instanceof Fragment_personal) fragment_4 = (Fragment_personal) f;
        }
        // Passing null keeps each icon drawable's own colors instead of tinting it with the
        // selection color list.
        navView.setItemIconTintList(null);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .statusBarColor(com.hjq.base.R.color.white)
                .autoDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .init();  //必须调用方可应用以上所配置的参数
        // A single transaction carries every add, hide and show below and is committed once at the
        // end.
        fTransaction = fManager.beginTransaction();
        hideAllFragment(fTransaction);

        if (fragment1 == null) {
            fragment1 = new Fragment_Home();
            fTransaction.add(R.id.ly_content, fragment1);
        } else {
            fTransaction.show(fragment1);
        }
        if (fragment2 == null) {
            String title1 = getString(R.string.star_outdoor);//室外跑
            String title2 = getString(R.string.star_walking);//健走
            String title3 = getString(R.string.star_running);//跑步
            String title4 = getString(R.string.star_waing_in);//室内跑
            String title5 = getString(R.string.star_ride);//骑行
            String title6 = getString(R.string.star_exercise);//运动
            fragment2 = new Fragment_motion();
            fTransaction.add(R.id.ly_content, fragment2);
        }
        if (fragment3 == null) {
            fragment3 = new Fragment_dev();
            fTransaction.add(R.id.ly_content, fragment3);
        }
        if (fragment_4 == null) {
            fragment_4 = new Fragment_personal();
            fTransaction.add(R.id.ly_content, fragment_4);
        }

        hideAllFragment(fTransaction);

        if (fragment1 == null) {
            fragment1 = new Fragment_Home();
            fTransaction.add(R.id.ly_content, fragment1);
        } else {
            fTransaction.show(fragment1);
        }
        fTransaction.commit();
    }

    /**
     * unregisterReceiver removes every filter registered for this receiver, including the one
     * from onResume.
     */
    @Override
    protected void onDestroy() {
        // A newer instance may already have set content in its own onResume, so only a
        // self-reference is cleared.
        if (content == this) {
            content = null;
        }
        // 反注册广播接收器
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // 停止通知转发服务
        Intent serviceIntent = new Intent(this, NotificationForwarder.class);
        // The notification forwarder service is stopped whenever this activity is destroyed.
        stopService(serviceIntent);
        super.onDestroy();
    }

    /**
     * Flipping the component off and then on makes the system drop and re-establish its binding to
     * the listener. DONT_KILL_APP keeps the app process alive through both changes.
     */
    private void toggleNotificationListenerService() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationForwarder.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationForwarder.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    @Override
    protected void onResume() {
        content=this;
        // 注册广播接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver, Waterever.getWatereverBleServiceIntentFilter());
        toggleNotificationListenerService();

        SyncLanguage();
        // While connected, each resume calls getBlemsgnopost on the device and pushes the phone's
        // time to it.
        if (BleSzManager.getInstance().GetConnectionStatus()){ //蓝牙持续连接处理
            szBleFunction szBleFunction1 = new szBleFunction();
            szBleFunction1.getBlemsgnopost(BleSzManager.getInstance().GetConnectionDev(), "");
            szBleFunction1.SenfSyncTime_long(MainActivity.this);//同步时间
        }
        // An invalid stored address, such as "0", makes getRemoteDevice throw
        // IllegalArgumentException. A device without Bluetooth yields a null adapter. Both cases
        // end in the catch, and resume continues.
        try {
            if (!BluetoothHelper.getInstance().isConnectedDevice()){
                String adress = PrefsHelper.getblemac(this);
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(adress);
                BluetoothHelper.getInstance().connectDevice(device);//开始连接
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }
    /**
     * This runs before onCreate, so every resource lookup in the activity goes through the wrapped
     * context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 切换语言
        super.attachBaseContext( MyContextWrapper.wrap(newBase));
    }
    /**
     * Sends a language only when the watch is connected and the follow-language preference is
     * exactly "1". The language string comes from WatchBleService.getlang().
     */
    private void SyncLanguage(){
        if (BleSzManager.getInstance().GetConnectionStatus()){ //蓝牙持续连接处理
            if (PrefsHelper.getFollowlanguage(this).equals("1")){
                String gls = WatchBleService.getlang();
                szBleFunction bleFunction=new szBleFunction ();
                bleFunction.SendSyncLanguage(BleSzManager.getInstance().GetConnectionDev(),gls);
            }
        }
    }

    /**
     * Each fragment is created lazily, so the null checks let this run at any point, including
     * before the first add.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (fragment1 != null) {
            fragmentTransaction.hide(fragment1);
        }
        if (fragment2 != null) {
            fragmentTransaction.hide(fragment2);
        }
        if (fragment3 != null) {
            fragmentTransaction.hide(fragment3);
        }
        if (fragment_4 != null) {
            fragmentTransaction.hide(fragment_4);
        }
        if (fragment_5 != null) {
            fragmentTransaction.hide(fragment_5);
        }
    }

    private void appgengxin(){
    }






    /** 广播接收器 */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("motionstate".equals(intent.getAction())) { //统计的运动状态
                if (isdev==true){
                    String type = "";

                    // The stored automap value picks the target. "0" decides by locale, "1" opens
                    // MotionActivity, "2" opens MotionActivity2, and any other value matches no
                    // case, so nothing starts.
                    type= SPUtil.get(MainActivity.this, "automap", "0").toString();
                    JSONObject jsonObject1 = null;
                    try {
                        // The JSON extra is parsed into a JSONObject and turned back into a
                        // string, which Gson then maps onto MotionState.
                        jsonObject1 = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MotionState motionState = new Gson().fromJson(jsonObject1.toString(), MotionState.class);
                    // Only state "1" leads to a launch. Other states are ignored and do not touch
                    // the throttle time.
                    if (motionState.getMotionstate().equals("1")){
                        // A launch needs at least 5 s since the previous state-"1" broadcast, and
                        // every such broadcast restarts that window.
                        if (isFastDoubleClick()){
                            switch (type) {
                                case "0":
                                    // The language check matches every Chinese locale, since
                                    // getLanguage returns only "zh" without region.
                                    if (MainActivity.this.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                                        Intent intent0 = new Intent(MainActivity.this, MotionActivity.class);
                                        intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Each target gets the same two extras, starttime from
                                        // toStringTime and motiontype, so the screens read
                                        // identical keys.
                                        intent0.putExtra("starttime", motionState.toStringTime());
                                        intent0.putExtra("motiontype", motionState.getMotiontype());
                                        MainActivity.this.startActivity(intent0);
                                    } else {
                                        Intent intent1 = new Intent(MainActivity.this, MotionActivity2.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent1.putExtra("starttime", motionState.toStringTime());
                                        intent1.putExtra("motiontype", motionState.getMotiontype());
                                        MainActivity.this.startActivity(intent1);
                                    }
                                    break;
                                case "2":
                                    Intent intent2 = new Intent(MainActivity.this, MotionActivity2.class);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.putExtra("starttime", motionState.toStringTime());
                                    intent2.putExtra("motiontype", motionState.getMotiontype());
                                    MainActivity.this.startActivity(intent2);
                                    break;

                                case "1":
                                    Intent intent3 = new Intent(MainActivity.this, MotionActivity.class);
                                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent3.putExtra("starttime", motionState.toStringTime());
                                    intent3.putExtra("motiontype", motionState.getMotiontype());
                                    MainActivity.this.startActivity(intent3);
                                    break;
                            }
                        }
                    }

                }


            }
        }
    };


    /**
     * The message object's text is logged before the try block.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            Log.i("herasdrtasd", "getParameters: "+msg.obj.toString());

            try{
                switch (msg.what){
                    case 79:
                        try {
                            // Case 79 shows the object as a percentage: obj "42" becomes "42%".
                            // Text that is not an integer throws, and the inner catch only prints
                            // it. Cases 80 and 81 do nothing.
                            btn_dialog_custom_ok.setText(Integer.parseInt(msg.obj.toString())+"%");
                        }catch (Exception exb){
                            exb.printStackTrace();
                        }

                        break;
                    case 80:
                        break;
                    case 81:

                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };



    /**
     * Builds a view intent that hands an APK file to the system installer.
     */
    private Intent getInstallIntent(File file) {
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        Uri data;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            // Before API 24, a plain file URI is still accepted.
            data = Uri.fromFile(file);
        }
        installIntent.setDataAndType(data, "application/vnd.android.package-archive");
        // NEW_TASK lets the intent be started from a non-activity context as well.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return installIntent;
    }



    String msavepath="";

    /**
     * Every callback here only writes to the log.
     */
    LocationListener locationListener = new LocationListener() { // 获取地理位置的监听器
        @Override
        public void onLocationChanged(Location location) {//位置坐标跟随设备的移动而改变时所调用
            double latitude = location.getLatitude(); // 获取设备的纬度信息
            double longitude = location.getLongitude(); // 获取设备的经度信息
            Log.i("处理位置更新事件", "onLocationChanged: "+location.toString());
        }
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {//位置状态发生改变时所调用
            Log.i("处理位置更新事件1", "onLocationChanged: "+s);
        }
        @Override
        public void onProviderEnabled(String s) {// GPS提供者被打开时所调用
            Log.i("处理位置更新事件2", "onLocationChanged: "+s);
        }
        @Override
        public void onProviderDisabled(String s) { // GPS提供者被关闭时所调用
            Log.i("处理位置更新事件3", "onLocationChanged: "+s);
        }
    };
}
