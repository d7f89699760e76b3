/*
 * Shows the phone's position on a Baidu map before an outdoor walk or run, shows the saved goal,
 * and starts the workout. onCreateView reads the sport from the arguments, links the goal text to
 * the goal screen and the start button to the countdown screen, then starts location updates that
 * keep the map centred on the phone. onResume refreshes the goal text and resumes the map. onPause
 * pauses the map. onDestroyView stops location updates and destroys the map.
 */
package com.zallalin.watches.fragment.motion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.model.LatLng;
import com.zallalin.watches.R;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import motion.AddTargetActivity;
import motion.CountdownActivity;

import main.MainActivity;

/**
 * Outdoor start page on a Baidu map showing where the phone is (the pages Fragment_motion shows
 * in a Chinese locale). 1 is walking (motion type "2"), any other value running (type "1"); the
 * workout runs on the Baidu workout screen (motionstat "0").
 */
public class Outdoor_walk_Fragment extends Fragment {
    public LocationClient mLocationClient = null;
    public BaiduMap mBaiduMap;
    public MapView mMapView = null;
    TextView type_title_tv, target_tx, runing_walk_start;
    private CharSequence target_default;
    /**
     * 1 means walking. Any other value means running, including the default 0 left by the
     * no-argument constructor when there are no arguments.
     */
    int torun;

    public Outdoor_walk_Fragment(int torun) {
        this.torun = torun;
        // Kept in the arguments too, so a page the framework recreates stays the same sport.
        Bundle args = new Bundle();
        args.putInt("torun", torun);
        setArguments(args);
    }

    /**
     * The framework needs this constructor to recreate the fragment; torun then comes back from
     * the saved arguments in onCreateView.
     */
    public Outdoor_walk_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments take priority over the field, so a recreated page keeps its sport. With no
        // arguments, torun keeps its field value.
        if (getArguments() != null) {
            torun = getArguments().getInt("torun");
        }
        View view = inflater.inflate(R.layout.fragment_outdoor_walk_, container, false);
        type_title_tv = view.findViewById(R.id.type_title_tv);
        target_tx = view.findViewById(R.id.target_tx);
        // Keeps the layout's own goal text so onResume can restore it when neither minutes nor
        // calories are set.
        target_default = target_tx.getText();
        runing_walk_start = view.findViewById(R.id.runing_walk_start);
        mMapView = view.findViewById(R.id.bmapView);
        if (torun == 1) {
            type_title_tv.setText(R.string.star_walking);
        }
        target_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddTargetActivity.class));
            }
        });
        runing_walk_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static, app-wide MainActivity.isdev before the countdown screen
                // opens.
                MainActivity.isdev = false;
                Intent intent = new Intent(getActivity(), CountdownActivity.class);
                // The start time, in day-month-year order with a 24-hour clock, formatted with the
                // default locale at the moment of the tap.
                intent.putExtra("starttime", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
                // For example, torun 1 sends "2" (walking), while torun 0 or 2 sends "1"
                // (running).
                intent.putExtra("motiontype", torun == 1 ? "2" : "1");
                intent.putExtra("motionstat", "0");
                startActivity(intent);
            }
        });
        initbaidumap();
        return view;
    }

    private void initbaidumap() {
        LocationClient.setAgreePrivacy(true);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        mLocationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's own coordinate system, the same one the map uses, so fixes can be
        // drawn without conversion.
        option.setCoorType("bd09ll");
        // A fix is asked for every 1000 ms, and each fix recentres the map at zoom 18, so panning
        // or zooming by hand is undone within about a second.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // mMapView is set to null in onDestroyView, so a fix that arrives after that is
                // dropped.
                if (bdLocation == null || mMapView == null) {
                    return;
                }
                mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).zoom(18.0f);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        });
        mLocationClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The goal, again when the goal screen closes.
        String show = "";
        // A value of "0" means the goal is not set. For example, time "30" and calories "0" give
        // "30Min ", and both set gives "30Min 200Cal ", with a trailing space.
        if (!PrefsHelper.getMotionTime(getActivity()).equals("0")) {
            show = show + PrefsHelper.getMotionTime(getActivity()) + "Min ";
        }
        if (!PrefsHelper.getMotionCal(getActivity()).equals("0")) {
            show = show + PrefsHelper.getMotionCal(getActivity()) + "Cal ";
        }
        if (!show.equals("")) {
            target_tx.setText(show);
        } else {
            target_tx.setText(target_default);
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }
}
