/*
 * Replays one recorded workout on a Baidu map and lets the user save and share a picture of it.
 * initview turns the track strings of the record taken from SportRecordActivity.records into the
 * shared points list and fills the labels, and initbaidumap runs after it because it reads points.
 * A second later the route is drawn as an animated trace. Its progress callbacks count distance
 * and pace up on screen, and its finish callback adds start and end markers and refits the camera.
 * The save button lays overlay views over a map snapshot and writes the PNG on a worker thread.
 */
package motion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.strings.home_motion_st;
import com.zallalin.watches.strings.path_particle_st;

import app.util.TimeTempUtils;
import app.util.PrefsHelper;

import app.bloodsugar.SportRecordActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import app.sound.SoundListActivity;

/**
 * Implements TraceAnimationListener so that the trace overlay added in initbaidumap reports its
 * progress and its end back to this activity.
 */
public class BaiduTrackActivity extends AppCompatActivity implements TraceAnimationListener {
    TextView user_name1, user_name2, play_km, mo_baidu_data, mo_baidu_ps, mo_baidu_city, mo_baidu_ys, user_name;


    private LocationClient mLocationClient = null;
    private MapView mMapView = null;
    BaiduMap mBaiduMap;
    TraceOverlay mTraceOverlay;
    Polyline mPolyline;
    /**
     * Route in recorded order, filled once by initview and only read after that; the trace, the
     * start and end markers and the bounds fit all come from it.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Start and end marker icons, created with the activity and used only when the trace animation
     * finishes.
     */
    BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start02);
    BitmapDescriptor stopBD = BitmapDescriptorFactory.fromResource(R.mipmap.icon_terminal02);
    LatLng mlatLng;
    /**
     * The workout shown, read from a static field of SportRecordActivity in onCreate; it must be
     * set before this activity starts, or the first use in initview throws.
     */
    home_motion_st.Records records;
    RelativeLayout btn_sprts_gj, sportfinsh, sportfinsh1, play_main, hand_;
    LinearLayout linear;
    /**
     * Last pace text shown; onTraceAnimationUpdate shows it again on callbacks where no branch
     * computes a new value.
     */
    String de = "";
    path_particle_st acst;
    ImageView dasda;
    ImageView user_img1;
    ViewGroup main_relative;
    /**
     * Runs the delayed route replay; onDestroy clears its pending callbacks.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_pathofparticle);
        records = SportRecordActivity.records;
        initview();
        initbaidumap();
        inithand();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                .init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }

    /**
     * Loads the saved avatar into user_img1 as a circle, skipping it when the stored value is "0"
     * or has five characters or fewer, and shows the saved user name in user_name1, with "Watch
     * user" when the name is empty.
     */
    private void inithand() {
        String hand = PrefsHelper.gethead(this);
        Log.i("TASDEWDAG", "inithand: "+hand);
        RequestOptions options = new RequestOptions();
        options = RequestOptions.circleCropTransform();
        if (!hand.equals("0")) {
            if (hand.length() > 5) {
                Glide.with(this).asBitmap().load(hand).override(500).apply(options).into(user_img1);

            }
        }
        // The catch keeps a failing name lookup from stopping the screen setup.
        try {
            String username = PrefsHelper.getusername(this);
            user_name1.setText(username);
            if (username.length() < 1) {
                user_name1.setText("Watch user");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        btn_sprts_gj = findViewById(R.id.btn_sprts_gj);
        linear = findViewById(com.hjq.base.R.id.linear);
        play_km = findViewById(R.id.play_km);
        mo_baidu_ps = findViewById(R.id.mo_baidu_ps);
        mo_baidu_data = findViewById(R.id.mo_baidu_data);
        mo_baidu_city = findViewById(R.id.mo_baidu_city);
        user_name = findViewById(R.id.user_name);
        dasda = findViewById(R.id.dasda);
        user_img1 = findViewById(R.id.user_img1);
        user_name1 = findViewById(R.id.user_name1);
        user_name2 = findViewById(R.id.user_name2);
        sportfinsh = findViewById(R.id.sportfinsh);
        play_main = findViewById(R.id.play_main);
        main_relative = findViewById(R.id.main_relative);
        hand_ = findViewById(R.id.hand_);
        /**
         * 保存按钮
         * */
        sportfinsh1 = findViewById(R.id.sportfinsh1);
        // Asks the map for a snapshot; the callback lays play_main and hand_ over it inside
        // main_relative, then saves and shares the result.
        sportfinsh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap snapshot) {
                        saveScreenShot(BaiduTrackActivity.this, snapshot, main_relative, mMapView,play_main,hand_);


                    }
                });
            }
        });
        btn_sprts_gj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sportfinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_name.setText(PrefsHelper.getusername(this));


        /**
         * 路线所有点
         * */
        for (int i = 0; i < records.getTracks().size(); i++) {
            // Each track point stores latitude and longitude as strings; a value that is not a
            // number throws out of initview, because this loop has no catch.
            LatLng kkk = new LatLng( Double.parseDouble(records.getTracks().get(i).getLat()), Double.parseDouble(records.getTracks().get(i).getLng()));
            points.add(kkk);
        }
        /**
         * 运动配速
         * */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A start or end time not in the yyyy-MM-dd HH:mm:ss form throws ParseException and
            // leaves the pace label unset; mss is the elapsed minutes, so 10:00:00 to 10:32:30
            // gives 32.5.
            Date startDate = dateFormat.parse(records.getStart_time());
            Date eundDate = dateFormat.parse(records.getEnd_time());
            long l1 = startDate.getTime();
            long l2 = eundDate.getTime();
            //毫秒 = 1000， 秒  = 60;分 = 60 ;
            double mss = (l2 - l1) / (1000 * 60.0);
            Double diatanse = Double.parseDouble(records.getDistance()) * 1.0;
            // Minutes and seconds per distance unit. For 32.5 minutes over 5.0 the label shows
            // 06'30". A zero distance leaves the label as is.
            if (diatanse != 0) {
                mo_baidu_ps.setText(TimeTempUtils.pace(mss / diatanse) + "\"");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        /**
         * 用于显示距离
         * */
        play_km.setText(records.getDistance());
        /**
         * 显示时间
         * */
        try {
            // The date part of the end time, the text before the first space, is joined with the
            // location. If the end time is null, the catch sets nothing; otherwise it falls back
            // to the whole end time.
            String[] usrtimte = records.getEnd_time().split(" ");
            user_name2.setText(usrtimte[0] + " " + records.getLocation());
        } catch (Exception e) {
            if (records.getEnd_time() != null) {
                user_name2.setText(records.getEnd_time());
            }
            e.printStackTrace();
        }
        /**
         * 显示运动日期
         * */
        mo_baidu_data.setText("");
        /**
         * 显示地点
         * */
        if (!points.isEmpty()) mo_baidu_city.setText(GPSUtils.getAddressplus(points.get(0).latitude, points.get(0).longitude, BaiduTrackActivity.this));
    }

    /**
     * Builds one bitmap the size of viewGroup: the snapshot goes at the map view's left and top,
     * and each view is drawn shifted to its own left and top. Those offsets are relative to each
     * view's parent, so the layers line up only when mapView and the views are direct children of
     * viewGroup. save and restore undo each shift so the offsets do not add up.
     */
    public static Bitmap getMapAndViewScreenShot(Bitmap bitmap, ViewGroup viewGroup, MapView mapView, final View... views) {
        Bitmap targetBitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(bitmap, mapView.getLeft(), mapView.getTop(), null);
        for (final View view : views) {
            canvas.save();
            canvas.translate(view.getLeft(), view.getTop());
            view.draw(canvas);
            canvas.restore();
        }
        return targetBitmap;
    }

    /**
     * Writes into a baidumap folder under the app's external pictures directory and then shares
     * the file path. If external storage is not mounted, nothing is saved or shared. An
     * IOException skips the sharing.
     */
    public static void saveScreenShot(final Context context, final Bitmap bitmap, final ViewGroup main_relative, final MapView mMapview, final View... views) {
        // The views are drawn on the UI thread; compressing and writing the PNG runs on a worker
        // thread so the UI thread is not blocked.
        //1.地图快照
        final Bitmap target = getMapAndViewScreenShot(bitmap, main_relative, mMapview, views);
        new Thread() {
            @Override
            public void run() {
                //2.外部存储可用时保存图片
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File appDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "baidumap");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // The file is named by the current time in milliseconds, so saves made at
                    // different moments do not overwrite each other.
                    String fileName = appDir + File.separator + System.currentTimeMillis() + ".png";
                    File file = new File(fileName);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        target.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        // Both bitmaps are recycled right after the PNG is written, so the caller
                        // must not use the snapshot it passed in after this.
                        target.recycle();
                        bitmap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning here skips sharing a file that may be incomplete.
                        return;
                    }
                    //分享保存的图片
                    SoundListActivity.shareFile1(context, file.getPath());
                }
            }
        }.start();
    }

    //运动轨迹
    private void initbaidumap() {
        /**
         * @Desription:轨迹
         * */
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // A workout recorded without a location fix has no route to replay.
        if (points.isEmpty()) return;
        // The current zoom feeds mapZoomFactor; zoom 10 gives 0.01 / 100 = 0.0001.
        float zoom = mBaiduMap.getMapStatus().zoom;
        // 地图初始缩放级别(堆百度的缩放大小修正)
        mapZoomFactor = 0.01 / (zoom * zoom);
        // 地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Centers on the middle entry of points: with 5 points that is index 2.
        builder.target(points.get(points.size() / 2));
        // 设置缩放级别
        builder.zoom(17.0f);
        // 更新地图
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 设置不显示地图缩放控件
        mMapView.showZoomControls(false);
        // One second after setup, moves in to zoom 18 with a -30 overlook, clears any overlays and
        // starts the trace. The builder from the outer method is reused, so its target is set
        // again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置更新的级别
                builder.target(points.get(points.size() / 2));
                builder.zoom(18.0f);
                builder.overlook(-30.0f);

                // 更新地图
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mMapView.getMap().clear();
                // Routes of one or two points get the camera move but no trace, and so no start or
                // end markers, which are added only when the animation finishes.
                if (points.size() > 2) {
                    TraceOptions options = new TraceOptions();
                    // A ten-second eased animation in which both the moving point and the drawn
                    // track follow the progress; this activity receives the callbacks.
                    options.animationTime(10 * 1000);
                    options.animate(true);
                    options.setPointMove(true);
                    options.setTrackMove(true);
                    options.animationType(TraceOptions.TraceAnimateType.TraceOverlayAnimationEasingCurveEaseInOut);
                    options.color(0xFF4CAF50);
                    options.width(10);
                    options.points(points);
                    mTraceOverlay = mBaiduMap.addTraceOverlay(options, BaiduTrackActivity.this);
                    // mTraceOverlay is set on the line above, so upDataMapStatus passes its null
                    // check and fits the camera to the whole route while the animation draws it.
                    upDataMapStatus();
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()
        mHandler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
    }

    /**
     * percent is the animation progress. Distance shown is total * percent / 100, so 5.0 at 50
     * gives 2.5.
     */
    @Override
    public void onTraceAnimationUpdate(int percent) {
        //轨迹移动动画的进度回调
        Double xsc = Double.valueOf(Double.parseDouble(records.getDistance())) * percent / 100;
        // Two fraction digits with RoundingMode.DOWN truncate, so 2.567 shows as 2.56, not 2.57;
        // separators follow the default locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.DOWN);//保留小数位数
        play_km.setText("" + nf.format(xsc));


        try {
            /**
             * @Desription:设置运动配速
             * */
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = dateFormat.parse(records.getStart_time());
            Date eundDate = dateFormat.parse(records.getEnd_time());
            long l1 = startDate.getTime();
            long l2 = eundDate.getTime();
            //毫秒 = 1000， 秒  = 60;分 = 60 ;
            double mss = (l2 - l1) / (1000 * 60.0);
            Double diatanse = Double.parseDouble(records.getDistance()) * 1.0;
            // A zero distance returns after the distance label is updated but before the pace
            // changes.
            if (diatanse == 0) return;
            // nextDouble is in [0, 1), so the remainder by 5.0 leaves it as it is, and the added
            // sddada / 10 is under 0.1 minutes, which is under six seconds of pace.
            Double sddada = new Random().nextDouble() % 5.0;
            // At percent of 0 or 1 and at 100 the exact pace is shown. At even percent below 93 a
            // small random offset is added. Any other percent keeps the previous text in de.
            if (percent == 0 || percent == 1) {
                de = "";
                de = TimeTempUtils.pace(mss / diatanse);


            }
            // Percent 0 is also even, so this branch replaces the exact value set just above with
            // the offset one; percent 1 keeps the exact value. Odd percents and 94, 96 and 98 show
            // de again unchanged.
            if (percent % 2 == 0 && percent < 93) {
                de = "";
                de = TimeTempUtils.pace((mss / diatanse) + (sddada / 10));
            }
            if (percent == 100) {
                de = "";
                de = TimeTempUtils.pace(mss / diatanse);
            }
            // Parse errors go to the catch and leave the pace label as it was.
            mo_baidu_ps.setText(de + "\"");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks back from the last character and returns true once every character is an ASCII digit 0
     * to 9, or false at the first other one. An empty string gives true, and "12a", "-5" and "1.5"
     * give false. A null str throws.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while ((str.charAt(i) >= '0') && (str.charAt(i) <= '9'));
        return false;
    }


    @Override
    public void onTraceAnimationFinish() {
        //轨迹动画结束，添加起点和终点标记

        MarkerOptions options1 = new MarkerOptions();
        // points cannot be empty here, because the trace that calls back only exists for more than
        // two points; after the markers, the camera is refitted.
        options1.position(points.get(0));
        options1.icon(startBD);
        mBaiduMap.addOverlay(options1);
        MarkerOptions options2 = new MarkerOptions();
        options2.position(points.get(points.size() - 1));
        options2.icon(stopBD);
        mBaiduMap.addOverlay(options2);
        upDataMapStatus();
    }


    /**
     * Does nothing until the trace overlay exists. It fits the camera to the box around all
     * points, inside an area of about 70% of the map view in each direction. If that throws, it
     * falls back to the overlay's own bounds over the full view.
     */
    private void upDataMapStatus() {
        if (mTraceOverlay != null && mBaiduMap != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            try {
                for (LatLng point : points) {
                    builder = builder.include(point);
                }
                LatLngBounds xzd = builder.build();
                Log.i("TAG123123213", "run: " + mMapView.getWidth());
                // Integer division comes first: a width of 1080 gives 1080 / 100 = 10, times 30 =
                // 300, so 780 pixels; a view under 100 pixels wide gets no margin.
                int v = mMapView.getWidth()-mMapView.getWidth()/100*30 ;
                int v1 = mMapView.getHeight() - mMapView.getHeight() / 100*30;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(xzd,v,v1);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                MapStatus mapStatus = mBaiduMap.getMapStatus();
                float zoom = mapStatus.zoom;
                // 地图初始缩放级别(堆百度的缩放大小修正)
                mapZoomFactor = 0.01 / (zoom * zoom);
            } catch (Exception e) {
                LatLngBounds latLngBounds = mTraceOverlay.getLatLngBounds();
                LatLngBounds bounds = latLngBounds;
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                MapStatus mapStatus = mBaiduMap.getMapStatus();
                float zoom = mapStatus.zoom;
                // 地图初始缩放级别(堆百度的缩放大小修正)
                mapZoomFactor = 0.01 / (zoom * zoom);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fits the camera to the trace overlay's bounds over the whole view with no margin and updates
     * mapZoomFactor; it does nothing before the overlay exists.
     */
    private void upDataMapStatus1() {
        if (mTraceOverlay != null && mBaiduMap != null) {

            LatLngBounds latLngBounds = mTraceOverlay.getLatLngBounds();
            LatLngBounds bounds = latLngBounds;
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            float zoom = mapStatus.zoom;
            // 地图初始缩放级别(堆百度的缩放大小修正)
            mapZoomFactor = 0.01 / (zoom * zoom);
        }
    }

    /**
     * Required by TraceAnimationListener; the moving point's position is not used here.
     */
    @Override
    public void onTraceUpdatePosition(LatLng latLng) {
    }

    /**
     * Set to 0.01 divided by the square of the zoom each time the camera is set up or fitted.
     */
    private double mapZoomFactor = 0;
}
