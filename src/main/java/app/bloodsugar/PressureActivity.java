/*
 * Shows pressure readings as a colored column chart for one day, week, month or year, and sends
 * start and stop pressure commands through szBleFunction. A tab choice, a paging arrow or a picked
 * date sets the period label in item_data. initchart turns that label into a request through
 * heartwebapi. Replies pass through handler with a sequence number, so only the latest is drawn by
 * heartief, which also fills the min-max range and the average. A local broadcast receiver,
 * registered only between onResume and onPause, resets the measure button and reloads the selected
 * tab on the Homeps1 action.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.notices.WatchBleService;

/**
 * Chart state lives in the views: item_data's text is the only record of which period is shown,
 * and every reload and paging step reads it back.
 */
public class PressureActivity extends AppCompatActivity {
    /**
     * True after the button last sent a start command; the button handler and the Homeps1
     * broadcast both set it back to false.
     */
    Boolean open = false;
    /**
     * Made visible when WatchBleService.mishrapp is set or a Homeps1App broadcast carries the
     * extra "1"; nothing here hides it again.
     */
    LinearLayout bsjcapp;
    AppCompatButton btn_password_reset_commit;
    TabLayout tab_layout;
    /**
     * item_data holds the period label that initchart sends to the server; no_msg is the no-data
     * label shown in place of the chart.
     */
    TextView item_data, no_msg;
    ImageView data_less, data_add, imgfanhui;
    AAChartView aaChartView;
    /**
     * text_jz shows the integer average and minmax the lowest-highest range of the loaded
     * readings.
     */
    TextView text_jz, minmax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview looks up its views.
        setContentView(R.layout.activity_pressure);
        zhuangtai.zhuangtailan(this);

        initview();
        // The tab listener is installed here because swicthcard's day case, used just below,
        // installs only the date picker.
        initclick();
        // Opens on the day tab (position 0) and loads its chart.
        swicthcard(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context that
        // MyContextWrapper.wrap returns.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        bsjcapp = findViewById(R.id.bsjcapp);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
        tab_layout = findViewById(R.id.tab_layout);
        item_data = findViewById(R.id.item_data);
        data_less = findViewById(R.id.data_less);
        data_add = findViewById(R.id.data_add);
        aaChartView = findViewById(R.id.AAChartView);
        no_msg = findViewById(R.id.no_msg);
        imgfanhui = findViewById(R.id.imgfanhui);
        text_jz = findViewById(R.id.text_jz);
        minmax = findViewById(R.id.minmax);

        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The battery request runs only when mishrapp is off; any exception from either branch is
        // printed and setup goes on.
        try {
            if (WatchBleService.mishrapp) {
                bsjcapp.setVisibility(View.VISIBLE);
            } else {
                szBleFunction szBleFunction = new szBleFunction();
                szBleFunction.getBleBattery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                szBleFunction szBleFunction = new szBleFunction();
                // The button toggles on open: a stop command restores the home_bs_53 text, a start
                // command switches it to home_bs_54.
                if (open) {
                    open = false;
                    btn_password_reset_commit.setText(R.string.home_bs_53);
                    szBleFunction.SendStopPressure();
                } else {
                    open = true;
                    btn_password_reset_commit.setText(R.string.home_bs_54);
                    szBleFunction.SendStartPressure();
                }
            }
        });
    }

    private void swicthcard(int position) {
        // Clearing the label's click listener first means only the day tab, which reinstalls it
        // through initclickdata, keeps the date picker.
        item_data.setOnClickListener(null);
        switch (position) {
            case 0:
                initclickdata();
                item_data.setText(TimeTempUtils.data_day());
                initchart(0);
                break;
            case 1:
                // Tabs 1 to 3 set the tab listener again, replacing the earlier one.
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
        // Both arrow listeners are replaced on every tab switch, so each one acts on the position
        // of the tab now shown.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward paging stops once the label contains the current period's string.
                if (item_data.getText().toString().contains(TimeTempUtils.data_current(position))) {
                    return;
                }
                // Each case steps the label to the next period and reloads; for example, on the
                // day tab data_day_add receives the shown label, and its result is both displayed
                // and requested.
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
                // No stop check comes before the backward step, unlike data_add.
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
    /**
     * Sends one request for the period and posts the reply to handler, tagged with the view index
     * in what and this request's number in arg1.
     */
    private void heartwebapi(String timedata, String type, int idx) {
        // Example: day then week in quick succession give seq 1 and 2; if the day reply arrives
        // last, its arg1 of 1 no longer equals requestseq 2, so handleMessage drops it.
        final int seq = ++requestseq;
        SZRequestManager.getPressure(type, timedata, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String results) {
                Message message = new Message();
                // A reply containing 740200 is tagged with what 4, which matches none of
                // heartief's cases.
                if (results.contains("740200")) {
                    message.what = 4;
                } else {
                    message.what = idx;
                }
                message.obj = results;
                message.arg1 = seq;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Built with the default constructor, so messages are handled on the looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the reply to the newest request is drawn.
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd", "getParameters: " + msg.obj.toString());
            try {
                // The reply must be a JSON object whose records value parses as a list of
                // heart_st; a missing key or bad JSON lands in the catch.
                JSONObject jo = new JSONObject(msg.obj.toString());
                List<heart_st> heartStList = new Gson().fromJson(jo.getString("records"), new TypeToken<List<heart_st>>() {
                }.getType());
                // no_msg is hidden first; heartief shows it again when the list is empty.
                no_msg.setVisibility(View.GONE);
                heartief(heartStList, msg.what);
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                Log.i("血氧解析数据异常", "handleMessage: " + e);
                no_msg.setVisibility(View.VISIBLE);
                aaChartView.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    private void initclick() {
        // Only a change of selection reloads; tapping the tab already selected does nothing.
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
     * Installed only by the day case of swicthcard.
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker starts on the current time and allows dates from the fixed start
                    // through now; a pick writes the date to the label and reloads the day chart.
                    CalendarPicker picker = new CalendarPicker(PressureActivity.this);
                    // The start is parsed from a constant, and this parse is the source of the
                    // ParseException caught below.
                    Date start = new SimpleDateFormat("yyyy-MM-dd").parse("2022-01-01");
                    Date end = new Date();
                    ColorScheme colorScheme = new ColorScheme();
                    colorScheme.monthTitleTextColor(Color.parseColor("#1B58FF"));
                    colorScheme.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    colorScheme.dayStressTextColor(Color.parseColor("#1B58FF"));
                    picker.setColorScheme(colorScheme);
                    picker.setRangeDate(start, end);
                    picker.setSelectedDate(System.currentTimeMillis());
                    picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            // The picked date's millisecond time becomes label text through
                            // timeStamp2Date, and initchart(0) then sends that text unchanged.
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
     * Builds each view's date string from the label: day sends it unchanged, week passes it
     * through TimeTempUtils.data_week, month appends -01 and year -01-01, so a year label Y is
     * sent as Y-01-01.
     */
    private void initchart(int idx) {
        switch (idx) {
            case 0:
                heartwebapi("" + item_data.getText().toString(), "day", idx);
                break;
            case 1:
                heartwebapi(TimeTempUtils.data_week(item_data.getText().toString()), "week", idx);
                break;
            case 2:
                heartwebapi(item_data.getText().toString() + "-01", "month", idx);
                break;
            case 3:
                heartwebapi(item_data.getText().toString() + "-01-01", "year", idx);
                break;
        }
    }

    /**
     * sbp holds each rounded reading, timedata its axis label, int_sbp the same values for min and
     * max, and sc their running sum; all are indexed in reply order.
     */
    private void heartief(List<heart_st> heartStList, int idx) {
        // With a null or empty list the no-data label is shown and the chart is hidden.
        if (heartStList != null && heartStList.size() > 0) {
            Object[] sbp = new Object[heartStList.size()];
            List<Integer> int_sbp = new ArrayList<>();
            String[] timedata = new String[heartStList.size()];
            int sc = 0;
            switch (idx) {
                case 0:
                    for (int i = 0; i < heartStList.size(); i++) {
                        // Each pressure string is read as a double, formatted by
                        // TimeTempUtils.DecimalFormat and read back as an int; if the formatted
                        // text is not an integer, parseInt throws NumberFormatException, which
                        // reaches handler's catch.
                        sbp[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heartStList.get(i).getPressure())));
                        int_sbp.add(Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heartStList.get(i).getPressure()))));
                        // The day view labels each column with its HH:mm time; the other views use
                        // MM-dd through timeinitno.
                        timedata[i] = TimeTempUtils.timeinit(heartStList.get(i).getRecord_time(), "HH:mm");
                        sc += Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heartStList.get(i).getPressure())));
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    for (int i = 0; i < heartStList.size(); i++) {
                        sbp[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heartStList.get(i).getPressure())));
                        // Week, month and year share one loop, differing only in what the server
                        // returned for each.
                        timedata[i] = TimeTempUtils.timeinitno(heartStList.get(i).getRecord_time(), "MM-dd");
                        int_sbp.add((Integer) sbp[i]);
                        sc += (Integer) sbp[i];
                    }
                    break;
            }
            try {
                // int_sbp and sc are filled in every view. An empty int_sbp makes
                // Collections.max throw, and the catch then skips the min-max and average update.
                int max = Collections.max(int_sbp);
                int min = Collections.min(int_sbp);
                minmax.setText(min + "-" + max);
                // The average uses integer division; for example, readings 40, 61 and 82 sum to
                // 183 and show as 61.
                String ss = "" + sc / heartStList.size();
                if (ss.length() > 5) {
                    ss.substring(0, 5);
                }
                text_jz.setText(ss);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Colors follow fixed bands of 80 and up, 60 to 79, 30 to 59 and below 30; for
            // example, a reading of 75 gets #efb813.
            Object[] sbpcolor = new Object[heartStList.size()];
            for (int l = 0; l < sbp.length; l++) {
                if ((Integer.parseInt(sbp[l] + "")) >= 80) {
                    sbpcolor[l] = "#f26025";
                } else if ((Integer.parseInt(sbp[l] + "")) >= 60) {
                    sbpcolor[l] = "#efb813";
                } else if ((Integer.parseInt(sbp[l] + "")) >= 30) {
                    sbpcolor[l] = "#64e18c";
                } else {
                    sbpcolor[l] = "#a5ffc5";
                }
            }
            // With colorByPoint on and colorsTheme set to sbpcolor, each column takes the color at
            // its own index, so colors stay matched to sbp.
            AAChartModel aaChartModel = new AAChartModel().chartType("column").colorsTheme(sbpcolor).zoomType("x").categories(timedata).yAxisGridLineWidth(0f).legendEnabled(false).series(new AASeriesElement[]{
                    new AASeriesElement().name(getString(R.string.s887)).data(sbp).colorByPoint(true)
            }
            );

            // The chart is shown again here, since an earlier empty or failed load may have hidden
            // it.
            aaChartView.setVisibility(View.VISIBLE);
            aaChartView.aa_drawChartWithChartModel(aaChartModel);
        } else {
            // The previous chart data stays in the view, only hidden.
            no_msg.setVisibility(View.VISIBLE);
            aaChartView.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.i("TAG", "onReceivehome: " + action);
                // A null action makes the string switch throw NullPointerException, which the
                // outer catch logs.
                switch (action) {
                    case "Homeps1":
                        btn_password_reset_commit.setText(R.string.home_bs_53);
                        // The button is re-enabled and left in its stopped state, so the next tap
                        // sends a start command.
                        btn_password_reset_commit.setEnabled(true);
                        open = false;
                        // After 1500 ms the selected tab is rebuilt, which resets the label to the
                        // current period and reloads its chart.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swicthcard(tab_layout.getSelectedTabPosition());
                            }
                        }, 1500);
                        break;
                    case "Homeps1App":
                        // A missing extra makes equals throw, which is caught below; any value
                        // other than "1" leaves bsjcapp as it is.
                        String string = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        if (string.equals("1")) {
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

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // onPause has already unregistered the receiver; LocalBroadcastManager returns without
            // effect when asked to unregister a receiver it doesn't hold.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The receiver is registered on resume and unregistered on pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Homeps1 broadcasts sent while the activity is paused are not received, so no button
        // reset or tab reload follows them.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }
}
