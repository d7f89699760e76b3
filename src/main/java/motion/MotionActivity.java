/*
 * Runs a live workout screen that draws the route on a map from location fixes, shows heart rate,
 * steps, distance and calories that the watch sends as local broadcasts, and drives a shared timer
 * service. onCreate reads the duration and goals from the intent and preferences, binds views and
 * listeners, starts location tracking and then starts the timer; onResume registers the broadcast
 * receiver. Pause and resume come either from on-screen taps, which also send the new state to the
 * watch over BLE, or from watch broadcasts; both paths stop or start the timer and swap the pause
 * and normal panels. Ending comes from the watch's end broadcast or from the finish controls; it
 * stops location, marks the last point and uploads the session with its track only when more than
 * 200 steps were counted. Folding or unfolding the stats panel swaps two transition scenes and
 * looks up the view fields again, so listeners are attached afresh after each swap.
 */
package motion;

import widget.FinishButton;
import widget.SlidePanel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.server.countdowntimer.CountDownTimerListener;
import com.zallalin.watches.server.countdowntimer.CountDownTimerService;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.tracks;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;
import com.lansanex.szblesdk.Bleclass.Motion.MotioNrealTime;
import com.lansanex.szblesdk.Bleclass.Motion.MotionComplete;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import main.MainActivity;

import static com.zallalin.watches.server.countdowntimer.CountDownTimerService.countDownTimerService;
import static com.zallalin.watches.server.countdowntimer.CountDownTimerService.timer_couting;

public class MotionActivity extends AppCompatActivity {
    /**
     * Map controller taken from mMapView in initbaidumap; it holds the start and end markers, the
     * route polyline and the my-location layer.
     */
    BaiduMap mBaiduMap;
    /**
     * One icon serves both the start marker and the end marker.
     */
    BitmapDescriptor startBD = BitmapDescriptorFactory
            .fromResource(R.mipmap.loging1);
    private boolean ifFirst = true;
    Polyline mPolyline;
    /**
     * Workout type parsed from the "motiontype" extra; it stays 0 when the extra is missing and is
     * sent both to the watch commands and to the upload.
     */
    int movingstatus = 0;
    /**
     * Start time sent with the upload; onCreate always overwrites it with the moment the screen
     * opened.
     */
    String movingstart = "";
    private LocationClient mLocationClient = null;
    private MapView mMapView = null;
    WatchManager watchManager=WatchManager.getInstance();
    //暂停样式
    RelativeLayout motion_pause,normal_movement;
    LinearLayout lv_cnumotin,lv_cnumotin1;
    //展开 折叠
    LinearLayout moving_shrink_click;
    RelativeLayout moving_shrink,moving_stretch;
    //完成 滑动解锁
    FinishButton moving_stop;
    RelativeLayout Slide_unlock,sportfinsh;SlidePanel customPanel;ImageView moving_suo;

    ProgressBar prog0,prog1;

    /**
     * Sends state changes to the watch through ModifyMotion; this class uses state 2 on pause, 3
     * on resume and 4 on end.
     */
    szBleFunction bleFunction = new szBleFunction();
    TextView Movingdistance, calorie, time, step, heartrate;
    TextView  heartrateshow, stepshow, time_suo,moving_stretch_click;
    /**
     * aScene is the unfolded stats layout and anotherScene the narrow one, both inflated into
     * sceneRoot.
     */
    Scene aScene, anotherScene;ViewGroup sceneRoot;
    private BaseDialog mWaitDialog;
    /**
     * Each flag is true when the matching goal in preferences is anything other than "0"; they
     * decide whether the goal progress bars are shown and updated.
     */
    Boolean targetcal=false;Boolean targettime=false;

    /**
     * Last call times for the two debounce checks, kept apart so pause taps and resume taps never
     * throttle each other.
     */
    private long lastClickTime,lastClickTime1;
    private final int MIN_CLICK_DELAY_TIME = 1000;
    private final int MIN_CLICK_DELAY_TIME1 = 1000;

    /**
     * True while the slide-to-unlock overlay covers the controls; it is reapplied after every
     * scene swap.
     */
    Boolean isLock=false;
    /**
     * Tracks which scene is showing: true for the unfolded layout, false for the narrow one.
     */
    Boolean isExpand=true;

    /**
     * Static, so its value is shared by every instance of this screen; the end broadcast sets it
     * to false.
     */
    static Boolean isexit = true;
    int mXDirection;
    /**
     * 之前点的LatLng表
     */
    List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Position of the latest fix, written only by locateAndZoom, so both stay 0.0 after the first
     * fix until the second one arrives; orientation updates reuse them to redraw the heading arrow
     * in place.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * 新的放大比例
     */
    MapStatus.Builder builder;
    private MyLocationData locData;
    int dis = 0;
    /**
     * 步数
     */
    int moblieStep = 0;
    /**
     * 上一个LatLng点
     */
    LatLng last = new LatLng(0, 0);
    /**
     * 是否首次进入地图
     */
    private boolean isFirstLocate = true;

    /**
     * Started in onStart and stopped in onStop, so heading updates only arrive while the screen is
     * visible.
     */
    OrientationSensor myOrientationListener;
    /**
     * Becomes true once an end path has run; until then the back key is ignored.
     */
    Boolean isBack = false;

    /**
     * 接受心率，步数，距离，卡路里数据
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("TAG", "TAGMotionstate: " + action);
            if ("MotionRealTimeData".equals(action)) {
                try {
                    // The payload is a JSON string under "iPINTO.EXTRA_DATA"; it is parsed with
                    // JSONObject and then handed back as text to Gson to fill the typed object.
                    JSONObject jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                    MotioNrealTime motioNrealTime = new Gson().fromJson(jsonObject.toString(), MotioNrealTime.class);
                    calorie.setText(motioNrealTime.getCal());
                    step.setText(motioNrealTime.getSteps());
                    try {
                        // Kept in its own try so a failure on the distance field does not skip
                        // heart rate or the calorie goal bar below.
                        Movingdistance.setText(motioNrealTime.getDistance());
                    } catch (Exception e) {
                        Log.i("百度地图运动更改时间", "onReceive: " + e.toString());
                        e.printStackTrace();
                    }

                    heartrate.setText(motioNrealTime.getNowHeartRate());
                    try {
                        // Calorie text that is not an integer throws NumberFormatException here.
                        // It is caught so the handler keeps running.
                        if (targetcal) {
                            // The bar's maximum is the calorie goal set in showGoals, so with a
                            // goal of 300 a value of "150" fills it halfway.
                            prog1.setProgress(Integer.parseInt(motioNrealTime.getCal()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    Log.i("StartmovingBaidumap", "同时运动实时数据错误>>>>>>>>>onReceive: " + e.toString());
                    e.printStackTrace();
                }
            } else if ("motionstate".equals(action)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MotionState motionState = new Gson().fromJson(jsonObject.toString(), MotionState.class);
                // States "1" and "4" and any unknown value leave the screen unchanged.
                switch (motionState.getMotionstate()) {
                    case "1":
                        break;
                    case "2":
                        /**运动中途暂停**/
                        countDownTimerService.stopCountDown();
                        motion_pause.setVisibility(View.VISIBLE);
                        normal_movement.setVisibility(View.GONE);
                        break;
                    case "3":
                        /**运动继续**/
                        if (countDownTimerService.getTimerStatus() != 1)
                            countDownTimerService.startCountDown();

                        normal_movement.setVisibility(View.VISIBLE);
                        motion_pause.setVisibility(View.GONE);
                        break;
                    case "4":
                        break;
                    default:
                        break;
                }
            }
            else if ("EndMotion".equals(action)) {
                try {
                    //            运动结束
                    isexit = false;
                    Log.i("收到运动结束命令", "onReceive: ");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MotionComplete motionComplete = new Gson().fromJson(jsonObject.toString(), MotionComplete.class);
                    Log.i("收到运动结束命令", "getMotionFileId: " + motionComplete.getMotionFileId());
                    Log.i("收到运动结束命令", "getMotionFileSize: " + Integer.parseInt(motionComplete.getMotionFileId(), 2));
                    // Sessions count only above 200 steps; with 200 or fewer the screen closes
                    // without an upload. If the step text is still "--", parseInt throws, the
                    // outer catch only logs, and the screen stays open.
                    if (Integer.parseInt(step.getText().toString()) > 200) {
                        // Stops fixes and hides the location layer so the track cannot grow after
                        // the end time is taken.
                        if (mLocationClient != null)
                            mLocationClient.stop();
                        if (mBaiduMap != null)
                            mBaiduMap.setMyLocationEnabled(false);
                        // Enables the back key and stops the timer, so the duration read for the
                        // upload below stays fixed.
                        isBack = true;
                        countDownTimerService.stopCountDown();
                        motion_pause.setVisibility(View.GONE);
                        normal_movement.setVisibility(View.GONE);
                        Toasty.success(MotionActivity.this, R.string.d106, Toast.LENGTH_SHORT, true).show();
                        String name = "";
                        if (watchManager.getConnectedDevice() != null) {
                            name = watchManager.getConnectedDevice().getName();
                        }
                        List<tracks> list = new ArrayList<tracks>();
                        // Each recorded point becomes a pair of latitude and longitude strings for
                        // the upload body.
                        if (points != null || points.size() > 0)
                            for (int i = 0; i < points.size(); i++) {
                                list.add(new tracks("" + String.valueOf(points.get(i).latitude), "" + String.valueOf(points.get(i).longitude)));
                            }
                        OverlayOptions options;
                        // The end mark needs a recorded point; a workout without a fix is saved
                        // without it.
                        if (!points.isEmpty()) {
                            options = new MarkerOptions()
                                    .position(points.get(points.size() - 1))
                                    .icon(startBD);
                            mBaiduMap.addOverlay(options);
                        }
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        //获取当前系统时间
                        Date date = new Date();
                        // End time uses the same "yyyy-MM-dd HH:mm:ss" pattern as the start time
                        // set in onCreate.
                        String end = formatter.format(date);
                        // isend is already true when this screen ended the workout itself through
                        // sport_exit or Endexercise, so a later end broadcast neither uploads the
                        // session a second time nor shows a second toast.
                        if (!isend)
                            SZRequestManager.HttpJsondataSport(movingstart, end, movingstatus + "", "3", step.getText().toString(),
                                    calorie.getText().toString(), Movingdistance.getText().toString(), formateTimerstr(CountDownTimerService.countDownTimerService.getCountingTime()), list, new HttpRequest.onHttpRecurrence() {
                                        @Override
                                        public void getParameters(String test) {
                                            Log.i("TAG", "运动结束上传成功>>>>>>>>getParameters: " + test);
                                        }
                                    });
                        finish();
                    } else {
                        // At or below 200 steps the session is dropped; the toast appears only if
                        // this screen had not already ended the workout.
                        Log.i("ASDSAD123R1", "closeyd: ");
                        if (!isend)
                            Toasty.success(MotionActivity.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    };
    /**
     * Set when this screen ends the workout on its own, and checked by the end broadcast handler
     * to skip a second upload and toast.
     */
    boolean isend=false;
    private int mCurrentDirection = 0;
    /**
     * Zoom used by every camera follow after the first fix; the first fix sets 18 directly.
     */
    float mCurrentZoom = 18.0F;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startmoving_baidumap);
        // Must run before the timer instance is created below, because it writes the static total
        // duration the service reads.
        setDuration();
        // Goal flags are set before initview, because initview calls showGoals, which reads them.
        if (!PrefsHelper.getMotionTime(this).equals("0"))
            targettime = true;
        if (!PrefsHelper.getMotionCal(this).equals("0"))
            targetcal = true;
        // initview binds the views that initclick and initLinster attach listeners to, and
        // initbaidumap needs mMapView from initview, so this order matters.
        initview();
        initclick();
        initLinster();
        initbaidumap();
        initOritationListener();
        Intent intent = getIntent();
        if (intent.getStringExtra("motiontype") != null) {
            movingstatus = Integer.parseInt(intent.getStringExtra("motiontype"));
        }
        if (intent.getStringExtra("starttime") != null) {
            movingstart = intent.getStringExtra("starttime");
        }
        // Pauses a timer left over from an earlier screen before the shared instance is replaced
        // below.
        if (countDownTimerService != null)
            countDownTimerService.pauseCountDown();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取当前系统时间
        Date date1 = new Date();
        // Replaces any "starttime" extra read above, so the uploaded start is the moment this
        // screen opened.
        movingstart = formatter1.format(date1);

        // The listener forwards every tick to mHandler; service_distination_total works out to 0
        // ms.
        CountDownTimerService.countDownTimerService=CountDownTimerService.getInstance(new MyCountDownLisener(), service_distination_total);
        CountDownTimerService.countDownTimerService.startCountDown();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup on this screen goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Converts the "mduration" extra from seconds to milliseconds, e.g. "1800" becomes 1800000;
     * when the extra is missing or not a number the parse throws and timer_couting keeps its
     * previous value.
     */
    private void setDuration() {
        String tempstr = getIntent().getStringExtra("mduration");
        try {
            /*定义总时间*/
            timer_couting = Long.parseLong("" + Integer.parseInt(tempstr) * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for confirmation and, on confirm, ends the workout without uploading it: it stops
     * location and timer, enables back, tells a connected watch to end with state 4 and closes the
     * screen.
     */
    private void sport_exit() {
        new MessageDialog.Builder(MotionActivity.this)
                .setMessage(R.string.d32)
                .setConfirm(getString(R.string.star_ok_text1))
                .setCancel(getString(R.string.star_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Set first so an end broadcast arriving before the screen is gone takes
                        // the no-upload path without a second toast.
                        isend=true;
                        if (mLocationClient != null)
                            mLocationClient.stop();
                        if (mBaiduMap != null)
                            mBaiduMap.setMyLocationEnabled(false);
                        isBack = true;
                        countDownTimerService.stopCountDown();
                        motion_pause.setVisibility(View.GONE);
                        normal_movement.setVisibility(View.GONE);
                        Log.i("ASDSA 00 ", "onConfirm: ");
                        Toasty.success(MotionActivity.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
                        try {
                            // The watch command is wrapped so a BLE failure still lets the screen
                            // finish below.
                            if (BleSzManager.getInstance().GetConnectionStatus()) {
                                XZBleConnext.structure(watchManager.getConnectedDevice());
                                bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                })
                .show();

    }
    /**
     * Returns true when at least 1000 ms passed since the previous call, and records every call's
     * time even when it refuses. Taps at t, t+500 and t+1200 are allowed, refused, refused,
     * because the third is measured from t+500 (700 ms).
     */
    public boolean isFastClick1() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }
    /**
     * Same check as isFastClick1 with its own timestamp, used by the resume button.
     */
    public boolean isFastClick2() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime1 >= MIN_CLICK_DELAY_TIME1) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime1 = currentTime;
        return isAllowClick;
    }


    /**
     * Called again after each scene swap, since the looked-up views need fresh listeners.
     */
    private void initclick() {

//    暂停\继续
        lv_cnumotin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止按钮快速点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFastClick1()) {
                            countDownTimerService.stopCountDown();
                            motion_pause.setVisibility(View.VISIBLE);
                            normal_movement.setVisibility(View.GONE);
                            // Sending needs a connected device in watchManager; otherwise only the
                            // screen and timer change.
                            if (watchManager.getConnectedDevice() != null) {
                                XZBleConnext.structure(watchManager.getConnectedDevice());
                                bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 2);
                            }
                        }
                    }
                }, 800);
            }
        });
        // Resume button: after the delay and debounce it restarts the timer, sends state 3 to a
        // connected watch and shows the normal panel.
        lv_cnumotin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止按钮快速点击
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFastClick2()) {
                            countDownTimerService.startCountDown();
                            if (watchManager.getConnectedDevice() != null) {
                                XZBleConnext.structure(watchManager.getConnectedDevice());
                                bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 3);
                            }
                            normal_movement.setVisibility(View.VISIBLE);
                            motion_pause.setVisibility(View.GONE);
                        }
                    }
                }, 800);
            }
        });
//        指标折叠
        moving_shrink_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeBounds transform = new ChangeBounds();
                // Folding: only time, step, heart rate and the fold control are looked up again in
                // the narrow layout; the other view fields keep the references they already had.
                if (isExpand) {
                    isExpand = false;
                    TransitionManager.go(anotherScene, transform);
                    // time must point at the visible view because mHandler writes the clock into
                    // it on every tick.
                    time=sceneRoot.findViewById(R.id.time);
                    step = sceneRoot.findViewById(R.id.step);
                    heartrate = sceneRoot.findViewById(R.id.heartrate);
                    moving_shrink_click=sceneRoot.findViewById(R.id.moving_shrink_click);
                    initLinster();
                    // The lock overlay is shown or hidden again so the lock state survives the
                    // swap.
                    if (isLock) {
                        Slide_unlock.setVisibility(View.VISIBLE);
                    } else {
                        Slide_unlock.setVisibility(View.GONE);
                    }
                    initclick();
                } else {
                    isExpand = true;
                    TransitionManager.go(aScene, transform);
                    lv_cnumotin = sceneRoot.findViewById(R.id.lv_cnumotin);
                    lv_cnumotin1 = sceneRoot.findViewById(R.id.lv_cnumotin1);
                    normal_movement = sceneRoot.findViewById(R.id.normal_movement);
                    motion_pause = sceneRoot.findViewById(R.id.motion_pause);
                    moving_shrink = sceneRoot.findViewById(R.id.moving_shrink);
                    moving_stretch = sceneRoot.findViewById(R.id.moving_stretch);
                    moving_shrink_click = sceneRoot.findViewById(R.id.moving_shrink_click);
                    moving_stop = sceneRoot.findViewById(R.id.moving_stop);
                    Slide_unlock = sceneRoot.findViewById(R.id.Slide_unlock);
                    customPanel = sceneRoot.findViewById(R.id.customPanel);
                    moving_suo = sceneRoot.findViewById(R.id.moving_suo);
                    Movingdistance = sceneRoot.findViewById(R.id.Movingdistance);
                    calorie = sceneRoot.findViewById(R.id.calorie);
                    time=sceneRoot.findViewById(R.id.time);
                    step = sceneRoot.findViewById(R.id.step);
                    heartrate = sceneRoot.findViewById(R.id.heartrate);
                    prog0=sceneRoot.findViewById(R.id.prog0);
                    prog1=sceneRoot.findViewById(R.id.prog1);
                    // The newly inflated progress bars need their maximum and visibility set again
                    // from the goals.
                    showGoals();
                    initLinster();
                    initclick();
                    // After the workout has ended, both control panels stay hidden in the new
                    // layout.
                    if (isBack) {
                        motion_pause.setVisibility(View.GONE);
                        normal_movement.setVisibility(View.GONE);
                    }
                    if (isLock) {
                        Slide_unlock.setVisibility(View.VISIBLE);
                    } else {
                        Slide_unlock.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The finish button's callback uses the same closing path as the confirmation dialog on
        // sportfinsh.
        moving_stop.setOnFinishListener(new FinishButton.OnFinishListener() {
            @Override
            public void onFinish() {
                closeyd();
            }
        });
        // Locking only shows the overlay; the slide panel callback in initLinster is what clears
        // it.
        moving_suo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLock = true;
                Slide_unlock.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initview() {
        sceneRoot = findViewById(R.id.scene_root);
        // Both scenes share sceneRoot, so TransitionManager.go swaps the stats layout in place
        // while the map outside it stays.
        aScene = Scene.getSceneForLayout(sceneRoot, R.layout.motion_unfolding, this);
        anotherScene = Scene.getSceneForLayout(sceneRoot, R.layout.motion_narrow, this);
        Log.i("TAGIDSA", "initview: "+sceneRoot.getId()+"|"+sceneRoot.getFocusedChild());
        Log.i("TAGIDSA", "initview: "+R.id.scene_root+"|"+sceneRoot.getLayoutMode());
        mMapView = findViewById(R.id.bmapView);
        lv_cnumotin = sceneRoot.findViewById(R.id.lv_cnumotin);
        lv_cnumotin1 = sceneRoot.findViewById(R.id.lv_cnumotin1);
        normal_movement = sceneRoot.findViewById(R.id.normal_movement);
        motion_pause = sceneRoot.findViewById(R.id.motion_pause);
        moving_shrink = sceneRoot.findViewById(R.id.moving_shrink);
        moving_stretch = sceneRoot.findViewById(R.id.moving_stretch);
        moving_shrink_click = sceneRoot.findViewById(R.id.moving_shrink_click);
        moving_stop = sceneRoot.findViewById(R.id.moving_stop);

        prog0=sceneRoot.findViewById(R.id.prog0);
        prog1=sceneRoot.findViewById(R.id.prog1);
        Slide_unlock = sceneRoot.findViewById(R.id.Slide_unlock);
        customPanel = sceneRoot.findViewById(R.id.customPanel);
        moving_suo = sceneRoot.findViewById(R.id.moving_suo);
        Movingdistance = sceneRoot.findViewById(R.id.Movingdistance);
        calorie = sceneRoot.findViewById(R.id.calorie);
        time=sceneRoot.findViewById(R.id.time);
        step = sceneRoot.findViewById(R.id.step);
        heartrate = sceneRoot.findViewById(R.id.heartrate);
        sportfinsh=findViewById(R.id.sportfinsh);
        // Asks for confirmation first, then runs the same closing logic as the finish button.
        sportfinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MessageDialog.Builder(MotionActivity.this)
                        .setMessage(R.string.d33)
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                closeyd();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }

                        })
                        .show();
            }
        });
//        目标 进度
        showGoals();
    }

    /** Shows the goal bars of the goals set for this workout, each scaled to its goal. */
    private void showGoals() {
        // A goal that is not a number makes parseInt throw; the catch leaves that bar and any
        // later one hidden. mHandler feeds the time bar whole minutes, so a time goal of "30"
        // fills it after 1800000 ms.
        try {
            if (targettime) {
                prog0.setMax(Integer.parseInt(PrefsHelper.getMotionTime(this)));
                prog0.setVisibility(View.VISIBLE);
            }
            if (targetcal) {
                prog1.setMax(Integer.parseInt(PrefsHelper.getMotionCal(this)));
                prog1.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化方向传感器
     */
    private void initOritationListener() {
        myOrientationListener = new OrientationSensor(
                getApplicationContext());
        myOrientationListener
                .setOnOrientationListener(new OrientationSensor.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // The sensor value is cut to whole degrees, and the last known position is
                        // reused so the heading arrow turns without waiting for a new fix.
                        mCurrentDirection = (int) x;
                        locData = new MyLocationData.Builder()
                                .accuracy(0)
                                .direction(mCurrentDirection)
                                .latitude(mCurrentLat)
                                .longitude(mCurrentLon).build();
                        mBaiduMap.setMyLocationData(locData);
                    }
                });
    }

    /**
     * Sets up the my-location layer, then a location client asking for GPS fixes every 1000 ms
     * that are delivered to MyLocationListener; any failure is only logged, leaving
     * mLocationClient null and the map without tracking.
     */
    private void initbaidumap() {
        try {
            mBaiduMap = mMapView.getMap();
            // 定位图标
            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            BitmapDescriptor mCurrentMarker = null;
            mBaiduMap
                    .setMyLocationConfiguration(new MyLocationConfiguration(
                            mCurrentMode, true, mCurrentMarker,
                            0xAAFFFF88, 0xAA00FF00));
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);

            mLocationClient = new LocationClient(this);
            // 设置定位的相关配置
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 使用GPS
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);// 每1000毫秒刷新一次位置
            mLocationClient.setLocOption(option);
            MyLocationListener myListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myListener);
            // 开始定位
            mLocationClient.start();
        } catch (Exception e) {
            Log.i("TAG", "initbaidumap: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing until an end path sets isBack, so during a workout the user
        // has to leave through the finish controls.
        if (isBack) {
            super.onBackPressed();
        }
        return;

    }

    /**
     * Builds the route from location fixes: the first fix centers the map at zoom 18 and records
     * the start point with its marker; later fixes move the camera and are added to the track only
     * when at least 5 m from the last stored point, after which the map is redrawn.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so fixes arriving after teardown are dropped
            // here.
            if (location == null || mMapView == null)
                return;
            if (isFirstLocate) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 设置缩放比例,更新地图
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                builder.zoom(18.0f);
                mBaiduMap
                        .setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                                .build()));
                isFirstLocate = false;
                points.add(ll);
                last = ll;
                OverlayOptions options;
                options = new MarkerOptions()
                        .position(points.get(0))
                        .icon(startBD);
                mBaiduMap.addOverlay(options);
                // The first fix does not go through locateAndZoom, so the location layer and
                // mCurrentLat stay unset until the second fix.
                return;
            }

            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // The camera follows every fix, including ones the distance filter below throws away.
            locateAndZoom(location, ll);
            Log.e("dis", "" + dis + ll.latitude + " juli: "
                    + DistanceUtil.getDistance(last, ll));
            Log.e("dis", "" + dis + location.getLatitude()
                    + "location.getLongitude():" + location.getLongitude()
                    + " juli: " + DistanceUtil.getDistance(last, ll));
            // 与上一个点距离不足5米时不记录
            if (DistanceUtil.getDistance(last, ll) < 5)
                return;
            points.add(ll);
            for (int i = 0; i < points.size(); i++) {
                Log.e("dis", "添加后的 " + points.get(i).toString());
            }

            last = ll;
            // 地图清楚覆盖物
            mMapView.getMap().clear();
            OverlayOptions options;
            options = new MarkerOptions()
                    .position(points.get(0))
                    .icon(startBD);
            mBaiduMap.addOverlay(options);
            // The list holds at least the start point and this new point here, so the polyline
            // always has two or more points.
            OverlayOptions polylineOpt = new PolylineOptions().width(13)
                    .color(0xAAFF0000).points(points);
            mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOpt);
            if (points != null) {
                points.size();
            }
        }
    }

    /**
     * 结束运动
     */

    private void Endexercise() {
//            运动结束
        try {
            if (Integer.parseInt(step.getText().toString()) > 200) {
                // Set before the watch is told to end, so an end broadcast arriving afterwards
                // skips the upload done here.
                isend=true;
                try {
                    if (BleSzManager.getInstance().GetConnectionStatus()) {
                        XZBleConnext.structure(watchManager.getConnectedDevice());
                        bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                    }else {
                        bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (mLocationClient != null)
                    mLocationClient.stop();
                if (mBaiduMap != null)
                    mBaiduMap.setMyLocationEnabled(false);
                // The timer is stopped before the upload reads its counting time, so the sent
                // duration matches what was on screen.
                isBack = true;
                countDownTimerService.stopCountDown();
                motion_pause.setVisibility(View.GONE);
                normal_movement.setVisibility(View.GONE);
                Toasty.success(MotionActivity.this, R.string.d106, Toast.LENGTH_SHORT, true).show();
                String name = "";
                if (watchManager.getConnectedDevice() != null) {
                    name = watchManager.getConnectedDevice().getName();
                }
                List<tracks> list = new ArrayList<tracks>();
                if (points != null || points.size() > 0)
                    for (int i = 0; i < points.size(); i++) {
                        list.add(new tracks("" + String.valueOf(points.get(i).latitude), "" + String.valueOf(points.get(i).longitude)));
                    }
                OverlayOptions options;
                if (!points.isEmpty()) {
                    options = new MarkerOptions()
                            .position(points.get(points.size() - 1))
                            .icon(startBD);
                    mBaiduMap.addOverlay(options);
                }
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                //获取当前系统时间
                Date date = new Date();
                String end = formatter.format(date);
                SZRequestManager.HttpJsondataSport(movingstart, end, movingstatus + "", "3", step.getText().toString(),
                        calorie.getText().toString(), Movingdistance.getText().toString(), formateTimerstr(CountDownTimerService.countDownTimerService.getCountingTime()), list, new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String test) {
                                Log.i("TAG", "运动结束上传成功>>>>>>>>getParameters: " + test);
                            }
                        });
                finish();

            } else {
                // At 200 steps or fewer the user is asked to confirm leaving, and the session is
                // not uploaded.
                sport_exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据百度传回的坐标调整地图缩放和中心点
     * @param location
     * @param ll
     */
    private void locateAndZoom(final BDLocation location, LatLng ll) {
        mCurrentLat = location.getLatitude();
        mCurrentLon = location.getLongitude();
        Log.i("mXDirection", "locateAndZoom: " + mCurrentDirection);
        locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(mCurrentDirection)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);// 设置定位数据

        builder = new MapStatus.Builder();
        builder.target(ll).zoom(mCurrentZoom);
        Log.e("mCurrentZoom", "" + mCurrentZoom);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(builder.build()));
    }

    /**
     * 根据当坐标与精确度半径获取最精确的点
     */
    private LatLng getMostAccuracyLocation(BDLocation location) {
        // 位置半径大于40米
        if (location.getRadius() > 40) {
            return null;
        }
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // 若2次定位误差太大，抛弃以前的定位数据
        if (DistanceUtil.getDistance(last, ll) > 10) {
            last = ll;
            points.clear();
            return null;
        }
        points.add(ll);
        last = ll;
        if (points.size() >= 5) {
            points.clear();
            return ll;
        }

        return null;
    }

    /**
     * 关闭运动界面
     */
    private void closeyd() {
        try {
            if (step.getText().toString().equals("--")) {
                sport_exit();
            } else {
                Endexercise();
            }
        }catch (Exception e){
            Log.i("ASDSAD123R", "closeyd: "+e.toString());
            Toasty.success(MotionActivity.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
            finish();
            e.printStackTrace();
        }

    }

    /**
     * Same structure as closeyd with a 500-step threshold; at or below it the screen closes right
     * away without confirmation or upload.
     */
    private void closeyd1() {
        try {
            if (step.getText().toString().equals("--")) {
                sport_exit();
            } else {
                if (Integer.parseInt(step.getText().toString()) > 500) {
                    if (mLocationClient != null)
                        mLocationClient.stop();
                    if (mBaiduMap != null)
                        mBaiduMap.setMyLocationEnabled(false);
                    isBack = true;
                    countDownTimerService.stopCountDown();
                    motion_pause.setVisibility(View.GONE);
                    normal_movement.setVisibility(View.GONE);
                    String name = "";
                    if (watchManager.getConnectedDevice() != null) {
                        name = watchManager.getConnectedDevice().getName();
                    }
                    List<tracks> list = new ArrayList<tracks>();
                    if (points != null || points.size() > 0)
                        for (int i = 0; i < points.size(); i++) {
                            list.add(new tracks("" + String.valueOf(points.get(i).latitude), "" + String.valueOf(points.get(i).longitude)));
                        }
                    OverlayOptions options;
                    options = new MarkerOptions()
                            .position(points.get(points.size() - 1))
                            .icon(startBD);
                    mBaiduMap.addOverlay(options);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //获取当前系统时间
                    Date date = new Date();
                    String end = formatter.format(date);
                    SZRequestManager.HttpJsondataSport(movingstart, end, movingstatus + "", "3", step.getText().toString(),
                            calorie.getText().toString(), Movingdistance.getText().toString(), formateTimerstr(CountDownTimerService.countDownTimerService.getCountingTime()), list, new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String test) {
                                    Log.i("TAG", "运动结束上传成功>>>>>>>>getParameters: " + test);
                                }
                            });
                    finish();

                } else {
                    Toasty.success(MotionActivity.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
                    finish();
                }
            }
        }catch (Exception e){
            Log.i("ASDSADR", "closeyd: "+e.toString());
            Toasty.success(MotionActivity.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
            finish();
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        // Registered in onResume (once, however often it resumes) and unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
        // The map view follows the activity lifecycle through onResume here, onPause and
        // onDestroy.
        mMapView.onResume();
    }

    /**
     * 开启定位与传感器
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mLocationClient != null) {
            mLocationClient.start();
            Log.e("onStart", "onStart");
        }
        myOrientationListener.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }



    @Override
    public void onDestroy() {

        MainActivity.isdev = true;
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (mMapView != null) {
            mMapView.onDestroy();
            // Cleared so the location listener ignores any fix delivered after the map is
            // destroyed.
            mMapView = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mLocationClient != null)
            mLocationClient.stop();
        // The shared timer is paused rather than stopped when the screen is destroyed.
        if (countDownTimerService != null)
            countDownTimerService.pauseCountDown();
        super.onDestroy();

    }

    @Override
    public void onStop() {
        // Location and sensor stop whenever the screen is hidden; onStart turns them back on.
        if (mLocationClient != null)
            mLocationClient.stop();
        // 传感器移除
        myOrientationListener.stop();
        super.onStop();

    }

    //滑动解锁设置
    private void initLinster() {
        SlidePanel.CallBack callBack = new SlidePanel.CallBack() {
            @Override
            public void onSlide(int progress) {
                Log.i("滑动解锁", "onUnlocked: " + progress);
            }

            @Override
            public void onUnlocked() {
                Log.i("滑动解锁", "onUnlocked: ");
                isLock = false;
                Slide_unlock.setVisibility(View.GONE);
            }
        };
        customPanel.setmCallBack(callBack);
    }


    /**
     * 计时器
     */



    private long timer_unit = 100L;
    private long service_distination_total=timer_unit*0L;

    /**
     * Each timer tick posts message 2 to mHandler, which updates the clock on the main thread.
     */
    private class MyCountDownLisener implements CountDownTimerListener {
        @Override
        public void onChange() {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 格式化数字的方法的函数
     * @param num
     * @return
     */
    private String formateNumber(int num)
    {
        return String.format("%02d", num);
    }

    /**
     * 格式化显示的时间
     * @param timer
     * @return
     */
    private String formateTimer(long timer)
    {
        long total_seconds = timer;
        int hour = 0;
        int minute = 0;
        int seconds = 0;
        if (total_seconds >= 1000 * 60 * 60){
            hour = (int) (total_seconds / (1000 * 60 * 60));
            total_seconds = total_seconds - 1000 * 60 * 60 * hour;
        }
        if (total_seconds >= 1000 * 60) {
            minute = (int) (total_seconds / (1000 * 60));
            total_seconds = total_seconds - 1000 * 60 * minute;
        }
        seconds = (int) (total_seconds / 1000);
        return formateNumber(hour) + ":" + formateNumber(minute)+ ":" + formateNumber(seconds);
    }/**
     * 格式化显示的时间
     * @param timer
     * @return
     */
    private String formateTimerstr(long timer)
    {
        // Turns milliseconds into "MMminSSs", with "HHh" in front from an hour on. Example:
        // 125000 ms gives "02min05s".
        long total_seconds = timer;
        int hour = 0;
        int minute = 0;
        int seconds = 0;
        if (total_seconds >= 1000 * 60 * 60){
            hour = (int) (total_seconds / (1000 * 60 * 60));
            total_seconds = total_seconds - 1000 * 60 * 60 * hour;
        }
        if (total_seconds >= 1000 * 60) {
            minute = (int) (total_seconds / (1000 * 60));
            total_seconds = total_seconds - 1000 * 60 * minute;
        }
        seconds = (int) (total_seconds / 1000);
        // With hours present the same input style gives, for 3725000 ms, "01h02min05s".
        return (hour != 0 ? formateNumber(hour) + "h" : "") + formateNumber(minute)+"min"+ formateNumber(seconds)+"s";
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String timer = formateTimer(countDownTimerService.getCountingTime());
            if(targettime){
                // The time bar advances in whole minutes: 150000 ms gives progress 2.
                prog0.setProgress(Integer.parseInt(""+countDownTimerService.getCountingTime())/60000);
            }
            Log.i("TAG", "handleMessage111: "+countDownTimerService.getCountingTime());
            // time is looked up again on each scene swap, so this always writes to the view that
            // is currently shown.
            time.setText(timer);
            int statType = msg.what;

        }
    };
}
