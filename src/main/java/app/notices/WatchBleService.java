/*
 * Runs as a sticky Android service that keeps a paired watch connected over Bluetooth and turns
 * the watch's messages into app state, server uploads and local broadcasts. onStartCommand
 * registers a local receiver for connection-state broadcasts, hands the bleConnectRequest callback
 * object to the shared static BleOperation, routes outgoing packets through BluetoothHelper, and
 * arms a reconnect loop that reuses the MAC stored in PrefsHelper, where "0" means no watch.
 * Health readings arrive in onheart, get a formatted timestamp, are uploaded through
 * SZRequestManager when nonzero and are rebroadcast through Waterever. Weather, altitude, time and
 * language requests from the watch are answered through location lookups and szBleFunction. The
 * static instance, capability flags and rate-limit timestamps are shared with other classes, and
 * onDestroy undoes the registrations made in onStartCommand.
 */
package app.notices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.SleepParseImpl.SleepImpl;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.conclass.weather;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.fragment.Fragment_dev;
import com.zallalin.watches.strings.Devicecapabilities;
import com.zallalin.watches.strings.Home.Spets;
import com.zallalin.watches.strings.breathe_st;
import com.zallalin.watches.strings.hour24_heart_rate;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.BleConnectRequest;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Bleclass.Healthmes;
import com.lansanex.szblesdk.Bleclass.Motion.MotioNrealTime;
import com.lansanex.szblesdk.Bleclass.Motion.MotionComplete;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Bleclass.ReminderSitting;
import com.lansanex.szblesdk.Bleclass.SyncMessage;
import com.lansanex.szblesdk.Blecmd.BleOperation;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.register.CameraActivity;
import app.register.SplashActivity;

import app.util.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.dial.WeatherActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.menstruation.MenstruationSettingsActivity;

import main.MainActivity;

public class WatchBleService extends Service {
    Context context = this;
    String TAG = "BR";
    public static final String SLEEP_DATA = "sleep_data";

    NotificationManager nm ;
    private static final String ID = "channel_1";
    private static final String NAME = "BR";
    private static final int NOTIFYID_1 = 101;
    /**
     * Read from the process id when the class loads, so the value differs from one app process to
     * the next.
     */
    private static final int NOTIFICATION_ID = android.os.Process.myPid();
    public static final String ACTION_DEVICE_SOC_UPDATED = "iPINTO.Waterever.ACTION_SOC_UPDATED";
    /**
     * Timestamps of the previous call for each rate gate. They start at 0, so the first call to
     * any gate returns true, because the current time minus 0 exceeds every delay.
     */
    private static long lastClickTime;
    private static long lastClickTime4;
    private static long lastClickTime1;
    private static long lastClickTime2;
    /**
     * Gate lengths in milliseconds: 10 s for the disconnect notice, 3 s for motion start and
     * motion end, and 6 minutes for the public isFastDoubleClick4.
     */
    private static final int MIN_DELAY_TIME2= 10000;
    private static final int MIN_DELAY_TIME= 3000;
    private static final int MIN_DELAY_TIME4= 360*1000;
    private static final int MIN_DELAY_TIME1= 3000;


    /**
     * Process-wide capability flags that onword overwrites each time the watch reports its
     * details; other classes read them through the class.
     */
    public static Boolean misBlapp = false,mistempapp=false,mishWaterhapp=false;


    /**
     * Looping ringtone for find-phone; created once in onStartCommand and released in onDestroy.
     */
    private MediaPlayer player;

    /**
     * Handles "Bluetoothstatus" broadcasts whose state code travels in the string extra that
     * broadcastUpdate fills. Code "16" rewires both the notify handler and the send path, "5"
     * rewires only the send path, "2" may post the disconnect notice, and "1" marks the link as
     * connected and withdraws that notice.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String state = intent.getStringExtra("iPINTO.EXTRA_DATA");
            Log.i("TAG", "Nlue蓝牙连接收到的状态码: "+action + "|"+state);
            // Only this action is acted on; any other action that passes the registered filter
            // falls through without effect.
            if (action.equals("Bluetoothstatus")) {
                switch (state){
                    case "16":
                        // Registers bleConnectRequest again, so parsed watch packets keep reaching
                        // this service's handlers after a new link is made.
                        bleOperation.setOnNotifyanalysis(bleConnectRequest);
                        BleOperation.setBluetoothprocessing(new BleConnectRequest.onBluetoothprocessing() {
                            @Override
                            public void onBtDeviceSendData(byte[] datas) {
                                // Every packet the library wants to write goes to whichever device
                                // BluetoothHelper currently reports as connected.
                                BluetoothHelper.getInstance().sendDataToDeviceMy(BluetoothHelper.getInstance().getConnectedBtDevice(), datas);
                            }

                            @Override
                            public void onBtDeviceAcceptData(BluetoothDevice deivce, byte[] datas) {

                            }
                        });
                        break;
                    case "5":
                        BleOperation.setBluetoothprocessing(new BleConnectRequest.onBluetoothprocessing() {
                            @Override
                            public void onBtDeviceSendData(byte[] datas) {
                                BluetoothHelper.getInstance().sendDataToDeviceMy(BluetoothHelper.getInstance().getConnectedBtDevice(), datas);
                            }

                            @Override
                            public void onBtDeviceAcceptData(BluetoothDevice deivce, byte[] datas) {

                            }
                        });
                        break;
                    case "2":
                        // The gate updates its timestamp even when it refuses. With "2" arriving
                        // at 0 s, 5 s and 12 s, the first call passes, the second sees 5 s and is
                        // refused, and the third sees 7 s since the second and is also refused.
                        if(isFastDoubleClick2()){
                            sendNotification();
                        }
                        break;
                    case "1":
                        // Arms sendNotification; it shows the notice only while this flag is true
                        // and then clears it, so at most one notice follows each connect.
                        isconnect = true;
                        // mNManager is assigned only on API 26 and above in onCreate, so on older
                        // systems it is null and nothing is cancelled.
                        if (mNManager != null) {
                            mNManager.cancel(NOTIFYID_1);
                        }
                        break;
                }
            }
        }
    };
    //连接状态监听
    private Boolean isconnect = false;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the service.
     */
    Handler handler = new Handler();
    /**
     * Reconnect loop: first run 10 s after onStartCommand, then every 11 s. It attempts ConnectBle
     * only when no OTA is running, a MAC is stored and longer than 5 characters, the manager
     * reports no connection, no connect is already in progress, and the adapter is enabled.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!BluetoothHelper.getInstance().isOTA) {
                String BLE_DEF = PrefsHelper.getblemac(context);
                Log.i(TAG, "run: 检查状态" + BleSzManager.getInstance().GetConnectionStatus() + "mac:" + BLE_DEF);
                if (!BLE_DEF.equals("0")) {
                    if (!BleSzManager.getInstance().GetConnectionStatus()) {
                        if (!BLE_DEF.equals("0")) {
                            if (BLE_DEF.length() > 5) {
                                if (!BluetoothHelper.getInstance().getBluetoothOp().isConnecting()) {
                                    if (mBluetoothAdapter.isEnabled()) {
                                        BleSzManager.getInstance().ConnectBle(BLE_DEF, WatchBleService.this);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reposts unconditionally at the end, so the loop keeps running whichever checks
            // failed, until onDestroy removes the callback.
            handler.postDelayed(this, 11000);
        }

    };

    /**
     * The running service (set in onCreate); before it runs, a lazily made one. The lock is the
     * WatchManager class; instance is volatile so the second check sees a finished object.
     */
    public static WatchBleService getInstancec() {
        if (instance == null) {
            synchronized (WatchManager.class) {
                if (instance == null) {
                    instance = new WatchBleService();
                }
            }
        }
        return instance;
    }

    private static volatile WatchBleService instance;

    // true when at least the delay has passed since the previous call
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD >= MIN_DELAY_TIME;
    }
    /**
     * Same rule as isFastDoubleClick, with its own timestamp and a 3 s gap; it limits motion-end
     * broadcasts.
     */
    private static boolean isFastDoubleClick1() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime1;
        lastClickTime1 = time;
        return timeD >= MIN_DELAY_TIME1;
    }
    /**
     * Same rule with a 10 s gap; it limits disconnect notices from state "2".
     */
    private static boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        lastClickTime2 = time;
        return timeD >= MIN_DELAY_TIME2;
    }

    /**
     * Same rule with a 6-minute gap; each gate keeps its own timestamp, so calls to one never
     * affect another.
     */
    public static boolean isFastDoubleClick4() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime4;
        lastClickTime4 = time;
        return timeD >= MIN_DELAY_TIME4;
    }

    //获取手表信息
    public static  String WatchSdSize = "-1";

    /**
     * More capability flags filled by onword; they start false until the watch reports.
     */
    public static Boolean mishr24happ=false,misbsapp=false,mishrapp=false,miso2app=false;

    /**
     * Returns the stored watch MAC, or null when the stored value is the "0" marker for no watch.
     */
    public String getisexist(){
        String mc = PrefsHelper.getblemac(WatchBleService.this);
        if(!mc.equals("0")){
            return mc;

        }else {
            return null;
        }
    }

    /**
     * Left-pads with zeros up to num characters and never truncates. For example "101" with num 5
     * becomes "00101", while a 6-character string with num 5 comes back unchanged.
     */
    private static String Complement(String binaryString, int num) {
        if (binaryString.length() > num) {
            return binaryString;
        }
        int len = binaryString.length();
        for (int i = len; i < num; i++) {
            binaryString = "0" + binaryString;
        }
        return binaryString;
    }
    /**
     * 消息构造成功后，构造通知对象并发起通知
     */
    public void sendNotification() {
        try {
            // Posts only when the Bluedist preference is "1", isconnect is set and a watch MAC is
            // stored; otherwise the method does nothing.
            if(PrefsHelper.getBluedist(context).equals("1")){
                if(isconnect){
                    String BLE_DEF = PrefsHelper.getblemac(context);
                    Log.i(TAG, "run: 检查状态" + BleSzManager.getInstance().GetConnectionStatus() + "mac:" + BLE_DEF);
                    if(!BLE_DEF.equals("0")){
                        Intent intentMessage = new Intent(this, MainActivity.class);
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);

                        String title = getString(R.string.s841) ;
                        // Two-digit time suffix: hour 7 and minute 5 give " (07:05)", while hour
                        // 14 and minute 30 give " (14:30)".
                        String content = PrefsHelper.getBleName(context)+ getString(R.string.s842)+ " ("+ (hour>9? hour:"0"+hour)+":"+(minute>9? minute:"0"+minute)+")"  ;
                        // Channel "1010" is the high-importance channel that onCreate creates on
                        // API 26 and above.
                        String channelId =  "1010";

                        Notification notification = new NotificationCompat.Builder(this, channelId)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setWhen(System.currentTimeMillis())
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setSmallIcon(R.mipmap.app_logo)
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true)
                                .setContentIntent(PendingIntent.getActivity(this, 0, intentMessage, PendingIntent.FLAG_IMMUTABLE))
                                .build();
                        // Cleared before posting, so a second "2" needs a fresh "1" state before
                        // another notice can appear.
                        isconnect = false;
                        // The reminder is posted under NOTIFYID_1, so state "1" can cancel it on
                        // reconnect.
                        int id = NOTIFYID_1;
                        mNManager.notify(id , notification);



                    }

                }
            }

        } catch (Exception ex) {
            // Any failure, such as an unset manager, is only printed, and the notice is simply not
            // shown.
            ex.printStackTrace();

        }
    }

    private NotificationManager mNManager;
    private Notification notify1;
    /**
     * Creates a high-importance channel with id "101" on API 26 and above; on older systems it
     * does nothing.
     */
    private void createNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("101", "Bluetoothdisconnected",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Bluetooth disconnected reminder");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Callback object the BLE library invokes for each parsed watch message. Each handler maps one
     * message kind to a Waterever broadcast, an SZRequestManager upload, a reply through
     * szBleFunction, or a mix of these.
     */
    BleConnectRequest.BleNotifyanalysis bleConnectRequest = new BleConnectRequest.BleNotifyanalysis() {

        @Override
        public void onNotifySuccess() {

        }

        @Override
        public void onJLNotifySuccess() {
            Log.i("杰里通知打开","onJLNotifySuccess: ");
        }

        @Override
        public void onJLNotifyFailure(BleException ex) {
            Log.i("杰里通知错误","onJLNotifySuccess: ");
        }

        @Override
        public void onNotifyFailure() {

            // Retries opening notifications 1.5 s after a failure, on the Looper of the thread
            // that reports the failure.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    bleOperation.Opendata(null);
                }
            }, 1500);
        }

        @Override
        public void onRawData(byte[] datas) {

        }

        // Toggles ringing. A stopped MediaPlayer cannot start again without being prepared, so the
        // stop branch releases it and builds a fresh looping player for the next request.
        @Override
        public void onFindphone(List<String> datas) {
            Log.i(TAG, "onFindphone: ");
            //开场播放
            if (player.isPlaying()) {
                player.stop();
                if (player != null) {
                    player.release();
                    player=null;
                    player = MediaPlayer.create(WatchBleService.this, R.raw.touh);
                    player.setLooping(true);
                }
            } else {
                // Because the player is looping, it rings until the next find-phone message
                // reaches the stop branch.
                player.start();
            }
        }

        @Override
        public void onword(String edrmac,String blemac,String version,String firversion,String unique2,String unique,String power,String deviceName,String serial,int contactsnum, int dialnum, Boolean ismusic, Boolean ismoney, Boolean iscard, Boolean isbs, Boolean istemp, String SessizeAlarm, Boolean misbsapp, Boolean mishrapp, Boolean mishr24happ, Boolean mishWaterhapp, Boolean isbreath, Boolean isaltitude, Boolean isreserved, Boolean isPressure, String Exts) {
            // A null name, or one of a single character, is not stored; the device registration
            // then uses the name saved earlier in PrefsHelper.
            if(deviceName!=null){
                if(deviceName.length()>1){
                    // Drops the name's tag byte 0x08 (a backspace), which the parser keeps.
                    String DeviceName = deviceName.replace("\b","");
                    PrefsHelper.setBleName(context,DeviceName);
                    // Registers the device with the request manager: name, platform "android",
                    // firmware and unique ids, the classic address from BluetoothHelper, and the
                    // BLE MAC passed twice.
                    SZRequestManager.setCommonDeviceDict(DeviceName,"android", firversion, unique2, unique, BluetoothHelper.getInstance().getConnectedBtDevice().getAddress(), blemac, blemac, serial.trim());

                    Waterever.getbattry(WatchBleService.this,"DeviceName",DeviceName);
                }else {
                    SZRequestManager.setCommonDeviceDict(PrefsHelper.getBleName(context),"android", firversion, unique2, unique, BluetoothHelper.getInstance().getConnectedBtDevice().getAddress(), blemac, blemac, serial.trim());
                }
            }else {
                SZRequestManager.setCommonDeviceDict(PrefsHelper.getBleName(context),"android", firversion, unique2, unique, BluetoothHelper.getInstance().getConnectedBtDevice().getAddress(), blemac, blemac, serial.trim());
            }


            // Storage size, battery, contact count and dial count each go out as a separate keyed
            // broadcast that other screens listen for.
            Waterever.getbattry(WatchBleService.this,"SdSize",SessizeAlarm);

            Waterever.getbattry(WatchBleService.this,"Battry",power);
            Waterever.getbattry(WatchBleService.this,"contactsnum",contactsnum+"");
            Waterever.getbattry(WatchBleService.this,"Dialnum",dialnum+"");

            WatchSdSize = SessizeAlarm;
            // Only the card, music, money, breath and altitude flags travel in this object; the
            // remaining flags are sent below as separate "1"/"0" broadcasts.
            Devicecapabilities devicecapabilities = new Devicecapabilities();
            devicecapabilities.setIscard(iscard);
            devicecapabilities.setIsmusic(ismusic);
            devicecapabilities.setIsmoney(ismoney);
            devicecapabilities.setIsbreacth(isbreath);
            devicecapabilities.setIsaltitude(isaltitude);
            // The class qualifier is needed because the parameters share these names and would
            // otherwise shadow the static fields.
            WatchBleService.misbsapp = misbsapp;
            WatchBleService.mishrapp = mishrapp;
            WatchBleService.mishr24happ = mishr24happ;
            WatchBleService.mishWaterhapp = mishWaterhapp;
            Log.i(TAG,"onwordmishr24happ: "+mishr24happ);
            Waterever.SyncDeviceCapabilities(WatchBleService.this,"devicecapabilities",devicecapabilities);
            // A null Boolean here throws when unboxed and skips the rest of this block; the catch
            // still lets onword finish.
            try {
                Waterever.getbattry(WatchBleService.this,"Homeps1",isPressure?"1":"0");
                Waterever.getbattry(WatchBleService.this,"HomeBs0",isbs?"1":"0");
                Waterever.getbattry(WatchBleService.this,"Hometemp0",istemp?"1":"0");
                // Also copied into Fragment_Home's static fields, so the home screen can read them
                // without waiting for a broadcast.
                Fragment_Home.istemp = istemp;
                Fragment_Home.isbs = isbs;
                Fragment_Home.isPressure = isPressure;
                Waterever.getbattry(WatchBleService.this,"HomeBsApp",misbsapp?"1":"0");
                Waterever.getbattry(WatchBleService.this,"HomeHrApp",mishrapp?"1":"0");
                Waterever.getbattry(WatchBleService.this,"HomeHr24hApp",mishr24happ?"1":"0");
            } catch (Exception ex){
                ex.printStackTrace();
            }

        }

        @Override
        public void onheart(Healthmes  healthmes) {
            Log.i(TAG, "onheart: "+healthmes.toString());
            if(healthmes.getHealthyheart()!=null){
                String  year = Integer.parseInt(healthmes.getHealthyheart().getYear())+ 2020 + "";
                String  month = num0(healthmes.getHealthyheart().getMonth());
                String     day = num0(healthmes.getHealthyheart().getDay());
                String hour= num0(healthmes.getHealthyheart().getHour());
                String minute = num0(healthmes.getHealthyheart().getMin());
                String second = num0(healthmes.getHealthyheart().getSecond());
                final String spoTime = year+ "-"+month+"-"+day+" "+hour+":"+minute+":"+second;
                //心率
                final String  heartrate = healthmes.getHealthyheart().getHeart();
                // A heart rate of 0 is not uploaded, but the home broadcast below is still sent
                // with it.
                if(Integer.parseInt(healthmes.getHealthyheart().getHeart())>0){
                    SZRequestManager.addHeartRateRecord(spoTime, heartrate, new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String parameters) {
                            Log.i(TAG,"同步上传了心率"+spoTime+">>>>>>>: "+heartrate);

                        }
                    });

                }

                Waterever.SyncHomeheartrate(WatchBleService.this,"Homeheartrate",spoTime, heartrate);

            }

            if(healthmes.getHealthyheartstep()!=null){
                //步数
                final String  datatime = gettime();
                SZRequestManager.addStepRecord(datatime,healthmes.getHealthyheartstep().getStep()+"",healthmes.getHealthyheartstep().getCal()+"",healthmes.getHealthyheartstep().getDistance()+"", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String parameters) {
                        Log.i(TAG,"同步上传了运动"+datatime+">>>>>>>>>: "+healthmes.getHealthyheartstep().getStep());

                    }
                });


                // Three separate broadcasts for steps, calories and distance, followed by one
                // combined Spets object for the home screen.
                Waterever.motionUpdate(WatchBleService.this,"blestep",healthmes.getHealthyheartstep().getStep());
                Waterever.motionUpdate(WatchBleService.this,"blecal",healthmes.getHealthyheartstep().getCal());
                Waterever.motionUpdate(WatchBleService.this,"bledistance",healthmes.getHealthyheartstep().getDistance());
                Spets hsports = new Spets();
                hsports.setDistance(healthmes.getHealthyheartstep().getDistance());
                hsports.setSteps(healthmes.getHealthyheartstep().getStep());
                hsports.setKcal(healthmes.getHealthyheartstep().getCal());

                Waterever.SyncHomeSports(WatchBleService.this, "Homestep", hsports);
            }

            if(healthmes.getHealthyspo()!=null){
                String  year = Integer.parseInt(healthmes.getHealthyspo().getYear())+ 2020 + "";
                String  month = num0(healthmes.getHealthyspo().getMonth());
                String     day = num0(healthmes.getHealthyspo().getDay());
                String hour= num0(healthmes.getHealthyspo().getHour());
                String minute = num0(healthmes.getHealthyspo().getMin());
                String second = num0(healthmes.getHealthyspo().getSecond());
                final String spoTime = year+ "-"+month+"-"+day+" "+hour+":"+minute+":"+second;
                final String spo = healthmes.getHealthyspo().getSpo();
                // An oxygen value of "0" skips the upload; the broadcast still goes out.
                if(!healthmes.getHealthyspo().getSpo().equals("0"))
                    SZRequestManager.addSP02Record(spo,spoTime,new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String parameters) {
                            Log.i(TAG,"同步上传了血氧"+spoTime+">>>>>>>>>: "+spo);

                        }
                    });
                Waterever.SyncHomeSpo(WatchBleService.this,"Homespo",spoTime, healthmes.getHealthyspo().getSpo());
            }


            if(healthmes.getHealthyblood()!=null){
                String  year = Integer.parseInt(healthmes.getHealthyblood().getYear())+ 2020 + "";
                String  month = num0(healthmes.getHealthyblood().getMonth());
                String     day = num0(healthmes.getHealthyblood().getDay());
                String hour= num0(healthmes.getHealthyblood().getHour());
                String minute = num0(healthmes.getHealthyblood().getMin());
                String second = num0(healthmes.getHealthyblood().getSecond());
                String Diastole = healthmes.getHealthyblood().getDiastole();
                String Systolic = healthmes.getHealthyblood().getSystolic();
                final String spoTime = year+ "-"+month+"-"+day+" "+hour+":"+minute+":"+second;
                // Only the diastolic value is checked: when it is "0", nothing is uploaded,
                // whatever the systolic value is.
                if(!healthmes.getHealthyblood().getDiastole().equals("0")){

                    SZRequestManager.addPressureRecord(Diastole,Systolic,spoTime, new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String parameters) {
                            Log.i(TAG,"同步上传了血压"+spoTime+">>>>>>>>>: "+"Diastole:"+Diastole+"Systolic:"+Systolic);

                        }
                    });


                }
                Waterever.SyncHomeBlood(WatchBleService.this,"Homeblood",spoTime,Diastole,Systolic);

            }


            // Blood sugar arrives in tenths: "56" becomes 5.6, which is uploaded as "5.6". A value
            // of 0 stays 0.0 and is broadcast without an upload. A non-numeric value lands in the
            // catch, and nothing is sent.
            if(healthmes.getHealthyBs()!=null){
                try {
                    //血糖
                    String  year = Integer.parseInt(healthmes.getHealthyBs().getYear())+ 2020 + "";
                    String  month = num0(healthmes.getHealthyBs().getMonth());
                    String     day = num0(healthmes.getHealthyBs().getDay());
                    String hour= num0(healthmes.getHealthyBs().getHour());
                    String minute = num0(healthmes.getHealthyBs().getMin());
                    String second = num0(healthmes.getHealthyBs().getSecond());
                    final String spoTime = year+ "-"+month+"-"+day+" "+hour+":"+minute+":"+second;
                    double spo = Double.parseDouble(healthmes.getHealthyBs().getBs());
                    if(spo!=0){
                        spo = spo/10d;
                        final double finalSpo = spo;
                        SZRequestManager.addBsRecord(finalSpo + "",spoTime, new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String parameters) {
                                Log.i(TAG,"同步上传了血糖"+spoTime+">>>>>>>>>: "+finalSpo);

                            }
                        });
                    }
                    // The broadcast carries the scaled value, so listeners see 5.6, not 56.
                    Waterever.SyncHomeSpo(WatchBleService.this,"HomeBs",spoTime, Double.toString(spo));

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            // Temperature also arrives in tenths: "365" becomes 36.5. Zero is broadcast as "0.0"
            // and not uploaded.
            if(healthmes.getHealthyTemp()!=null){
                    //体温
                try {
                    String  year = Integer.parseInt(healthmes.getHealthyTemp().getYear())+ 2020 + "";
                    String  month = num0(healthmes.getHealthyTemp().getMonth());
                    String     day = num0(healthmes.getHealthyTemp().getDay());
                    String hour= num0(healthmes.getHealthyTemp().getHour());
                    String minute = num0(healthmes.getHealthyTemp().getMin());
                    String second = num0(healthmes.getHealthyTemp().getSecond());
                    final String spoTime = year+ "-"+month+"-"+day+" "+hour+":"+minute+":"+second;
                    double spo = Double.parseDouble(healthmes.getHealthyTemp().getTemp());

                    if(spo!=0){
                        spo = spo/10d;
                        final double finalSpo = spo;
                        SZRequestManager.addtempRecord(finalSpo + "",spoTime, new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String parameters) {
                                Log.i(TAG,"同步上传了体温"+spoTime+">>>>>>>>>: "+finalSpo);

                            }
                        });
                    }




                    Waterever.SyncHomeSpo(WatchBleService.this,"Hometemp",spoTime, spo+"");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // Stress values are not scaled, unlike blood sugar and temperature: "42" is uploaded
            // as "42.0".
            if(healthmes.getHealthyPressure()!=null){
                    //压力
                try {
                    String  year = Integer.parseInt(healthmes.getHealthyPressure().getYear())+ 2020 + "";
                    String  month = num0(healthmes.getHealthyPressure().getMonth());
                    String     day = num0(healthmes.getHealthyPressure().getDay());
                    String hour= num0(healthmes.getHealthyPressure().getHour());
                    String minute = num0(healthmes.getHealthyPressure().getMin());
                    String second = num0(healthmes.getHealthyPressure().getSecond());
                    final String spoTime = year+ "-"+month+"-"+day+" "+hour+":"+minute+":"+second;
                    final double finalSpo = Double.parseDouble(healthmes.getHealthyPressure().getPressure());
                    if(finalSpo!=0){
                        SZRequestManager.addPressure(finalSpo+"",spoTime, new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String parameters) {
                                Log.i(TAG,"同步上传了压力"+spoTime+">>>>>>>>>: "+finalSpo);

                            }
                        });
                    }
                    // Uses the same "Homeps1" key that onword uses for its "1"/"0" pressure
                    // capability broadcast.
                    Waterever.SyncHomeSpo(WatchBleService.this,"Homeps1",spoTime, finalSpo+"");
                }catch (Exception ex){
                    ex.printStackTrace();
                }



            }


        }

        @Override
        public void onTelephoneContact(String TelephoneId, String type) {
            //来电联系人

            String MeContact = ContactNameResolver.Getname(TelephoneId,WatchBleService.this);
            Log.e("来电数据", "来电号码" + TelephoneId +"联系人" );
            if (MeContact != null) {
                Log.e("来电数据", "来电号码" + TelephoneId +"联系人" + MeContact);
                if (TextUtils.isEmpty(MeContact))
                    return;

                // Stays an empty array if encoding fails, in which case an empty hex string is
                // sent.
                byte [] strByte = new byte[0];
                try {
                    strByte = MeContact.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                new szBleFunction().getContact(BleSzManager.getInstance().GetConnectionDev(), HexUtil.formatHexString(strByte),type);
            }
        }

        @Override
        public void onMotionState(MotionState motionState) {
            //开启运动状态同步
            Log.i("运动状态同步指令:>>>>>>>", "onMotionState: "+motionState.toString());
            try {
                if (motionState.getMotiontype() != null) {
                    // Only motion types below 7 are forwarded. A start state ("1") passes only
                    // when 3 s have gone by since the previous start message; every other state is
                    // forwarded at once. A non-numeric type lands in the catch.
                    if (Integer.parseInt(motionState.getMotiontype()) < 7) {
                        if(motionState.getMotionstate().equals("1")){

                            Boolean isdoub = isFastDoubleClick();
                            Log.i(TAG,"onMotionState: 开启运动"+isdoub);
                            if(isdoub){
                                Log.i(TAG,"onMotionState: 开启运动1");
                                Waterever.motionMotionState(WatchBleService.this,"motionstate",motionState);
                            }

                        } else {
                            Waterever.motionMotionState(WatchBleService.this,"motionstate",motionState);
                        }
                    }
                }
            }catch (Exception ex){
                Log.i("运动状态同步指令错误:>>>>>>>", "onMotionState: "+motionState.toString());
                ex.printStackTrace();
            }
        }

        @Override
        public void onMotionEnd(MotionComplete motionComplete) {
            //运动结束指令
            if(isFastDoubleClick1()){
                Waterever.EndMotion(WatchBleService.this,"EndMotion",motionComplete);
            }

        }

        @Override
        public void onMotionRealTimeData(MotioNrealTime motioNrealTime) {
            //运动实时数据同步
            Log.i(TAG,"onMotionRealTimeData: "+motioNrealTime.toString());
            // Real-time samples are forwarded without any rate limit.
            Waterever.motionRealTimeData(WatchBleService.this,"MotionRealTimeData",motioNrealTime);
        }

        @Override
        public void onSedentary(ReminderSitting reminderSitting) {
            //久坐提醒
            Waterever.Synchronoussedentary(WatchBleService.this,"Synchronoussedentary",reminderSitting);
        }

        @Override
        public void onDrink(ReminderSitting reminderSitting) {
            Waterever.Synchronoussedentary(WatchBleService.this,"drinkwater",reminderSitting);
            //喝水提醒
        }

        @Override
        public void onBrightscreen(BrightscreenBle brightscreen) {
            //亮屏数据
            Waterever.SyncBrightscreen(WatchBleService.this,"Brightscreenid",brightscreen);
        }

        @Override
        public void onAlarmclock(List<AlarmClockBle> alarmClock) {
            //闹钟
            Waterever.getClock(WatchBleService.this,"Synchronizealarmclock", alarmClock);
        }

        @Override
        public void onDeleteDevice() {
            //小机端主动删除设备
            try {
                Log.i(TAG, "小机通知删除设备: ");
                PrefsHelper.setblemac(WatchBleService.this, "0");
                Fragment_dev.removeHistory(context);
                BluetoothDevice mBluetoothDevice = BleSzManager.getInstance().GetConnectionDev().getDevice();
                Fragment_dev.unpairDevice(mBluetoothDevice,context);
                BleSzManager.getInstance().disconnect();
                PrefsHelper.setblemac(WatchBleService.this,"0");
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        public void onSyncClockdial() {
            Log.i(TAG, "同步更新表盘2: ");
            Waterever.SyncDial(WatchBleService.this,"SyncDial");
        }

        @Override
        public void onSyncTime() {
            // Replies with the phone's current time in the form szBleFunction builds.
            new szBleFunction().SenfSyncTime_(context);
        }



        @Override
        public void onSyncWeather() {
            try {
                String sky = PrefsHelper.getsky(context);
                if (sky.equals("0")) {
                    Gpscity();
                } else {
                     Getweather(sky, "", "");
                }
            } catch (Exception ex){
                Gpscity();
                ex.printStackTrace();
            }
        }

        @Override
        public void onSyncAltitude() {
            GetAltitude();
        }

        @Override
        public void onMenstrualSynchrony() {
            // 月经经期同步指令
            Log.i(TAG,">>>>>手表请求同步女性生理周期:");
            MenstruationSettingsActivity.initSync();
        }

        @Override
        public void onMessageSync(SyncMessage message) {
            Waterever.SyncMessage(WatchBleService.this,Waterever.SyncMessage,message);
            NotificationForwarder.keepSwitches(WatchBleService.this, message);
        }

        @Override
        public void onphotograph() {
            Waterever.getPhotograph(WatchBleService.this, "photographid");
        }

        @Override
        public void onOpenCamera(boolean isOpen) {
            Waterever.getCamera(WatchBleService.this, "cameraid", isOpen);
            if (isOpen) {
                Intent intent = new Intent(WatchBleService.this, CameraActivity.class);
                // A Service is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

        @Override
        public void onSyncHreat24H(Boolean isopen, String date, String maxheart, String middleheart, String minheart, String restheart) {
            //手表将24h心率同步至APP
            Waterever.SyncBrightscreen(WatchBleService.this,"Home24h",new hour24_heart_rate(isopen,date,maxheart,middleheart,minheart,restheart));
        }

        @Override
        public void onBreatheDone(String date, String time, String top, String end) {
            Waterever.SyncBrightscreen(WatchBleService.this,"breact1",new breathe_st(date,time,top,end));
        }

        @Override
        public void onBreatheEnd() {
            //手表结束呼吸测量
            Waterever.getPhotograph(WatchBleService.this, "bledist3");
        }

        @Override
        public void onBleDist(String bsdbjl) {
            Waterever.getPhotograph(WatchBleService.this, "bledist");
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind方法被调用!");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.i(TAG, "onCreate方法被调用!");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel("50", "Smartwatch",
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
            // 在Android 8.0及以上版本上创建通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 提供用户可读的渠道名称
                NotificationChannel channel1 = new NotificationChannel("1010", "Bluetoothdisconnected",
                        NotificationManager.IMPORTANCE_HIGH);

                channel1.setDescription("Bluetooth disconnected reminder");
                channel1.enableLights(true);
                channel1.enableVibration(false);
                channel1.setVibrationPattern(new long[]{500, 500});
                mNManager.createNotificationChannel(channel1);
            }
            Notification  notification = new NotificationCompat
                    .Builder(this,"50")
                    .setSmallIcon(R.mipmap.app_logo)
                    .setContentTitle(getResources().getString(R.string.d94))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .build();
            startForeground(2,notification);
        }
    }

    /**
     * Takes the last GPS fix and does the address and weather lookup on a new thread, because
     * those calls use the network. If the address contains "China", a second, Chinese-specific
     * lookup replaces it. After starting the thread, it clears the saved sky value and uploads the
     * converted position.
     */
    private void Gpscity() {
        try {

            Location location = GPSUtils.getGpsInfo(WatchBleService.this);
            new Thread(new Runnable() {    //开启线程，联网读取数据
                @Override
                public void run() {
                    try {
                        boolean isgoo = true;
                        try {
                            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                            if (api.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                                isgoo = false;
                            } else {
                                isgoo = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            isgoo = false;
                        }
                        // Both branches run the same lookups; they differ only in the Context they
                        // pass.
                        if (Locale.getDefault().toString().contains("CN") && isgoo) {
                            String address = GPSUtils.getAddressplusweater(location.getLatitude(), location.getLongitude(), context);
                            if (address.contains("China")) {
                                address = GPSUtils.getAddressplusweaterch(location.getLatitude(), location.getLongitude(), context);
                            }
                             Getweather(address, "", "");
                        } else {
                            String address = GPSUtils.getAddressplusweater(location.getLatitude(), location.getLongitude(), getInstancec());
                            if (address.contains("China")) {
                                address = GPSUtils.getAddressplusweaterch(location.getLatitude(), location.getLongitude(), getInstancec());
                            }
                            Log.i("TAG123", "Gpscity: " + address);
                            Getweather(address, "", "");
                        }
                    } catch (Exception ex){
                        Log.i("天气子线程错误", "Gpscity: "+ex.toString());
                        ex.printStackTrace();
                    }
                }

            }).start();
            // Resets the saved place to "0" right after the thread starts, so the next weather
            // sync locates the phone again.
            PrefsHelper.setsky(WatchBleService.getInstancec(), "0");
            try {
                // Converts the raw GPS coordinates with CoordinateConverter before uploading them.
                // A null fix throws here and is caught, so no position is sent.
                LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(sourceLatLng);
                //  desLatLng 转换后的坐标
                LatLng desLatLng = converter.convert();
                SZRequestManager.UploadUserPosition(desLatLng.latitude+"",desLatLng.longitude+"",new HttpRequest.onHttpRecurrence(){
                    @Override
                    public void getParameters(String parameters) {

                    }
                });
            } catch (Exception ex){
                ex.printStackTrace();
            }
        } catch (Exception ex){
            Log.i("天气定位错误", "Gpscity: "+ex.toString());
            ex.printStackTrace();
        }
    }

    LocationManager locationManager;
    /**
     * If the last fix has a nonzero altitude, it sends that altitude and a pressure estimate of
     * 101.325 kPa minus altitude/9; for 900 m that is 101.325 − 100 = 1.325. When the GPS provider
     * is on, it also requests live updates through locationListener and removes them after 6 s.
     */
    private void GetAltitude() {
        try {
            Location location = GPSUtils.getGpsInfo(context);
            if (location != null && location.getAltitude() != 0) {
                double pressure = 101.325 - location.getAltitude()/9;
                szBleFunction szBleFunction = new szBleFunction();
                szBleFunction.getSedaltitude(location.getAltitude(), pressure);
            }
            // The field holds the manager, so the timer task and locationListener can remove the
            // same listener later.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // 获取GPS状态
            boolean enabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            if(enabled){
                locationManager = GPSUtils.getGpsInfoAltitude(context,locationListener);
                Log.i("TAG", "21345666run1: ");
                Timer timer = new Timer();//实例化Timer类
                // Runs on the Timer's own thread 6 s later and stops the updates, whether or not a
                // fix arrived.
                timer.schedule(new TimerTask() {
                    public void run() {
                        Log.i("TAG", "21345666run2: ");
                        locationManager.removeUpdates(locationListener);
                    }
                }, 1000 * 6);
            }



        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Unsubscribes on the first update, so each GetAltitude request sends at most one live
     * reading. Unlike GetAltitude, it sends even when the altitude is 0, which gives a pressure of
     * 101.325.
     */
    public LocationListener locationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         */
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(locationListener);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Log.i("Home_处理位置更新事件", "onLocationChanged: "+location.getAltitude());
            double pressure = 101.325 - location.getAltitude()/9;
            szBleFunction szBleFunction = new szBleFunction();
            szBleFunction.getSedaltitude(location.getAltitude(), pressure);
        }
        /**
         * GPS状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("处理位置更新事件1", "onLocationChanged: "+provider);
        }
        /**
         * GPS开启时触发
         */
        public void onProviderEnabled(String provider) {
            Log.i("处理位置更新事件2", "onLocationChanged: "+provider);


        }
        /**
         * GPS禁用时触发
         */
        public void onProviderDisabled(String provider) {
            Log.i("处理位置更新事件3", "onLocationChanged: "+provider);

        }

    };


    /**
     * Requests the forecast for the given address, passing "" as the language argument for Chinese
     * locales and "1" for all others. The "result" field of the reply is parsed with Gson into a
     * weather bean and handed to WeatherActivity.syncmsg, together with the splash activity.
     */
    private static void Getweather(String address, String s, String 香港岛) {
        SZRequestManager.getWeatherForecast(address,s,香港岛,Boolean.valueOf(Locale.getDefault().toString().contains("zh")).booleanValue()? "":"1", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String parameters) {
                Log.i("天气TAG++", "getParameters: "+parameters);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = parameters;
                try {
                    JSONObject jsonObject = new JSONObject(parameters);
                    String jsonStr = jsonObject.getString("result");
                    weather jsonbean = new Gson().fromJson(jsonStr, weather.class);
                    WeatherActivity.syncmsg(jsonbean,SplashActivity.getSplashActivity());
                } catch (JSONException e) {
                    // A reply without a "result" field, or one that is not JSON, only prints the
                    // error, and nothing is pushed.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Each start registers the receiver, builds the find-phone player unless one exists, wires the
     * notify handler and send path, and arms the reconnect loop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand方法被调用!");
        //注册事件处理广播接受者
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver
                , Waterever.getWatereverBleServiceIntentFilter());
        try {
            // Built only once, so later start commands keep the same player and its current
            // playing state.
            if (player == null) {
                player = MediaPlayer.create(this, R.raw.touh);
                player.setLooping(true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Must run before packets arrive, or parsed messages would have no handler in this
        // service.
        bleOperation.setOnNotifyanalysis(bleConnectRequest);

        if (!PrefsHelper.getblemac(this).equals("0")) {
            getInstance();
        }
        // The first reconnect check runs 10 s after this call; the runnable then reschedules
        // itself every 11 s.
        handler.postDelayed(runnable, 10000);
        try {
            BleOperation.setBluetoothprocessing(new BleConnectRequest.onBluetoothprocessing() {
                @Override
                public void onBtDeviceSendData(byte[] datas) {

                    BluetoothHelper.getInstance().sendDataToDeviceMy(BluetoothHelper.getInstance().getConnectedBtDevice(), datas);
                }

                @Override
                public void onBtDeviceAcceptData(BluetoothDevice deivce, byte[] datas) {

                }

            });
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed; it then calls
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    /**
     * Pads a single character to two: "7" becomes "07", while "12" and "" come back unchanged.
     */
    public static String num0(String str){
        if (str.length() == 1) {
            str = "0"+ str;
        }
        return str;
    }


    /**
     * Returns today's date as yyyyMMdd. Calendar.MONTH counts from 0, hence the +1: March is 2 and
     * becomes "03".
     */
    public static String gettime(){
        Calendar mycalendar = Calendar.getInstance();
        mycalendar.getTimeInMillis();
        String year = mycalendar.get(Calendar.YEAR)+ "";
        String month = mycalendar.get(Calendar.MONTH) + 1 + "";
        if (month.length() == 1) {
            month = "0"+ month;
        }
        String     day = mycalendar.get(Calendar.DAY_OF_MONTH) + "";
        if (day.length() == 1) {
            day = "0"+ day;
        }
        return year+month+day;
    }

    /**
     * Builds intents in the format the receiver reads; for example, ("Bluetoothstatus", "1") marks
     * the link as connected.
     */
    public static void broadcastUpdate(final Context context, final String action, final String state) {
        final Intent intent = new Intent(action);
        intent.putExtra("iPINTO.EXTRA_DATA", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }




    /**
     * Unregisters the receiver, stops the reconnect loop, releases the find-phone player and drops
     * the foreground notification, in that order, before calling super.
     */
    @Override
    public void onDestroy() {
        //取消监听广播接受者
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        Log.i(TAG, "onDestory方法被调用!");
        handler.removeCallbacks(runnable);
        if (player != null) {
            player.release();
            player = null;
        }
        stopForeground(true);
        super.onDestroy();
    }

    public void getInstance() {

    }

    /**
     * One BleOperation shared by the whole process; onStartCommand and state "16" install this
     * service's handler on it.
     */
    public static  BleOperation bleOperation = new BleOperation();
    /**
     * Parses hexadecimal text: "1A" gives 26, and non-hex text throws NumberFormatException.
     */
    public  int decStr2Int(String str) {
        return Integer.parseInt(str, 16);
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PrefsHelper.getFollowlanguage(this).equals("1")) {
            szBleFunction szBleFunction = new szBleFunction();
            String lang = getlang();
            Log.i("同步语言", "当前语言: " + lang);
            szBleFunction.SendSyncLanguage(BleSzManager.getInstance().GetConnectionDev(), lang);
        }
    }

    /**
     * Maps Locale.toString() to the codes the watch takes. The checks run in sequence on the
     * updated value, so "zh_CN_#Hans" becomes "zh_CN", and any string containing "iw" becomes
     * "he". Unmatched values such as "en_US" are returned as they are.
     */
    public static String getlang(){
        String s = Locale.getDefault().toString();
        String newLanguage = s;
        if (s.equals("zh_EG_#Hans")) {
            newLanguage = "zh_CN";
        }
        if (newLanguage.equals("zh_CN_#Hans")) {
            newLanguage = "zh_CN";
        }
        if (newLanguage.equals("th_CN")) {
            newLanguage = "th_TH";
        }
        if (newLanguage.equals("zh_CN_#Hant")) {
            newLanguage = "zh_TW";
        }
        if (newLanguage.equals("zh_TW")) {
            newLanguage = "zh_TW";
        }
        if (newLanguage.equals("nl_CN")) {
            newLanguage = "nl";
        }
        if (newLanguage.equals("es_EG")) {
            newLanguage = "es_ES";
        }
        if (newLanguage.equals("pt_CN")) {
            newLanguage = "pt_PT";
        }
        if (newLanguage.equals("da_CN")) {
            newLanguage = "da";
        }
        if (newLanguage.equals("it_EG")) {
            newLanguage = "it";
        }
        if (newLanguage.equals("in_CN")) {
            newLanguage = "id";
        }
        if (newLanguage.contains("iw")) {
            newLanguage = "he";
        }
        return newLanguage;
    }

    /**
     * Sends the current time as a bit string, then requests the watch's details. Timers follow:
     * the language after 1 s, a sleep sync after 1.8 s, and at 3 s a location, weather and
     * position upload plus the menstrual cycle sync.
     */
    public static void DevDataProcessing(Context context) {
        Log.i("执行了:>>", "DevDataProcessing: ");
        Calendar mycalendar = Calendar.getInstance();
        mycalendar.getTimeInMillis();

        String year = Integer.toBinaryString(mycalendar.get(Calendar.YEAR)-2020);
        String month = Integer.toBinaryString((mycalendar.get(Calendar.MONTH) + 1 ));
        String  day = Integer.toBinaryString(mycalendar.get(Calendar.DAY_OF_MONTH));
        String hour = Integer.toBinaryString(mycalendar.get(Calendar.HOUR_OF_DAY));
        String  min = Integer.toBinaryString(mycalendar.get(Calendar.MINUTE));
        String second = Integer.toBinaryString(mycalendar.get(Calendar.SECOND));
        Log.i("TAG", "DevDataProcessing: " + (mycalendar.get(Calendar.YEAR)-2020));
        Log.i("TAG", "DevDataProcessing: " + (mycalendar.get(Calendar.MONTH) ));
        Log.i("TAG", "DevDataProcessing: " + (mycalendar.get(Calendar.DAY_OF_MONTH)));
        Log.i("TAG", "DevDataProcessing: " + mycalendar.get(Calendar.HOUR_OF_DAY));
        Log.i("TAG", "DevDataProcessing: " + mycalendar.get(Calendar.MINUTE));
        Log.i("TAG", "DevDataProcessing: " + mycalendar.get(Calendar.SECOND));

        String mFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24); //获取当前系统时间格式
        // Fixed-width fields: 5 bits for the year since 2020, then 4, 5, 5, 6 and 6 bits. For
        // 2025-03-07 09:05:30 this gives "00101" "0011" "00111" "01001" "000101" "011110". From
        // 2052 the year needs 6 bits, and since Complement never truncates, the string grows by
        // one bit.
        String Cola = Complement(year,5)+Complement(month,4)+Complement(day,5)+Complement(hour,5)+Complement(min,6)+Complement(second,6);
        try {
            // The leading bit is "0" only when the system setting is exactly "12". A value of
            // "24", any other value, or a null setting (which throws here and is caught) gives
            // "1".
            if(mFormat.equals("24")){
                Cola = "1"+Cola;
            }else if(mFormat.equals("12")) {
                Cola = "0"+Cola;
            }else {
                Cola = "1"+Cola;
            }
        }catch (Exception ex){
            Cola = "1"+Cola;
            ex.printStackTrace();
        }

        Log.i("TAG", "DevDataProcessing1: " + mFormat);

        Log.i("TAG", "DevDataProcessing: " +  Cola);
        szBleFunction szBleFunction = new szBleFunction();
        szBleFunction.SendSyncTime(BleSzManager.getInstance().GetConnectionDev(), Cola);
        String language = getlang();
        Log.i("同步语言", "当前语言: " + language);
        szBleFunction.getBlemsg(BleSzManager.getInstance().GetConnectionDev());
        // Read now and captured by the timer task, so a change made during the next second is not
        // seen.
        String lan = PrefsHelper.getFollowlanguage(context);
        Timer timer = new Timer();
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (lan.equals("1")) {
                            szBleFunction.SendSyncLanguage(BleSzManager.getInstance().GetConnectionDev(), language);
                        }
                    }
                },1000
        );
        // Shares the first Timer's thread, so it runs 0.8 s after the language task if that task
        // finished in time.
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        WatchManager.getInstance();
                        // Starts sleep parsing with the given byte and context;
                        // WatchManager.getInstance() is called first.
                        new SleepImpl((byte) 5, context).start();
                    }
                }, 1800
        );
        //天气子线程
        Timer task = new Timer();
        task.schedule(new TimerTask() {
            public void run() {
                try {
                    // Location work runs only if fine or coarse location permission is granted,
                    // and it repeats the Gpscity flow, taking the fix through the splash activity.
                    if (XXPermissions.isGranted(context, "android.permission.ACCESS_FINE_LOCATION") ||
                            XXPermissions.isGranted(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                        Location location = GPSUtils.getGpsInfo(SplashActivity.getSplashActivity());
                        new Thread(new Runnable() {    //开启线程，联网读取数据
                            @Override
                            public void run() {
                                try {
                                    boolean isgoo = true;
                                    try {
                                        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                                        if (api.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
                                            isgoo = false;
                                        } else {
                                            isgoo = true;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        isgoo = false;
                                    }
                                    if (Locale.getDefault().toString().contains("CN") && isgoo) {
                                        String address = GPSUtils.getAddressplusweater(location.getLatitude(), location.getLongitude(), context);
                                        if (address.contains("China")) {
                                            address = GPSUtils.getAddressplusweaterch(location.getLatitude(), location.getLongitude(), context);
                                        }
                                        Getweather(address, "", "");
                                    } else {
                                        String address = GPSUtils.getAddressplusweater(location.getLatitude(), location.getLongitude(), context);
                                        if (address.contains("China")) {
                                            address = GPSUtils.getAddressplusweaterch(location.getLatitude(), location.getLongitude(), context);
                                        }
                                        Getweather(address, "", "");
                                    }
                                } catch (Exception ex2) {
                                    Log.i("天气子线程错误", "Gpscity: " + ex2.toString());
                                    ex2.printStackTrace();
                                }
                            }
                        }).start();
                        PrefsHelper.setsky(WatchBleService.getInstancec(), "0");
                        try {
                            LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(sourceLatLng);
                            //  desLatLng 转换后的坐标
                            LatLng desLatLng = converter.convert();
                            SZRequestManager.UploadUserPosition("" + desLatLng.latitude, "" + desLatLng.longitude, new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String parameters) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                // Outside the try, so the cycle sync runs even without location permission or
                // after a location error.
                MenstruationSettingsActivity.initSync();
            }
        }, 3000);

    }
}
