/*
 * Fetches pressure records for one day, week, month or year and draws their sp and dp values as a
 * two-line chart, or shows no_msg when nothing usable comes back. The text of item_data holds the
 * period on screen. Tabs, the arrow buttons and the day picker all rewrite that label and then
 * call initchart. initchart turns the label into a request time for heartwebapi, whose reply goes
 * through handler, where a reply from an older request is dropped, and then on to heartief for
 * drawing. A separate button toggles start and stop commands through szBleFunction, and the
 * "Homeblood" broadcast puts that button back to its stopped state.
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

/**
 *          历史血压记录数据
 */
public class HeartRateActivity extends AppCompatActivity{

    TabLayout tab_layout;
    /**
     * The text of this label is the period on screen. initchart reads it back to build every
     * request, so its format must be the one initchart expects for the current mode.
     */
    TextView item_data;
    ImageView data_less,data_add;
    AAChartView aaChartView;
    TextView no_msg;
    LinearLayout bsjcapp;
    /**
     * True after a press that sent the start command. It begins false, and the "Homeblood"
     * broadcast sets it back to false.
     */
    Boolean open = false;
    AppCompatButton btn_password_reset_commit;
    ImageView imgfanhui;

    /**
     * Created on the main thread during field setup, so messages are handled there. msg.obj is the
     * raw response text and msg.what is the chart mode from initchart (0 day, 1 week, 2 month, 3
     * year), or 4 for a response containing "740200". A response without a "records" key throws
     * JSONException, which is logged, and no_msg is shown in place of the chart.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd","getParameters: "+msg.obj.toString());
            // The whole JSON and Gson step sits in one try, so a bad body or a bad record value
            // ends in the same no-data display.
            try {
                JSONObject mainUserObj=new JSONObject(msg.obj.toString());
                List<heart_st> heart_sts = new Gson().fromJson(mainUserObj.getString("records"),
                        new TypeToken<List<heart_st>>(){}.getType());
                no_msg.setVisibility(View.GONE);
                heartief(heart_sts,msg.what);
            }catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                Log.i("血压解析数据异常","handleMessage: "+e);
                no_msg.setVisibility(View.VISIBLE);
                aaChartView.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview runs before initclick and swicthcard because both use the views it looks up.
        // swicthcard(0) loads the day view directly, since adding the tab listener does not
        // trigger it for the tab that is already selected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate);
        zhuangtai.zhuangtailan(this);
        initview();
        initclick();
        swicthcard(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is whatever MyContextWrapper.wrap returns for newBase, so
        // resource lookups such as the button strings go through it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Binds every view field and wires the back arrow and the toggle button. It must run before
     * any method that touches these fields.
     */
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
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            // The static flag WatchBleService.mishrapp decides whether the bsjcapp panel starts
            // visible. When the flag is false, the panel is hidden and a battery read is
            // requested. An exception here is only printed, and setup goes on to the button
            // listener.
            if (WatchBleService.mishrapp){
                bsjcapp.setVisibility(View.VISIBLE);
            }else {
                bsjcapp.setVisibility(View.GONE);
                szBleFunction szBleFunction = new szBleFunction();
                szBleFunction.getBleBattery();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each press flips open and sends the matching command through a new szBleFunction. From
        // the stopped state a press shows home_bs_54 and sends start; the next press shows
        // home_bs_53 and sends stop.
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                szBleFunction function = new szBleFunction();
                if (open){
                    open = false;
                    btn_password_reset_commit.setText(R.string.home_bs_53);
                    function.SendStopBlood();
                }else {
                    open = true;
                    btn_password_reset_commit.setText(R.string.home_bs_54);
                    function.SendStartBlood();
                }
            }
        });
    }
    /**
     * Sets the label to the current period for the given mode (0 day, 1 week, 2 month, 3 year),
     * requests that period's data and rebinds the arrow buttons. A mode outside 0–3 only rebinds
     * the arrows.
     */
    private void swicthcard(int mode) {
       // The label's listener is cleared first, so only day mode, through initclickdata, opens the
       // date picker on tap.
       item_data.setOnClickListener(null);
       switch (mode){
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

        // Each call replaces the arrow listeners, and each new listener captures the mode of this
        // call. After a switch from the day tab to the week tab, both arrows step by week.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops while the label contains the current period's text from
                // TimeTempUtils for the selected mode. This check runs before the switch, so it
                // applies in every mode.
                if (item_data.getText().toString().contains(TimeTempUtils.data_current(mode)))return;
                   switch (mode){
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

        // Stepping back runs no current-period check and calls the *_less helper that matches the
        // captured mode.
        data_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode){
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
     * Sends one request for the period and bucket size fmt ("day", "week", "month" or "year"). The
     * reply is handed to handler tagged with this request's number, and handler's thread does all
     * view changes.
     */
    private void heartwebapi(String mtime,String fmt,int what) {
        // Example: the week tab sends request 1, then the month tab sends request 2. If request
        // 1's reply arrives last, its arg1 of 1 no longer equals requestseq 2, so handleMessage
        // drops it.
        final int seq = ++requestseq;
        SZRequestManager.getPressureRecord(fmt, mtime, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Message message = new Message();
                // The check looks for the text anywhere in the body. The resulting what is passed
                // to heartief as its mode.
                if (s.contains("740200")){
                    message.what = 4;
                }else {
                    message.what = what;
                }
                message.obj = s;
                message.arg1 = seq;
                handler.sendMessage(message);
            }
        });
    }
    private void initclick() {
        // Only selection is handled. Unselect and reselect do nothing, so tapping the tab already
        // shown does not reload.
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
     * Makes the label open a calendar picker. The selectable range runs from a fixed start day to
     * the moment of the tap, and today is preselected.
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CalendarPicker mDatePicker = new CalendarPicker(HeartRateActivity.this);
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    // parse declares the checked ParseException, which is why the picker setup is
                    // wrapped in try.
                    Date date = sdf.parse("2022-01-01");//定义起始日期
                    Date d2 = new Date();//定义结束日期
                    ColorScheme mScheme = new ColorScheme();
                    mScheme.monthTitleTextColor(Color.parseColor("#1B58FF"));
                    mScheme.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    mScheme.dayStressTextColor(Color.parseColor("#1B58FF"));
                    mDatePicker.setColorScheme(mScheme);
                    mDatePicker.setRangeDate(date, d2);
                    mDatePicker.setSelectedDate(System.currentTimeMillis());
                    mDatePicker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            // The picked day becomes the label text and the day chart reloads from
                            // it. Mode 0 is fixed here because only day mode installs this
                            // listener.
                            item_data.setText(TimeTempUtils.timeStamp2Date(date.getTime()+""));
                            initchart(0);
                        }
                    });
                    mDatePicker.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds the request time from the label. Day sends it unchanged and week passes it through
     * TimeTempUtils.data_week. Month appends "-01" and year appends "-01-01", so a month label of
     * form yyyy-MM becomes the first day of that month.
     */
    private void initchart(int mode) {
        switch (mode){
            case 0:
                heartwebapi(""+item_data.getText().toString(),"day",0);
                break;
            case 1:
                heartwebapi(TimeTempUtils.data_week(item_data.getText().toString()),"week",1);
                break;
            case 2:
                heartwebapi(item_data.getText().toString()+"-01","month",2);
                break;
            case 3:
                heartwebapi(item_data.getText().toString()+"-01-01","year",3);
                break;
        }
    }
    /**
     * Turns the parsed records into chart arrays and draws them. A null or empty list takes the
     * else branch, which shows the message.
     */
    private void heartief(List<heart_st> heart_sts,int mode) {

        if (heart_sts != null && heart_sts.size()>0){

            // Three parallel arrays share one index: sp values, dp values and x-axis labels.
            // Record i therefore sits at the same position in all three, in the order the server
            // returned them.
            Object[] seriesArray = new Object[heart_sts.size()];
            Object[] seriesArray1 = new Object[heart_sts.size()];
            String[] strings = new String[heart_sts.size()];
            switch (mode){
                case 0:
                    for (int i = 0; i < heart_sts.size(); i++) {
                        // Each value goes string, then double, then TimeTempUtils.DecimalFormat,
                        // then int. Non-numeric text throws NumberFormatException, which the
                        // handler catches and shows as no data.
                        seriesArray[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heart_sts.get(i).getSp())));
                        seriesArray1[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heart_sts.get(i).getDp())));
                        // Day mode labels points by hour and minute through timeinit. Week, month
                        // and year use timeinitno with month and day.
                        strings[i] = TimeTempUtils.timeinit(heart_sts.get(i).getRecord_time(),"HH:mm");
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    for (int i = 0; i < heart_sts.size(); i++) {
                        seriesArray[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heart_sts.get(i).getSp())));
                        seriesArray1[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heart_sts.get(i).getDp())));
                        strings[i] = TimeTempUtils.timeinitno(heart_sts.get(i).getRecord_time(),"MM-dd");
                    }
                    break;
            }
            // One series per measurement. The names "sp" and "dp" appear in the legend, which is
            // enabled below.
            AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                    new AASeriesElement()
                            .name("sp")
                            .borderColor("#73cdf4")
                            .data(seriesArray),
                    new AASeriesElement()
                            .name("dp")
                            .borderColor("#eca000")
                            .data(seriesArray1),
            };
            // zoomType "x" allows horizontal zoom only. categories gives the label for each point
            // by index.
            AAChartModel aaChartModel = new AAChartModel()
                    .chartType("line")
                    .colorsTheme(new String[]{"#eca000","#73cdf4"})//颜色组
                    .zoomType("x")
                    .markerSymbol("circle")
                    .categories(strings)
                    .legendEnabled(true)
                    .series(aaSeriesElements);
            //开始填充
            aaChartView.setVisibility(View.VISIBLE);
            // Visibility is set back before drawing because an earlier empty or failed response
            // may have hidden the view.
            aaChartView.aa_drawChartWithChartModel(aaChartModel);
        }else {
            // The message is shown and the chart from an earlier response is hidden.
            no_msg.setVisibility(View.VISIBLE);
            aaChartView.setVisibility(View.GONE);
        }
    }
    /**
     * "Homeblood" resets the toggle to its stopped state, re-enables the button, and reloads the
     * selected tab after 1500 ms. This also resets the label to the current period. "HomeHrApp" shows the panel when
     * the extra "iPINTO.EXTRA_DATA" is "1". A null action or a missing extra throws, and the outer
     * catch only logs it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.i("TAG", "onReceivehome: " + action);
                switch (action) {
                    case "Homeblood":
                        btn_password_reset_commit.setText(R.string.home_bs_53);
                        btn_password_reset_commit.setEnabled(true);
                        open = false;
                        // The Handler is created on the thread running onReceive and posts the
                        // reload there. swicthcard reads the selected tab only when the delayed
                        // task runs, not when the broadcast arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swicthcard(tab_layout.getSelectedTabPosition());
                            }
                        },1500);
                        break;
                    case "HomeHrApp":
                        String iPINTOEXTRA_DATA = intent.getStringExtra("iPINTO.EXTRA_DATA");
                        if (iPINTOEXTRA_DATA.equals("1")){
                            bsjcapp.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }catch (Exception e){
                Log.i("首页接收广播数据错误","onReceive: "+e.toString());
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onDestroy() {
        if (receiver!=null){
            // Unregistering stops LocalBroadcastManager from keeping this receiver, which touches
            // the activity's views, after the activity is destroyed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // Unregistering before registering keeps a single registration however often onResume
        // runs. Otherwise LocalBroadcastManager would add the receiver again and deliver each
        // broadcast once per registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
}
