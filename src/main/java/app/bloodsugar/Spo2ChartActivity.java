/*
 * Shows blood-oxygen (SpO2) records from a server as a line chart for a chosen day, week, month or
 * year, and lets the user start or stop a measurement on the watch. Choosing a tab, pressing an
 * arrow or picking a date sets the period label item_data. initchart then turns that label into a
 * request through heartwebapi. Each reply is posted to handler, which drops replies older than the
 * last request, parses the records and passes them to heartief to draw. A local broadcast
 * receiver, registered from onResume to onPause, resets the measure button when a measurement ends
 * and reloads the current tab.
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.notices.WatchBleService;

public class Spo2ChartActivity extends AppCompatActivity {
    AAChartView aaChartView;
    LinearLayout bsjcapp;
    AppCompatButton btn_password_reset_commit;
    ImageView data_add;
    ImageView data_less;
    ImageView imgfanhui;
    TabLayout tab_layout;
    TextView item_data;
    TextView no_msg;
    /**
     * True while a measurement started from the button is taken to be running. It decides whether
     * the next click sends start or stop, and the Homespo broadcast sets it back to false.
     */
    Boolean open = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2);
        zhuangtai.zhuangtailan(this);
        // Views must be bound before initclick and swicthcard use them. swicthcard(0) then opens
        // on the day tab with the current day label and its request.
        initview();
        initclick();
        swicthcard(0);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by what MyContextWrapper.wrap returns, before onCreate
        // runs.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    private void initview() {
        bsjcapp =findViewById(R.id.bsjcapp);
        btn_password_reset_commit = findViewById(R.id.btn_password_reset_commit);
        tab_layout = findViewById(R.id.tab_layout);
        item_data = findViewById(R.id.item_data);
        data_less = findViewById(R.id.data_less);
        data_add = findViewById(R.id.data_add);
        aaChartView = findViewById(R.id.AAChartView);
        no_msg =findViewById(R.id.no_msg);
        imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If WatchBleService.mishrapp is set, the bsjcapp panel is shown; otherwise a battery
        // request goes to the watch. Any exception is only logged, so the button listener below is
        // still installed.
        try {
            if (WatchBleService.mishrapp){
               bsjcapp.setVisibility(View.VISIBLE);
            }else {
                szBleFunction szBleFunction = new szBleFunction();
                szBleFunction.getBleBattery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each click flips open and sends the matching command. With open false, it becomes true,
        // the text changes to home_bs_54 and SendStartO2 is sent; the next click reverses all
        // three and sends SendStopO2.
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                szBleFunction szBleFunction = new szBleFunction();
                if (open){
                    open = false;
                    btn_password_reset_commit.setText(R.string.home_bs_53);
                    szBleFunction.SendStopO2();
                }else {
                    open = true;
                    btn_password_reset_commit.setText(R.string.home_bs_54);
                    szBleFunction.SendStartO2();
                }
            }
        });
    }
    private  void swicthcard(int iDex){
        // The label's click listener is cleared first so that only the day tab (index 0) has the
        // date picker; initclickdata adds it back there. Every call resets the label to the tab's
        // current period and starts a new request. An index outside 0 to 3 changes neither.
        item_data.setOnClickListener(null);
        if (iDex ==0){
            initclickdata();
            item_data.setText(TimeTempUtils.data_day());
            initchart(0);
        }else if (iDex ==1){
            initclick();
            item_data.setText(TimeTempUtils.data_week());
            initchart(1);
        }else if (iDex ==2){
            initclick();
            item_data.setText(TimeTempUtils.data_month());
            initchart(2);
        }else if (iDex ==3){
            initclick();
            item_data.setText(TimeTempUtils.data_year());
            initchart(3);
        }
        // The arrow listeners are replaced on every call and capture iDex, so they step by the
        // unit of the tab selected last.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops once the label contains today's day string or the
                // current period of this tab, so the view cannot move past today.
                if (item_data.getText().toString().contains(TimeTempUtils.data_day())
                        || item_data.getText().toString().contains(TimeTempUtils.data_current(iDex))){
                    return;
                }
                switch (iDex){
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
                // Stepping back is not checked in this listener: each press moves the label one
                // unit back and requests that period.
                switch (iDex){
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
    /**
     * Network callbacks are posted here so parsing and view updates run on the thread that created
     * this Handler, the main thread for an activity field. A parse failure, including one inside
     * heartief, shows the empty-data text in place of the chart.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the reply whose number equals requestseq is used. Example: a day request gets 1
            // and a week request gets 2; when the day reply arrives later, 1 is not 2 and it is
            // dropped.
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd", "getParameters: "+msg.obj.toString());

            try {
                JSONObject recast = new JSONObject(msg.obj.toString());
                // The body must have a records field holding a JSON array. Without it getString
                // throws JSONException and the catch shows no_msg.
                List<heart_st> list = new Gson().fromJson(recast.getString("records"), new TypeToken<List<heart_st>>() {
                }.getType());

                // no_msg is hidden before drawing. heartief shows it again if the list is empty,
                // and only heartief makes the chart visible.
                no_msg.setVisibility(View.GONE);
                heartief(list,msg.what);
            } catch (JSONException | RuntimeException jsonException) {
                jsonException.printStackTrace();
                Log.i("血氧解析数据异常", "handleMessage: "+jsonException);
                no_msg.setVisibility(View.VISIBLE);
                aaChartView.setVisibility(View.GONE);
            }

            super.handleMessage(msg);
        }
    };
    // Number of the latest heartwebapi request; a reply to an earlier one is dropped.
    int requestseq;
    private  void  heartwebapi(String timedoc,String time,int what){
        // The number is taken before the call and copied into the callback, so each reply carries
        // the number of the request that produced it.
        final int seq = ++requestseq;
        // The request type (time) goes first and the date string second. A reply containing 740200
        // is tagged with what 4 instead of the tab index, and heartief receives that 4.
        SZRequestManager.getSPO2Record(time, timedoc, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                android.os.Message msgss = new android.os.Message();
                if (s.contains("740200")) {
                    msgss.what = 4;
                } else {
                    msgss.what = what;
                }
                msgss.obj = s;
                msgss.arg1 = seq;
                handler.sendMessage(msgss);
            }
        });
    }
    private void  initclick (){
        // Selecting a tab runs swicthcard with the tab position; reselecting the same tab does
        // nothing.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int  ptition = tab.getPosition();
                swicthcard(ptition);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }
    private void  initclickdata (){
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器
                try {
                    // A new picker is built on each click. It is limited from a fixed start date
                    // up to now, with the current time selected by default. A picked date becomes
                    // the label through timeStamp2Date and reloads the day chart.
                    CalendarPicker picker = new CalendarPicker(Spo2ChartActivity.this);


                    // 设置起止时间
                    Date startTime = new SimpleDateFormat("yyyy-MM-dd").parse("2022-01-01");
                    Date endTime = new Date();
                    ColorScheme camp=new ColorScheme();
                    camp.monthTitleTextColor(Color.parseColor("#1B58FF"));
                    camp.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    camp.dayStressTextColor(Color.parseColor("#1B58FF"));
                    picker.setColorScheme(camp);

                    picker.setRangeDate(startTime, endTime);
                    // 设置默认选中日期
                    picker.setSelectedDate(System.currentTimeMillis());
                    picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            item_data.setText(TimeTempUtils.timeStamp2Date(date.getTime()+""));
                            initchart(0);

                        }
                    });
                    picker.show();

                } catch (ParseException e) {
                    // Only parsing the fixed start string can throw here, and the picker is then
                    // not shown.
                    e.printStackTrace();
                }

            }
        });
    }
    private  void initchart(int chartshow){

        // The label text becomes the date argument. Day uses it as it is, and week converts it
        // with data_week. Month appends -01 and year appends -01-01.
        switch (chartshow){
            case 0:
                heartwebapi(item_data.getText().toString()+"","day",chartshow);
                break;
            case 1:
                heartwebapi(TimeTempUtils.data_week(item_data.getText().toString()),"week",chartshow);
                break;
            case 2:
                heartwebapi(item_data.getText().toString()+"-01","month",chartshow);
                break;
            case 3:
                heartwebapi(item_data.getText().toString()+"-01-01","year",chartshow);
                break;
        }

    }

    private  void  heartief(List<heart_st> list,int intchi){
        // A null or empty list hides the chart and shows no_msg instead.
        if (null!=list && list.size()>0){
            // Score and timebook are filled at the same index, so point i is drawn above label
            // timebook[i]. Each value is read as a double, formatted by DecimalFormat and parsed
            // as an int. A result that is not a whole-number string throws NumberFormatException,
            // which handler catches.
            Object[]   Score =new  Object[list.size()];
            String[]   timebook =new    String[list.size()];
            switch (intchi){
                case 0:
                    for (int i = 0; i <list.size() ; i++) {
                        Score[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(list.get(i).getSpo2())));
                        // The day view labels points with the time of day. The week, month
                        // and year views label them by date instead.
                        timebook[i]= TimeTempUtils.timeinit(list.get(i).getRecord_time(),"HH:mm");
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    for (int i = 0; i <list.size() ; i++) {
                        Score[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(list.get(i).getSpo2())));
                        timebook[i]= TimeTempUtils.timeinitno(list.get(i).getRecord_time(),"MM-dd");
                    }
                    break;
            }
            // The model is a single line series named % in one colour, zoomable along x, with no y
            // grid lines and no legend. The categories give the x-axis labels.
            AAChartModel heartchart =
                    new AAChartModel().chartType("line").colorsTheme(new String[]{"#1B58FF"})
                            .zoomType("x")
                            .categories(timebook)
                            .yAxisGridLineWidth(0f)
                            .legendEnabled(false)//是否显示图例
                            .series(new AASeriesElement[]{
                                    new AASeriesElement()
                                            .name("%")
                                            .data(Score),
                            });
            // The chart is made visible here because an earlier failed or empty reply may have
            // hidden it.
            aaChartView.setVisibility(View.VISIBLE);
            aaChartView.aa_drawChartWithChartModel(heartchart);

        }else {
            no_msg.setVisibility(View.VISIBLE);
            aaChartView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // onPause has already removed the receiver. LocalBroadcastManager ignores a receiver that
        // is not registered, so this second removal does nothing.
        if (receiver!= null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.i("TAG", "onReceivehome: "+action);
                // A null action makes the string switch throw NullPointerException, which the
                // catch below only logs; an unknown action matches no case.
                switch (action) {
                    // A measurement has ended: the button returns to its start state. The selected
                    // tab reloads after 1.5 s, giving the new record time to reach the server.
                    case "Homespo":{
                        btn_password_reset_commit.setText(R.string.home_bs_53);
                        btn_password_reset_commit.setEnabled(true);
                        open = false;
                        // swicthcard resets the label to the current period, so a user who had
                        // stepped back to an earlier period is brought back to it.
                        new  Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swicthcard(tab_layout.getSelectedTabPosition());
                            }
                        },1500);
                    }
                    break;
                 case "HomeHrApp":{
                     String value = intent.getStringExtra("iPINTO.EXTRA_DATA");
                     // Only the value 1 shows the panel, and nothing here hides it. A missing
                     // extra makes equals throw on null, and the catch logs it.
                     if (value.equals("1")) {
                         bsjcapp.setVisibility(View.VISIBLE);
                      }
                 }
                    break;
            }
            }catch(Exception e) {
                Log.i("首页接收广播数据错误", "onReceive: "+e.toString());
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onResume() {
        // The receiver is registered on every resume and removed in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Broadcasts sent while the activity is paused, including the end of a measurement, are
        // not received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }
}
