/*
 * Shows one recorded workout on a Google map. The record comes from SportRecordActivity.records.
 * initview turns its track strings into list and fills the duration, pace, distance, calories,
 * date and place labels. onMapReady then draws list as a polyline and centers the camera on its
 * middle point. Googlemap requests the map in onCreate, and onMapReady reads list, which initview
 * fills in the same onCreate.
 */
package motion;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.strings.home_motion_st;

import app.util.TimeTempUtils;
import app.util.PrefsHelper;

import app.bloodsugar.SportRecordActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The map callback alone drives the drawing; onLocationChanged is empty.
 */
public class GoogleTrackActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {
TextView mo_baidu_data,play_km,mo_baidu_ys,mo_baidu_kal,mo_baidu_city,mo_baidu_ps,user_name;
    private boolean mLocationUpdateState;    //存储当前位置更新状态
    private FusedLocationProviderClient fusedLocationProviderClient;
    private GoogleMap mMap;
    Polyline polyline;
    protected LatLng start = null;
    protected LatLng end = null;
    /**
     * Route in recorded order, filled in initview and read by onMapReady.
     */
    List<LatLng> list=new ArrayList<>();
    RelativeLayout sportfinsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motiondisplay_googlemap);
        Googlemap();
        // SportRecordActivity must set records before this activity starts, because initview reads
        // it on the next line.
        records= SportRecordActivity.records;
        initview();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
                 .init();
        }

@Override
protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(MyContextWrapper.wrap(newBase));
}
    private void initview() {
        sportfinsh=findViewById(R.id.sportfinsh);
        play_km=findViewById(R.id.play_km);
        mo_baidu_ps=findViewById(R.id.mo_google_ps);
        mo_baidu_ys=findViewById(R.id.mo_google_ys);
        mo_baidu_kal=findViewById(R.id.mo_google_kal);
        mo_baidu_data=findViewById(R.id.mo_google_data);
        mo_baidu_city=findViewById(R.id.moving_google_click);
        user_name=findViewById(R.id.user_name);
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
        for (int i=0;i<records.getTracks().size();i++){
            // Coordinates are stored as strings; a value that is not a number throws out of
            // initview.
            LatLng kkk=new LatLng(Double.parseDouble(records.getTracks().get(i).getLat()),Double.parseDouble(records.getTracks().get(i).getLng()));
            list.add(kkk);
        }
        /**
         * 运动配速
         * */
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate=dateFormat.parse(records.getStart_time());
            Date eundDate=dateFormat.parse(records.getEnd_time());
            long l1=startDate.getTime();
            long l2=eundDate.getTime();
            //毫秒 = 1000， 秒  = 60;分 = 60 ;
            mo_baidu_ys.setText(records.getDuration());
            Double diatanse=Double.parseDouble(records.getDistance())*1.0;
            // Minutes per distance unit: 45 minutes over 6.0 gives 7.5. A zero distance gives
            // infinity, or NaN when start equals end; the check skips both and leaves the label
            // unset.
            double paceMinutes=((l2 - l1) / 60000.0)/diatanse;
            if(!Double.isInfinite(paceMinutes) && !Double.isNaN(paceMinutes)){
                mo_baidu_ps.setText(TimeTempUtils.pace(paceMinutes)+"\"");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        /**
         * 用于显示距离
         * */
        play_km.setText(records.getDistance());
        /**
         * 显示运动卡路里
         * */
        mo_baidu_kal.setText(records.getKcal());
        /**
         * 显示运动日期
         * */
        mo_baidu_data.setText(records.getEnd_time());
        /**
         * 显示地点
         * */
        if (!list.isEmpty()) mo_baidu_city.setText(GPSUtils.getAddressplus(list.get(0).latitude, list.get(0).longitude, this));
    }
    home_motion_st.Records records;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        //创建折线配置
        PolylineOptions polylineOptions = new PolylineOptions().add(new LatLng(-34, 151));
        //设置伸缩控制(大小控制)
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Without points, the map keeps its default camera and draws no line; the zoom controls
        // are still enabled.
        if (list.isEmpty()) return;
        // Middle entry of list: 7 points give index 3.
        LatLng middle = list.get(list.size()/2);
        LatLng latLng = new LatLng(middle.latitude,middle.longitude);

          // Clearing removes earlier shapes before the camera moves to zoom 14 and the line is
          // drawn.
          mMap.clear();
          mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
          polyline = mMap.addPolyline(polylineOptions);
          polyline.setPoints(list);


    }

    /**
     * 初始化谷歌地图
     */
    private void Googlemap() {
        //初始化谷歌地图
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        //将谷歌地图连接在mMap中
        // Registers this activity for onMapReady once the fragment's map is available.
        if (null != mapFragment) {
            // onMapReady is registered only when the R.id.map fragment is found; otherwise the map
            // stays empty.
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * Required by LocationListener; does nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
    }
}
