/*
 * Shows one finished workout taken from SportRecordActivity.records: its distance, duration, pace,
 * calories, end time and place go into labels, and its track is drawn on a Baidu map. onCreate
 * reads records before initview, which turns the track into the points list. initview runs before
 * initbaidumap, which draws from that list. The map first centres on the middle point; one second
 * later it draws the route, fits the view to it and marks the start and end. The MapView follows
 * the activity's resume, pause and destroy.
 */
package motion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.strings.home_motion_st;
import com.zallalin.watches.strings.path_particle_st;

import app.util.TimeTempUtils;
import app.util.PrefsHelper;

import app.bloodsugar.SportRecordActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MotionMapActivity extends AppCompatActivity implements TraceAnimationListener {
    TextView play_km,mo_baidu_ps,mo_baidu_ys,mo_baidu_kal,mo_baidu_data,mo_baidu_city,user_name,user_name2;
    path_particle_st acst;
    LinearLayout linear;
    RelativeLayout btn_sprts_gj,sportfinsh;
    private LocationClient mLocationClient = null;
    private MapView mMapView = null;
    BaiduMap mBaiduMap;
    home_motion_st.Records records;
    Polyline mPolyline;
    /**
     * The route in recorded order, filled by initview; the first and last entries become the start
     * and end markers.
     */
    List<LatLng> points = new ArrayList<>();
    BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start02);
    BitmapDescriptor stopBD = BitmapDescriptorFactory.fromResource(R.mipmap.icon_terminal02);
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motiondisplay_baidumap);
        // Shared static field; it has to be non-null here because initview reads it without a
        // check.
        records = SportRecordActivity.records;
        initview();
        initbaidumap();
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).init();
    }

    private void initview() {
        btn_sprts_gj = findViewById(R.id.btn_sprts_gj);
        sportfinsh = findViewById(R.id.sportfinsh);
        linear = findViewById(com.hjq.base.R.id.linear);
        play_km = findViewById(R.id.play_km);
        mo_baidu_ps = findViewById(R.id.mo_baidu_ps);
        mo_baidu_ys = findViewById(R.id.mo_baidu_ys);
        mo_baidu_kal = findViewById(R.id.mo_baidu_kal);
        mo_baidu_data = findViewById(R.id.mo_baidu_data);
        mo_baidu_city = findViewById(R.id.mo_baidu_city);
        user_name = findViewById(R.id.user_name);
        btn_sprts_gj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(MotionMapActivity.this, BaiduTrackActivity.class);
                startActivity(intent);
            }
        });
        sportfinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_name.setText(PrefsHelper.getusername(this));
        for (int f=0;f<records.getTracks().size();f++){
            // Each track point holds latitude and longitude as text; a value that is not a number
            // throws out of onCreate.
            LatLng ll = new LatLng(Double.parseDouble(records.getTracks().get(f).getLat()),Double.parseDouble(records.getTracks().get(f).getLng()));
            points.add(ll);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both times use year-month-day with 24-hour time; 08:00:00 to 08:45:00 gives 2700000
            // ms, or 45.0 minutes. If either time fails to parse, duration, panel visibility and
            // pace are skipped, but the labels after the try block are still filled.
            Date d1 = sdf.parse(records.getStart_time());
            Date d2 = sdf.parse(records.getEnd_time());

            //时间差换算成分钟
            double dateMinutes = (d2.getTime() - d1.getTime()) / (1000 * 60.0);
            mo_baidu_ys.setText(records.getDuration());
            try {
                // The panel in linear is shown only when the duration label ended up with at least
                // one character.
                if (mo_baidu_ys.getText().toString()!=null&&mo_baidu_ys.getText().toString().length()>=1){
                    linear.setVisibility(View.VISIBLE);
                }else {
                    linear.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Distance is parsed from the record's text; non-numeric text throws
            // NumberFormatException, which the ParseException handler does not catch.
            Double idist = 1.0D*Double.parseDouble(records.getDistance());
            // Minutes and seconds per unit of distance. For example, 32.5 minutes over 5.0 gives
            // 6 minutes 30 seconds, and the label shows 06'30". A zero distance leaves the label as is.
            if (idist != 0){
                mo_baidu_ps.setText(TimeTempUtils.pace(dateMinutes/idist)+"\"");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        play_km.setText(records.getDistance());
        mo_baidu_kal.setText(records.getKcal());
        mo_baidu_data.setText(records.getEnd_time());
        mo_baidu_city.setText(records.getLocation());

    }

    private void initbaidumap() {
        mMapView = findViewById(R.id.bmapView);
        // mMapView is found before the empty check, so onResume, onPause and onDestroy can still
        // forward to it when there is no route.
        mBaiduMap = mMapView.getMap();
        // A workout recorded without a location fix has no route to draw.
        if (points.isEmpty()) return;
        final MapStatus.Builder builder = new MapStatus.Builder();
        // Opens on the middle entry of the route at zoom 17, e.g. index 3 of 7 points, or index 0
        // of a single point.
        builder.target(points.get(points.size()/2));
        builder.zoom(17);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // One second later the map is cleared and redrawn; points is not changed after initview,
        // so the redraw uses the same route.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                builder.target(points.get(points.size()/2));
                builder.zoom(18);
                builder.overlook(-30);
                mMapView.getMap().clear();
                try {
                    OverlayOptions mPolylineOptions = new PolylineOptions()
                            .width(10)
                            .color(0xff4CAF50)
                            .points(points);
                    // A width-10 opaque green line through every point in order.
                    mPolyline = (Polyline)mBaiduMap.addOverlay(mPolylineOptions);
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for(LatLng point:points) {
                        builder = builder.include(point);
                    }
                    LatLngBounds bounds = builder.build();
                    Log.i("TAG123123213", "run: "+mMapView.getWidth());
                    // Fits the route's bounding box into a box three quarters of the view's size,
                    // using integer division: a width of 1080 gives 1080 / 100 = 10, times 25 =
                    // 250, so 830.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds, mMapView.getWidth()-((mMapView.getWidth()/100)*25), mMapView.getHeight()-((mMapView.getHeight()/100)*25));
                    mBaiduMap.animateMapStatus(u);
                    // Start marker on the first point and end marker on the last; a one-point
                    // route puts both on the same spot.
                    OverlayOptions option2 = new MarkerOptions()
                            .position(points.get(0))
                            .icon(startBD);//图标
                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option2);

                    OverlayOptions option3 = new MarkerOptions()
                            .position(points.get(points.size()-1))
                            .icon(stopBD);//图标
                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option3);
                } catch (Exception e) {
                    // Any failure while drawing is only printed, leaving whatever overlays were
                    // already added.
                    e.printStackTrace();
                }

            }
        },1000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * The trace animation callbacks do nothing, and nothing in this class starts a trace
     * animation.
     */
    @Override
    public void onTraceAnimationFinish() {

    }

    @Override
    public void onTraceAnimationUpdate(int percent) {

    }

    @Override
    public void onTraceUpdatePosition(LatLng latLng) {

    }
}
