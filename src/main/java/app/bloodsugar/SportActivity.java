/*
 * Shows step records for one day, week, month or year as a single-line chart, or shows no_msg when
 * nothing usable comes back. The label item_data holds the period on screen. Tabs, the arrow
 * buttons and the day picker rewrite it and call initchart, which sends a request through
 * heartwebapi. The reply comes back through handler, where replies from older requests are
 * dropped, and heartief draws the chart. The seek bar ignores touch, and sport_mb opens
 * StepSettingsActivity.
 */
package app.bloodsugar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.zallalin.watches.conclass.heart_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import app.util.TimeTempUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SportActivity extends AppCompatActivity{

    /**
     * main_dropdown closes the screen and sport_mb opens the step settings screen. Both are wired
     * in initclick.
     */
    TextView main_dropdown,sport_mb;
    TabLayout tab_layout;
    TextView item_data;
    ImageView data_less,data_add;
    AAChartView aaChartView;
    TextView no_msg;
    /**
     * Shown for display only: initclick makes it consume every touch.
     */
    SeekBar seekBar;
    ImageView imgfanhui;

    /**
     * msg.what is the mode from initchart, or 4 for a response containing "740200". A missing
     * "records" key is logged and shown as no data. Records are read through getSteps and getRecord_date.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // A reply tagged with an older request number is dropped before any parsing.
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd","getParameters: "+msg.obj.toString());
            try {
                JSONObject mainUserObj=new JSONObject(msg.obj.toString());
                List<heart_st> heart_sts = new Gson().fromJson(mainUserObj.getString("records"),
                        new TypeToken<List<heart_st>>(){}.getType());
                // no_msg is hidden before drawing. An empty records list still brings it back
                // through heartief's else branch.
                no_msg.setVisibility(View.GONE);
                heartief(heart_sts,msg.what);
            }catch (JSONException | RuntimeException e) {
                e.printStackTrace();
                Log.i("运动记录步数解析数据异常","handleMessage: "+e);
                // Any parse failure goes through heartief with null, so the chart is hidden and
                // no_msg is shown.
                heartief(null,msg.what);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run before initclick and swicthcard, which both use the views it binds.
        // swicthcard(0) loads the day view because the tab listener is not fired for the tab
        // already selected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_);
        initview();
        initclick();
        swicthcard(0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Runs once from onCreate and again from swicthcard in modes 1–3. Each run clears the label's
     * tap listener, so the date picker only works in day mode, and replaces the tab, seek bar and
     * button listeners.
     */
    private void initclick() {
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
        // Returning true consumes every touch event, so the user cannot drag the thumb, while code
        // can still set its progress.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBar.setClickable(false);
        main_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sport_mb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SportActivity.this, StepSettingsActivity.class));
            }
        });
    }
    /**
     * Sets the label to the current period for mode 0 day, 1 week, 2 month or 3 year, and requests
     * its data. Unlike HeartRateActivity, it does not clear the label listener here; initclick
     * does that for modes 1–3.
     */
    private void swicthcard(int mode) {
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

        // The arrow listeners are replaced on each call and capture this call's mode, so they step
        // by whatever tab was chosen last.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops while the label contains the current period's text:
                // data_month() in month mode, data_year() in year mode, otherwise data_day().
                String current = mode == 2 ? TimeTempUtils.data_month() : mode == 3 ? TimeTempUtils.data_year() : TimeTempUtils.data_day();
                if (item_data.getText().toString().contains(current))return;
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

        // Stepping back runs no current-period check and calls the *_less helper for the captured
        // mode.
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
     * Same request flow as in HeartRateActivity, but getStepRecord takes the time first and the
     * bucket size second.
     */
    private void heartwebapi(String mtime,String fmt,int what) {
        // Each call takes a new number, and handleMessage ignores any reply whose number is no
        // longer the latest.
        final int seq = ++requestseq;
        SZRequestManager.getStepRecord(mtime, fmt, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Message message = new Message();
                if (s.contains("740200")){
                    message.what = 4;
                }else {
                    message.what = what;
                }
                message.obj = s;
                message.arg1 = seq;
                // The reply is only packed into a message here; handler's thread does the parsing
                // and all view changes.
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Makes the label open a calendar picker whose range runs from a fixed start day to the moment
     * of the tap, with today preselected.
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CalendarPicker mDatePicker = new CalendarPicker(SportActivity.this);
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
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
                            // The picked day becomes the label and the day chart reloads. Mode 0
                            // is fixed because only day mode installs this listener.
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
     * Builds the request time from the label: unchanged for day, through TimeTempUtils.data_week
     * for week, with "-01" appended for month and "-01-01" for year.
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
     * Builds one step value and one x-axis label per record, in server order, then draws them. A
     * null or empty list shows the message instead.
     */
    private void heartief(List<heart_st> heart_sts,int mode) {

        if (heart_sts != null && heart_sts.size()>0){
            Object[] seriesArray = new Object[heart_sts.size()];
            String[] strings = new String[heart_sts.size()];
            switch (mode){
                case 0:
                    for (int i = 0; i < heart_sts.size(); i++) {
                        // Steps go string, then double, then DecimalFormat, then int. Non-numeric
                        // text throws NumberFormatException, which the handler shows as no data.
                        seriesArray[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heart_sts.get(i).getSteps())));
                        // Day mode labels points as hour and minute. The other modes use month and
                        // day through timeinitno.
                        strings[i] = TimeTempUtils.timeinit(heart_sts.get(i).getRecord_date(),"HH:mm");
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    for (int i = 0; i < heart_sts.size(); i++) {
                        seriesArray[i] = Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(heart_sts.get(i).getSteps())));
                        strings[i] = TimeTempUtils.timeinitno(heart_sts.get(i).getRecord_date(),"MM-dd");
                    }
                    break;
            }
            // A single series whose name comes from the string resource s5. The legend is turned
            // off below, so that name does not appear in a legend.
            AASeriesElement[] aaSeriesElements = new AASeriesElement[]{
                    new AASeriesElement()
                            .name(getResources().getString(R.string.s5))
                            .data(seriesArray),
            };
            // yAxisGridLineWidth 0 hides the horizontal grid lines. zoomType "x" allows horizontal
            // zoom only.
            AAChartModel aaChartModel = new AAChartModel()
                    .chartType("line")
                    .colorsTheme(new String[]{"#1B58FF"})//颜色组
                    .zoomType("x")
                    .categories(strings)
                    .yAxisGridLineWidth(0f)
                    .legendEnabled(false)
                    .series(aaSeriesElements);
            //开始填充
            aaChartView.setVisibility(View.VISIBLE);
            // The view is made visible again before drawing, since an earlier empty or failed
            // reply may have hidden it.
            aaChartView.aa_drawChartWithChartModel(aaChartModel);
        }else {
            // The message is shown and an earlier chart is hidden.
            aaChartView.setVisibility(View.GONE);
            no_msg.setVisibility(View.VISIBLE);
        }
    }
    private void initview() {
        // zhuangtai.zhuangtailan is called before the views are looked up, unlike in
        // HeartRateActivity, where onCreate calls it before initview.
        zhuangtai.zhuangtailan(this);
        main_dropdown = findViewById(R.id.main_dropdown);
        seekBar = findViewById(R.id.seekBar);
        sport_mb = findViewById(R.id.sport_mb);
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
    }
}
