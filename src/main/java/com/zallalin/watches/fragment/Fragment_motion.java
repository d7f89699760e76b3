/*
 * Builds the sport screen: a tab strip over a ViewPager2 whose pages are two outdoor pages, then
 * indoor run, indoor walk, indoor ride and free exercise. onCreateView builds the tab titles,
 * binds the views, fills the page list, attaches the tabs and then hides the dropdown icon when
 * Google Play services cannot be used. The saved "automap" preference picks which outdoor page
 * class is created; when it is "0", the system language decides. onDestroy tears down the outdoor
 * instances only if they are the walk kind. Three views lead to SportRecordActivity, one of them
 * through a one-item popup.
 */
package com.zallalin.watches.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import popup.DropDownListPopup;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.base.BasePopupWindow;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.SPUtil;
import com.zallalin.watches.fragment.motion.Free_exercise_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_Ride_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_run_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_walk_Fragment;
import com.zallalin.watches.fragment.motion.Outdoor_run_Fragment;
import com.zallalin.watches.fragment.motion.Outdoor_walk_Fragment;

import app.bloodsugar.SportRecordActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Fragment_motion extends Fragment {
    /**
     * Pages in ViewPager2 order. The same list object is handed to the adapter, so initPager
     * clears and refills it rather than replacing it.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * One title per tab, read by page position. It is filled in onCreateView before initPager
     * runs, because the tab mediator reads it while attaching.
     */
    private String[] tabTitle_list;
    ViewPager2 myOrder_vp;
    /**
     * Each initPager call assigns at most one pair, run or walk. A non-null run pair takes pages 0
     * and 1; otherwise the walk pair does.
     */
    Outdoor_run_Fragment outdoor_run_fragment = null;
    Outdoor_run_Fragment outdoor_run_fragment1 = null;
    Outdoor_walk_Fragment outdoor_walk_fragment = null;
    Outdoor_walk_Fragment outdoor_walk_fragment1 = null;
    TextView home_nav_motion;
    ImageView main_dropdown;
    LinearLayout main_dropdown1;
    String langu;
    Locale locale;
    Context mcontext;
    public static boolean smap=false;

    private TabLayout tabLayout;

    public void onResume() {
        super.onResume();
        Log.i("重新调用了Fgt_-onResume方法", "onResume: ");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_2, container, false);

        // Each title is padded with a space on both sides. The six entries follow the order of the
        // six pages that exist when an outdoor pair is present.
        tabTitle_list = new String[]{
                " "+getActivity().getString(R.string.star_outdoor)+" ",
                " "+getActivity().getString(R.string.star_walking)+" ",
                " "+getActivity().getString(R.string.star_running)+" ",
                " "+getActivity().getString(R.string.star_waing_in)+" ",
                " "+getActivity().getString(R.string.star_ride)+" ",
                " "+getActivity().getString(R.string.star_exercise)+" ",
        };

        // initView also builds the pager, so the titles above must already exist. The click
        // listeners and the Play services check need the views it binds.
        initView(view);
        initclick();

        scanGoogleserver();
        return view;
    }

    private void scanGoogleserver() {
        // Starts at 1, so if the availability check throws, the switch below still hides the
        // dropdown.
        int errorcode=1;
        try {
            GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
             errorcode = googleApi.isGooglePlayServicesAvailable(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Hide the dropdown when Google Play services are missing, outdated or disabled
            switch (errorcode) {
                case 1:
                case 2:
                case 3:
                    main_dropdown.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the location client and map view of each walk-type outdoor page; run-type pages are
     * not touched. Location updates stop before my-location is turned off and the map view is
     * destroyed, and the map view reference is cleared afterwards. The try block keeps a failure
     * in this cleanup from skipping super.onDestroy.
     */
    @Override
    public void onDestroy() {
        Log.i("百度服务暂停清空", "onDestroy: ");

        try {
            if (outdoor_walk_fragment!=null){
                if (outdoor_walk_fragment.mLocationClient!=null){
                    outdoor_walk_fragment.mLocationClient.stop();
                    outdoor_walk_fragment.mBaiduMap.setMyLocationEnabled(false);
                }
                if (outdoor_walk_fragment.mMapView!=null){
                    outdoor_walk_fragment.mMapView.onDestroy();
                }
                outdoor_walk_fragment.mMapView = null;
            }
            if (outdoor_walk_fragment1!=null){
                if (outdoor_walk_fragment1.mLocationClient!=null){
                    outdoor_walk_fragment1.mLocationClient.stop();
                    outdoor_walk_fragment1.mBaiduMap.setMyLocationEnabled(false);
                }
                if (outdoor_walk_fragment1.mMapView!=null){
                    outdoor_walk_fragment1.mMapView.onDestroy();
                }
                outdoor_walk_fragment1.mMapView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void initclick() {
        // The dropdown icon and the motion title both open SportRecordActivity directly, with no
        // extras.
        main_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SportRecordActivity.class);
                startActivity(intent);
            }
        });
        home_nav_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SportRecordActivity.class);
                startActivity(intent);
            }
        });
        // Shows a popup with a single entry, anchored under the tapped view. Picking that entry
        // reaches onDropDownSelected with position 0.
        main_dropdown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DropDownListPopup.Builder(getActivity())
                        .setList(new String[]{getResources().getString(R.string.star_title)})
                        .setListener(new DropDownListPopup.OnListener<String>() {
                            @Override
                            public void onSelected(BasePopupWindow popupWindow, int position, String data) {
                                onDropDownSelected(position);
                            }
                        })
                        .showAsDropDown(v);
            }
        });
    }

    /**
     * Position 0 is the only entry the popup offers, and any other position does nothing.
     */
    private void onDropDownSelected(int position) {
        if (position == 0) {
            startActivity(new Intent(getActivity(), SportRecordActivity.class));
        }
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        myOrder_vp = view.findViewById(R.id.myOrder_vp);
        main_dropdown = view.findViewById(R.id.main_dropdown);
        home_nav_motion = view.findViewById(R.id.home_motion);
        main_dropdown1 = view.findViewById(R.id.main_dropdown1);
        initPager();
    }

    private void initPager() {
        try {
            // The value is read as an Object with "0" as the default and turned into text, so a
            // missing entry behaves like "0".
            String su = SPUtil.get(getActivity(),"automap","0").toString();
            Log.i("首页运动", "onCreateView123: "+su);
            // "0" follows the system language, "1" forces the walk pair and "2" forces the run
            // pair. Any other value creates no outdoor pages. Example: "0" on a device whose
            // language is "zh" makes walk fragments with arguments 0 and 1.
            switch (su){
                case "0":
                    // Automatic: choose the map by the system language
                    locale = getActivity().getResources().getConfiguration().locale;
                    // Only the language code is compared, so a zh_TW locale also takes the walk
                    // branch.
                    langu = locale.getLanguage();
                    if (langu.equals("zh")) {
                        Log.i("on??", "onCreateView: 3");
                        outdoor_walk_fragment= new Outdoor_walk_Fragment(0);
                        outdoor_walk_fragment1= new Outdoor_walk_Fragment(1);
                    }else {
                        Log.i("on??", "onCreateView: 0");
                        outdoor_run_fragment= new Outdoor_run_Fragment(0);
                        outdoor_run_fragment1= new Outdoor_run_Fragment(1);
                    }
                    break;
                case "1":
                    Log.i("on??", "onCreateView: 3");
                    outdoor_walk_fragment= new Outdoor_walk_Fragment(0);
                    outdoor_walk_fragment1= new Outdoor_walk_Fragment(1);
                    break;
                case "2":
                    Log.i("on??", "onCreateView: 0");
                    outdoor_run_fragment= new Outdoor_run_Fragment(0);
                    outdoor_run_fragment1= new Outdoor_run_Fragment(1);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            // A failure here leaves the outdoor fields as they were, and the pager below is still
            // built from whatever they hold.
            Log.i("首页运动", "onCreateView: 自动地图发送了错误");
            e.printStackTrace();
        }

        Indoor_run_Fragment indoor_run_fragment = new Indoor_run_Fragment();
        Indoor_walk_Fragment indoor_walk_fragment = new Indoor_walk_Fragment();
        Indoor_Ride_Fragment indoor_ride_fragment = new Indoor_Ride_Fragment();
        Free_exercise_Fragment free_exercise_fragment = new Free_exercise_Fragment();

        Log.i("on??", "onCreateView: 0");
        // Clearing first keeps pages from piling up when the view is recreated and initPager runs
        // again on the same fragment instance.
        list.clear();
        // The run pair is chosen when both pairs are set. With neither set, the pager holds only
        // the four indoor and free-exercise pages.
        if (outdoor_run_fragment!=null) {
            list.add(outdoor_run_fragment);
            list.add(outdoor_run_fragment1);
        }else if (outdoor_walk_fragment!=null){
            list.add(outdoor_walk_fragment);
            list.add(outdoor_walk_fragment1);
        }

        list.add(indoor_run_fragment);
        list.add(indoor_walk_fragment);
        list.add(indoor_ride_fragment);
        list.add(free_exercise_fragment);

        // Using the child fragment manager and this fragment's lifecycle ties the pages to this
        // fragment instead of the host activity.
        MyOrderAdapter myOrderAdapter = new MyOrderAdapter(getChildFragmentManager(), getLifecycle(), list);
        myOrder_vp.setAdapter(myOrderAdapter);
        // Keeps up to two pages on each side of the current one created, so neighbouring pages are
        // not rebuilt on every swipe.
        myOrder_vp.setOffscreenPageLimit(2);
        myOrder_vp.setUserInputEnabled(true);

        // The mediator asks for a title for each page when attach runs and again when the adapter
        // data changes. Position indexes tabTitle_list directly.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, myOrder_vp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitle_list[position]);
            }
        });
        tabLayoutMediator.attach();
    }

    /**
     * Serves pages straight from the given list. createFragment returns the existing instance at
     * that index instead of building a new one, and the item count is the list's size.
     */
    public class MyOrderAdapter extends FragmentStateAdapter {

        private List<Fragment> list = new ArrayList<>();

        public MyOrderAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> list) {
            super(fragmentManager, lifecycle);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }


}
