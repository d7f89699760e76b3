/*
 * Runs a live workout screen. A timer service drives the clock, Play services location polling
 * builds a route on a map, and local broadcasts from the watch layer fill in distance, calories,
 * steps and heart rate. Buttons and broadcasts send pause, resume and end codes to the connected
 * watch and switch between the running and pause panels. Ending the workout, from the slide
 * button, the finish dialog or an EndMotion broadcast, stops the timer and polling. It then
 * uploads a summary built from the on-screen texts and the recorded track, or closes after a
 * confirm dialog. The step text is also the input for the upload thresholds.
 */
package motion;

import widget.FinishButton;
import widget.SlidePanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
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

/**
 * Implements the map, Play services connection, marker and location listener callbacks itself.
 * onLocationChanged and onMarkerClick do nothing, so track points come only from the timed polls.
 */
public class MotionActivity2 extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener, LocationListener {

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. It backs the settings
     * check, the last-location reads and the update requests.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until onMapReady, so polls that run before then add no points.
     */
    private GoogleMap mMap;
    //定位服务
    private FusedLocationProviderClient fusedLocationProviderClient;
    //最近一次获取的位置
    private Location mLastLocation;
    /**
     * Created in onMapReady from the points already in list. setUpMap checks it for null because
     * it can run before the map is ready.
     */
    Polyline polyline;
    /**
     * Set only when the settings check succeeds. While it is still false and the client is
     * connected, onResume starts updates itself.
     */
    private boolean mLocationUpdateState;
    private LocationRequest mLocationRequest;
    /**
     * Request code for the fine-location permission prompt, which each poll raises again while the
     * permission is missing.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code under which the system location-settings dialog reports back to this activity.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Resume control on the pause panel; sends code 3 to the watch.
     */
    LinearLayout lv_cnumotin;
    /**
     * Pause control; stops the timer and sends code 2.
     */
    LinearLayout lv_cnumotin1;
    RelativeLayout normal_movement;//正常
    RelativeLayout motion_pause;//暂停
    RelativeLayout moving_shrink;//收缩
    RelativeLayout moving_stretch;//运动中张开
    LinearLayout moving_shrink_click;//运动中收缩
    FinishButton moving_stop;//结束运动

    /**
     * Lock overlay: the lock icon shows it, and the slide panel's unlock callback hides it.
     */
    RelativeLayout Slide_unlock;
    SlidePanel customPanel;
    ImageView moving_suo;
    /**
     * The distance, calorie and step texts are read back when the workout ends and uploaded as
     * they stand. They hold whatever the last broadcast wrote; a step text of "--" counts as no
     * reading.
     */
    TextView Movingdistance;//距离
    TextView calorie;//卡路里

    TextView step;//步数
    TextView heartrate;//心率
    TextView heartrateshow;//显示心率
    TextView stepshow;//显示步数

    /**
     * aScene inflates the expanded layout into sceneRoot and anotherScene the narrow one. Each
     * switch replaces the views, so the fields must be looked up again afterwards.
     */
    Scene aScene;
    Scene anotherScene;
    RelativeLayout sportfinsh;//运动结束
    TextView moving_stretch_click;

    /**
     * prog0 tracks the time goal in whole minutes and prog1 the calorie goal. Each bar is shown
     * only when its goal is set.
     */
    ProgressBar prog0, prog1;
    /**
     * True when the stored goal is anything but "0"; set once in onCreate.
     */
    Boolean targettime = false;
    Boolean targetcal = false;

    WatchManager watchManager = WatchManager.getInstance();

    ViewGroup sceneRoot;

    /**
     * Sends workout state codes to the watch with movingstatus: 2 pause, 3 resume, 4 end.
     */
    szBleFunction bleFunction = new szBleFunction();

    /**
     * Static, so its value outlives the activity; onDestroy sets it true.
     */
    static Boolean isexit = false;
    private boolean ifFirst = true;
    TextView time;
    TextView time_suo;//时间

    /**
     * Workout type from the motiontype extra, 0 if the extra is absent. It goes with every state
     * code sent to the watch and is uploaded as the type field.
     */
    int movingstatus = 0;
    /**
     * Start timestamp for the upload, set in onCreate.
     */
    String movingstart = "";

    /**
     * Track as latitude and longitude strings for the upload. Only setUpMap1 fills it, so it lacks
     * the points that setUpMap adds to list.
     */
    List<tracks> Locationlist = new ArrayList<>();
    /**
     * True while the expanded scene is shown; moving_shrink_click toggles it.
     */
    Boolean isExpand = true;
    /**
     * Set once the workout has ended. It gates onBackPressed and hides both panels after a switch
     * back to the expanded scene.
     */
    Boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startmoving);
        // A goal stored as "0" means no goal. Any other value turns on its bar in showGoals, which
        // parses the value as an int.
        if (!(PrefsHelper.getMotionTime(this)).equals("0")) {
            targettime = true;
        }
        if (!(PrefsHelper.getMotionCal(this)).equals("0")) {
            targetcal = true;
        }
        // A countdown left over from an earlier screen is paused before the shared instance is
        // replaced below.
        if (CountDownTimerService.countDownTimerService != null) {
            CountDownTimerService.countDownTimerService.pauseCountDown();
        }
        // The views must be bound before initclick and initLinster attach listeners to them.
        initview();
        initclick();
        // The client is built here, before Googlemap, whose settings check needs it. Googlemap's
        // own null check then finds it already set.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        initLinster();
        Googlemap();
        Intent intent = getIntent();
        // A non-numeric motiontype throws out of onCreate.
        if (intent.getStringExtra("motiontype") != null) {
            movingstatus = Integer.parseInt(intent.getStringExtra("motiontype"));
        }
        if (intent.getStringExtra("starttime") != null) {
            movingstart = intent.getStringExtra("starttime");
        }
        // The start time is the moment the screen opens; it replaces any starttime extra read
        // above.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        movingstart = simpleDateFormat.format(new Date());

        // The shared static timer is reassigned with this activity's listener and a total of
        // service_distination_total, which is 0. Its counting time feeds the clock, the time goal
        // bar and the uploaded duration.
        CountDownTimerService.countDownTimerService = CountDownTimerService.getInstance(new MyCountDownLisener(), service_distination_total);
        CountDownTimerService.countDownTimerService.startCountDown();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Starts map loading, the location-settings check and both polling loops. The fused client is
     * fetched only when the map fragment exists.
     */
    private void Googlemap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            mapFragment.getMapAsync(this);
        }
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        createLocationRequest();
        // The first fast poll runs after 1 s and then every 3 s; the slow loop starts at 2.5 s and
        // repeats every 30 s. Each run adds a point, so a steady fix gives about 11 points every
        // 30 s: 10 fast plus 1 slow.
        mHandler1.postDelayed(refreshRunnable, 1000);
        mHandler1.postDelayed(slowRefreshRunnable, 2500);
        Log.i("TAG", "Googlemap: 1000");
    }

    /**
     * Asks Play services whether the device settings allow a high-accuracy request at 10 s
     * intervals, 5 s at the fastest. The answer arrives later in the callback.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // 设置位置检查的间隔。（以毫秒为单位）
        mLocationRequest.setInterval(10000);
        // 设置此应用程序首选的最快更新间隔（以毫秒为单位）
        mLocationRequest.setFastestInterval(5000);
        // 设置优先级根据应用程序UI的功能，可以选择以下其中一项：
        //  *     1.PRIORITY_HIGH_ACCURACY，用于发送到最精确的位置
        //  *     2.PRIORITY__BALANCED_POWER_ACCURACY，用于使用城市级精度发送到普通区域
        //  *     3.PRIORITY_LOW_POWER，用于发送到城市级别的地理信息
        //  *     4.PRIORITY_NO_POWER，无法获得位置
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    //位置设置已满足
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Marks updates as started, so onResume does not request them again.
                        mLocationUpdateState = true;
                        startLocationUpdates();
                        break;
                    // 位置设置不满足，但可以修正
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // 在这里，我们显示一个对话框
                        try {
                            // Shows the system dialog for changing settings. The user's answer
                            // returns to this activity under REQUEST_CHECK_SETTINGS.
                            status.startResolutionForResult(
                                    MotionActivity2.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // 忽略错误；
                        }
                        break;
                    // 位置设置无法修正
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Nothing is done when the settings cannot be changed. Polling still runs
                        // on last-known locations.
                        break;
                }
            }
        });
    }

    /**
     * Attaches listeners to whichever views the fields point at now. It runs again after each
     * scene switch because the views of a freshly inflated layout start with no listeners.
     */
    private void initclick() {
        lv_cnumotin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause stops the timer locally before the watch is told. The watch is told only
                // when one is connected.
                CountDownTimerService.countDownTimerService.stopCountDown();
                motion_pause.setVisibility(View.VISIBLE);
                normal_movement.setVisibility(View.GONE);
                if (watchManager.getConnectedDevice() != null) {
                    XZBleConnext.structure(watchManager.getConnectedDevice());
                    bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 2);
                }
            }
        });
        // Resume sends code 3 and swaps the panels with a shake animation. The timer is not
        // restarted in this listener; only the receiver's motionstate "3" branch restarts it.
        lv_cnumotin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watchManager.getConnectedDevice() != null) {
                    XZBleConnext.structure(watchManager.getConnectedDevice());
                    bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 3);
                }
                normal_movement.startAnimation(AnimationUtils.loadAnimation(MotionActivity2.this, R.anim.shake_anim));
                normal_movement.setVisibility(View.VISIBLE);
                motion_pause.setVisibility(View.GONE);
            }
        });

        //运动中展开
        moving_shrink_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeBounds transition = new ChangeBounds();
                // Narrow scene: only the clock, step, heart-rate and toggle views are rebound. The
                // other fields keep pointing at the views of the previous layout.
                if (isExpand) {
                    isExpand = false;
                    TransitionManager.go(anotherScene, transition);
                    time = sceneRoot.findViewById(com.hjq.base.R.id.time);
                    step = sceneRoot.findViewById(R.id.step);
                    heartrate = sceneRoot.findViewById(R.id.heartrate);
                    moving_shrink_click = sceneRoot.findViewById(R.id.moving_shrink_click);
                    initclick();
                } else {
                    // Expanded scene: every field in the layout is rebound, the goal bars are
                    // restored and the listeners reattached. After the workout has ended, both
                    // panels are hidden again so the fresh layout does not show them as inflated.
                    isExpand = true;
                    TransitionManager.go(aScene, transition);
                    lv_cnumotin = sceneRoot.findViewById(R.id.lv_cnumotin);
                    lv_cnumotin1 = sceneRoot.findViewById(R.id.lv_cnumotin1);
                    normal_movement = sceneRoot.findViewById(R.id.normal_movement);
                    motion_pause = sceneRoot.findViewById(R.id.motion_pause);
                    moving_shrink = sceneRoot.findViewById(R.id.moving_shrink);
                    moving_stretch = sceneRoot.findViewById(R.id.moving_stretch);
                    moving_shrink_click = sceneRoot.findViewById(R.id.moving_shrink_click);
                    moving_stop = sceneRoot.findViewById(R.id.moving_stop);
                    Slide_unlock = sceneRoot.findViewById(R.id.Slide_unlock);
                    customPanel = sceneRoot.findViewById(com.hjq.base.R.id.customPanel);
                    moving_suo = sceneRoot.findViewById(R.id.moving_suo);
                    Movingdistance = sceneRoot.findViewById(R.id.Movingdistance);
                    calorie = sceneRoot.findViewById(R.id.calorie);
                    time = sceneRoot.findViewById(com.hjq.base.R.id.time);
                    step = sceneRoot.findViewById(R.id.step);
                    heartrate = sceneRoot.findViewById(R.id.heartrate);
                    prog0 = sceneRoot.findViewById(R.id.prog0);
                    prog1 = sceneRoot.findViewById(R.id.prog1);
                    showGoals();
                    initLinster();
                    initclick();
                    if (isBack) {
                        motion_pause.setVisibility(View.GONE);
                        normal_movement.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Finishing the slide button sends end code 4 first and then calls closeyd. Endexercise
        // sends code 4 again when the step count is above 200.
        moving_stop.setOnFinishListener(new FinishButton.OnFinishListener() {
            @Override
            public void onFinish() {
                if (watchManager.getConnectedDevice() != null) {
                    XZBleConnext.structure(watchManager.getConnectedDevice());
                    bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                }
                closeyd();
            }
        });
        // The lock icon only shows the overlay; the unlock callback in initLinster hides it.
        moving_suo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Slide_unlock.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Entry point for ending from the finish button and the finish dialog. If Endexercise throws,
     * the d107 toast is shown and the screen closes.
     */
    private void closeyd() {
        try {
            Endexercise();
        } catch (Exception e) {
            Toasty.success(MotionActivity2.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
            MotionActivity2.this.finish();
            e.printStackTrace();
        }
    }

    /**
     * Ends the workout with a 500-step threshold. It stops the timer, polling and the my-location
     * layer before choosing what to do, so each outcome starts from a stopped workout.
     */
    private void closeyd1() {
        try {
            if (mMap != null) mMap.setMyLocationEnabled(false);
            isBack = true;
            CountDownTimerService.countDownTimerService.stopCountDown();
            motion_pause.setVisibility(View.GONE);
            normal_movement.setVisibility(View.GONE);
            mHandler1.removeCallbacks(refreshRunnable);
            mHandler1.removeCallbacks(slowRefreshRunnable);
            flag = false;
            // With no step reading, the exit dialog decides; cancelling it leaves the workout
            // stopped, because the stop steps above have already run.
            if (step.getText().toString().equals("--")) {
                sport_exit();
                return;
            }
            // Above 500 steps the summary is uploaded and the screen stays open with back enabled.
            // At 500 or fewer the screen closes with no upload and no toast.
            if (Integer.parseInt(step.getText().toString()) > 500) {
                Toasty.success(MotionActivity2.this, R.string.d106, Toast.LENGTH_SHORT, true).show();
                if (watchManager.getConnectedDevice() != null) {
                    watchManager.getConnectedDevice().getName();
                }
                // An end marker needs at least three recorded points; with two or fewer, none is
                // drawn.
                if (Locationlist.size() > 2) {
                    LatLng end = new LatLng(Double.parseDouble(Locationlist.get(Locationlist.size() - 1).getLat()), Double.parseDouble(Locationlist.get(Locationlist.size() - 1).getLng()));
                    mMap.addMarker(new MarkerOptions().position(end).title("end"));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(end));
                    isstart = false;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String movingend = simpleDateFormat.format(new Date());

                // Upload fields in order: start, end, workout type, the constant "3", steps,
                // calories, distance, the duration from formateTimerstr and the track. The
                // callback only logs.
                SZRequestManager.HttpJsondataSport(movingstart, movingend, "" + movingstatus, "3", step.getText().toString(), calorie.getText().toString(),
                        Movingdistance.getText().toString(), formateTimerstr(CountDownTimerService.countDownTimerService.getCountingTime()), Locationlist, new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String value) {
                                Log.i("TAG", "运动结束上传成功>>>>>>>>getParameters: " + value);
                            }
                        });
            } else {
                MotionActivity2.this.finish();
            }
        } catch (Exception e) {
            Toasty.success(MotionActivity2.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
            MotionActivity2.this.finish();
            e.printStackTrace();
        }
    }

    /**
     * Confirm dialog for ending without an upload. Confirm stops everything, sends code 4 and
     * closes with the d107 toast, even if the stop steps throw. Cancel does nothing, so when this
     * is reached from Endexercise the workout keeps running.
     */
    private void sport_exit() {
        new MessageDialog.Builder(this)
                .setMessage(R.string.d32)
                // 确定按钮文本
                .setConfirm(getString(R.string.star_ok_text1))
                .setCancel(getString(R.string.star_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        try {
                            // With isend set, a later EndMotion broadcast skips its toasts and its
                            // upload.
                            isend = true;
                            if (mMap != null) mMap.setMyLocationEnabled(false);
                            isBack = true;
                            CountDownTimerService.countDownTimerService.stopCountDown();
                            motion_pause.setVisibility(View.GONE);
                            normal_movement.setVisibility(View.GONE);
                            mHandler1.removeCallbacks(refreshRunnable);
                            mHandler1.removeCallbacks(slowRefreshRunnable);
                            flag = false;
                            // Sent without checking for a connected watch; any failure is caught
                            // below.
                            bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toasty.success(MotionActivity2.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
                        MotionActivity2.this.finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Binds the views of the initial layout under sceneRoot and creates both scenes from that same
     * root. The finish-area button asks for confirmation before calling closeyd.
     */
    private void initview() {
        sceneRoot = findViewById(R.id.scene_root);
        aScene = Scene.getSceneForLayout(sceneRoot, R.layout.motion_unfolding, this);
        anotherScene = Scene.getSceneForLayout(sceneRoot, R.layout.motion_narrow, this);
        Log.i("TAGIDSA", "initview: " + sceneRoot.getId() + "|" + sceneRoot.getFocusedChild());
        Log.i("TAGIDSA", "initview: " + R.id.scene_root + "|" + sceneRoot.getLayoutMode());
        lv_cnumotin = sceneRoot.findViewById(R.id.lv_cnumotin);
        lv_cnumotin1 = sceneRoot.findViewById(R.id.lv_cnumotin1);

        normal_movement = sceneRoot.findViewById(R.id.normal_movement);
        motion_pause = sceneRoot.findViewById(R.id.motion_pause);


        moving_shrink = sceneRoot.findViewById(R.id.moving_shrink);
        moving_stretch = sceneRoot.findViewById(R.id.moving_stretch);
        moving_shrink_click = sceneRoot.findViewById(R.id.moving_shrink_click);
        moving_stop = sceneRoot.findViewById(R.id.moving_stop);
        prog0 = sceneRoot.findViewById(R.id.prog0);
        prog1 = sceneRoot.findViewById(R.id.prog1);
        Slide_unlock = sceneRoot.findViewById(R.id.Slide_unlock);
        customPanel = sceneRoot.findViewById(com.hjq.base.R.id.customPanel);
        moving_suo = sceneRoot.findViewById(R.id.moving_suo);
        Movingdistance = sceneRoot.findViewById(R.id.Movingdistance);
        calorie = sceneRoot.findViewById(R.id.calorie);
        time = sceneRoot.findViewById(com.hjq.base.R.id.time);
        step = sceneRoot.findViewById(R.id.step);
        heartrate = sceneRoot.findViewById(R.id.heartrate);
        sportfinsh = findViewById(R.id.sportfinsh);
        sportfinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog.Builder(MotionActivity2.this)
                        .setMessage(R.string.d33)
                        // 确定按钮文本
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
        showGoals();
    }

    /** Shows the goal bars of the goals set for this workout, each scaled to its goal. */
    private void showGoals() {
        // A stored goal that is not an integer throws here and the exception is swallowed. If the
        // time goal fails to parse, the calorie bar is skipped too.
        try {
            if (targettime) {
                prog0.setMax(Integer.parseInt(PrefsHelper.getMotionTime(this)));
                prog0.setVisibility(View.VISIBLE);
            }
            if (targetcal) {
                prog1.setMax(Integer.parseInt(PrefsHelper.getMotionCal(this)));
                prog1.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until an end path sets isBack.
        if(isBack)
        super.onBackPressed();//运动结束后才允许后退
    }

    /**
     * Handles the watch layer's local broadcasts. Each payload arrives as a JSON string under the
     * iPINTO.EXTRA_DATA extra and is parsed through JSONObject and then Gson.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JSONObject jsonObject = null;
            final String action = intent.getAction();
            Log.i("TAG", "TAGMotionstate: "+action);
            if ("MotionRealTimeData".equals(action)) {
                try {
                    // The pass through JSONObject rejects malformed text with a JSONException
                    // before Gson maps the fields.
                    jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                    MotioNrealTime motioNrealTime = new Gson().fromJson(jsonObject.toString(), MotioNrealTime.class);
                    // The texts are written as received; the end paths later parse the step text
                    // as an int.
                    Movingdistance.setText(motioNrealTime.getDistance());//距离
                    calorie.setText(motioNrealTime.getCal());//卡路里
                    step.setText(motioNrealTime.getSteps());//步数
                    heartrate.setText(motioNrealTime.getNowHeartRate());//心率

                    try {
                        if (targetcal) {
                            // A calorie value that is not an integer, such as "12.5", throws
                            // NumberFormatException, which is caught here, and the bar stays
                            // unchanged.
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
                try {
                    jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MotionState motionState = new Gson().fromJson(jsonObject.toString(), MotionState.class);
                // Only states 2 and 3 act. States 1 and 4 leave the screen as it is.
                switch (motionState.getMotionstate()) {
                    case "1":
                        //开始运动
                        break;
                    case "2":
                        //暂停
                        CountDownTimerService.countDownTimerService.stopCountDown();
                        motion_pause.setVisibility(View.VISIBLE);
                        normal_movement.setVisibility(View.GONE);
                        break;
                    case "3":
                        //继续
                        if (CountDownTimerService.countDownTimerService.getTimerStatus() != 1) {
                            CountDownTimerService.countDownTimerService.startCountDown();
                        }
                        normal_movement.setVisibility(View.VISIBLE);
                        motion_pause.setVisibility(View.GONE);

                        break;
                    case "4":
                        //结束
                        break;
                }
            } else if ("EndMotion".equals(action)) {
                //运动被终止
                if (mMap != null) mMap.setMyLocationEnabled(false);
                // The watch has ended the workout, so the same stop steps as Endexercise run
                // before the payload is read.
                isBack = true;
                CountDownTimerService.countDownTimerService.stopCountDown();
                motion_pause.setVisibility(View.GONE);
                normal_movement.setVisibility(View.GONE);
                mHandler1.removeCallbacks(refreshRunnable);
                mHandler1.removeCallbacks(slowRefreshRunnable);
                flag = false;
                try {
                    jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MotionComplete motionComplete = new Gson().fromJson(jsonObject.toString(), MotionComplete.class);
                Log.i("运动被结束了", "onReceive: " + motionComplete.toString());

                // The threshold here is 200 steps, as in Endexercise. A step text of "--", or 200
                // or fewer steps, closes the screen. Above 200 the screen stays open with back
                // enabled.
                if (!step.getText().toString().equals("--") && Integer.parseInt(step.getText().toString()) > 200) {
                    // isend is true when this screen has already ended the workout and uploaded
                    // it, so the toast and the upload are skipped and no second upload is sent.
                    if (!isend) {
                        Toasty.success(MotionActivity2.this, R.string.d106, Toast.LENGTH_SHORT, true).show();
                    }
                    if (watchManager.getConnectedDevice() != null) {
                        String name = watchManager.getConnectedDevice().getName();
                    }
                    if (Locationlist.size() > 2) {
                        LatLng end = new LatLng(Double.parseDouble(Locationlist.get(Locationlist.size() - 1).getLat()), Double.parseDouble(Locationlist.get(Locationlist.size() - 1).getLng()));
                        mMap.addMarker(new MarkerOptions().position(end).title("end"));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(end));
                        isstart = false;
                    }
                    if (!isend) {
                        // The end time comes from the watch's completion data, not from the device
                        // clock.
                        SZRequestManager.HttpJsondataSport(movingstart, motionComplete.toStringTime(), "" + movingstatus, "3", step.getText().toString(), calorie.getText().toString(),
                                Movingdistance.getText().toString(), formateTimerstr(CountDownTimerService.countDownTimerService.getCountingTime()), Locationlist, new HttpRequest.onHttpRecurrence() {
                                    @Override
                                    public void getParameters(String value) {
                                        Log.i("TAG", "运动结束上传成功>>>>>>>>getParameters: " + value);
                                    }
                                });
                    }
                } else {
                    if (!isend) {
                        Toasty.success(MotionActivity2.this, R.string.d107, Toast.LENGTH_SHORT, true).show();
                    }
                    MotionActivity2.this.finish();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Unregistering first keeps the receiver from being registered twice across resumes. The
        // filter comes from Waterever.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
        // Covers a resume where the settings check has not started updates.
        if (mGoogleApiClient.isConnected() && !mLocationUpdateState) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting leads to onConnected, which reads the last location and requests updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Polling stops and the shared timer is paused, not stopped; its instance stays in the
        // static field.
        isexit = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        mHandler1.removeCallbacks(refreshRunnable);
        mHandler1.removeCallbacks(slowRefreshRunnable);
        flag = false;
        MainActivity.isdev = true;
        CountDownTimerService.countDownTimerService.pauseCountDown();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart reconnects, and onConnected then requests updates again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * 100L * 0L is 0. It is passed to CountDownTimerService.getInstance in onCreate.
     */
    private long service_distination_total = 100L * 0L;
    /**
     * Set when this screen ends the workout itself; the EndMotion branch and sport_exit read and
     * write it.
     */
    boolean isend = false;

    /**
     * 点运动结束上传到服务器
     */
    private void Endexercise() {
        try {
            // Above 200 steps: tell the watch, stop the timer, polling and the my-location layer,
            // mark the end point, upload and close. A step text of "--", or 200 or fewer steps,
            // goes to the exit dialog instead. Example: step "150" shows the dialog, and "250"
            // uploads.
            if (!step.getText().toString().equals("--") && Integer.parseInt(step.getText().toString())>200) {
                isend = true;
                try {
                        // Both branches send code 4. A connected watch is first passed to
                        // XZBleConnext.structure.
                        if (BleSzManager.getInstance().GetConnectionStatus()) {
                                XZBleConnext.structure(watchManager.getConnectedDevice());
                                bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                        }else{
                            bleFunction.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(), movingstatus, 4);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mMap != null) mMap.setMyLocationEnabled(false);
                isBack = true;
                CountDownTimerService.countDownTimerService.stopCountDown();
                motion_pause.setVisibility(View.GONE);
                normal_movement.setVisibility(View.GONE);
                mHandler1.removeCallbacks(refreshRunnable);
                mHandler1.removeCallbacks(slowRefreshRunnable);
                flag = false;
                Toasty.success(MotionActivity2.this,R.string.d106, Toast.LENGTH_SHORT, true).show();
                if (watchManager.getConnectedDevice() != null) {
                    String name = watchManager.getConnectedDevice().getName();
                }
                if (Locationlist.size() > 2) {
                    LatLng end = new LatLng(Double.parseDouble(Locationlist.get(Locationlist.size() - 1).getLat()), Double.parseDouble(Locationlist.get(Locationlist.size() - 1).getLng()));
                    mMap.addMarker(new MarkerOptions().position(end).title("end"));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(end));
                    isstart = false;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String movingend = simpleDateFormat.format(new Date());

                SZRequestManager.HttpJsondataSport(movingstart, movingend, "" + movingstatus, "3", step.getText().toString(), calorie.getText().toString(),
                        Movingdistance.getText().toString(), formateTimerstr(CountDownTimerService.countDownTimerService.getCountingTime()), Locationlist, new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String value) {
                                Log.i("TAG", "运动结束上传成功>>>>>>>>getParameters: " + value);
                            }
                        });
                // finish is called as soon as HttpJsondataSport returns; the callback only logs.
                finish();
            }else{
                sport_exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reattached after each switch to the expanded scene, because customPanel is a new view then.
     * The slide percent is only logged.
     */
    private void initLinster() {
        SlidePanel.CallBack callBack = new SlidePanel.CallBack() {
            @Override
            public void onSlide(int percent) {
                Log.e("1111", "" + percent);
            }

            @Override
            public void onUnlocked() {
                Slide_unlock.setVisibility(View.GONE);
            }
        };
        customPanel.setmCallBack(callBack);
    }

    /**
     * Called on connect. It enables the my-location layer and appends the last known fix to list
     * only, not to the upload track, then redraws the line if one exists. Without permission it
     * asks for it and returns.
     */
    private void setUpMap() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
        }
        LocationAvailability locationAvailability =
                LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
        if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                LatLng currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                list.add(currentLatLng);
                // 地图未就绪时还没有轨迹线
                if (polyline != null) {
                    polyline.setPoints(list);
                }
            }
        }
    }

    /**
     * Requests fused updates to this activity. onLocationChanged ignores them, so the polls read
     * positions through getLastLocation instead.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest,
                this);
    }


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // setUpMap seeds list first; updates are then requested whatever the settings check
        // returned.
        setUpMap();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * The map becomes usable here: zoom controls, a camera at zoom 17 on the GPSUtils fix if there
     * is one, a new polyline from list, then an immediate poll.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            Location location = GPSUtils.getGpsInfo(this);
            mMap.getUiSettings().setZoomControlsEnabled(true);//显示系统图层上的缩放按钮。
            mMap.setOnMarkerClickListener(this);

            PolylineOptions rectOptions = new PolylineOptions()
                    .addAll(list);
            LatLng currentLatLng = null;
            if (location != null) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // clear runs before the polyline and the start marker are added, so it removes only
            // map objects added earlier.
            mMap.clear();
            if (currentLatLng != null) mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17.0f));
            // The line starts with the points already recorded; each successful poll redraws it.
            polyline = mMap.addPolyline(rectOptions);
            setUpMap1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points of the drawn line. Each poll and each setUpMap call adds one.
     */
    List<LatLng> list = new ArrayList<>();
    protected LatLng start = null;
    protected LatLng end = null;

    /**
     * True until the first successful poll places the start marker. The end paths also set it
     * false after placing the end marker.
     */
    Boolean isstart = true;
    /**
     * Created on the main thread, so the polls run there and can touch the views and the map.
     */
    final Handler mHandler1 = new Handler();

    /**
     * One poll: if a location is available, it reads the last fix, adds the start marker on the
     * first success, and appends the point to both Locationlist and list. It then redraws the line
     * and recenters at zoom 17. While the user stands still, the same fix is appended again on
     * each poll.
     */
    private void setUpMap1() {
        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        LOCATION_PERMISSION_REQUEST_CODE);
                return;
            }
            // Before onMapReady, mMap is null; this call then throws inside the try and the poll
            // adds nothing.
            mMap.setMyLocationEnabled(true);// 设置定位图层是否可见。默认为 false。
            LocationAvailability locationAvailability =
                    LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mLastLocation != null) {
                    Log.i("11100235", "setUpMap1: ");
                    LatLng currentLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    if (isstart) {
                        mMap.addMarker(new MarkerOptions().position(currentLatLng).title("start"));
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                        isstart = false;
                    }
                    Locationlist.add(new tracks("" + mLastLocation.getLatitude(), "" + mLastLocation.getLongitude()));
                    list.add(currentLatLng);
                    // setPoints replaces every point with the whole recorded track.
                    polyline.setPoints(list);
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17.0f));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cleared by every end path and by onDestroy. A queued run that still fires after that does
     * nothing and does not repost.
     */
    private boolean flag = true;

    /**
     * Fast poll loop; it reposts itself every 3 s while flag is set.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (flag) {
                if (mHandler1 != null) {
                    setUpMap1();
                    if (mMap != null) {
                        mMap.isMyLocationEnabled();
                    }
                    mHandler1.postDelayed(this, 3000);
                }
            }
        }
    };

    /**
     * Slow poll loop every 30 s; it adds points on top of those from the fast loop.
     */
    Runnable slowRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (flag) {
                if (mHandler1 != null) {
                    setUpMap1();
                    if (mMap != null) {
                        mMap.isMyLocationEnabled();
                    }
                    mHandler1.postDelayed(this, 30000);
                }
            }
        }
    };


    /**
     * 格式化时间  不足的补0
     */
    private String formateNumber(int num){
        // Pads to at least two digits: 5 becomes "05", and 123 stays "123".
        return String.format("%02d", num);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds for the clock. The guards compare
     * against zero, so both subtractions run for any non-negative time. 3725000 ms gives 1 h,
     * leaving 125000; that gives 2 min, leaving 5000, so the result is "01:02:05".
     */
    private String formateTimer(long countingTime){
        int hour=0;
        int minute=0;
        int second=0;
        if(countingTime>=hour*1000*3600){
            hour= (int) (countingTime/(60*60*1000));
            countingTime-=hour*1000*3600;
        }
        if(countingTime>=minute*1000*60){
            minute= (int) (countingTime/(1000*60));
            countingTime-=minute*1000*60;
        }
        second= (int) (countingTime/1000);

        return formateNumber(hour)+":"+formateNumber(minute)+":"+formateNumber(second);

    }

    /**
     * The minutes are the minutes within the hour, after "HHh" from an hour on. 125000 ms →
     * "02min05s".
     */
    private String formateTimerstr(long countingTime){
        int hour=0;
        int minute=0;
        int second=0;
        if(countingTime>=hour*1000*3600){
            hour= (int) (countingTime/(60*60*1000));
            countingTime-=hour*1000*3600;
        }
        if(countingTime>=minute*1000*60){
            minute= (int) (countingTime/(1000*60));
            countingTime-=minute*1000*60;
        }
        second= (int) (countingTime/1000);
        // 3725000 ms gives "01h02min05s"; below one hour the hour part is left out.
        return (hour != 0 ? formateNumber(hour) + "h" : "") + formateNumber(minute) + "min" +formateNumber(second)+"s";
    }

    /**
     * Timer ticks arrive here and are forwarded as message 2 to mHandler, so the view updates run
     * on the main thread whichever thread calls onChange.
     */
    private class MyCountDownLisener implements CountDownTimerListener {


        @Override
        public void onChange() {
            mHandler.sendEmptyMessage(2);
        }
    }

    private   long timer_couting;
    private long timer_unit=100;

    /**
     * Every message, whatever its what value, redraws the clock and the time goal bar from the
     * timer's counting time.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String time0 = formateTimer(CountDownTimerService.countDownTimerService.getCountingTime());
            Log.i("TAGDWW", "handleMessage: "+CountDownTimerService.countDownTimerService.getCountingTime());
            if(targettime)
            prog0.setProgress(Integer.parseInt(""+CountDownTimerService.countDownTimerService.getCountingTime())/ 60000);
            time.setText(time0);

            int what=msg.what;
        }
    };

}
