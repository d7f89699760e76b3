/*
 * Hosts a swipeable set of six exercise pages with tab headers, a distance total, a goal button
 * and a start button. Each page change sets motiontype to the page number plus one, restyles the
 * distance labels and requests that type's total distance. The reply is carried as a Message to
 * handler, which parses it and shows it only if it still matches the selected page. The start
 * button and the record area pass the current motiontype on to the next screen. The goal button
 * shows and edits a goal kept through MotionPrefs, and dialsettext turns that goal into the
 * button's label.
 */
package com.zallalin.watches.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.SPUtil;
import com.zallalin.watches.fragment.motion.Free_exercise_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_Ride_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_run_Fragment;
import com.zallalin.watches.fragment.motion.Indoor_walk_Fragment;
import com.zallalin.watches.fragment.motion.Outdoor_run_Fragment;
import com.zallalin.watches.ui.popup.dialog.SportTypeDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import helper.MotionPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.bloodsugar.SportRecordActivity;
import motion.CountdownActivity;

import org.json.JSONObject;

import main.MainActivity;

/**
 * The view setup and the server replies share state through motiontype, which always holds the
 * type of the page last selected.
 */
public class Fragment_motion_new extends Fragment {

    /**
     * Tapping this area opens the sport record screen for the current motiontype.
     */
    LinearLayout mn_Liner;
    TabLayout tablayout; //TabLayout Tab布局

    ViewPager2 myOrder_vp; //ViewPager2 适配TabLayout切换Fragment
    private String[] tabTitle_list;//定义tab标签的内容
    /**
     * Holds the six page fragments in tab order; the adapter is given this same list, so its order
     * decides which fragment each tab shows.
     */
    private List<Fragment> list = new ArrayList<>(); //存储fragment
    TextView dial_1_btn,title_km,title_km_bot,runing_walk_start;
    /**
     * Starts at "1" to match page 0 and the arg1 of 1 used by initdate, so the first reply can
     * show before any page change.
     */
    String motiontype = "1"; //默认需要 获取的运动类型
    /**
     * The order matters: initview must find the views and build tabTitle_list before initPager
     * attaches tabs that read it, and dialsettext needs dial_1_btn.
     */
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_fragment_motion_new, container, false);
        initview(view);
        initPager();
        initclick();
        dialsettext();
        initdate();
        return view;
    }
    /**
     * Requests the total distance for type "1" at startup and tags the reply with arg1 1, so
     * handler shows it only while page 0 is still selected.
     */
    void initdate(){
        SZRequestManager.getSportGetDist("1", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Message message = new Message();
                // Replies that contain "740200" get what 0 and are ignored by handler; all others
                // get what 2 and are parsed.
                if(!s.contains("740200")){
                    message.what = 2;
                }else {
                    message.what = 0;
                }
                message.obj =s;
                // arg1 carries the requested type as a number so handler can compare it with
                // motiontype when the reply arrives.
                message.arg1 = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The Handler is built without a Looper argument, so messages are handled on the thread that
     * created the fragment, and title_km is updated there and not in the network callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Gson gson =new Gson();
            // Only replies marked 2 whose arg1 is the visible page's motiontype reach the parser.
            // If the reply is not JSON or lacks "dist_all", the exception is logged and the text
            // stays unchanged.
            if(msg.what==2 && String.valueOf(msg.arg1).equals(motiontype)){
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String hunex = jsonObject.getString("dist_all");
                    title_km.setText(Fragment_Home.dian2(hunex));//保留两位小数
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Returning false lets Handler also run its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    //初始化滑动界面
    @SuppressLint("Range")
    private void initPager(){//初始化fragment
        // If any step in this block throws, the exception is printed and the steps after it are
        // skipped, but the tab selection listener below is still added.
        try{
            Log.i("首页运动", "onCreateView123: "+SPUtil.get(getActivity(),"automap","0").toString());
            Log.i("on??", "onCreateView: "+3);
            // Clearing first keeps the list at six pages when the view is created again for the
            // same fragment instance.
            list.clear();
            // Pages 0 and 1 use the same fragment class, told apart only by the int passed to the
            // constructor.
            Outdoor_run_Fragment outdoor_run_fragment1 = new Outdoor_run_Fragment(0);
            Outdoor_run_Fragment outdoor_run_fragment2 = new Outdoor_run_Fragment(1);
            list.add(outdoor_run_fragment1);
            list.add(outdoor_run_fragment2);

            Indoor_run_Fragment indoor_run_fragment = new Indoor_run_Fragment();
            Indoor_walk_Fragment indoor_walk_fragment = new Indoor_walk_Fragment();
            Indoor_Ride_Fragment indoor_ride_fragment = new Indoor_Ride_Fragment();
            Free_exercise_Fragment free_exercise_Fragment = new Free_exercise_Fragment();
            list.add(indoor_run_fragment);
            list.add(indoor_walk_fragment);
            list.add(indoor_ride_fragment);
            list.add(free_exercise_Fragment);
            // The adapter returns these prebuilt instances instead of creating new fragments on
            // demand.
            MyOrderAdapter fragmentAdapter = new MyOrderAdapter(getChildFragmentManager(), getLifecycle(), list);
            myOrder_vp.setAdapter(fragmentAdapter);
            // Keeps up to two pages on each side of the current one built, so nearby swipes do not
            // rebuild them.
            myOrder_vp.setOffscreenPageLimit(2);
            myOrder_vp.setUserInputEnabled(true); //是否可以进行滑动，false为不可滑动

            myOrder_vp.setAdapter(fragmentAdapter);
            myOrder_vp.setOffscreenPageLimit(2);
            myOrder_vp.setUserInputEnabled(true); //是否可以进行滑动，false为不可滑动

            // The mediator creates one tab per adapter item and calls onConfigureTab for each;
            // only position 0 starts with the selected look, matching the pager's first page.
            new TabLayoutMediator(tablayout, myOrder_vp, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setCustomView(R.layout.tabitem);
                    View customView = tab.getCustomView();
                    TextView textView = customView.findViewById(R.id.tab_text);
                    textView.setText(tabTitle_list[position]);
                    if (position == 0) {
                        textView.setTextColor(Color.BLACK);
                        // Locales whose name contains "CN" get a 26 sp selected title, others 17
                        // sp, the same sizes onTabSelected uses later.
                        if (Locale.getDefault().toString().contains("CN")) {
                            textView.setTextSize(26f);
                        }else {
                            textView.setTextSize(17f);
                        }
                    }else {
                        textView.setTextColor(Color.parseColor("#7C7C7C"));
                        textView.setTextSize(16f);
                    }
                }
            }).attach();

            myOrder_vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // A black shadow is set first; pages 0 and 1 replace it with white to go with
                    // black text, while pages 2 to 5 keep it under white text.
                    title_km.setShadowLayer( 3, 0, 0, Color.BLACK );
                    title_km_bot.setShadowLayer( 3, 0, 0, Color.BLACK );
                    // Each position n sets motiontype to n + 1, so page 4 (indoor ride) sets "5";
                    // the label below the number changes with the page.
                    switch (position){
                        case 0: {
                            title_km.setTextColor(Color.BLACK);
                            title_km_bot.setTextColor(Color.BLACK);
                            title_km.setShadowLayer( 3, 0, 0, Color.WHITE );
                            title_km_bot.setShadowLayer( 3, 0, 0, Color.WHITE );
                            motiontype = "1";
                            title_km_bot.setText(R.string.s997);
                            break;
                        }//室外跑步
                        case 1: {
                            title_km.setTextColor(Color.BLACK);
                            title_km_bot.setTextColor(Color.BLACK);
                            title_km.setShadowLayer( 3, 0, 0, Color.WHITE );
                            title_km_bot.setShadowLayer( 3, 0, 0, Color.WHITE );
                            motiontype = "2";
                            title_km_bot.setText(R.string.s1031);
                            break;
                        }//室外行走
                        case 2: {
                            title_km.setTextColor(Color.WHITE);
                            title_km_bot.setTextColor(Color.WHITE);
                            motiontype = "3";
                            title_km_bot.setText(R.string.s997);
                            break;
                        }//室内跑步
                        case 3: {
                            title_km.setTextColor(Color.WHITE);
                            title_km_bot.setTextColor(Color.WHITE);
                            motiontype = "4";
                            title_km_bot.setText(R.string.s1031);
                            break;
                        }//室内行走
                        case 4: {
                            title_km.setTextColor(Color.WHITE);
                            title_km_bot.setTextColor(Color.WHITE);
                            motiontype = "5";
                            title_km_bot.setText(R.string.s1032);
                            break;
                        }//室内骑行
                        case 5: {
                            title_km.setTextColor(Color.WHITE);
                            title_km_bot.setTextColor(Color.WHITE);
                            motiontype = "6";
                            title_km_bot.setText(R.string.s1033);
                            break;
                        }//室内运动
                    }
                    // Captured for this request so a reply that arrives after the user has moved
                    // on is dropped; for example, swiping from page 0 to page 2 leaves motiontype
                    // "3", so a late reply tagged 1 no longer matches.
                    final int requested = position + 1;
                    // The request reads motiontype after the switch above, so it always asks for
                    // the type of the page just selected.
                    SZRequestManager.getSportGetDist(motiontype, new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String s) {
                            Message message = new Message();
                            if(!s.contains("740200")){
                                message.what = 2;
                            }else {
                                message.what = 0;
                            }
                            message.obj =s;
                            message.arg1 = requested;
                            handler.sendMessage(message);
                        }
                    });
                    super.onPageSelected(position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Keeps the custom tab views styled on every change: the new tab gets the large black
        // title and the old one returns to 16 sp grey with a normal typeface.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tab_text);
                if (Locale.getDefault().toString().contains("CN")) {
                    textView.setTextSize(26f);
                }else {
                    textView.setTextSize(17f);
                }
                // getContext() must be non-null here, so this assumes the fragment is still
                // attached when a tab is selected.
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tab_text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(Color.parseColor("#7C7C7C"));
                textView.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) { }
        });
    }

    /**
     * Finds the views, builds the six tab titles in the same order as the pages, hides the tab
     * indicator and wires the three click handlers.
     */
    private void initview(View view) {
        tablayout = view.findViewById(R.id.tab_layout);
        mn_Liner = view.findViewById(R.id.mn_Liner);
        myOrder_vp = view.findViewById(R.id.myOrder_vp);
        dial_1_btn  = view.findViewById(R.id.dial_23_btn);
        title_km  = view.findViewById(R.id.title_km);
        title_km_bot = view.findViewById(R.id.title_km_bot);
        runing_walk_start = view.findViewById(R.id.runing_walk_start);
        //设置标题
        tabTitle_list =new String[] {
                ""+getActivity().getString(R.string.star_outdoor),
                ""+getActivity().getString(R.string.star_walking),
                ""+getActivity().getString(R.string.star_running),
                ""+getActivity().getString(R.string.star_waing_in),
                ""+getActivity().getString(R.string.star_ride),
                ""+getActivity().getString(R.string.star_exercise)
        };

        //去飞掉滑条
        tablayout.setSelectedTabIndicatorHeight(0);

        runing_walk_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start time is formatted as day-month-year with a 24-hour clock and sent with
                // the current motiontype and a motionstat of "1" to the countdown screen.
                MainActivity.isdev = false;
                // 创建 SimpleDateFormat 对象和定义日期格式
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                // 创建 Date 对象表示当前时间
                Date currentTime = new Date(System.currentTimeMillis());
                Intent intent = new Intent(getActivity(), CountdownActivity.class);
                intent.putExtra("starttime",formatter.format(currentTime));
                intent.putExtra("motiontype",motiontype);
                intent.putExtra("motionstat","1");
                startActivity(intent);
            }
        });

        // Both branches open the same goal picker; only a goal other than "0" also presets the
        // picker's second value from the stored MotionPrefs value.
        dial_1_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored goal of "0" stands for no goal set, the same case dialsettext shows
                // with the a18 text.
                if(MotionPrefs.getMotion(getContext()).equals("0")){
                    new SportTypeDialog.Builder(getContext())
                            .setHour(MotionPrefs.getMotion(getContext()),getContext())
                            .setIgnoreSecond()
                            .setListener(new SportTypeDialog.OnListener() {

                                @Override
                                public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                    // The picker's hour value is saved as the goal kind and its
                                    // minute value as the goal level, then the label is rebuilt
                                    // from these stored values.
                                    MotionPrefs.setMotion(getContext(),""+hour);
                                    MotionPrefs.setMotionT(getContext(),""+minute);
                                    dialsettext();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                }else {
                    // 自定义时间
                    new SportTypeDialog.Builder(getContext())
                            .setHour(MotionPrefs.getMotion(getContext()),getContext())
                            .setMinute(MotionPrefs.getMotionT(getContext()))
                            .setIgnoreSecond()
                            .setListener(new SportTypeDialog.OnListener() {

                                @Override
                                public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                    MotionPrefs.setMotion(getContext(),""+hour);
                                    MotionPrefs.setMotionT(getContext(),""+minute);
                                    dialsettext();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                }


            }
        });

        mn_Liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current page's motiontype so the record screen opens for the sport
                // being shown.
                Intent intent = new Intent(getContext(), SportRecordActivity.class);
                intent.putExtra("motiontype",motiontype);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the goal button label from the two stored values: the first picks the unit and label
     * prefix, the second picks one of four amounts. For example, kind "2" with level "1" gives the
     * s1001 text, a colon, then "20" followed by the s75 text.
     */
    private void dialsettext() {
        String motion = MotionPrefs.getMotion(getContext());
        String motionT = MotionPrefs.getMotionT(getContext());
        // A kind of "0" shows the a18 text and skips the amount lookup entirely.
        if(motion.equals("0")){
            dial_1_btn.setText(getText(R.string.a18));
        }else {
            String qingkuan = MotionPrefs.getMotionT(getContext());
            String tishi = "";
            // Kind "1" steps through 5, 10, 20, 40 with the km unit, kind "2" through 10, 20, 30,
            // 60 with the s75 unit, and kind "3" through 100, 200, 300, 400 with the kcal unit; a
            // level outside "0" to "3" leaves tishi empty.
            switch (motion){
                case "1":
                    switch (qingkuan){
                        case "0":
                            tishi = "5"+getString(R.string.star_km);
                            break;
                        case "1":
                            tishi = "10"+getString(R.string.star_km);
                            break;
                        case "2":
                            tishi = "20"+getString(R.string.star_km);
                            break;
                        case "3":
                            tishi = "40"+getString(R.string.star_km);
                            break;
                    }
                    break;
                case "2":
                    switch (qingkuan){
                        case "0":
                            tishi = "10"+getString(R.string.s75);
                            break;
                        case "1":
                            tishi = "20"+getString(R.string.s75);
                            break;
                        case "2":
                            tishi = "30"+getString(R.string.s75);
                            break;
                        case "3":
                            tishi = "60"+getString(R.string.s75);
                            break;
                    }
                    break;
                case "3":
                    switch (qingkuan){
                        case "0":
                            tishi = "100"+getString(R.string.star_kcals);
                            break;
                        case "1":
                            tishi = "200"+getString(R.string.star_kcals);
                            break;
                        case "2":
                            tishi = "300"+getString(R.string.star_kcals);
                            break;
                        case "3":
                            tishi = "400"+getString(R.string.star_kcals);
                            break;
                    }
                    break;
            }
            // A kind outside "1" to "3" matches no case here, so the button keeps whatever text it
            // had before.
            switch (motion){
                case "1":
                    dial_1_btn.setText(getText(R.string.s1000)+":"+tishi);
                    break;
                case "2":
                    dial_1_btn.setText(getText(R.string.s1001)+":"+tishi);
                    break;
                case "3":
                    dial_1_btn.setText(getText(R.string.s1002)+":"+tishi);
                    break;
            }
        }
    }

    private void initclick() {

    }

    //自定义滑动适配类
    public class MyOrderAdapter extends FragmentStateAdapter {
        /**
         * Replaced in the constructor by the list passed in, so the adapter and the fragment share
         * one list.
         */
        private List<Fragment> list = new ArrayList<>();
        public MyOrderAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> list) {
            super(fragmentManager, lifecycle);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position; position must be below getItemCount,
            // which is the list size.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }



}
