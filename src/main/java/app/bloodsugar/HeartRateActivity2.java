/*
 * Shows a line chart of heart-rate records fetched from a server, one day, week, month or year at
 * a time, and starts or stops a live measurement on the watch. A tab picks the period. swicthcard
 * resets the date label to that period and rebinds the previous and next arrows. Every label
 * change goes through initchart, which turns the label into a start time and calls heartwebapi.
 * The reply returns as a Message to handler, which drops stale replies by requestseq, parses the
 * "data" list and passes it to heartief to draw, or shows no_msg. A local broadcast receiver,
 * registered between onResume and onPause, resets the measure button and reloads the chart when a
 * reading finishes.
 */
package app.bloodsugar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.notices.WatchBleService;

/**
 * 心率记录
 */
public class HeartRateActivity2 extends AppCompatActivity {

    /**
     * Made visible when WatchBleService.mishrapp is set at start, or when a HomeHrApp broadcast
     * carries "1".
     */
    LinearLayout bsjcapp;
    AppCompatButton btn_password_reset_commit;
    ImageView imgfanhui;
    TabLayout tab_layout;
    TextView item_data;
    ImageView data_less;
    ImageView data_add;
    AAChartView aaChartView;
    TextView no_msg;
    /**
     * True while the button has asked the watch to measure; it is cleared by the button itself or
     * by a Homeheartrate broadcast.
     */
    Boolean open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood);
        // initview must run first, because initclick and swicthcard use the views it looks up.
        initview();  //初始化布局
        initclick(); //初始化点击事件
        // Opens on the first tab with the current day's label and chart; the tab listener from
        // initclick handles later switches.
        swicthcard(0);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the wrapper before the activity uses it for anything.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Runs on each tab selection and after a finished measurement. It resets the label to the
     * current period of tab id, loads that chart, and rebinds both arrows so they step in units of
     * that tab. Only the day tab installs the calendar-picker listener on the label; the other
     * tabs re-set the tab listener instead.
     */
    private void swicthcard(int id) {
        switch (id) {
            case 0:
                initclickdata();
                item_data.setText(TimeTempUtils.data_day());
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
        // Both arrow listeners are replaced on every call, so the id they capture is the last tab
        // passed to swicthcard.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward is refused while the label contains the current period of this
                // tab (today's month, today's year, or today's text from data_day otherwise).
                if (!item_data.getText().toString().contains(id == 2 ? TimeTempUtils.data_month() : id == 3 ? TimeTempUtils.data_year() : TimeTempUtils.data_day())) {
                    switch (id) {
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
            }
        });
        // Stepping back has no check; each tap moves the label one unit earlier and fetches again.
        data_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (id) {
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
    /**
     * Bumps requestseq before sending, so any reply still pending from an earlier call becomes
     * stale. For example, two quick taps make calls 2 and 3; if reply 2 arrives after call 3 was
     * sent, its arg1 of 2 no longer matches 3 and handler ignores it.
     */
    private void heartwebapi(String date_time, String model) {
        final int seq = ++requestseq;
        SZRequestManager.getHeartRateRecord(date_time, model, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String stringBuffer) {
                // Results go through handler, which is created with the activity on the main
                // thread, so views are updated there whatever thread runs this callback.
                Message message = new Message();
                // A reply containing 740200 is tagged 4 and any other reply 0; handleMessage calls
                // heartief only for tags 0 to 3.
                if (stringBuffer.contains("740200")) {
                    message.what = 4;
                } else {
                    message.what = 0;
                }
                message.obj = stringBuffer;
                // seq is the number captured when this request was sent, not the current
                // requestseq.
                message.arg1 = seq;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the reply to the newest request may touch the views.
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd", "getParameters: " + msg.obj.toString());
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                // Both the parse and the "data" lookup must succeed before no_msg is hidden; a
                // failure shows no_msg in place of the chart.
                List<heart_st> result = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<List<heart_st>>() {
                }.getType());
                no_msg.setVisibility(View.GONE);
                switch (msg.what) {
                    case 0:
                        heartief(result);
                        break;
                    case 1:
                        heartief(result);
                        break;
                    case 2:
                        heartief(result);
                        break;
                    case 3:
                        heartief(result);
                        break;
                }
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                Log.i("心率解析数据异常", "handleMessage: " + e);
                no_msg.setVisibility(View.VISIBLE);
                aaChartView.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Routes every tab change to swicthcard; unselecting or reselecting a tab does nothing.
     */
    private void initclick() {
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //表示选中的tab
                swicthcard(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中的tab
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //已经选中过的tab的再次选中
            }
        });
    }

    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label listener stays bound after leaving the day tab, so this check makes
                // taps on the label do nothing on the other tabs.
                if (tab_layout.getSelectedTabPosition() != 0) return;
                try {
                    CalendarPicker picker = new CalendarPicker(HeartRateActivity2.this);
                    // The range runs from the fixed lower bound parsed here up to now, so no
                    // future day can be picked; the constant string only needs the try because
                    // parse declares ParseException.
                    picker.setRangeDate(new SimpleDateFormat("yyyy-MM-dd").parse("2022-01-01"), new Date());
                    picker.setSelectedDate(System.currentTimeMillis());
                    picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            // The picked date's milliseconds are formatted back into the label,
                            // and then the day chart reloads.
                            item_data.setText(TimeTempUtils.timeStamp2Date("" + date.getTime()));
                            initchart(0);
                        }
                    });
                    picker.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the label into the start time the server expects for mode id. Day appends a midnight
     * time, month appends day 01, year appends 01-01, and week is converted by
     * TimeTempUtils.data_week. For a month label shaped yyyy-MM, the request carries yyyy-MM-01.
     */
    private void initchart(int id) {
        switch (id) {
            case 0:
                heartwebapi(item_data.getText().toString() + " 00:00:00", "day");
                break;
            case 1:
                heartwebapi(TimeTempUtils.data_week(item_data.getText().toString()), "week");
                break;
            case 2:
                heartwebapi(item_data.getText().toString() + "-01", "month");
                break;
            case 3:
                heartwebapi(item_data.getText().toString() + "-01-01", "year");
                break;
        }
    }

    /**
     * Converts the records into two parallel arrays, beats per minute and x-axis labels, and draws
     * them as a single line series.
     */
    private void heartief(List<heart_st> result) {
        // A null or empty list shows no_msg and hides any earlier chart.
        if (result != null && result.size() > 0) {
            Object[] eeawq = new Object[result.size()];//新建一个数组
            String[] awdd = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                // A non-numeric heart_rate throws NumberFormatException, which the handler catches
                // and shows as no data.
                eeawq[i] = Integer.parseInt(result.get(i).getHeart_rate());
                // The day view labels points by hour and minute; the other tabs label them by
                // month and day.
                awdd[i] = TimeTempUtils.timeinit(result.get(i).getRecord_time(), tab_layout.getSelectedTabPosition() == 0 ? "HH:mm" : "MM-dd");
            }
            AAChartModel aaChartModel = new AAChartModel()
                    .chartType("line")//图表类型
                    .colorsTheme(new String[]{"#fe117c"})
                    .zoomType("x")
                    .yAxisGridLineWidth(0f)//y轴横向分割线的宽度，为0时意味着不显示分割线
                    .categories(awdd)
                    .legendEnabled(false)
                    .series(new AASeriesElement[]{
                            new AASeriesElement()
                                    .name("BPM")
                                    .data(eeawq)
                    });
            // no_msg was already hidden by handleMessage before this call, so only the chart needs
            // showing.
            aaChartView.setVisibility(View.VISIBLE);
            aaChartView.aa_drawChartWithChartModel(aaChartModel);
        } else {
            no_msg.setVisibility(View.VISIBLE);
            aaChartView.setVisibility(View.GONE);
        }
    }

    private void initview() {
        zhuangtai.zhuangtailan(this);
        bsjcapp = findViewById(R.id.bsjcapp);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
        imgfanhui = findViewById(R.id.imgfanhui);
        tab_layout = findViewById(R.id.tab_layout);
         item_data = findViewById(R.id.item_data);
        data_less = findViewById(R.id.data_less);
         data_add = findViewById(R.id.data_add);
         aaChartView = findViewById(R.id.AAChartView);
        no_msg = findViewById(R.id.no_msg);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any exception from the watch calls is logged, and the screen still opens.
        try {
            szBleFunction szBleFunction = new szBleFunction();
            // When mishrapp is set, bsjcapp is shown and no battery request is sent; the time sync
            // below is sent in either case.
            if (WatchBleService.mishrapp) {
                bsjcapp.setVisibility(View.VISIBLE);
            } else {
                szBleFunction.getBleBattery();
            }
            //同步时间
            szBleFunction.SenfSyncTime_(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toggles a live measurement. open and the button text flip together, and the old value of
        // open decides whether stop or start is sent.
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                szBleFunction szBleFunction = new szBleFunction();
                if (open) {
                    open = false;
                    btn_password_reset_commit.setText(R.string.home_bs_53);
                    szBleFunction.SendStopHr();
                } else {
                    open = true;
                    btn_password_reset_commit.setText(R.string.home_bs_54);
                    szBleFunction.SendStartHr();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Broadcasts are not handled while the activity is paused; onResume registers the receiver
        // again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    /**
     * The receiver is registered on every resume, and it is unregistered in onPause and onDestroy.
     */
    @Override
    protected void onResume() {
        //注册广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }

    /**
     * Handles watch events that change the measurement state or show bsjcapp; any exception,
     * including a missing action or extra, is logged and the broadcast ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String action = intent.getAction();
                //获取广播消息
                Log.i("TAG", "onReceivehome: " + action);
                // A null action makes the string switch throw, and the catch below logs it.
                switch (action) {
                    case "Homeheartrate":
                        //关闭动画
                        btn_password_reset_commit.setText(R.string.home_bs_53);
                        btn_password_reset_commit.setEnabled(true);
                        open = false;
                        // After 1500 ms the label is reset to the current period and the selected
                        // tab's chart is fetched again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swicthcard(tab_layout.getSelectedTabPosition());
                            }
                        }, 1500);
                        break;
                    case "HomeHrApp":
                        // A missing extra makes equals throw here, and the catch below logs it.
                        if (intent.getStringExtra("iPINTO.EXTRA_DATA").equals("1")) {
                            //动画
                            bsjcapp.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            } catch (Exception e) {
                Log.i("首页接收广播数据错误", "onReceive: " + e.toString());
                e.printStackTrace();
            }

        }
    };


}
