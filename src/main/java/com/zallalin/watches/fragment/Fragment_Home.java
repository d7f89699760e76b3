/*
 * Drives the home screen of a watch companion app: a banner carousel, today's steps, calories and
 * distance with a progress ring, a grid of health tiles and the local temperature. Server replies
 * from SZRequestManager, timers, background threads and local broadcasts all end by posting a
 * Message to the fragment's handler, and the handler is where views and tile texts change. The
 * tile list list1 is static and is loaded from PrefsHelper. Tiles whose remarks are "0" are left
 * out of the grid. onCreateView binds views, shows placeholder banners and sets the request token
 * before autoRefresh fires the first fetch. onResume refreshes weather and the grid and registers
 * the broadcast receiver.
 */
package com.zallalin.watches.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import popup.DropDownListPopup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.clj.fastble.utils.HexUtil;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.inuker.bluetooth.library.BluetoothContext;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zallalin.watches.Adapters.home_givewad;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.BleTool.Bleconnect;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.conclass.home_banner_st;
import com.zallalin.watches.conclass.weather;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.DataBean;
import com.zallalin.watches.strings.home_item_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.IRequestServer;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.lansanex.szblesdk.Tool.Processingtools;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.register.BleDeviceActivity;

import app.widget.CircleProgressBar;

import es.dmoral.toasty.Toasty;

import app.util.TimeTempUtils;
import app.util.PrefsHelper;

import app.east.EastMainActivity;

import app.bloodsugar.SportRecordActivity;
import app.bloodsugar.Spo2ChartActivity;
import app.bloodsugar.BloodSugarActivity;
import app.bloodsugar.HeartChartActivity;
import app.bloodsugar.HeartRateActivity;
import app.bloodsugar.SportActivity;
import app.bloodsugar.HeartRateActivity2;
import app.bloodsugar.SleepActivity;
import app.bloodsugar.EditCardActivity;
import app.bloodsugar.PressureActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.account.WebViewActivity;

import org.json.JSONObject;

import app.notices.WatchBleService;

import app.scan.AddDevActivity;

// 首页
@SuppressLint({"MissingPermission", "ResourceType"})
public class Fragment_Home extends Fragment {
    ImageView dev_adddev, dev_scan, edit_query;
    // Set true by the step, calorie and distance broadcasts from the watch. While it is false,
    // message 1 writes the three summary texts a second time in its guarded block.
    Boolean isdevmsg = false;
    TextView weather_sz, item_data;
    ImageView main_dropdown;
    LinearLayout yundongjilu;
    TextView Connectionstatus;
    RefreshLayout refreshLayout;
    GridView home_grid;
    TextView home_steps, home_jl_steps, home_jl_kal, home_jl_km;
    RelativeLayout homr_east;
    CircleProgressBar circle_progress_bar3;
    // Static, so the 3.5 s refresh gate compares against the last call made by any home fragment
    // instance.
    private static long lastClickTime2;
    private static final int MIN_DELAY_TIME2 = 3500;
    LocationManager locationManager;
    // Static, so the tile order and texts outlive a rebuilt view. It is written from background
    // threads through initgrview and initgrviewnew, and read on the handler's thread.
    public static List<home_item_st> list1;
    private Banner banner;
    String mdata = "";
    home_banner_st contactUser;
    // Read in onResume: when any flag is set and list1 holds neither tile 6 nor tile 7, the list
    // is reloaded from preferences and the server is asked again.
    public static Boolean isbs = false, istemp = false, isPressure = false;
    static String lan = null;
    // 0 while the placeholder banner is shown, 1 once the server's banner adapter is installed, so
    // message 1 builds the server banner at most once per view.
    int bannerInitialized;

    // Bound to the Looper of the thread that constructs the fragment. The what codes are: 1 for
    // home data JSON, 2 for a failed request (toast), 3 for a settings JSON, 10 for weather JSON,
    // and 1001 to rebuild the grid from list1.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Gson gson = new Gson();
                        // Gson leaves missing JSON members null, so an absent section makes a
                        // later getter call throw. The outer catch then logs it, and the grid is
                        // not rebuilt for this response.
                        contactUser = gson.fromJson(msg.obj.toString(), home_banner_st.class);
                        home_banner_st.Spets spets = contactUser.getSpets();
                        try {
                            List<home_banner_st.Banner> listbanner = contactUser.getBanner();
                            List<DataBean> list = new ArrayList<>();
                            // Each server banner becomes a DataBean holding the image URL and the
                            // link URL; the third argument is 1 for every entry here.
                            for (int i = 0; i < listbanner.size(); i++) {
                                list.add(new DataBean(
                                        listbanner.get(i).getImage(),
                                        listbanner.get(i).getUrl(),
                                        1));
                            }
                            // Only the first successful response on this view replaces the
                            // placeholder adapter. Later responses leave both the images and the
                            // listbanner captured by the click listener unchanged.
                            if (bannerInitialized != 1)//防止没更新前就初始化了
                            {
                                banner.setAdapter(new BannerImageAdapter<DataBean>(list) {
                                            @Override
                                            public void onBindView(BannerImageHolder holder, DataBean data, int position, int size) {
                                                //图片加载自己实现
                                                Glide.with(holder.itemView).load(data.imageUrl)
                                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                                                        .into(holder.imageView);
                                            }
                                        }).addBannerLifecycleObserver(getActivity())//添加生命周期观察者
                                        .setLoopTime(5000)
                                        .setIndicator(new RectangleIndicator(Fragment_Home.this.getContext()))
                                        .setIndicatorRadius(15)
                                        .setIndicatorSelectedColor(Color.RED)
                                        .setIndicatorSpace(10)
                                        .setIndicatorHeight(10)
                                        .setIndicatorWidth(5, 5)
                                        .setOnBannerListener(new OnBannerListener() {
                                            @Override
                                            public void OnBannerClick(Object data, int position) {
                                                // A link equal to "Subpages_FM" is passed to
                                                // Waterever.SyncDial as "switch_fm" instead of
                                                // opening a page. Links that are null or 3
                                                // characters or shorter are ignored.
                                                if ("Subpages_FM".equals(listbanner.get(position).getUrl())) {
                                                    Waterever.SyncDial(getActivity(), "switch_fm");
                                                } else if (listbanner.get(position).getUrl() != null && listbanner.get(position).getUrl().length() > 3) {
                                                    // Other links open in WebViewActivity, titled with
                                                    // string s881.
                                                    Intent intent = new Intent(Fragment_Home.this.getActivity(), WebViewActivity.class);
                                                    intent.putExtra("webviewurl", listbanner.get(position).getUrl());
                                                    intent.putExtra("webviewtitle", Fragment_Home.this.getActivity().getString(R.string.s881));
                                                    Fragment_Home.this.startActivity(intent);
                                                }
                                            }
                                        });
                                bannerInitialized = 1;//首页刷新完成
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The step count is shown raw in the big text and inside the s128
                            // template. Calories and distance go through dian2, so "12.3456" shows
                            // as "12.35".
                            home_steps.setText(spets.getSteps() + "");
                            home_jl_steps.setText(String.format(getResources().getString(R.string.s128), spets.getSteps()));
                            home_jl_kal.setText(String.format(getResources().getString(R.string.s129), dian2(spets.getKcal())));
                            home_jl_km.setText(String.format(getResources().getString(R.string.s130), dian2(spets.getDistance())));
                            try {
                                if(!isdevmsg)
                                {
                                    home_jl_steps.setText(String.format(getResources().getString(R.string.s128), spets.getSteps()));
                                    home_jl_kal.setText(String.format(getResources().getString(R.string.s129), dian2(spets.getKcal())));
                                    home_jl_km.setText(String.format(getResources().getString(R.string.s130), dian2(spets.getDistance())));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            item_data.setText(spets.getRecord_date());
                            // The ring runs from 0 to 100, and the step count is scaled against a
                            // goal chosen by range. 2500 steps gives 25 (of 10000), 20000 gives 40
                            // (of 50000), 60000 gives 60 (of 100000), and 200000 gives 20 (of
                            // 1000000).
                            circle_progress_bar3.setMaxValue(100);
                            // A non-numeric step string throws NumberFormatException, which is
                            // caught below, and the ring keeps its old value. The percentage
                            // string from TimeTempUtils.DecimalFormat must also parse as an int,
                            // or the same catch applies.
                            Double aDouble = Double.parseDouble(spets.getSteps());
                            if (aDouble < 10000) {
                                circle_progress_bar3.setValue(Integer.parseInt(TimeTempUtils.DecimalFormat((aDouble / 10000) * 100)));
                            } else if (aDouble < 50000) {
                                circle_progress_bar3.setValue(Integer.parseInt(TimeTempUtils.DecimalFormat((aDouble / 50000) * 100)));
                            } else if (aDouble < 100000) {
                                circle_progress_bar3.setValue(Integer.parseInt(TimeTempUtils.DecimalFormat((aDouble / 100000) * 100)));
                            } else
                                circle_progress_bar3.setValue(Integer.parseInt(TimeTempUtils.DecimalFormat((aDouble / 1000000) * 100)));
                        } catch (Exception e) {
                            Log.i("HOme","赋值错误: "+e.getMessage());
                            e.printStackTrace();
                        }

                        // An empty record date replaces the text set above with "--". This check
                        // sits outside the inner try, so a null spets ends the whole message in
                        // the outer catch.
                        if (spets.getRecord_date().equals("")) {
                            item_data.setText("--");
                        }

                        // Fills each tile's value (detailed) and time (date) from the response
                        // section matching its id. The ids are 1 heart rate, 2 sleep, 3 sport, 4
                        // SpO2, 5 blood pressure, 6 blood sugar, 7 temperature and 8 pressure. An
                        // empty field gives "--", and times go through timeinit.
                        for (int i = 0; i < list1.size(); i++) {
                            switch (list1.get(i).getHome_item_st_id()) {
                                case "1":
                                    home_banner_st.Heart_rate heart_rate = contactUser.getHeart_rate();
                                    // Heart rate shows as the number plus "bpm", for example
                                    // "72bpm".
                                    if (heart_rate.getRecord_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_date(timeinit(heart_rate.getRecord_time()));
                                    }
                                    if (heart_rate.getHeart_rate().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_detailed("--");
                                        list1.get(i).setHome_item_st_detailed(heart_rate.getHeart_rate() + "bpm");
                                    }
                                    break;
                                case "2":
                                    home_banner_st.Sleep sleep = contactUser.getSleep();
                                    if (sleep.getSleep_time().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        Log.i("睡眠时间", "handleMessage: "+Integer.parseInt(sleep.getTotal_mins()));
                                        Log.i("睡眠时间", "handleMessage: "+formatTime(Integer.parseInt(sleep.getTotal_mins())));
                                        // total_mins is in minutes: 135 becomes 2 hours and 15
                                        // minutes through formatTime and the s74/s75 strings. A
                                        // non-numeric value throws and stops the loop through the
                                        // outer catch.
                                        list1.get(i).setHome_item_st_detailed(formatTime(Integer.parseInt(sleep.getTotal_mins())) + "");
                                    }
                                    if (sleep.getRecord_date().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else
                                        {
                                        Log.i("睡眠时间", "handleMessage: "+sleep.getRecord_date());
                                        Log.i("睡眠时间", "handleMessage: "+timeinit(sleep.getRecord_date()));
                                        // The sleep date is shown exactly as received, unlike the
                                        // other tiles; the timeinit result is only logged.
                                        list1.get(i).setHome_item_st_date(sleep.getRecord_date());
                                    }
                                    break;
                                case "3":
                                    home_banner_st.Sport sport = contactUser.getSport();
                                    // The value is the distance with two decimals plus "km" and is
                                    // chosen by whether steps is empty. The time comes from
                                    // start_time but is chosen by whether end_time is empty.
                                    if (sport.getSteps().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_detailed(dian2(sport.getDistance()) + "km");
                                    }
                                    if (sport.getEnd_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date(timeinit(sport.getStart_time()) + "");
                                    }
                                    break;
                                case "4":
                                    // SpO2 shows as a percentage, for example "97%".
                                    home_banner_st.Spo2 spo2 = contactUser.getSpo2();
                                    if (spo2.getSpo2().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_detailed(spo2.getSpo2() + "%");
                                    }
                                    if (spo2.getRecord_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_date(timeinit(spo2.getRecord_time()) + "");
                                    }
                                    break;
                                case "5":
                                    home_banner_st.Bp bp = contactUser.getBp();
                                    if (bp.getDp().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_detailed("--");
                                        // The value shows as systolic/diastolic, for example
                                        // "120/80mmHg", and is chosen by whether dp is empty.
                                        list1.get(i).setHome_item_st_detailed(bp.getSp() + "/" + bp.getDp() + "mmHg");
                                    }
                                    if (bp.getRecord_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_date(timeinit(bp.getRecord_time()) + "");
                                    }
                                    break;
                                case "6":
                                    home_banner_st.Bs bs = contactUser.getBs();
                                    if (bs.getBs().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_detailed("--");
                                        list1.get(i).setHome_item_st_detailed(bs.getBs() + "mmol/L");
                                    }
                                    if (bs.getRecord_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_date(timeinit(bs.getRecord_time()));
                                    }
                                    break;
                                case "7":
                                    // The value is suffixed with "℃"; pressure below (tile 8) is
                                    // shown with no unit.
                                    home_banner_st.Temperature temperature = contactUser.getTemperature();
                                    if (temperature.getTemperature().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_detailed("--");
                                        list1.get(i).setHome_item_st_detailed(temperature.getTemperature() + "℃");
                                    }

                                    if (temperature.getRecord_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_date(timeinit(temperature.getRecord_time()) + "");
                                    }

                                    break;
                                case "8":
                                    home_banner_st.Pressure pressure = contactUser.getPressure();
                                    if (pressure.getPressure().equals("")) {
                                        list1.get(i).setHome_item_st_detailed("--");
                                    } else {
                                        list1.get(i).setHome_item_st_detailed("--");
                                        list1.get(i).setHome_item_st_detailed(pressure.getPressure() + "");
                                    }

                                    if (pressure.getRecord_time().equals("")) {
                                        list1.get(i).setHome_item_st_date("--");
                                    } else {
                                        list1.get(i).setHome_item_st_date("--");
                                        list1.get(i).setHome_item_st_date(timeinit(pressure.getRecord_time()) + "");
                                    }

                                    break;
                            }
                        }
                        // Posts 1001, so the grid adapter is rebuilt on the handler's thread from
                        // the updated list1 texts.
                        initgrview();
                        Log.i("hoe+asd", "handleMessage: " + contactUser);
                    } catch (Exception e) {
                        Log.i("刷新数据发送了错误", "handleMessage: " + e);
                        e.printStackTrace();
                    }
                    break;
                // Every request whose reply contains "740200" ends here as a warning toast;
                // exceptions from showing the toast are printed.
                case 2: {
                    try {
                        Toasty.warning(getActivity(), R.string.star_server_out, Toast.LENGTH_SHORT, true).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Reads himalayan_switch from the reply. Bad JSON or a missing field is printed
                // and dropped.
                case 3: {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String remarks = jsonObject.getString("himalayan_switch");
                        remarks.equals("0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The weather reply wraps the forecast in a "result" string, which Gson maps to
                // weather. Only the current temperature is shown, converted for display by
                // TimeTempUtils.getzhuan.
                case 10:
                    try {
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String result = jsonObject.getString("result");
                        weather weathers = gson.fromJson(result, weather.class);
                        weather_sz.setText(TimeTempUtils.getzhuan(weathers.getNow().getTemp(), getActivity()));
                    } catch (Exception e) {
                        Log.i("刷新数据发送了错误", "handleMessage: " + e);
                        e.printStackTrace();
                    }
                    break;
                // Rebuilds the adapter from shown(list1), so grid positions match the filter that
                // the item click handler and onResume apply. The dropdown and edit listeners are
                // also set here, so they exist only after the first 1001 message.
                case 1001:
                    home_givewad home_givewad = new home_givewad(getActivity(), shown(list1));
                    home_grid.setAdapter(home_givewad);
                    home_givewad.notifyDataSetChanged();
                    //初始化事件选择限制
                    main_dropdown.setOnClickListener(v -> new DropDownListPopup.Builder(getActivity())
                            .setList(new String[]{getResources().getString(R.string.a16)
                                    , getResources().getString(R.string.a20)})
                            .setListener((DropDownListPopup.OnListener<String>) (popupWindow, position, s) -> openDeviceByType(position))
                            .showAsDropDown(v));
                    // Opens EditCardActivity; on return, onResume rebinds the grid from list1.
                    edit_query.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), EditCardActivity.class);
                        startActivity(intent);
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The call order matters. Views are bound before anything touches them, and the
        // placeholder banner goes in before any server reply can arrive. inithomemsg sets the
        // token before initrefreshLayout's autoRefresh sends the first requests.
        View view = inflater.inflate(R.layout.fragment_1, container, false);
        //寻找控件
        initview(view);
        // A rebuilt view has a new banner, which gets the placeholder and then the server's images.
        bannerInitialized = 0;
        initbanner();
        initgrview();
        initclick();
        inithomemsg();
        initrefreshLayout();
        return view;
    }

    //6秒可点击一次
    private final int MIN_DELAY_TIME21 = 6500;
    // Shared 6.5 s gate for the GPS blocks in Gpscity and Getweather.
    private long lastClickTime21;

    // Returns true when at least MIN_DELAY_TIME21 ms have passed since the previous call, and
    // records every call, accepted or not. The field starts at 0, so the first call passes.
    // Because Gpscity and Getweather share this gate, a Getweather call less than 6.5 s after
    // Gpscity skips its own GPS block.
    private boolean isFastDoubleClick21() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime21;
        if (elapsedTime >= MIN_DELAY_TIME21) {
            flag = true;
        } else {
            flag = false;
        }
        // The timestamp moves even on a rejected call, so repeated calls closer together than the
        // window keep being rejected.
        lastClickTime21 = currentClickTime;
        return flag;
    }

    // Same rule with a 3.5 s window over static state. Calls at t, t+1000 and t+3500 ms give true,
    // false, false, because the last call is only 2500 ms after the second.
    private static boolean isFastDoubleClick2() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime2;
        if (elapsedTime >= MIN_DELAY_TIME2) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime2 = currentClickTime;
        return flag;
    }

    private static long lastClickTime1003;
    private static final int MIN_DELAY_TIME1003 = 200;

    // 200 ms gate for Synchome: a burst of broadcasts less than 200 ms apart leads to one delayed
    // fetch.
    private static boolean isFastDoubleClick100() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime1003;
        if (elapsedTime >= MIN_DELAY_TIME1003) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime1003 = currentClickTime;
        return flag;
    }

    // Each pull starts Sync_initrefreshLayout on a new thread and closes the spinner after 2 s,
    // whatever the requests do.
    private void initrefreshLayout() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                new Thread(new Sync_initrefreshLayout()).start();
                refreshLayout.finishRefresh(2000);
            }
        });
        // Starts the first refresh, and with it the first server fetch, as soon as the view is
        // created.
        refreshLayout.autoRefresh();
    }

    // Gets a location, uploads it, sends an altitude value to the watch, then looks up weather for
    // that place on a worker thread. The upload block runs at most once per 6.5 s; the altitude
    // and weather steps run on every call.
    private void Gpscity() {
        try {

            if (isFastDoubleClick21()) {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // When GPS is on, GPSUtils.getGpsInfoAltitude registers locationListener and
                // returns the manager kept here. onLocationChanged removes the listener after the
                // first fix, and the timer removes it after 6 s if no fix arrives.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager = GPSUtils.getGpsInfoAltitude(getActivity(), locationListener);
                    Log.i("TAG", "21345666run1: ");
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 取消位置更新监听
                            Log.i("TAG", "21345666run2: ");
                            locationManager.removeUpdates(locationListener);
                        }
                    }, 6000);
                }
                // The GPS coordinates are converted with the Baidu map SDK's CoordinateConverter
                // before upload, and the upload reply is ignored.
                Location gpsInfo = GPSUtils.getGpsInfo(getActivity());
                LatLng baidu = new LatLng(gpsInfo.getLatitude(), gpsInfo.getLongitude());
                LatLng desLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(baidu).convert();
                SZRequestManager.UploadUserPosition(desLatLng.latitude + "", desLatLng.longitude + "", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String parameters) {

                    }
                });
            }
            final Location Location = GPSUtils.getGpsInfo(getActivity());
            // A zero altitude skips this step. Otherwise, for 90 m: 90 / 9.0 = 10 and 101.325 - 10
            // = 91.325, which goes to the watch together with the altitude.
            if (Location.getAltitude() != 0) {
                double v = (Location.getAltitude() / 9.0);
                double v1 = 101.325 - v;
                new szBleFunction().getSedaltitude(Location.getAltitude(), v1);
            }
            // Address lookup and the weather request run on their own thread. If the Play services
            // check throws, result is set to 1, which is not SUCCESS (0).
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int result;
                    try {
                        result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = 1;
                    }
                    try {
                        // Both branches do the same steps. If the first address text contains
                        // "China", a second lookup with getAddressplusweaterch replaces it. That
                        // address then goes to Getweather, and sky is stored as "0", the value
                        // that makes onResume and refresh call Gpscity.
                        if (Locale.getDefault().toString().contains("CN") && result == 0) {
                            String address = GPSUtils.getAddressplusweater(Location.getLatitude(), Location.getLongitude(), getActivity());
                            String messages = address;
                            String ch = "China";
                            if (messages.contains(ch)) {
                                address = GPSUtils.getAddressplusweaterch(Location.getLatitude(), Location.getLongitude(), getActivity());
                            }
                            Getweather(address, "", "");
                            PrefsHelper.setsky(getActivity(), "0");
                        } else {
                            String address = GPSUtils.getAddressplusweater(Location.getLatitude(), Location.getLongitude(), getActivity());
                            String messages = address;
                            String ch = "China";
                            if (messages.contains((CharSequence) ch) == true) {
                                address = GPSUtils.getAddressplusweaterch(Location.getLatitude(), Location.getLongitude(), getActivity());
                            }
                            Getweather(address, "", "");
                            PrefsHelper.setsky(getActivity(), "0");
                        }
                    } catch (Exception e) {
                        Log.i("天气子线程错误", "Gpscity: " + e.toString());
                        e.printStackTrace();
                    }

                }
            }).start();
        } catch (Exception e) {
            // Any exception before the thread starts is logged here, and the remaining steps are
            // skipped.
            Log.i("天气定位错误", "Gpscity: " + e.toString());
            e.printStackTrace();
        }

    }

    // One-shot listener registered through GPSUtils.getGpsInfoAltitude from Gpscity and
    // Getweather.
    public LocationListener locationListener = new LocationListener() {
        @SuppressLint("LongLogTag")
        @Override
        public void onLocationChanged(Location location) {
            // 处理位置更新事件
            locationManager.removeUpdates(locationListener);

            double locationLat = location.getLatitude();
            double locationLong = location.getLongitude();
            Log.i("Home_处理位置更新事件", "onLocationChanged: " + location.getAltitude());
            // Sends the altitude and the distance between altitude / 9.0 and 101.325, which is
            // never negative. 1000 m gives 111.111 - 101.325 = 9.786, and 90 m gives 101.325 - 10
            // = 91.325.
            double v = (location.getAltitude() / 9.0);
            double v1 = 0;
            if (v > 101.325) {
                v1 = v - 101.325;
            } else {
                v1 = 101.325 - v;
            }
            new szBleFunction().getSedaltitude(location.getAltitude(), v1);

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // GPS状态改变时触发
            Log.i("处理位置更新事件1", "onLocationChanged: " + provider);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onProviderEnabled(String provider) {
            // GPS可用时触发
            Log.i("处理位置更新事件2", "onLocationChanged: " + provider);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onProviderDisabled(String provider) {
            // GPS不可用时触发
            Log.i("处理位置更新事件3", "onLocationChanged: " + provider);

        }
    };

    // Requests the forecast for location s, then repeats Gpscity's GPS and altitude steps. Every
    // call in this class passes "" for username and password.
    private void Getweather(String s, String username, String password) {
        // The language argument is "" for default locales containing "zh" and "1" for all others.
        SZRequestManager.getWeatherForecast(s, username, password, Locale.getDefault().toString().contains("zh") ? "" : "1", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String parameters) {
                Log.i("天气TAG++", "getParameters: " + parameters);
                Message message = new Message();
                message.what = 2;
                message.obj = parameters;
                // Replies containing "740200" stay as message 2 and only show the warning toast;
                // all others become message 10 and are parsed as weather.
                if (!parameters.contains("740200")) {
                    message.what = 10;
                }
                handler.sendMessage(message);
            }
        });


        try {
            // Shares the 6.5 s gate with Gpscity. When this runs from Gpscity's worker thread less
            // than 6.5 s later, only the altitude step below runs.
            if (isFastDoubleClick21()) {
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager = GPSUtils.getGpsInfoAltitude(getActivity(), locationListener);
                    Log.i("TAG", "21345666run1: ");
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 取消位置更新监听
                            Log.i("TAG", "21345666run2: ");
                            locationManager.removeUpdates(locationListener);
                        }
                    }, 6000);
                }
            }


            Location Location = GPSUtils.getGpsInfo(getActivity());
            if (Location.getAltitude() != 0) {
                double v = (Location.getAltitude() / 9.0);
                double v1 = 101.325 - v;
                new szBleFunction().getSedaltitude(Location.getAltitude(), v1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Position 0 (dropdown item a16 or dev_scan) opens BleDeviceActivity and also asks for the
    // camera. Position 1 (item a20 or dev_adddev) opens AddDevActivity. Any other position does
    // nothing.
    private void openDeviceByType(int position) {
        if (position == 0) {
            XXPermissions.with(Fragment_Home.this)
                    .permission(Permission.ACCESS_COARSE_LOCATION,
                            Permission.ACCESS_FINE_LOCATION,
                            Permission.CAMERA,
                            Permission.BLUETOOTH_SCAN,
                            Permission.BLUETOOTH_CONNECT)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // A partial grant returns with no message; a denial goes to onDenied,
                            // which shows the toast.
                            if (!all) {
                                return;
                            } else {
                                // If Bluetooth is already usable, the screen opens at once.
                                // Otherwise Bleconnect.Blejurisdiction is called and a wait dialog
                                // shows for 4.5 s. After the same delay the status is checked
                                // again, and the screen opens or d555 is toasted.
                                if (Bleconnect.getBleStuas(getActivity())) {
                                    startActivity(new Intent(getActivity(), BleDeviceActivity.class));
                                } else {
                                    Bleconnect.Blejurisdiction(getActivity());
                                    // Created once and reused by both positions, so its message
                                    // stays s139.
                                    if (mWaitDialog == null) {
                                        mWaitDialog = new WaitDialog.Builder(getActivity())
                                                .setMessage(getString(R.string.s139))
                                                .create();
                                    }
                                    // A dialog that is already showing is left alone, so a second
                                    // tap schedules no extra dismiss, though it still schedules
                                    // its own delayed check.
                                    if (!mWaitDialog.isShowing()) {
                                        mWaitDialog.show();
                                        // 4.5秒后自动消失
                                        BluetoothContext.postDelayed(mWaitDialog::dismiss, 4500);
                                    }
                                    //开始计时
                                    Handler handler = new Handler();
                                    // A new Handler on the calling thread's Looper, separate from
                                    // the fragment's handler.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void run() {
                                            // The delayed check may fire after the fragment has
                                            // left its activity; in that case it does nothing.
                                            if (!isAdded() || getActivity() == null)
                                                return;
                                            if (Bleconnect.getBleStuas(getActivity())) {
                                                startActivity(new Intent(getActivity(), BleDeviceActivity.class));
                                            } else {
                                                Toast.makeText(getActivity(), R.string.d555, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, 4500);
                                }

                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            Toast.makeText(getActivity(), R.string.star_fail_1, Toast.LENGTH_SHORT).show();
                        }

                    });

        } else if (position == 1) {
            // Same flow as position 0, without the camera permission and with 3.5 s delays.
            XXPermissions.with(Fragment_Home.this)
                    .permission(Permission.ACCESS_COARSE_LOCATION,
                            Permission.ACCESS_FINE_LOCATION,
                            Permission.BLUETOOTH_SCAN,
                            Permission.BLUETOOTH_CONNECT)
                    .request(new OnPermissionCallback() {
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                return;
                            } else {
                                if (Bleconnect.getBleStuas(getActivity())) {
                                    startActivity(new Intent(getActivity(), AddDevActivity.class));
                                } else {
                                    Bleconnect.Blejurisdiction(getActivity());
                                    if (mWaitDialog == null) {
                                        mWaitDialog = new WaitDialog.Builder(getActivity())
                                                .setMessage(getString(R.string.s139))
                                                .create();
                                    }
                                    if (!mWaitDialog.isShowing()) {
                                        mWaitDialog.show();
                                        // 3.5秒后自动消失
                                        BluetoothContext.postDelayed(mWaitDialog::dismiss, 3500);
                                    }
                                    //开始计时
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void run() {
                                            if (!isAdded() || getActivity() == null)
                                                return;
                                            if (Bleconnect.getBleStuas(getActivity())) {
                                                startActivity(new Intent(getActivity(), AddDevActivity.class));
                                            } else {
                                                Toast.makeText(getActivity(), R.string.d555, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, 3500);
                                }
                            }

                        }


                        public void onDenied(List<String> permissions, boolean never) {
                            Toast.makeText(getActivity(), R.string.star_fail_1, Toast.LENGTH_SHORT).show();
                        }

                    });
        }
    }

    // Sets the request token from preferences; onCreateView calls this before the refresh that
    // sends the first requests.
    private void inithomemsg() {
        IRequestServer.setToken(PrefsHelper.getToken(getActivity()));
    }

    // Parses data with formats, or with yyyy-MM-dd HH:mm:ss when formats is empty, and returns it
    // as MM-dd. A parse failure returns "", while an invalid pattern throws before the try.
    public String gettimeStemp(String data, String formats) {
        String times;
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf;
        if ("".equals(formats)) {
            sdf = new SimpleDateFormat(format);
        } else {
            sdf = new SimpleDateFormat(formats);
        }
        times = "";
        try {
            Date date = sdf.parse(data);
            long tss = date.getTime();
            String sdf2 = "MM-dd";
            times = new SimpleDateFormat(sdf2).format(new Date(Long.parseLong(String.valueOf(tss))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    // Turns a server date or time into display text. Strings of at most 10 characters are read as
    // yyyy-MM-dd and shown as MM-dd. Longer ones are read as yyyy-MM-dd HH:mm:ss and shown as
    // MM-dd HH:mm in 24-hour mode, or otherwise as MM-dd hh:mm with the locale's AM/PM marker, so
    // 14:30 shows as 02:30 PM in English. Any failure returns s unchanged.
    private String timeinit(String s) {
        try {
            String formatTime = "";
            if (s.length() <= 10) {
                SimpleDateFormat formattertime = new SimpleDateFormat("yyyy-MM-dd");
                Date date2 = formattertime.parse(s);
                Log.i("订单", "timeinit: " + date2.toString());
                formattertime = new SimpleDateFormat("MM-dd");
                formatTime = formattertime.format(date2);
                return formatTime;
            } else {
                SimpleDateFormat formattertime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date2 = formattertime.parse(s);
                formattertime = new SimpleDateFormat("MM-dd hh:mm a");
                //判断时间格式是否为24小时制
                try {
                    // If the 24-hour check throws, the 12-hour pattern already set is kept.
                    boolean is24HourFormat = DateFormat.is24HourFormat(getActivity());
                    if (is24HourFormat) {
                        formattertime = new SimpleDateFormat("MM-dd HH:mm");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                formatTime = formattertime.format(date2);
                return formatTime;
            }
        } catch (Exception e) {
            Log.i("首页格式化时间发生错误", "timeinit: " + e + "错误" + s);
            return s;
        }

    }

    // Splits minutes into hours and minutes with the s74 and s75 labels: 135 gives "2" + s74 +
    // "15" + s75, and 45 gives "0" + s74 + "45" + s75.
    private String formatTime(int minute) {
        try {
            int hour = (int) Math.floor(minute / 60);
            int minutes = minute % 60;
            String timeString = hour + getResources().getString(R.string.s74) + minutes + getResources().getString(R.string.s75);
            return timeString;
        } catch (Exception e) {
            // Fallback shows the minutes alone.
            return minute + getResources().getString(R.string.s75);
        }
    }

    //3秒可点击一次
    private final int MIN_DELAY_TIME3 = 3000;
    private long lastClickTime3;

    // 3 s gate for the add and scan icons, with the same rule as isFastDoubleClick2 but on
    // per-instance state.
    private boolean isFastDoubleClick3() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime3;
        if (elapsedTime >= MIN_DELAY_TIME3) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime3 = currentClickTime;
        return flag;
    }

    // The add and scan icons share one gate, so tapping one blocks the other for 3 s.
    private void initclick() {
        dev_adddev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick3()) {
                    openDeviceByType(1);
                }
            }
        });
        dev_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick3()) {
                    openDeviceByType(0);
                }
            }
        });

        yundongjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SportActivity.class);
                startActivity(intent);
            }
        });

        // Clicks that arrive before list1 exists do nothing.
        home_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list1 == null) {

                } else {
                    // Rebuilds the visible tiles with the same rule as shown(), so position i
                    // matches the adapter built in message 1001.
                    List<home_item_st> list = new ArrayList<>();
                    for (int i1 = 0; i1 < list1.size(); i1++) {
                        if (list1.get(i1).getHome_item_st_remarks() != null) {
                            if (!list1.get(i1).getHome_item_st_remarks().equals("0"))
                                list.add(list1.get(i1));
                        } else {
                            list.add(list1.get(i1));
                        }
                    }
                    // Opens the detail screen for the tile id, using the same id-to-section
                    // mapping as message 1.
                    switch (list.get(i).getHome_item_st_id()) {
                        case "1":
                            Intent intent = new Intent(getContext(), HeartRateActivity2.class);
                            startActivity(intent);
                            break;
                        case "2":
                            Intent intent1 = new Intent(getContext(), SleepActivity.class);
                            startActivity(intent1);
                            break;
                        case "3":
                            Intent intent2 = new Intent(getContext(), SportRecordActivity.class);
                            startActivity(intent2);
                            break;
                        case "4":
                            Intent intent3 = new Intent(getContext(), Spo2ChartActivity.class);
                            startActivity(intent3);
                            break;
                        case "5":
                            Intent intent4 = new Intent(getContext(), HeartRateActivity.class);
                            startActivity(intent4);
                            break;
                        case "6":
                            Intent intent5 = new Intent(getContext(), BloodSugarActivity.class);
                            startActivity(intent5);
                            break;
                        case "7":
                            Intent intent99 = new Intent(getContext(), HeartChartActivity.class);
                            startActivity(intent99);
                            break;
                        case "8":
                            Intent intent6 = new Intent(getContext(), PressureActivity.class);
                            startActivity(intent6);
                            break;
                    }
                }
            }
        });
    }

    // A sky value of "0" means weather follows the location, which is fetched only while a device
    // is connected. Any other sky value is itself passed to Getweather as the location.
    @Override
    public void onResume() {
        super.onResume();
        String sky = PrefsHelper.getsky(getActivity());
        if (sky.equals("0")) {
            if (BleSzManager.getInstance().GetConnectionStatus())//如果连接了设备才实时更新数据
                Gpscity();//开启定位
        } else {
            Getweather(sky, "", "");
        }
        // Rebinds the grid from the visible tiles on every return, which picks up changes made to
        // list1 while away.
        if (list1 != null && list1.size() > 0) {
            List<home_item_st> list = new ArrayList<>();
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getHome_item_st_remarks() != null) {
                    if (!list1.get(i).getHome_item_st_remarks().equals("0"))
                        list.add(list1.get(i));
                } else {
                    list.add(list1.get(i));
                }
            }
            if (home_grid != null)
                home_grid.setAdapter(new home_givewad(getActivity(), list));
            // When a flag is set but list1 holds neither tile 6 nor tile 7, the list is reloaded
            // from preferences and the server is asked again on a new thread.
            if (isbs || istemp || isPressure) {
                Boolean value = false;
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).getHome_item_st_id().equals("6") || list1.get(i).getHome_item_st_id().equals("7"))
                        value = true;
                }
                if (!value)
                    new Thread(new Sync_initgrviewnew()).start();
            }

        } else {
            // With no tiles yet, initgrview loads them from preferences on a new thread.
            new Thread(new Sync_initgrview()).start();
        }
        // Registered on every resume, replacing any earlier registration, and unregistered only
        // in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
    }


    // The tiles not hidden on the edit screen (remarks "0"), the ones onResume binds and the grid's
    // click handler counts.
    private static List<home_item_st> shown(List<home_item_st> all) {
        List<home_item_st> list = new ArrayList<>();
        for (home_item_st item : all) {
            // A null remarks value is kept, because "0".equals(null) is false.
            if (!"0".equals(item.getHome_item_st_remarks())) list.add(item);
        }
        return list;
    }

    // Loads list1 from preferences only while it is null; because list1 is static, a rebuilt
    // fragment keeps the old list. This can run on a background thread, so the grid itself is
    // rebuilt through message 1001.
    private void initgrview() {
        if (list1 == null) {
            list1 = new ArrayList<>();
            list1 = PrefsHelper.gethome(getActivity());
        }

        Message message = new Message();
        message.what = 1001;
        message.obj = list1;
        handler.sendMessage(message);
    }


    // Unlike initgrview, always reloads list1 from preferences, then fetches the home data.
    private void initgrviewnew(RefreshLayout refreshLayout) {
        list1 = new ArrayList<>();
        list1 = PrefsHelper.gethome(getActivity());
        Message message = new Message();
        message.what = 1001;
        message.obj = list1;
        handler.sendMessage(message);

        SZRequestManager.getbanner(new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String parameters) {
                Message message = new Message();
                // A success reply becomes message 1; a reply containing "740200" becomes message
                // 2.
                if (!parameters.contains("740200")) {
                    message.what = 1;
                    message.obj = parameters;
                    handler.sendMessage(message);
                } else {
                    message.what = 2;
                    message.obj = parameters;
                    handler.sendMessage(message);
                }
            }
        });
    }

    // Three bundled images fill the carousel until the server reply arrives, and banner.stop()
    // halts their automatic turning.
    private void initbanner() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.banner1);
        list.add(R.mipmap.banner2);
        list.add(R.mipmap.banner3);
        if (bannerInitialized == 0)//防止没更新前就初始化了
        {
            banner.setAdapter(new BannerImageAdapter<Integer>(list) {
                        @Override
                        public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                            //图片加载自己实现
                            holder.imageView.setImageResource(data);
                        }
                    }).addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setLoopTime(5000)
                    .setIndicator(new RectangleIndicator(Fragment_Home.this.getContext()))
                    .setIndicatorRadius(15)
                    .setIndicatorSelectedColor(Color.RED)
                    .setIndicatorSpace(10)
                    .setIndicatorHeight(10)
                    .setIndicatorWidth(5, 5);
        }
        banner.stop();
    }

    // Binds the view fields used elsewhere; this must run before any init method or handler
    // message touches them. Tapping homr_east opens EastMainActivity.
    private void initview(View view) {
        dev_adddev = view.findViewById(R.id.dev_adddev);
        dev_scan = view.findViewById(R.id.dev_scan);
        weather_sz = view.findViewById(R.id.weather_sz);
        main_dropdown = view.findViewById(R.id.main_dropdown);
        banner = view.findViewById(R.id.banner);
        home_grid = view.findViewById(R.id.home_grid);
        edit_query = view.findViewById(R.id.edit_query);
        yundongjilu = view.findViewById(R.id.yundongjilu);
        home_steps = view.findViewById(R.id.home_steps);
        home_jl_steps = view.findViewById(R.id.home_jl_steps);
        home_jl_kal = view.findViewById(R.id.home_jl_kal);
        home_jl_km = view.findViewById(R.id.home_jl_km);
        item_data = view.findViewById(R.id.item_data);
        homr_east = view.findViewById(R.id.homr_east);
        Connectionstatus = view.findViewById((R.id.Connectionstatus));
        circle_progress_bar3 = view.findViewById(R.id.circle_progress_bar3);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        homr_east.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), EastMainActivity.class));
            }
        });
    }

    // Assembles one framed packet from Bluetooth chunks hex-encoded by HexUtil. A frame starts
    // with a chunk longer than 16 bytes whose first byte is -72 as a signed byte. That chunk's
    // bytes 2 and 3 give the payload length, and the 8-byte header plus the payload are collected
    // across chunks.
    private void Parsingdata(byte[] dllist) {
        Log.i("TAG", "Parsingdata: " + start);
        String data1 = HexUtil.formatHexString(dllist);
        // While a frame is open, a chunk that looks like a start is appended as data rather than
        // treated as a new header.
        if (!start && dllist.length > 16 && dllist[0] == -72) {
            Log.i("TAG", "Parsingdata: " + HexUtil.formatHexString(dllist));
            start = true;
            datalen = 0;
            mdata = "";
            // Each byte is two characters in data1, so chars 4-6 are byte 2 and chars 6-8 are byte
            // 3. The length is two bytes, byte 3 high: byte 2 = 0x14 and byte 3 = 0x01 give 276.
            int data2 = Integer.parseInt(data1.substring(4, 6), 16);
            int data3 = Integer.parseInt(data1.substring(6, 8), 16);
            int data4 = data3 * 256 + data2;
            datalen = data4;
        }
        // The start chunk is appended too, so mdata always begins with the 16-character header.
        if (start && datalen > 0) {
            mdata += data1;
            Log.i("长度", "Parsingdata: " + mdata.length());
            // The frame is complete when the text after the 16 header characters holds exactly
            // datalen bytes; a length of 276 needs 16 + 552 = 568 characters. Bytes 4 and 5 hold
            // the CRC low byte first, so they are swapped before verify. On a mismatch the frame
            // is dropped.
            if (mdata.length() > 32 && (mdata.length() - 16) / 2 == datalen) {
                start = false;
                datalen = 0;
                Log.i("1123", "Parsingdata: " + mdata.substring(16));
                Log.i("1123", "Parsingdata: " + mdata.substring(8, 12) + verify(mdata.substring(16), mdata.substring(8, 12)));
                if (verify(mdata.substring(16), mdata.substring(10, 12) + mdata.substring(8, 10)))
                    Parsingmdata(mdata);
                mdata = "";
            }
            // Collecting more bytes than datalen drops the partial frame and waits for the next
            // start chunk. After a completed frame mdata is already empty, so this does not fire
            // then.
            if (mdata.length() > 32 && (mdata.length() - 16) / 2 > datalen) {
                start = false;
                datalen = 0;
                mdata = "";
            }
        }
    }

    // Reads the payload from the field mdata, which still holds the full frame when Parsingdata
    // calls this; the argument is only logged. Command byte "07" sends the payload after its first
    // two bytes to DataDev, and other commands are ignored.
    private void Parsingmdata(String s) {
        Log.i("TAG", "Parsingmdata: " + s);
        String data = mdata.substring(16);
        switch (data.substring(0, 2)) {
            case "07":
                DataDev(data.substring(4));
                break;
        }
    }

    // Splits the payload into segments, each with a 3-byte header and then a body. The body length
    // comes from header bytes 2 and 3, byte 3 high: bytes 05 00 give 5, which means 10 hex chars.
    // A segment longer than the remaining text throws StringIndexOutOfBoundsException.
    private void DataDev(String s) {
        List<String> list = new ArrayList<>();
        // Each pass consumes one segment. Text shorter than the 6-character header throws
        // StringIndexOutOfBoundsException, which is not caught in this method.
        while (s.length() > 0) {
            int lowByte = Integer.parseInt(s.substring(2, 4), 16);
            int highByte = Integer.parseInt(s.substring(4, 6), 16);
            int data4 = highByte * 256 + lowByte;
            Log.i("长度i1", "DataDev: " + lowByte + "|" + highByte + "|" + data4);
            // 跳过3字节的头部，取出本段数据
            String rest = s.substring(6);
            // The byte count is doubled because each byte is two hex characters.
            String s1 = rest.substring(0, data4 * 2);
            s = rest.substring(data4 * 2);
            list.add(s1);
            Log.i("14t", "DataDev: " + s1);
        }
    }

    // The same CRC-16/XMODEM check as the Bluetooth SDK's frame reader: four hex digits, case
    // ignored, so 0x0ABC matches "0ABC".
    public static boolean verify(String str, String crcStr) {
        return Processingtools.verify(str, crcStr);
    }

    // True from a start chunk until the frame completes or overshoots; datalen holds the expected
    // payload length in bytes.
    boolean start = false;
    int datalen = 0;

    // Runs initgrview, which reads preferences, on the thread it is started on; the result comes
    // back through the handler.
    public class Sync_initgrview implements Runnable {
        @Override
        public void run() {
            initgrview();
        }
    }

    public class Sync_initgrviewnew implements Runnable {
        @Override
        public void run() {
            initgrviewnew(null);
        }
    }

    // Pull-to-refresh work, run on a new thread. When the 3.5 s gate passes, it reloads the tiles
    // and home data. It also asks a connected watch for its data, processes that data 1 s later
    // through WatchBleService.DevDataProcessing, and refreshes the weather the way onResume does.
    // The final banner request runs on every call, and its reply is ignored.
    public class Sync_initrefreshLayout implements Runnable {
        @Override
        public void run() {
            if (isFastDoubleClick2()) {
                initgrviewnew(null);
                if (BleSzManager.getInstance().GetConnectionStatus()) {
                    new szBleFunction().getBlemsgnopost(BleSzManager.getInstance().GetConnectionDev());
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer fires after a delay, by which time the fragment may be
                            // detached, so the activity is checked for null first.
                            FragmentActivity activity = getActivity();
                            if (activity != null)
                                WatchBleService.DevDataProcessing(activity);
                        }
                    }, 1000);
                }
                try {
                    String sky = PrefsHelper.getsky(getActivity());
                    if (sky.equals("0")) {
                        if (BleSzManager.getInstance().GetConnectionStatus())//如果连接了设备才实时更新数据
                            Gpscity();//开启定位
                    } else {
                        Getweather(sky, "", "");
                    }
                } catch (Exception e) {
                    // If the weather step throws, location weather is tried through Gpscity when a
                    // device is connected.
                    if (BleSzManager.getInstance().GetConnectionStatus())//如果连接了设备才实时更新数据
                        Gpscity();//开启定位
                    e.printStackTrace();
                }
            }
            SZRequestManager.getbanner(new HttpRequest.onHttpRecurrence() {
                @Override
                public void getParameters(String parameters) {

                }
            });
        }
    }

    // Debounced home-data refetch used by the broadcast receiver. Each accepted call waits 600 ms
    // on a Timer thread before asking the server, and the reply goes to message 1 or 2 as in
    // initgrviewnew.
    private void Synchome() {
        if (isFastDoubleClick100()) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    SZRequestManager.getbanner(new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String parameters) {
                            Message message = new Message();
                            if (!parameters.contains("740200")) {
                                message.what = 1;
                                message.obj = parameters;
                                handler.sendMessage(message);
                            } else {
                                message.what = 2;
                                message.obj = parameters;
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
            }, 600);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in every onResume.
        if (receiver != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    // Reacts to watch-data broadcasts. Nothing happens until the first home reply has set
    // contactUser, and every listed action triggers Synchome.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                Log.i("TAG", "onReceivehome: " + action);
                // Created for every broadcast but started only for HomeSleep, to repost message
                // 1001 after the sleep tile changes.
                Thread thread = new Thread(new Fragment_Home.Sync_initgrview());
                if (contactUser != null) {
                    switch (action) {
                        case "HomeSleep":
                            Synchome();
                            try {
                                // HomeTime holds minutes, like total_mins, and HomeDate goes
                                // through timeinit. A missing extra is null and throws, and the
                                // inner catch prints it.
                                for (int i = 0; i < list1.size(); i++) {
                                    switch (list1.get(i).getHome_item_st_id()) {
                                        case "2":
                                            String sleeptime = intent.getStringExtra("HomeTime");
                                            String sleepDate = intent.getStringExtra("HomeDate");
                                            home_banner_st.Sleep sleep = contactUser.getSleep();
                                            if (sleepDate.equals("")) {
                                                list1.get(i).setHome_item_st_detailed("--");
                                            } else {
                                                list1.get(i).setHome_item_st_detailed(formatTime(Integer.parseInt(sleeptime)) + "");
                                            }
                                            if (sleeptime.equals("")) {
                                                list1.get(i).setHome_item_st_date("--");
                                            } else {
                                                list1.get(i).setHome_item_st_date(timeinit(sleepDate) + "");
                                            }
                                            break;
                                    }

                                }
                                thread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "Homespo":
                            Synchome();
                            break;
                        case "Homeblood":
                            Synchome();
                            break;
                        case "Hometemp":
                            Synchome();
                            break;
                        case "Homeheartrate":
                            Synchome();
                            break;
                        // Step, calorie and distance updates set isdevmsg, so message 1 skips its
                        // guarded second write of the summary texts.
                        case "blestep":
                            Synchome();
                            isdevmsg = true;
                            break;
                        case "blecal":
                            Synchome();
                            isdevmsg = true;
                            break;
                        case "bledistance":
                            Synchome();
                            isdevmsg = true;
                            break;
                        case "Homeps1":
                            Synchome();
                            // With the extra "1", if the pressure tile (8) is missing from list1,
                            // the list is reloaded from preferences and refetched. HomeBs0 and
                            // Hometemp0 do the same for tiles 6 and 7. A missing extra throws into
                            // the outer catch.
                            if (intent.getStringExtra("iPINTO.EXTRA_DATA").equals("1")) {
                                Boolean value = false;
                                for (int i = 0; i < list1.size(); i++) {
                                    if (list1.get(i).getHome_item_st_id().equals("8"))
                                        value = true;
                                }
                                if (!value)
                                    new Thread(new Sync_initgrviewnew()).start();
                            }
                            break;
                        case "HomeBs0":
                            Synchome();
                            if (intent.getStringExtra("iPINTO.EXTRA_DATA").equals("1")) {
                                Boolean value = false;
                                for (int i = 0; i < list1.size(); i++) {
                                    if (list1.get(i).getHome_item_st_id().equals("6"))
                                        value = true;
                                }
                                if (!value)
                                    new Thread(new Sync_initgrviewnew()).start();
                            }
                            break;
                        case "HomeBs":
                            Synchome();
                            break;
                        case "Hometemp0":
                            Synchome();
                            if (intent.getStringExtra("iPINTO.EXTRA_DATA").equals("1")) {
                                Boolean value = false;
                                for (int i = 0; i < list1.size(); i++) {
                                    if (list1.get(i).getHome_item_st_id().equals("7"))
                                        value = true;
                                }
                                if (!value)
                                    new Thread(new Sync_initgrviewnew()).start();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                Log.i("首页接收广播数据错误", "onReceive: " + e.toString());
                e.printStackTrace();
            }

        }
    };

    // Formats a numeric string to two decimals with the default locale's separator: "3.14159"
    // gives "3.14" and "5" gives "5.00". A non-numeric string, or null, is printed and returned
    // unchanged.
    public static String dian2(String str) {
        // 创建DecimalFormat对象，设置保留两位小数的格式
        String decimal = "0.00";
        try {
            double number = Double.parseDouble(str);
            DecimalFormat df = new DecimalFormat(decimal);
            String formattedStr = df.format(number);
            return formattedStr;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }
    // Built lazily by openDeviceByType and shared by both of its branches.
    private BaseDialog mWaitDialog;

}
