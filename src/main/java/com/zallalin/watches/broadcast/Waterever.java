/*
 * Defines the broadcast action names and extra keys for in-app messages about the watch and its
 * data, plus static helpers that send those messages. Each helper builds an Intent whose action is
 * the caller-supplied string, attaches a payload and sends it through LocalBroadcastManager, so
 * delivery stays inside the app process. Most helpers put one string under EXTRA_DATA, either a
 * plain value or a Gson JSON rendering of a model object. The home heart rate, sleep, oxygen and
 * blood helpers instead put time and date strings under HomeTime and HomeDate. Receivers
 * registered with getWatereverBleServiceIntentFilter only see a broadcast whose action is one of
 * the constants added there.
 */
package com.zallalin.watches.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zallalin.watches.strings.Devicecapabilities;
import com.zallalin.watches.strings.Home.Spets;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Bleclass.Motion.MotioNrealTime;
import com.lansanex.szblesdk.Bleclass.Motion.MotionComplete;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Bleclass.ReminderSitting;
import com.lansanex.szblesdk.Bleclass.SyncMessage;

import java.util.List;

public class Waterever {

    /**
     * Each constant is an action that the filter below registers, except HomeDate1, HomeDate,
     * HomeTime and EXTRA_DATA, which are extra keys. Matching uses the string values, not the
     * field names, so Clockid matches the action "Synchronizealarmclock".
     */
    public static final String Bluetoothstatus = "Bluetoothstatus";
    public static final String Bluetoothstatuscont = "Bluetoothstatuscont";
    public static final String DeviceName = "DeviceName";
    public static final String SdSize = "SdSize";
    public static final String contactsnum = "contactsnum";
    public static final String Dialnum = "Dialnum";
    public static final String ismusic = "ismusic";
    public static final String iscard = "iscard";
    public static final String devicecapabilities = "devicecapabilities";
    public static final String SyncDial = "SyncDial";

    public static final String SyncMessage = "SyncMessage";
    public static final String Clockid = "Synchronizealarmclock";
    public static final String Sedentaryid = "Synchronoussedentary";
    public static final String Brightscreenid = "Brightscreenid";
    public static final String cameraid = "cameraid";
    public static final String photographid = "photographid";
    public static final String battry = "Battry";
    public static final String calid = "blecal";
    public static final String stepid = "blestep";
    public static final String bledist = "bledist";
    public static final String distanceid = "bledistance";
    public static final String Motionstate = "motionstate";
    public static final String MotionRealTime = "MotionRealTimeData";
    public static final String EndMotion = "EndMotion";
    public static final String Homestep = "Homestep";
    public static final String Homeheartrate = "Homeheartrate";
    public static final String HomeSleep = "HomeSleep";
    public static final String Homespo = "Homespo";
    public static final String Homeblood = "Homeblood";
    public static final String HomeDate1 = "HomeDate1";
    public static final String HomeDate = "HomeDate";
    public static final String HomeTime = "HomeTime";
    public static final String Hometemp = "Hometemp";
    public static final String HomeBs = "HomeBs";
    /**
     * HomeisBs and Homeistemp differ from HomeBs and Hometemp only by a trailing 0, so they are
     * separate actions and receivers must tell them apart by value.
     */
    public static final String HomeisBs = "HomeBs0";
    public static final String Homeistemp = "Hometemp0";
    /**
     * Key under which most helpers here store their single string payload.
     */
    public static final String EXTRA_DATA = "iPINTO.EXTRA_DATA";

    public static final String HomeBsApp = "HomeBsApp";

    public static final String Drinkwaterid = "drinkwater";

    public static final String HomeBlApp = "HomeBlApp";

    public static final String Home24h = "Home24h";

    public static final String HomeHrApp = "HomeHrApp";
    //    心跳
    public static final String HomeHr24hApp = "HomeHr24hApp";

    public static final String HomeO2App = "HomeO2App";

    public static final String HomeTempApp = "HomeTempApp";
    public static final String breact_wa = "breact1";

    public static final String isbreact_wa = "breact2";
    public static final String isbreact_waend = "bledist3";

    public static final String Switch_fm = "switch_fm";

    public static final String Homepress = "Homeps1";

    public static final String HomepressApp = "Homeps1App";

    public static final String isaltitude = "isaltitude";


    private static int staus = 199;


    /**
     * A new IntentFilter is built on each call. An action constant added above must also be added
     * here, or receivers using this filter never get it.
     */
    public static final IntentFilter getWatereverBleServiceIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HomeisBs);
        intentFilter.addAction(Homeistemp);
        intentFilter.addAction(stepid);
        intentFilter.addAction(calid);
        intentFilter.addAction(distanceid);
        intentFilter.addAction(Motionstate);
        intentFilter.addAction(MotionRealTime);
        intentFilter.addAction(EndMotion);
        intentFilter.addAction(Clockid);
        intentFilter.addAction(Sedentaryid);
        intentFilter.addAction(SyncMessage);
        intentFilter.addAction(Homestep);
        intentFilter.addAction(Homeheartrate);
        intentFilter.addAction(HomeSleep);
        intentFilter.addAction(Homespo);
        intentFilter.addAction(Homeblood);
        intentFilter.addAction(Brightscreenid);
        intentFilter.addAction(cameraid);
        intentFilter.addAction(photographid);
        intentFilter.addAction(Bluetoothstatus);
        intentFilter.addAction(battry);
        intentFilter.addAction(Bluetoothstatuscont);
        intentFilter.addAction(SyncDial);
        intentFilter.addAction(DeviceName);
        intentFilter.addAction(SdSize);
        intentFilter.addAction(contactsnum);
        intentFilter.addAction(Dialnum);
        intentFilter.addAction(ismusic);
        intentFilter.addAction(iscard);
        intentFilter.addAction(devicecapabilities);
        intentFilter.addAction(Hometemp);
        intentFilter.addAction(HomeBs);
        intentFilter.addAction(HomeBsApp);
        intentFilter.addAction(HomeHrApp);
        intentFilter.addAction(HomeO2App);
        intentFilter.addAction(HomeTempApp);
        intentFilter.addAction(Drinkwaterid);
        intentFilter.addAction(breact_wa);
        intentFilter.addAction(isbreact_wa);
        intentFilter.addAction(Home24h);
        intentFilter.addAction(HomeBlApp);
        intentFilter.addAction(HomeHr24hApp);
        intentFilter.addAction(isbreact_waend);
        intentFilter.addAction(Switch_fm);
        intentFilter.addAction(Homepress);
        intentFilter.addAction(HomepressApp);
        intentFilter.addAction(bledist);
        intentFilter.addAction(isaltitude);
        return intentFilter;
    }

    /**
     * The int is turned into a decimal string, so 2 is sent as "2" and receivers must parse or
     * compare it as text. Unlike getBluetoothStatus, this does not update the static status field.
     */
    public static void getBluetoothStatuscont(final Context context, final String servicePackage,
                                              final int bluetoothStatuscont) {
        Log.i("广播", "蓝牙状态 " + bluetoothStatuscont);
        final Intent statusIntent = new Intent(servicePackage);
        statusIntent.putExtra(EXTRA_DATA, bluetoothStatuscont + "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(statusIntent);
    }


    /**
     * 蓝牙断开连接或连接
     *
     * @param context          上下文
     * @param servicePackage   广播动作
     * @param bluetoothStatues 蓝牙状态
     */
    public static void getBluetoothStatus(final Context context, final String servicePackage,
                                          int bluetoothStatues) {
        // The latest status is kept in a static field shared by every caller in the process, and
        // it is set before the broadcast goes out.
        staus = bluetoothStatues;
        Log.i("广播", "蓝牙状态 " + bluetoothStatues);
        final Intent statusIntent = new Intent(servicePackage);
        statusIntent.putExtra(EXTRA_DATA, bluetoothStatues + "");
        LocalBroadcastManager.getInstance(context).sendBroadcast(statusIntent);
    }


    //    --------------------------------------------常规----------------------------------------------
    //  手机电量
    public static void getbattry(final Context context, final String servicePackage, String mode) {
        // The mode string is passed on unchanged, so a null mode gives an extra with a null value.
        final Intent callIntent = new Intent(servicePackage);
        callIntent.putExtra(EXTRA_DATA, mode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(callIntent);
    }

    //    拍照
    public static void getPhotograph(final Context context, final String servicePackage) {
        final Intent callIntent = new Intent(servicePackage);
        callIntent.putExtra(EXTRA_DATA, "Battry");
        LocalBroadcastManager.getInstance(context).sendBroadcast(callIntent);
    }


    //    相机
    //    同步相机
    public static void getCamera(final Context context, final String servicePackage,
                                 final Boolean switchCamera) {
        // switchCamera is a boxed Boolean, so null throws NullPointerException on unboxing before
        // anything is sent. true is sent as "1" and false as "0".
        final Intent cameraIntent = new Intent(servicePackage);
        cameraIntent
                .putExtra(EXTRA_DATA, (switchCamera ? "1" : "0"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(cameraIntent);
    }

    /**
     * 提醒
     */
    public static void SyncMessage(final Context context, final String servicePackage,
                                   final SyncMessage clockMode) {
        // Gson writes the object's fields as JSON, so a receiver must parse EXTRA_DATA with Gson
        // into the same type to get the object back.
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(clockMode));
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

    /**
     * 同步设备能力
     */
    public static void SyncDeviceCapabilities(final Context context, final String servicePackage,
                                              final Devicecapabilities devicecapabilities) {
        // Sent as JSON in the same way as SyncMessage, so the receiver needs the
        // Devicecapabilities type to read it.
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(devicecapabilities));
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

    //    --------------------------同步数据-----------------------
    /**
     * 同步首页
     */
    public static void SyncHomeSports(final Context context, final String servicePackage,
                                      final Spets spets) {
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(spets));
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

    /**
     * 同步心跳
     */
    public static void SyncHomeheartrate(final Context context, final String servicePackage,
                                         final String HomeheartrateTime, final String HomeheartrateDate) {
        // No EXTRA_DATA is set here. Sleep, oxygen and blood reuse the same HomeTime and HomeDate
        // keys, so only the action tells a receiver which reading arrived.
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent.putExtra(HomeTime, HomeheartrateTime);
        clockIntent.putExtra(HomeDate, HomeheartrateDate);
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

    /**
     * 同步睡眠
     */
    public static void SyncHomeSleep(final Context context, final String servicePackage,
                                     final String HomesleepingTime, final String HomesleepingDate) {
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent.putExtra(HomeTime, HomesleepingTime);
        clockIntent.putExtra(HomeDate, HomesleepingDate);
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

    /**
     * 同步血氧
     */
    public static void SyncHomeSpo(final Context context, final String servicePackage,
                                   final String HomespoTime, final String HomespoDate) {
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent.putExtra(HomeTime, HomespoTime);
        clockIntent.putExtra(HomeDate, HomespoDate);
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

    /**
     * 同步血压
     */
    public static void SyncHomeBlood(final Context context, final String servicePackage,
                                     final String HomebloodTime, final String HomebloodDate, final String id) {
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent.putExtra(HomeTime, HomebloodTime);
        clockIntent.putExtra(HomeDate, HomebloodDate);
        // Blood is the only helper that adds a third value, the id, stored under HomeDate1.
        clockIntent.putExtra(HomeDate1, id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }



    // --------------------------------------------同步数据----------------------------------------------
    //同步24H心率

    public static void SyncBrightscreen(final Context context, final String servicePackage,
                                        final Object brightscreen) {
        // Java picks between the two SyncBrightscreen overloads by the argument's compile-time
        // type. An argument declared as BrightscreenBle goes to the overload below; any other type
        // comes here. The toString call for the log throws NullPointerException on null before
        // anything is sent.
        final Intent brightIntent = new Intent(servicePackage);
        Log.i("同步24H心率", "SyncBrightscreen: " + brightscreen.toString());
        brightIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(brightscreen));
        LocalBroadcastManager.getInstance(context).sendBroadcast(brightIntent);
    }

    /**
     * 同步亮屏
     */
    public static void SyncBrightscreen(final Context context, final String servicePackage,
                                        final BrightscreenBle brightscreen) {
        final Intent brightIntent = new Intent(servicePackage);
        brightIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(brightscreen));
        LocalBroadcastManager.getInstance(context).sendBroadcast(brightIntent);
    }

    /**
     * 同步久坐
     */
    public static void Synchronoussedentary(final Context context, final String servicePackage,
                                            final ReminderSitting brightscreen) {
        final Intent brightIntent = new Intent(servicePackage);
        brightIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(brightscreen));
        LocalBroadcastManager.getInstance(context).sendBroadcast(brightIntent);
    }

    /**
     * 同步运动
     */
    public static void motionUpdate(final Context context, final String servicePackage,
                                    String updateMode) {
        // The update mode is sent as a raw string, not JSON, unlike the other motion helpers
        // below.
        final Intent updateIntent = new Intent(servicePackage);
        updateIntent.putExtra(EXTRA_DATA, updateMode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);

    }

    public static void motionRealTimeData(final Context context, final String servicePackage,
                                          MotioNrealTime realTimeData) {
        // Real-time motion data is serialized to JSON; receivers read it back as MotioNrealTime.
        final Intent updateIntent = new Intent(servicePackage);
        updateIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(realTimeData));
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
    }

    public static void EndMotion(final Context context, final String servicePackage,
                                 MotionComplete realTimeData) {
        // The completed-motion record is sent as JSON under the EndMotion-style action the caller
        // passes.
        final Intent updateIntent = new Intent(servicePackage);
        updateIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(realTimeData));
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
    }

    public static void motionMotionState(final Context context, final String servicePackage,
                                         MotionState realTimeData) {
        // The motion state is sent as JSON; receivers read it back as MotionState.
        final Intent updateIntent = new Intent(servicePackage);
        updateIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(realTimeData));
        LocalBroadcastManager.getInstance(context).sendBroadcast(updateIntent);
    }

    //  --------------------------------------------同步闹钟----------------------------------------------

    public static void getClock(final Context context, final String servicePackage,
                                final List<AlarmClockBle> getClock) {
        // The list becomes a JSON array, and an empty list gives "[]". Because the element type is
        // erased at runtime, a receiver needs a Gson type token for List<AlarmClockBle> to rebuild
        // it.
        final Intent clockIntent = new Intent(servicePackage);
        clockIntent
                .putExtra(EXTRA_DATA, new Gson().toJson(getClock));
        LocalBroadcastManager.getInstance(context).sendBroadcast(clockIntent);
    }

//  --------------------------------------------同步闹钟----------------------------------------------


    /**
     * 同步表盘
     */
    public static void SyncDial(final Context context, final String servicePackage) {
        // No extras are attached, so the receiver reacts to the action alone, and
        // getStringExtra(EXTRA_DATA) returns null there.
        final Intent syncIntent = new Intent(servicePackage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(syncIntent);
    }


}
