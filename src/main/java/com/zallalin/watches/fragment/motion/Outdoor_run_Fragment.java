/*
 * A fragment that shows a Google map at the device's position and starts an outdoor session,
 * titled as a walk when torun is 1. onCreate restores torun from the arguments, then onCreateView
 * runs initView, sxmap and initclick in that order. sxmap asks the child map fragment for its map,
 * and onMapReady marks the Location that GPSUtils.getGpsInfo returns and zooms there. As in the
 * indoor screens, the goal label opens AddTargetActivity and onResume rebuilds it from the stored
 * goals. The start button opens CountdownActivity with the start time, motiontype "2" for a walk
 * or "1" otherwise, and motionstat "1".
 */
package com.zallalin.watches.fragment.motion;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import motion.AddTargetActivity;
import motion.CountdownActivity;

import main.MainActivity;

public class Outdoor_run_Fragment extends Fragment implements  OnMapReadyCallback {
    Locale locale;
    String langu;
    BaiduMap mBaiduMap;
    private LocationClient mLocationClient = null;
    private boolean ifFirst = true;
    private MapView mMapView = null;
    LinearLayout line2,target_rl;
    TextView type_title_tv,target_tx,runing_walk_start;
    private CharSequence target_default;
    /**
     * This is set in onMapReady and is null until the map is ready.
     */
    private GoogleMap mMap;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * The value 1 selects walking and changes both the title and the motiontype. Any other value,
     * 0 included, gives the run settings.
     */
    int torun;
    String TAG="户外跑步步行";
    /**
     * torun is also put into the fragment arguments.
     */
    public Outdoor_run_Fragment(int torun){
        this.torun=torun;
        Bundle args = new Bundle();
        args.putInt("torun", torun);
        setArguments(args);
    }
    /**
     * A fragment that the framework recreates uses this constructor; onCreate takes torun back
     * from the arguments.
     */
    public Outdoor_run_Fragment(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the no-arg constructor and no arguments, torun stays 0, so the screen keeps its run
        // title and starts with motiontype "1".
        if (getArguments() != null) torun = getArguments().getInt("torun");
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_outdoor_run_, container, false);
        // initView must run first, because it finds runing_walk_start, which initclick then uses,
        // and it reads torun for the title.
        initView(view);
        // The map is requested once per view here, and its marker appears later, when onMapReady
        // runs.
        sxmap();
        initclick();
        return view;
    }
    private void initclick() {
        runing_walk_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.isdev=false;
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                Intent intent = new Intent(getActivity(), CountdownActivity.class);
                intent.putExtra("starttime", format.format(date));
                // For example, torun 1 sends "2", while torun 0 sends "1".
                if(torun==1){
                    intent.putExtra("motiontype", "2");
                }else{
                    intent.putExtra("motiontype", "1");
                }
                // Unlike the indoor screens, this handler does not read the "automap" setting, and
                // motionstat is always "1".
                intent.putExtra("motionstat", "1");
                startActivity(intent);
            }
        });
}

    private void sxmap() {
        Googlemap();
    }
    private void initbaidumap() {
        try {
            LocationClient.setAgreePrivacy(true);
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMyLocationEnabled(true);
            mLocationClient = new LocationClient(getActivity());  //声明LocationClient类
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);//打开gps
            option.setCoorType("bd09ll");   //设置坐标类型
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            mLocationClient.setLocOption(option);
            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(18));
            MyLocationListener myListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myListener);
            mLocationClient.start();
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG,"initbaidumap: 百度地图初始化错误");
        }
    }
    private void Googlemap() {
        // The map fragment sits in this fragment's own layout, so the child manager is searched.
        // If it is not found, no callback is registered and onMapReady never runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            // onMapReady is called on this fragment once the map is ready.
            mapFragment.getMapAsync(this);
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // If no location is returned, the map keeps its default camera and gets no marker.
        Location gpsInfo = GPSUtils.getGpsInfo(getActivity());
        // Add a marker at the current position and move the camera
        if(gpsInfo!=null) {
            LatLng sydney = new LatLng(gpsInfo.getLatitude(), gpsInfo.getLongitude());
            // Clearing first keeps a single position marker if the callback runs again.
            mMap.clear();
            mMap.addMarker(new MarkerOptions().position(sydney).title("Current position"));
            // The camera moves to zoom level 15 with an animation rather than a jump.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, 15));
        }
    }
    private void initView(View view) {
        line2=view.findViewById(R.id.line2);
        target_rl=view.findViewById(R.id.target_rl);
        type_title_tv=view.findViewById(R.id.type_title_tv);
        runing_walk_start=view.findViewById(R.id.runing_walk_start);
        locale = getActivity().getResources().getConfiguration().locale;
        // Only torun 1 changes the title, and otherwise the layout's own title stays.
        if(torun==1){
            type_title_tv.setText(R.string.star_walking);
        }
        target_tx = view.findViewById(R.id.target_tx);
        // It is captured before onResume first rewrites the label, so it keeps the layout text for
        // the fallback.
        target_default = target_tx.getText();
        target_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coming back from AddTargetActivity resumes this fragment, and onResume then
                // shows the new goals.
                startActivity(new Intent(getActivity(), AddTargetActivity.class));
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only goal parts that are not "0" are shown. For example, time "30" and calories "250"
        // give "30Min 250Cal ". If both are "0", the layout's own text is shown again.
        String show = "";
        if (!PrefsHelper.getMotionTime(getActivity()).equals("0")) {
            show = show + PrefsHelper.getMotionTime(getActivity()) + "Min ";
        }
        if (!PrefsHelper.getMotionCal(getActivity()).equals("0")) {
            show = show + PrefsHelper.getMotionCal(getActivity()) + "Cal ";
        }
        // An empty string means both stored goals were "0".
        if (!show.equals("")&&show!=null) {
            target_tx.setText(show);
        } else {
            target_tx.setText(target_default);
        }
    }
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mMapView == null) {
                return;
            }
            Log.i("百度地图定位","onReceiveLocation: "+ bdLocation.getDirection());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);   // 设置定位数据
            com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            ifFirst = false;
        }
    }
}
