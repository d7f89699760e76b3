/*
 * Shows one recorded workout: its route drawn on a Baidu map, plus distance, duration, pace,
 * calories, end time and a place name as text. onCreate takes the record from the static
 * SportRecordActivity.records field, so that field must be set before this activity starts.
 * initview must run before initbaidumap because it fills the points list that the map step draws.
 * The place label is filled from GPSUtils and, when the locale string contains CN, may later be
 * replaced by the province and district parsed from a HideMyDial2 reply. The MapView receives the
 * activity's resume, pause and destroy calls.
 */
package motion;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.conclass.BaiDuGeocoder;
import com.zallalin.watches.strings.home_motion_st;
import com.zallalin.watches.strings.path_particle_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import app.util.TimeTempUtils;
import app.util.PrefsHelper;

import app.bloodsugar.SportRecordActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MotionTrackActivity extends AppCompatActivity {
    private LocationClient mLocationClient = null;
    private MapView mMapView = null;
    BaiduMap mBaiduMap;
    TextView play_km,mo_baidu_ps,mo_baidu_ys,mo_baidu_kal,mo_baidu_data,mo_baidu_city,user_name;
    home_motion_st.Records records;
    path_particle_st acst;

    /**
     * Track points in recorded order, parsed from strings in initview; both the route polyline and
     * the camera target are taken from this list.
     */
    List<LatLng> points = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motiondisplay_baidumap);
        // Read from a static field rather than an Intent extra; a null value here throws at
        // records.getTracks() in initview.
        records = SportRecordActivity.records;
        initview();
        initbaidumap();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)           .navigationBarDarkIcon(true) .init();
    }

    private void initview(){
        play_km = findViewById(R.id.play_km);
        mo_baidu_ps = findViewById(R.id.mo_baidu_ps);
        mo_baidu_ys = findViewById(R.id.mo_baidu_ys);
        mo_baidu_kal = findViewById(R.id.mo_baidu_kal);
        mo_baidu_data = findViewById(R.id.mo_baidu_data);
        mo_baidu_city = findViewById(R.id.mo_baidu_city);
        user_name = findViewById(R.id.user_name);
        user_name.setText(PrefsHelper.getusername(this));
        for (int i = 0; i < records.getTracks().size(); i++) {
            // Each lat and lng string goes through Double.parseDouble, and a non-numeric value
            // throws NumberFormatException, which nothing in this method catches.
            LatLng geoPoint = new LatLng(Double.parseDouble(records.getTracks().get(i).getLat()), Double.parseDouble(records.getTracks().get(i).getLng()));
            points.add(geoPoint);
        }
        // The start and end strings must match this pattern; otherwise a ParseException skips the
        // rest of the block, leaving both the duration and the pace labels unset.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date bData = df.parse(records.getStart_time());   // 开始时间
            Date eData = df.parse(records.getEnd_time());   // 结束时间
            // Elapsed milliseconds, converted to fractional minutes. For example,
            // 10:00:00 to 10:25:30 gives 1,530,000 ms, which is 25.5 minutes.
            long diff = eData.getTime() - bData.getTime();
            // 计算配速
            double minute = diff / (1000.0 * 60);
            //计算运动时间
            mo_baidu_ys.setText(TimeTempUtils.getTime(records.getStart_time(),records.getEnd_time()));
            //计算配速
            Double mile = Double.parseDouble(records.getDistance())*1.000;
            // mile is a double, so a distance of zero gives an infinite or NaN result here rather
            // than an exception, and the label is left as is. Example: 25.5 minutes over "5" shows
            // 05'06".
            if (!Double.isNaN(minute/mile) && !Double.isInfinite(minute/mile)){
                mo_baidu_ps.setText(TimeTempUtils.pace(minute/mile)+"\"");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Distance, calories and end time are shown exactly as received, with no formatting.
        play_km.setText(records.getDistance());
        mo_baidu_kal.setText(records.getKcal());
        mo_baidu_data.setText(records.getEnd_time());
        try {
            // Tests the default locale's string form: zh_CN contains CN, en_US does not.
            if (Locale.getDefault().toString().contains("CN")){
                // The local lookup fills the label at once, and the request below may overwrite it
                // later. points.get(0) throws when there are no track points, and the outer catch
                // then leaves the label unchanged.
                mo_baidu_city.setText(GPSUtils.getAddressplus(points.get(0).latitude,points.get(0).longitude,MotionTrackActivity.this));
                SZRequestManager.HideMyDial2("" + points.get(0).latitude, "" + points.get(0).longitude, new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String s) {
                        try {
                            // Any failure while parsing or walking the reply, such as malformed
                            // JSON or a missing nested object, is caught and printed, and the
                            // earlier label stays.
                            BaiDuGeocoder baiDuGeocoder = new Gson().fromJson(s,BaiDuGeocoder.class);
                            String ttcity = baiDuGeocoder.getResult().getAddressComponent().getProvince();
                            // For the four listed municipality names only the province is shown;
                            // otherwise the district is appended, so a province 浙江省 with district
                            // 西湖区 shows 浙江省西湖区.
                            if (ttcity.contains("北京市") || ttcity.contains("上海市") || ttcity.contains("天津市") || ttcity.contains("重庆市")){
                                ttcity = ttcity;
                            }else {
                                ttcity = ttcity + baiDuGeocoder.getResult().getAddressComponent().getDistrict();
                            }
                            mo_baidu_city.setText(ttcity);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                mo_baidu_city.setText(GPSUtils.getAddressplus(points.get(0).latitude,points.get(0).longitude,MotionTrackActivity.this));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initbaidumap(){
        // 初始化地图
        mMapView=findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // A workout recorded without a location fix has no route to draw.
        if (points.isEmpty()) return;
        MapStatus.Builder builder = new MapStatus.Builder();
        // The camera centres on the middle track point at zoom 13.
        builder.target(points.get(points.size()/2)).zoom(13.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Clears any existing overlays before the route is added, so the map holds only this one
        // polyline.
        mMapView.getMap().clear();
        // The colour is ARGB, so 0xAAFF0000 is red with alpha AA, making it partly transparent;
        // the line width is 14.
        PolylineOptions ooPolyline = new PolylineOptions().width(14).color(0xAAFF0000).points(points);
        // addOverlay's return value is cast to Polyline and kept in the mPolyline field declared
        // just below.
        mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
    }
    /**
     * Assigned only in initbaidumap, and only when there are track points.
     */
    Polyline mPolyline;

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理
        mMapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }
}
