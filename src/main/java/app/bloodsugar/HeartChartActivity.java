/*
 * Fetches temperature records over HTTP for a day, week, month or year and draws them as a line
 * chart, and lets the user start or stop a temperature measurement on a connected device. Picking
 * a tab runs swicthcard, which sets the period label in item_data and rebinds the arrow buttons.
 * initchart turns that label into a start date and calls heartwebapi. Each HTTP reply reaches
 * handler with the tab index in what and a sequence number in arg1, and handler parses it into
 * heartief, which draws the chart or shows no_msg. A local broadcast receiver, registered only
 * between onResume and onPause, resets the button and reloads the day view when the device reports
 * that a measurement has ended.
 */
package app.bloodsugar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.gzuliyujiang.calendarpicker.CalendarPicker;
import com.github.gzuliyujiang.calendarpicker.OnSingleDatePickListener;
import com.github.gzuliyujiang.calendarpicker.core.ColorScheme;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartView;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.conclass.heart_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import app.util.TimeTempUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.notices.WatchBleService;

/**
 * 体温检测
 */
public class HeartChartActivity extends AppCompatActivity {
    /**
     * Tab indexes 0 to 3 select day, week, month and year and are passed to swicthcard as its
     * position.
     */
    TabLayout tab_layout;
    /**
     * Arrows that move the label in item_data back or forward by one period of the selected tab.
     */
    ImageView data_less, data_add;
    /**
     * Period label; it is the only place the selected date is kept, and initchart reads it to
     * build every request.
     */
    TextView item_data;

    /**
     * Shown in place of the chart when a reply has no records or cannot be parsed.
     */
    TextView no_msg;

    AAChartView aaChartView;//曲线表

    ImageView imgfanhui;

    /**
     * True after the button has sent a start; the button flips it back, and a Hometemp broadcast
     * resets it to false.
     */
    Boolean open = false;

    /**
     * Measurement toggle; its text shows home_bs_53 while idle and home_bs_54 while a measurement
     * is running.
     */
    AppCompatButton btn_password_reset_commit;
    /**
     * Hidden unless WatchBleService.mishrapp is true or a HomeHrApp broadcast carries "1".
     */
    LinearLayout bsjcapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        //设置沉浸状态栏
        zhuangtai.zhuangtailan(this);

        // initview must run first, because initclick and swicthcard use the views it looks up;
        // swicthcard(0) then loads today's day view.
        initview();
        initclick();
        swicthcard(0);

    }

    /**
     * 在创建activity的时候，也需要设置语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens before setContentView, so every string and layout loaded afterwards
        // comes from the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        tab_layout = findViewById(R.id.tab_layout);
        item_data = findViewById(R.id.item_data);
        data_less = findViewById(R.id.data_less);
        data_add = findViewById(R.id.data_add);
        aaChartView = findViewById(R.id.AAChartView);
        no_msg = findViewById(R.id.no_msg);


        imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bsjcapp = findViewById(R.id.bsjcapp);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
        // Any exception from the flag read or the device call is only printed, so bsjcapp keeps
        // whatever visibility it already had.
        try {
            if (WatchBleService.mishrapp) {
                bsjcapp.setVisibility(View.VISIBLE);
            } else {
                bsjcapp.setVisibility(View.GONE);
                szBleFunction szfunction = new szBleFunction();
                szfunction.getBleBattery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                szBleFunction szfunction = new szBleFunction();

                // Each click sends the opposite of the current state, so open and the button text
                // always change together.
                if (open) {
                    open = false;
                    btn_password_reset_commit.setText(getResources().getString(R.string.home_bs_53));
                    szfunction.SendStopTemp();
                } else {
                    open = true;
                    btn_password_reset_commit.setText(getResources().getString(R.string.home_bs_54));
                    szfunction.SendStartTemp();
                }
            }
        });
    }
    /**
     * position must be 0 to 3; any other value leaves the label and chart as they are but still
     * rebinds the arrows. The item_data click is cleared first so that only the day tab, through
     * initclickdata, opens the date picker.
     */
    private void swicthcard(int position) {
        item_data.setOnClickListener(null);
        switch (position) {
            case 0:
                initclickdata();
                item_data.setText(TimeTempUtils.data_day());
                //默认加载当前日期
                initchart(0);
                break;
            case 1:
                initclick();
                item_data.setText(TimeTempUtils.data_week());
                initchart(1);
                break;
            case 2:
                initclick();
                item_data.setText(TimeTempUtils.data_month());
                initchart(2);
                break;
            case 3:
                initclick();
                item_data.setText(TimeTempUtils.data_year());
                initchart(3);
                break;
        }
        //加号和减号点击事件
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward arrow does nothing while the label contains the current period
                // string for the selected tab (data_month() or data_year(), else data_day()).
                if (item_data.getText().toString().contains(
                        position == 2 ? TimeTempUtils.data_month()
                                : position == 3 ? TimeTempUtils.data_year()
                                : TimeTempUtils.data_day()
                )) {
                    return;
                }
                switch (position) {
                    case 0:
                        item_data.setText(TimeTempUtils.data_day_add(item_data.getText().toString()));
                        initchart(0);
                        break;
                    case 1:
                        item_data.setText(TimeTempUtils.data_week_add(item_data.getText().toString()));
                        initchart(1);
                        break;
                    case 2:
                        item_data.setText(TimeTempUtils.data_month_add(item_data.getText().toString()));
                        initchart(2);
                        break;
                    case 3:
                        item_data.setText(TimeTempUtils.data_year_add(item_data.getText().toString()));
                        initchart(3);
                        break;
                }
            }
        });
        data_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the forward arrow, the back arrow has no limit.
                switch (position) {
                    case 0:
                        item_data.setText(TimeTempUtils.data_day_less(item_data.getText().toString()));
                        initchart(0);
                        break;
                    case 1:
                        item_data.setText(TimeTempUtils.data_week_less(item_data.getText().toString()));
                        initchart(1);
                        break;
                    case 2:
                        item_data.setText(TimeTempUtils.data_month_less(item_data.getText().toString()));
                        initchart(2);
                        break;
                    case 3:
                        item_data.setText(TimeTempUtils.data_year_less(item_data.getText().toString()));
                        initchart(3);
                        break;
                }
            }
        });
    }
    // Number of the latest heartwebapi request; a reply to an earlier one is dropped.
    int requestseq;
    //按时间范围请求体温记录
    private void heartwebapi(String time, String status, int what) {
        // The number is taken before the request is sent and travels with the reply in arg1, so
        // handler can compare it against the latest one.
        final int seq = ++requestseq;
        // status is the period word ("day", "week", "month" or "year") and time is the start date
        // built by initchart.
        SZRequestManager.gettempRecord(status, time, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String data) {
                // The callback only forwards the reply text; all parsing and view work happens in
                // handler.
                Message message = new Message();
                // A reply containing "740200" anywhere in its text is tagged what = 4 in place of
                // the tab index.
                if (data.contains("740200")){
                    message.what = 4;
                }else{
                    message.what = what;
                }
                message.obj = data;
                message.arg1 = seq;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Only onTabSelected acts, so tapping the tab that is already selected does not reload it.
     */
    private void initclick() {
        //监听点击事件
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                swicthcard(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * The picker offers dates from a fixed lower bound up to now and always opens on today,
     * whatever the label currently shows.
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CalendarPicker onePicker = new CalendarPicker(HeartChartActivity.this);
                    Date mindate = new SimpleDateFormat("yyyy-MM-dd").parse("2022-01-01");
                    Date maxdata = new Date();
                    ColorScheme scheme = new ColorScheme();
                    scheme.monthTitleTextColor(Color.parseColor("#1B58FF"));
                    scheme.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    scheme.dayStressTextColor(Color.parseColor("#1B58FF"));
                    onePicker.setColorScheme(scheme);
                    onePicker.setRangeDate(mindate, maxdata);
                    onePicker.setSelectedDate(System.currentTimeMillis());
                    onePicker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            // The chosen date is stored as the label, and initchart(0) then sends
                            // that label as the day request date.
                            item_data.setText(TimeTempUtils.timeStamp2Date(date.getTime() + ""));
                            initchart(0);
                        }
                    });
                    onePicker.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the request date from the label: the day label is sent as it is, the week label is
     * mapped through data_week(String), the month label gets "-01" and the year label "-01-01", so
     * a label of form YYYY-MM becomes YYYY-MM-01.
     */
    private void initchart(int positon) {
        switch (positon) {
            case 0:
                heartwebapi(item_data.getText().toString() + "", "day", 0);
                break;
            case 1:
                String data_week_one = TimeTempUtils.data_week(item_data.getText().toString());
                heartwebapi(data_week_one, "week", 1);
                break;
            case 2:
                heartwebapi(item_data.getText().toString() + "-01", "month", 2);
                break;
            case 3:
                heartwebapi(item_data.getText().toString() + "-01-01", "year", 3);
                break;
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage and its view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: two quick taps send requests 5 and 6; requestseq is then 6, so the reply
            // with arg1 5 is dropped whenever it arrives and cannot overwrite the newer chart.
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd", "getParameters: " + msg.obj.toString());
            try {
                //得到基本类型
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                //得到体温数据
                Type heartlist = new TypeToken<List<heart_st>>() {
                }.getType();
                // The "records" value is read as text and handed to Gson, which builds the list of
                // heart_st from it.
                List<heart_st> bloodoxygenData = new Gson().fromJson(
                        jsonObject.getString("records"), heartlist);
                // The empty-data hint is hidden only after "records" parses. A JSONException,
                // including a missing "records" key, shows the hint in place of the chart.
                no_msg.setVisibility(View.GONE);
                heartief(bloodoxygenData, msg.what);
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                Log.i("血氧解析数据异常", "handleMessage: " + e);
                no_msg.setVisibility(View.VISIBLE);
                aaChartView.setVisibility(View.GONE);

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds two parallel arrays, one value and one time label per record in the order received,
     * so index i of times labels index i of the values.
     */
    private void heartief(List<heart_st> heart, int what) {
        //得到数据以后解析数据
        //生成图表数据
        if (null != heart && heart.size() > 0) {
            Object[] heartvalue = new Object[heart.size()];
            String[] times = new String[heart.size()];
            switch (what) {
                case 0:
                    //转换数据格式
                    for (int i = 0; i < heart.size(); i++) {
                        //数值解析
                        double healthDataEntry = Double.parseDouble(heart.get(i).getTemperature());
                        heartvalue[i] = healthDataEntry;
                        //时间聚合
                        times[i] = TimeTempUtils.timeinit(heart.get(i).getRecord_time(), "HH:mm");
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    for (int i = 0; i < heart.size(); i++) {
                        String tasda = heart.get(i).getTemperature();
                        try {
                            // Strings longer than 6 characters are cut to their first 4; for
                            // example "36.5123" becomes "36.5", while "36.52" is parsed whole.
                            if (tasda.length() > 6) {
                                String temperature = tasda.substring(0, 4);
                                tasda = temperature;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //数值解析
                        double healthDataEntry = Double.parseDouble(tasda);
                        heartvalue[i] = healthDataEntry;
                        //时间聚合
                        times[i] = TimeTempUtils.timeinitno(heart.get(i).getRecord_time(), "MM-dd");
                    }
                    break;
            }
            // One line series with x-axis zoom, no legend and no y grid lines; categories and data
            // must have the same length.
            AAChartModel aaChartModel = new AAChartModel()
                    .chartType("line")
                    .colorsTheme(new String[]{"#1B58FF",})
                    .zoomType("x")
                    .categories(times)
                    .yAxisGridLineWidth(0f)
                    .legendEnabled(false)
                    .series(new AASeriesElement[]{
                            new AASeriesElement()
                                    .name(" ")//系列值的名称
                                    .data(heartvalue) //y轴的值
                    });
            // The chart is shown here, while the handler has already hidden no_msg before calling
            // this method.
            aaChartView.setVisibility(View.VISIBLE);
            aaChartView.aa_drawChartWithChartModel(aaChartModel);
        } else {//无数据显示提示
            // Reached for a null or empty list, so an empty period shows the hint instead of the
            // previous chart.
            no_msg.setVisibility(View.VISIBLE);
            aaChartView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        // receiver is set when the field is initialized, so this check only fails if the field has
        // been cleared.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(HeartChartActivity.this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // The receiver is registered on every resume and unregistered on every pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Paired with onResume, so broadcasts only reach this activity while it is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            try {
                //读取指令状态
                String action = paramIntent.getAction();
                Log.i("TAG", "onReceivehome: " + action);
                // A null action makes the string switch throw, and the catch below only logs it.
                switch (action) {
                    case "HomeHrApp":
                        // Only the value "1" has an effect, and it can only show bsjcapp, never
                        // hide it; a missing extra throws and is caught.
                        String iPINTO_EXTRA_DATA = paramIntent.getStringExtra("iPINTO.EXTRA_DATA");
                        if (iPINTO_EXTRA_DATA.equals("1")) {
                            bsjcapp.setVisibility(View.VISIBLE);
                        }
                        break;
                    // The device reports that temperature measurement ended. The button goes back
                    // to its start state and is re-enabled. The day view is reloaded after 1500
                    // ms, and the day tab is selected if it is not already.
                    case "Hometemp":
                        btn_password_reset_commit.setText(getResources().getString(R.string.home_bs_53));
                        btn_password_reset_commit.setEnabled(true);
                        open = false;
                        // LocalBroadcastManager delivers broadcasts on the main looper, so this
                        // Handler and its delayed runnable also run on the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable(){
                            public void run() {
                                TabLayout.Tab dayTab = tab_layout.getTabAt(0);
                                // Selecting the tab triggers onTabSelected, which calls
                                // swicthcard(0), so either branch reloads the day view once.
                                if (dayTab != null && !dayTab.isSelected()) {
                                    dayTab.select();
                                } else {
                                    swicthcard(0);
                                }
                            }
                        }, 1500);
                        break;
                }
            } catch (Exception e) {
                Log.i("首页接收广播数据错误", "onReceive: " + e.toString());
                e.printStackTrace();
            }
        }
    };

}
