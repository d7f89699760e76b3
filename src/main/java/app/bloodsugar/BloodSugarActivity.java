/*
 * Shows blood sugar history for a day, week, month or year as a line chart, a list and the highest
 * and lowest readings, and lets the user start or stop a measurement. The tabs, the arrow buttons
 * and a date picker all write a period label into item_data. initchart turns that label into a
 * start string, and heartwebapi sends a query tagged with a sequence number. Replies are posted to
 * a main-thread Handler, which drops stale ones and fills the chart (heartief), the list and the
 * summary. A startup query (getBsData) offers to open BloodSugarRecordActivity when no base data
 * exists, and a local broadcast receiver resets the measure button after a result and reloads the
 * selected tab.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.calendarpicker.CalendarPicker;
import com.github.gzuliyujiang.calendarpicker.OnSingleDatePickListener;
import com.github.gzuliyujiang.calendarpicker.core.ColorScheme;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartView;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AASeriesElement;
import com.zallalin.watches.Adapters.BsDevAdapter;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.conclass.heart_st;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.Bsdatanum;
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

public class BloodSugarActivity extends AppCompatActivity {
    /**
     * Container shown when WatchBleService.misbsapp is set at startup or when a HomeBsApp
     * broadcast carries "1"; nothing in this class hides it again.
     */
    LinearLayout bsjcapp;
    RecyclerView recyclerView;
    TabLayout tab_layout;
    /**
     * Period label that also holds state: the arrows, the date picker and initchart all read and
     * rewrite its text, so its format must stay what TimeTempUtils produces and parses.
     */
    TextView item_data;
    ImageView data_less;
    ImageView data_add;
    AAChartView aaChartView;
    TextView no_msg;
    TextView star_max;
    TextView end_sleep;
    TextView star_time;
    TextView end_time;
    ImageView imgfanhui;
    ImageView imgup;
    AppCompatButton btn_password_reset_commit;
    /**
     * True from the tap that sent a start command until a tap sends stop or a HomeBs broadcast
     * arrives; it decides which command the next tap sends.
     */
    Boolean open  = false;
    /**
     * Period mode of the latest query (0 day, 1 week, 2 month, 3 year); heartief reads it to pick
     * the value and axis-label format.
     */
    int selectnum = 0;
    /**
     * initclick must run before swicthcard(0): it clears the label's click listener, and
     * swicthcard(0) then installs the day-mode date picker. In the reverse order the day view
     * would lose its picker. getBsData runs alongside, so the empty-data prompt and the first
     * chart reply may arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs);
        zhuangtai.zhuangtailan(this);
        initview();
        initclick();
        swicthcard(0);
        getBsData();
    }

    /**
     * The base context is replaced by what MyContextWrapper.wrap returns before the activity
     * attaches it, so resources looked up later in this class go through the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Asks once at startup for the stored base data and hands the reply to the handler instead of
     * touching views here. A reply containing "740200" is tagged 4, which handleMessage has no
     * case for, so nothing changes on screen; any other reply goes to case 110.
     */
    private void getBsData(){
        SZRequestManager.getBsData(new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String str) {
                Message message = new Message();
                if (str.contains("740200")) {
                    message.what = 4;
                } else {
                    message.what = 110;
                }
                message.obj = str;
                handler.sendMessage(message);
            }
        });
    }
    private void initview(){
        bsjcapp = findViewById(R.id.bsjcapp);
        recyclerView = findViewById(R.id.device_list);
        tab_layout = findViewById(R.id.tab_layout);
        item_data = findViewById(R.id.item_data);
        data_less = findViewById(R.id.data_less);
        data_add = findViewById(R.id.data_add);
        aaChartView = findViewById(R.id.AAChartView);
        no_msg = findViewById(R.id.no_msg);
        star_max = findViewById(R.id.star_max);
        end_sleep = findViewById(R.id.end_sleep);
        star_time = findViewById(R.id.star_time);
        end_time = findViewById(R.id.end_time);
        imgfanhui = findViewById(R.id.imgfanhui);
        imgup = findViewById(R.id.imgup);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BloodSugarActivity.this,BloodSugarRecordActivity.class));
            }
        });

        // Each tap flips open and sends the matching command through a new szBleFunction; the
        // button text switches between home_bs_53 and home_bs_54 in step with open.
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                szBleFunction szbf = new szBleFunction();
                if(open){
                    open = false;
                    btn_password_reset_commit.setText(R.string.home_bs_53);
                    szbf.SendStopBs();
                }else {
                    open = true;
                    btn_password_reset_commit.setText(R.string.home_bs_54);
                    szbf.SendStartBs();
                }

            }
        });
        // When WatchBleService.misbsapp is already set the container is shown at once; otherwise
        // getBleBattery is called instead. An exception from either branch is printed and ignored,
        // so the screen still opens.
        try {
            if(WatchBleService.misbsapp){
                bsjcapp.setVisibility(View.VISIBLE);
            }else{
                szBleFunction szbf = new szBleFunction();
                szbf.getBleBattery();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //滑动切换
    private void swicthcard(final int position) {
        // Resets the label to the current period of the chosen tab and queries it. Only the day
        // tab gets the date picker on the label; the other tabs call initclick, which removes it.
        // Both arrow listeners are replaced on every call and capture position, so after a tab
        // switch they step by the new period. An unknown position changes no label and sends no
        // query, but the arrows are still rebound.
        switch (position) {
            case 0:
                //天内容
                initclickdata();
                item_data.setText(TimeTempUtils.data_day());
                initchart(0);
                break;
            case 1:
                //周内容
                initclick();
                item_data.setText(TimeTempUtils.data_week());
                initchart(1);
                break;
            case 2:
                //月内容
                initclick();
                item_data.setText(TimeTempUtils.data_month());
                initchart(2);
                break;
            case 3:
                //年内容
                initclick();
                item_data.setText(TimeTempUtils.data_year());
                initchart(3);
                break;
        }
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No forward step is taken while the label contains the current period's text.
                if (item_data.getText().toString().contains(TimeTempUtils.data_current(position))) {
                    return;
                } else {
                    switch (position) {
                        case 0:
                            //天内容
                            item_data.setText(TimeTempUtils.data_day_add(item_data.getText().toString()));
                            initchart(0);
                            break;
                        case 1:
                            //周内容
                            item_data.setText(TimeTempUtils.data_week_add(item_data.getText().toString()));
                            initchart(1);

                            break;
                        case 2:
                            //月内容
                            item_data.setText(TimeTempUtils.data_month_add(item_data.getText().toString()));
                            initchart(2);

                            break;
                        case 3:
                            //年内容
                            item_data.setText(TimeTempUtils.data_year_add(item_data.getText().toString()));
                            initchart(3);
                            break;
                    }
                }
            }
        });

        // Stepping back has no lower bound here; each tap rewrites the label from its own text and
        // queries the new period.
        data_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        //天内容
                        item_data.setText(TimeTempUtils.data_day_less(item_data.getText().toString()));
                        initchart(0);
                        break;
                    case 1:
                        //周内容
                        item_data.setText(TimeTempUtils.data_week_less(item_data.getText().toString()));
                        initchart(1);

                        break;
                    case 2:
                        //月内容
                        item_data.setText(TimeTempUtils.data_month_less(item_data.getText().toString()));
                        initchart(2);

                        break;
                    case 3:
                        //年内容
                        item_data.setText(TimeTempUtils.data_year_less(item_data.getText().toString()));
                        initchart(3);

                        break;
                }
            }
        });
    }



    /**
     * Built while the activity is constructed on the main thread, so without a Looper argument it
     * is bound to the main Looper, and the request callbacks post here to keep all view changes on
     * the UI thread. Case 110 answers getBsData and case 111 answers heartwebapi; any other code,
     * such as 4, goes only to super.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String value;
            switch (msg.what) {
                case 110:
                    try {
                        // An empty bsdata list and any failure (bad JSON, a missing key, or a null
                        // list from Gson making size() throw) all lead to the same prompt, which
                        // offers to open BloodSugarRecordActivity.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        Gson gson = new Gson();
                        List<Bsdatanum.bsdata> record = gson.fromJson(json.getString("bsdata"),
                                new TypeToken<List<Bsdatanum.bsdata>>() {}.getType());
                        if(record.size()==0){
                            // 没有血糖基础数据时提示
                            new MessageDialog.Builder(BloodSugarActivity.this)
                                    .setTitle(getString(R.string.star_tips_text))
                                    .setMessage(getString(R.string.home_bs_1))
                                    // 确定按钮文本
                                    .setConfirm(getString(R.string.star_ok_text1))
                                    .setCancel(getString(R.string.star_cancel))
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            startActivity(new Intent(BloodSugarActivity.this,BloodSugarRecordActivity.class));
                                            dialog.dismiss();
                                        }
                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }catch (Exception e){
                        new MessageDialog.Builder(BloodSugarActivity.this)
                                .setTitle(getString(R.string.star_tips_text))
                                .setMessage(getString(R.string.home_bs_1))
                                // 确定按钮文本
                                .setConfirm(getString(R.string.star_ok_text1))
                                .setCancel(getString(R.string.star_cancel))
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        startActivity(new Intent(BloodSugarActivity.this,BloodSugarRecordActivity.class));
                                        dialog.dismiss();
                                    }
                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        e.printStackTrace();
                    }
                    break;
                // A history answer drives the chart, the list and the max/min summary. A
                // parse failure skips all three and shows no_msg in place of the chart.
                case 111:
                    Log.i("herasdrtasd", "getParameters: " + msg.obj.toString());
                    try {
                        // A reply whose arg1 differs from requestseq belongs to an earlier query
                        // and is dropped, so a slow answer for an old period cannot overwrite the
                        // current one. Example: two quick arrow taps send seq 1 then 2; when reply
                        // 1 arrives after requestseq became 2 it is ignored.
                        if (msg.arg1 != requestseq) {
                            break;
                        }
                        JSONObject json = new JSONObject(msg.obj.toString());
                        Gson gson = new Gson();
                        List<heart_st> mApp = gson.fromJson(json.getString("records"),
                                new TypeToken<List<heart_st>>() {}.getType());
                        // no_msg is hidden before drawing; heartief shows it again when the list
                        // is empty.
                        no_msg.setVisibility(View.GONE);
                        heartief(mApp, msg.what);
                        try {
                        // The list has one vertical column; an error while building it is printed
                        // and does not stop the summary below.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                                BloodSugarActivity.this
                                ,1
                                ,1,false);
                        BsDevAdapter adapter = new BsDevAdapter(mApp);
                        adapter.setAnimationEnable(false);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            // The start value of minXueya is never kept: the i == 0 test takes the
                            // first reading, so readings above 10 still give a correct minimum.
                            // The maximum starts at 0, so maxtime stays empty if no reading
                            // exceeds 0. Example: readings 5.6, 12.1 and 4.3 give a maximum of
                            // 12.1 and a minimum of 4.3, each with its own record time.
                            double maxXueya = 0;
                            double minXueya = 10;
                            String maxtime = "";
                            String mintime = "";
                            if (mApp.isEmpty()) {
                                star_max.setText("--");
                                end_sleep.setText("--");
                                star_time.setText("--");
                                end_time.setText("--");
                                // This break leaves the whole switch, so the rest of the summary
                                // is skipped; super.handleMessage still runs.
                                break;
                            }
                            for (int i = 0; i < mApp.size(); i++) {
                                if (maxXueya < Double.parseDouble(mApp.get(i).getBs())) {
                                    maxXueya = Double.parseDouble(mApp.get(i).getBs());
                                    maxtime = mApp.get(i).getRecord_time();
                                }
                                if (i == 0 || minXueya > Double.parseDouble(mApp.get(i).getBs())) {
                                    minXueya = Double.parseDouble(mApp.get(i).getBs());
                                    mintime = mApp.get(i).getRecord_time();
                                }
                            }
                            // The doubles become text and are cut to four characters only when
                            // longer than five. Example: 7.666666 becomes "7.66", while 12.5 and
                            // 12.34 stay as they are.
                            value = "" + maxXueya;
                            String value1 = "" + minXueya;
                            Log.i("1231231", "handleMessage: " + value1);
                            try {
                                if(value.length()>5){
                                    value = value.substring(0,4);
                                }
                                if(value1.length()>5){
                                    value1 = value1.substring(0,4);
                                }
                                Log.i("1231231", "handleMessage: " + value1);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            star_max.setText(value + "mmol/L");
                            Log.i("1231231", "handleMessage: " + value1);
                            end_sleep.setText(value1 + "mmol/L");
                            // Only hour and minute are shown; maxtime or mintime may be empty here
                            // and is passed to timeinit unchanged.
                            star_time.setText(TimeTempUtils.timeinit(maxtime, "HH:mm"));
                            end_time.setText(TimeTempUtils.timeinit(mintime, "HH:mm"));
                        }catch (Exception e){
                         e.printStackTrace();
                        }
                    } catch (JSONException | RuntimeException e) {
                        e.printStackTrace();
                        Log.i("血氧解析数据异常", "handleMessage: " + e);
                        no_msg.setVisibility(View.VISIBLE);
                        aaChartView.setVisibility(View.GONE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    // Number of the latest heartwebapi request; a reply to an earlier one is dropped.
    int requestseq;
  //查询历史数据
    private void heartwebapi(String starTime, String ymd, int selectnum) {
        // Each call takes the next sequence number and tags its reply with it in arg1, so the
        // handler can tell the newest reply from older ones. The period name (day, week, month,
        // year) goes to getBsRecord as the first argument and starTime as the second. A reply
        // containing "740200" is tagged 4 and has no case in the handler.
        final int seq = ++requestseq;
        SZRequestManager.getBsRecord(ymd, starTime, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String str) {
                Message message = new Message();
                if(str.contains("740200")){
                    message.what = 4;
                }else {
                    message.what = 111;
                }
                message.obj = str;
                message.arg1 = seq;
                handler.sendMessage(message);
            }
        });
    }
    //滑动item 切换
    private void initclick() {
        // Removes the label's click listener, so that only the day tab opens the date picker, then
        // installs the tab listener that passes each newly selected tab position to swicthcard.
        // Reselecting the current tab does nothing.
        item_data.setOnClickListener(null);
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
     * A tap on the label opens a single-date picker limited to a fixed start date through today,
     * with today preselected. A picked date is written as the label through timeStamp2Date and
     * queried as a day. A ParseException from the fixed date is only printed, and no picker is
     * shown.
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CalendarPicker picker = new CalendarPicker(BloodSugarActivity.this);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse("2022-01-01");
                    Date date1 = new Date();
                    //创建颜色方案
                    ColorScheme colorScheme = new ColorScheme();
                    colorScheme.monthTitleTextColor(Color.parseColor("#1B58FF"));//月份标题文本颜色
                    colorScheme.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    colorScheme.dayStressTextColor(Color.parseColor("#1B58FF"));
                    picker.setColorScheme(colorScheme);
                    picker.setRangeDate(date, date1);// 日期范围，只能选择范围内的日期
                    picker.setSelectedDate(System.currentTimeMillis());//默认选中当前日期
                    picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            item_data.setText(TimeTempUtils.timeStamp2Date(date.getTime() + ""));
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
     * Stores the mode in selectnum and turns the label into the start string for the query. A day
     * label is sent as it is, a week label goes through TimeTempUtils.data_week, a month label
     * gets "-01" and a year label "-01-01", so month and year queries name their first day.
     * Positions outside 0 to 3 send nothing.
     */
    private void initchart(int position) {
        switch (position){
            case 0:
                selectnum = 0;
                heartwebapi(item_data.getText().toString()+"","day",0);
                break;
            case 1:
                selectnum = 1;
                heartwebapi(TimeTempUtils.data_week(item_data.getText().toString()),"week",1);
                break;
            case 2:
                selectnum = 2;
                heartwebapi(item_data.getText().toString()+"-01","month",2);
                break;
            case 3:
                selectnum = 3;
                heartwebapi(item_data.getText().toString()+"-01-01","year",3);
                break;
        }

    }

    /**
     * 刚打开血糖折现图
     */
    private void heartiefq1(){
        // Draws the same pink line chart style as heartief, but with no x categories and a null
        // data series, giving an empty chart frame.
        AAChartModel aaChartModel = new AAChartModel()//创建 AAChartModel 对象（图表配置岂对象）
                .chartType("line")//图表类型
                .colorsTheme(new String[]{"#E91E63"})//主体颜色数组字符串 ["ff0000","#00ff00","rgba(51,56,166,0.5)","#f100ff4d"]
                .zoomType("x")//缩放类型
                .categories(new String[]{})//设置图表的 X 轴坐标
                .yAxisGridLineWidth(0F)//y轴横向分割线宽度为最窄(为 0 时则不显示)
                .legendEnabled(false)
                .series(new AASeriesElement[]{//数据列表
                        new AASeriesElement()
                                .name(" ")
                                .data(null),
                });
        aaChartView.aa_drawChartWithChartModel(aaChartModel);//图表view 对象调用图表模型对象,绘制图
    }

    /**
     * 血糖折现图
     */
    private void heartief(List<heart_st> heart_sts, int x) {
        // Turns records, in list order, into two matching arrays of values and x labels. The
        // format follows selectnum, which is set just before each request and so matches any reply
        // that passed the sequence check. A day keeps its values as they are and labels them
        // HH:mm. Week, month and year cut values longer than five characters to four and label
        // them MM-dd. A value that fails to parse throws out of this method to the handler's outer
        // catch.
        if (heart_sts != null && heart_sts.size() > 0) {
            Object[] heartNum1 = new Object[heart_sts.size()];
            String[] heartNum2 = new String[heart_sts.size()];

                switch (selectnum){
                    case 0:
                        for (int i = 0; i < heart_sts.size(); i++) {
                            heartNum1[i] = Double.parseDouble(heart_sts.get(i).getBs());
                            heartNum2[i] = TimeTempUtils.timeinit(heart_sts.get(i).getRecord_time(), "HH:mm");
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                        for (int i = 0; i < heart_sts.size(); i++) {
                            String s = heart_sts.get(i).getBs();
                            try {
                                if(s.length()>5){
                                    s = s.substring(0,4);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            heartNum1[i] = Double.parseDouble(s);
                            heartNum2[i] = TimeTempUtils.timeinitno(heart_sts.get(i).getRecord_time(), "MM-dd");
                        }
                        break;
                }
                AAChartModel aaChartModel = new AAChartModel()//创建 AAChartModel 对象（图表配置岂对象）
                        .chartType("line")//图表类型
                        .colorsTheme(new String[]{"#E91E63"})//主体颜色数组字符串 ["ff0000","#00ff00","rgba(51,56,166,0.5)","#f100ff4d"]
                        .zoomType("x")//缩放类型
                        .categories(heartNum2)//设置图表的 X 轴坐标
                        .yAxisGridLineWidth(0F)//y轴横向分割线宽度为最窄(为 0 时则不显示)
                        .legendEnabled(false)
                        .series(new AASeriesElement[]{//数据列表
                                new AASeriesElement()
                                        .name(" ")
                                        .data(heartNum1),
                        });
                aaChartView.setVisibility(View.VISIBLE);
                aaChartView.aa_drawChartWithChartModel(aaChartModel);//图表view 对象调用图表模型对象,绘制图

        } else {
            // With no records the empty notice is shown and the chart is hidden.
            no_msg.setVisibility(View.VISIBLE);
            aaChartView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // An earlier registration is removed before registering again, so each broadcast is handled
        // once. Final removal is in onDestroy, so broadcasts arrive while the activity is paused too.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());

        super.onResume();
    }
    /**
     * Handles two local broadcast actions. Any exception, including a null action in the switch or
     * a missing HomeBsApp extra making equals throw, is logged and dropped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.i("TAG", "onReceivehome: " + action);
                switch (action) {
                    case "HomeBs"://血糖测量结果返回
                        // A finished measurement puts the button back in the state a stop tap
                        // sets, so the next tap sends start again.
                        btn_password_reset_commit.setText(R.string.home_bs_53);
                        btn_password_reset_commit.setEnabled(true);
                        open = false;
                        // After a result, the selected tab is reloaded 1.5 s later rather than at
                        // once. This resets the label to the current period and queries it again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swicthcard(tab_layout.getSelectedTabPosition());
                            }
                        },1500);
                        break;
                    case "HomeBsApp":
                        // Only the extra value "1" shows the container; any other value leaves it
                        // as it is.
                        if (intent.getStringExtra("iPINTO.EXTRA_DATA").equals("1")) {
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
