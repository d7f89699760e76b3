/*
 * Shows a user's sleep records for a chosen day, week, month or year. The data comes from a remote
 * service and is drawn either as a day timeline with a score and stage percentages, or as a column
 * chart of per-date totals. A tab selection runs swicthcard, which sets the period label, wires
 * the step and date-picker clicks, and calls initchart; initchart resets the views and calls
 * heartwebapi with a date string and period type. Each reply is posted to the handler tagged with
 * a sequence number, and only the reply matching the latest requestseq is drawn. The day
 * timeline's selection listener reads sleepdatalist, which the handler rebuilds on every day
 * reply.
 */
package app.bloodsugar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import app.widget.CircleProgressBar;
import app.view.SleepStatisView;

import app.util.SleepReport;
import app.util.TimeTempUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SleepActivity extends AppCompatActivity {

    TabLayout sleep_tab_layout;
    TextView item_data;
    ImageView imgfanhui,data_add,data_less;
    SleepStatisView sc_statis;
    /**
     * Formats instants as 24-hour hour:minute; given a Long, SimpleDateFormat.format treats it as
     * epoch milliseconds, which is how the day start, end and segment times are shown.
     */
    SimpleDateFormat sf1 = new SimpleDateFormat("HH:mm");
    TextView deep_sleep,light_sleep,iem_sleep,wake_sleep,star_sleep,end_sleep;
    //睡眠分数
    TextView sleep_1,sleep_2,sleep_3,sleep_4,sleep_5,sleep_6,size_sleep;

    TextView terrain;
    LinearLayout kuangk;
    RelativeLayout tongji;

    CircleProgressBar circleProgress;

    //时间段集合
    List<Long[]> sleepdatalist;

    //暂无数据
    TextView no_msg;

    AAChartView aaChartView;

    //最近一次请求序号
    int requestseq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        // initview must run first because initclick and swicthcard use the bound views at once;
        // swicthcard(0) opens the day tab for today, and the tab listener from initclick drives
        // every later switch.
        initview();
        initclick();
        swicthcard(0);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever MyContextWrapper.wrap returns before the
        // activity reads resources, so every getResources string below comes through that wrapper.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper and handleMessage runs there; what selects the period (0 day, 1 week, 2
     * month, 3 year) and arg1 carries the request sequence number.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("herasdrtasd", "getParameters: " + msg.obj.toString());
            // Drops any reply that is not from the latest heartwebapi call, so a slow reply for an
            // earlier date or tab cannot overwrite the views; after requests 3 and 4, only the
            // message with arg1 4 is drawn.
            if (msg.arg1 != requestseq) {
                return;
            }

            // Any failure below, such as a missing records key or a non-numeric minute field, is
            // caught at the end and only logged, leaving the placeholders from initchart on
            // screen; a what of 4 matches no case, so nothing is drawn.
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                Gson gson = new Gson();
                switch (msg.what) {
                    case 0://日数据
                        // Only the first record feeds the day view, and its details list supplies
                        // the timeline segments.
                        List<SleepReport.Records> recordsday = gson.fromJson(jsonObject.getString("records").toString(), new TypeToken<List<SleepReport.Records>>() {
                        }.getType());
                        // Rebuilt before the checks, so an empty or missing day leaves the
                        // timeline with an empty list rather than the previous day's segments.
                        sleepdatalist = new ArrayList<>();
                        if (recordsday != null && recordsday.size() > 0) {
                            if (recordsday.get(0).getDetails().size() > 0) {
                                int intdeep_mins = Integer.parseInt(recordsday.get(0).getDeep_mins());
                                int intlight_mins = Integer.parseInt(recordsday.get(0).getLight_mins());
                                int intrem_mins = Integer.parseInt(recordsday.get(0).getRem_mins());
                                int stringtiz_capacity = Integer.parseInt(recordsday.get(0).getAwake_mins() + "");
                                int total_mins = Integer.parseInt(recordsday.get(0).getTotal_mins());
                                // Each stage share is its minutes over total_mins times 100,
                                // formatted by DecimalFormat; for example 90 deep minutes of a
                                // 450-minute night gives 20.
                                String total_mins_a = TimeTempUtils.DecimalFormat((double) intdeep_mins / (double) total_mins * 100);
                                String total_mins_b = TimeTempUtils.DecimalFormat((double) intlight_mins / (double) total_mins * 100);
                                String total_mins_tiz_capacity = TimeTempUtils.DecimalFormat((double) stringtiz_capacity / (double) total_mins * 100);
                                String total_mins_rem_mins = TimeTempUtils.DecimalFormat((double) intrem_mins / (double) total_mins * 100);
                                Log.i("睡眠", "handleMessage: " + total_mins);
                                Log.i("睡眠", "handleMessage: " + TimeTempUtils.minConvertHourMinSecond1(total_mins));
                                int reportthre;
                                try {
                                    // The score is ten times what minConvertHourMinSecond1 returns
                                    // for total_mins (divided by 10, then times 100), and parseInt
                                    // needs the formatted text to be a whole number; if the helper
                                    // returns 7, the score is 70, and a parse failure goes to the
                                    // catch.
                                    reportthre = Integer.parseInt(TimeTempUtils.DecimalFormat((double) TimeTempUtils.minConvertHourMinSecond1(total_mins) / (double) 10 * 100));
                                    Log.i("Deuuasiod", "handleMessage: " + reportthre);
                                } catch (Exception e) {
                                    // score falls back to 10 when it cannot be computed
                                    reportthre = 10;
                                    e.printStackTrace();
                                }
                                size_sleep.setText( TimeTempUtils.minConvertHourMinSecond(total_mins));
                                sleep_2.setText(getResources().getString(R.string.s47) + TimeTempUtils.minConvertHourMinSecond(total_mins) + "," + getResources().getString(R.string.s48));
                                // The ring receives the uncapped score, while sleep_1 below shows
                                // at most 100.
                                circleProgress.setValue(reportthre);
                                if (reportthre >100){
                                    sleep_2.setText(getResources().getString(R.string.s47) + TimeTempUtils.minConvertHourMinSecond(total_mins) + "," + getResources().getString(R.string.s48));

                                }
                                // Below 75 the summary switches from s48 to s49, while the branch
                                // above 100 writes the same s48 text already set; for example 70
                                // shows s49, and 80 or 120 show s48.
                                if( reportthre <75){

                                    sleep_2.setText(getResources().getString(R.string.s47) + TimeTempUtils.minConvertHourMinSecond(total_mins) + "," + getResources().getString(R.string.s49));

                                }

                                sleep_1.setText(reportthre + getResources().getString(R.string.star_minute));
                                // A score above 100, such as 120, is displayed as 100 here.
                                if(reportthre >100){
                                    sleep_1.setText("100" + getResources().getString(R.string.star_minute));

                                }
                                sleep_3.setText(getResources().getString(R.string.s50) + " " + total_mins_a + "%");
                                sleep_4.setText(getResources().getString(R.string.s51) + " " + total_mins_b + "%");
                                sleep_6.setText(getResources().getString(R.string.s52) + " " + total_mins_tiz_capacity + "%");
                                sleep_5.setText(getResources().getString(R.string.s53) + " " + total_mins_rem_mins + "%");

                                deep_sleep.setText(recordsday.get(0).getDeep_mins());
                                light_sleep.setText(recordsday.get(0).getLight_mins());
                                iem_sleep.setText(recordsday.get(0).getRem_mins());
                                wake_sleep.setText(recordsday.get(0).getAwake_mins() + "");
                                // Start comes from the first detail's start time and end from the
                                // last detail's end time, so the shown span depends on the details
                                // arriving in time order.
                                star_sleep.setText(sf1.format(TimeTempUtils.timeStampDate(recordsday.get(0).getDetails().get(0).getStart_time())));
                                end_sleep.setText(sf1.format(TimeTempUtils.timeStampDate(recordsday.get(0).getDetails().get(recordsday.get(0).getDetails().size() - 1).getEnd_time())));


                                // Each detail becomes {start, end, status}; index 2 is the status
                                // that the selection listener maps to a stage name.
                                for (int i = 0; i < recordsday.get(0).getDetails().size(); i++) {
                                    Long startime = TimeTempUtils.timeStampDate(recordsday.get(0).getDetails().get(i).getStart_time());
                                    Long endtime = TimeTempUtils.timeStampDate(recordsday.get(0).getDetails().get(i).getEnd_time());
                                    Long type = Long.parseLong(recordsday.get(0).getDetails().get(i).getStatus());
                                    Long array[] = {startime, endtime, type};
                                    sleepdatalist.add(array);
                                }
                            }
                        }
                        // Replaces the timeline data and registers the listener again on each day
                        // reply; the listener reads the sleepdatalist field when a segment is
                        // selected, so it sees the latest list.
                        sc_statis.setValues(sleepdatalist);
                        sc_statis.setOnSelectedChanged(new SleepStatisView.OnSelectedChanged() {
                            @Override
                            public void onChanged(int index) {
                                // With no segments the index is not read and status stays 0, so
                                // the s44 text is shown without a time range.
                                int status = 0;
                                if (sleepdatalist.size() > 0) {
                                    status = sleepdatalist.get(index)[2].intValue();
                                }
                                // Statuses 0 to 3 each set a stage name; any other value leaves
                                // the previous text in place, and the range below is appended to
                                // it.
                                switch (status) {
                                    case 0:
                                        terrain.setText(getResources().getString(R.string.s44));
                                        break;
                                    case 1:
                                        terrain.setText(getResources().getString(R.string.s43));

                                        break;
                                    case 2:
                                        terrain.setText(getResources().getString(R.string.s42));

                                        break;
                                    case 3:
                                        terrain.setText(getResources().getString(R.string.s46));

                                        break;
                                }
                                if (sleepdatalist.size() > 0) {
                                    // Appends the segment's span as HH:mm-HH:mm; for example, a
                                    // status 2 segment from 01:10 to 02:40 shows the s42 text
                                    // followed by 01:10-02:40.
                                    terrain.setText(terrain.getText() + sf1.format(sleepdatalist.get(index)[0]) + "-" + sf1.format(sleepdatalist.get(index)[1]));

                                }


                            }
                        });
                        break;
                    case 1://周数据
                        List<SleepReport.Records> records1 = gson.fromJson(jsonObject.getString("records").toString(), new TypeToken<List<SleepReport.Records>>() {
                        }.getType());
                        Log.i("TAG", "handleMessage12: " + jsonObject.getString("records").equals("null"));
                        // When records is JSON null, Gson yields a null list, so this check guards
                        // the loop; the chart stays hidden and no_msg stays visible as initchart
                        // left them.
                        if (!jsonObject.getString("records").equals("null")) {
                            aaChartView.setVisibility(View.VISIBLE);
                            // Each record contributes its record date and total minutes, which
                            // heartief turns into one column per entry.
                            List<heart_st> heart_st = new ArrayList<>();
                            for (int i = 0; i < records1.size(); i++) {
                                heart_st.add(new heart_st(records1.get(i).getRecord_date(), records1.get(i).getTotal_mins()));
                            }
                            heartief(heart_st);

                        }
                        break;
                    // Same flow as the week case, applied to a month of records.
                    case 2://月数据
                        List<SleepReport.Records> records2 = gson.fromJson(jsonObject.getString("records").toString(), new TypeToken<List<SleepReport.Records>>() {
                        }.getType());
                        Log.i("TAG", "handleMessage12: " + jsonObject.getString("records").equals("null"));

                        if (!jsonObject.getString("records").equals("null")) {
                            aaChartView.setVisibility(View.VISIBLE);
                            List<heart_st> heart_st = new ArrayList<>();
                            for (int i = 0; i < records2.size(); i++) {
                                heart_st.add(new heart_st(records2.get(i).getRecord_date(), records2.get(i).getTotal_mins()));
                            }
                            heartief(heart_st);

                        }
                        break;
                    // Same flow again, applied to a year of records.
                    case 3://年数据
                        List<SleepReport.Records> records3 = gson.fromJson(jsonObject.getString("records").toString(), new TypeToken<List<SleepReport.Records>>() {
                        }.getType());
                        Log.i("TAG", "handleMessage12: " + jsonObject.getString("records").equals("null"));

                        if (!jsonObject.getString("records").equals("null")) {
                            aaChartView.setVisibility(View.VISIBLE);

                            List<heart_st> heart_st = new ArrayList<>();
                            for (int i = 0; i < records3.size(); i++) {
                                heart_st.add(new heart_st(records3.get(i).getRecord_date(), records3.get(i).getTotal_mins()));
                            }
                            heartief(heart_st);

                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.i("睡眠解析数据异常", "handleMessage: " + e);
            }
            super.handleMessage(msg);
        }
    };

    //数据
    private void heartwebapi(String time, String timetype, int sort) {
        // The pre-increment makes this call the latest request before the network call starts, and
        // the callback carries seq so the handler can discard replies overtaken by later calls.
        final int seq = ++requestseq;
        SZRequestManager.getSleepRecord(timetype, time, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String s) {
                Log.i("sleep123", "handleMessage: " + s);
                Message message = new Message();
                // A reply containing 740200 is tagged what 4, which no handler case draws; every
                // other reply carries the period index passed as sort.
                if (s.contains("740200")){
                    message.what=4;
                }else{
                    message.what = sort;

                }
                message.obj =s;
                message.arg1 = seq;
                // sendMessage queues the reply on the handler's looper, so drawing happens there
                // whichever thread the callback arrives on.
                handler.sendMessage(message);
            }
        });

    }


    /**
     * Resets the views for the chosen period and starts its request; the reply is handled later
     * from the message queue, so the placeholders written after the call cannot land on top of
     * fresh data.
     */
    private void initchart(int item) {
        // Clears the segment text and hides the chart, so an old chart from the previous period is
        // not shown while the new request is pending.
        terrain.setText("");
        aaChartView.setVisibility(View.GONE);

        switch (item) {
            case 0:
                kuangk.setVisibility(View.VISIBLE);
                no_msg.setVisibility(View.GONE);
                sc_statis.setVisibility(View.VISIBLE);
                aaChartView.setVisibility(View.GONE);
                circleProgress.setValue(0);
                heartwebapi(item_data.getText().toString(), "day", 0);

                // Clearing the timeline with null and writing -- placeholders shows an empty day
                // until the reply arrives, and keeps it empty if the day has no details.
                sc_statis.setValues(null);
                deep_sleep.setText("--" );
                light_sleep.setText("--");
                iem_sleep.setText("--");
                wake_sleep.setText("--" );
                star_sleep.setText("--" );
                end_sleep.setText("--" );
                sleep_1.setText("--");
                sleep_2.setText("--");
                size_sleep.setText("0h0min");
                sleep_3.setText(getResources().getString(R.string.s50) + " 0%");
                sleep_4.setText(getResources().getString(R.string.s51) + " 0%");
                sleep_6.setText(getResources().getString(R.string.s52) + " 0%");
                sleep_5.setText(getResources().getString(R.string.s53) + " 0%");

                break;
            case 1:
                // Week, month and year hide the day panel and show no_msg until heartief has
                // columns to draw.
                kuangk.setVisibility(View.GONE);
                sc_statis.setVisibility(View.GONE);
                no_msg.setVisibility(View.VISIBLE);
                // Week requests send data_week's conversion of the label; month and year append
                // -01 and -01-01 to the label to form their date strings.
                heartwebapi(TimeTempUtils.data_week(item_data.getText().toString()), "week", 1);
                break;
            case 2:
                kuangk.setVisibility(View.GONE);
                sc_statis.setVisibility(View.GONE);
                no_msg.setVisibility(View.VISIBLE);
                heartwebapi(item_data.getText().toString() + "-01", "month", 2);

                break;
            case 3:
                kuangk.setVisibility(View.GONE);
                sc_statis.setVisibility(View.GONE);
                no_msg.setVisibility(View.VISIBLE);
                heartwebapi(item_data.getText().toString() + "-01-01", "year", 3);
                break;
        }

    }

    /**
     * 睡眠
     */
    private void heartief(List<heart_st> records) {
        // A null or empty list shows no_msg and leaves the chart as it was.
        if (records != null && records.size() > 0) {
            no_msg.setVisibility(View.GONE);
            Object[] categories = new Object[records.size()];
            String week[] = new String[records.size()];
            for (int i = 0; i < records.size(); i++) {
                // Each entry's getHeart_rate is parsed as an int column height; non-numeric text
                // throws NumberFormatException, which reaches the handler's catch and skips the
                // draw.
                categories[i] = (Integer.parseInt(records.get(i).getHeart_rate())) ;
                // The x-axis label is the record time formatted as MM-dd, one per column, in list
                // order.
                week[i] = TimeTempUtils.timeinitno(records.get(i).getRecord_time(), "MM-dd");

            }

            // A single blue column series named min, with zoom along x and with no y grid lines or
            // legend.
            AAChartModel aaheart = new AAChartModel().chartType("column")

                    .colorsTheme(new String[]{"#1B58FF"})
                    .categories(week)
                    .zoomType("x")

                    .yAxisGridLineWidth(0f)
                    .legendEnabled(false)

                    .series(new AASeriesElement[]{
                            new AASeriesElement().name("min").data(categories)
                    });

            aaChartView.aa_drawChartWithChartModel(aaheart);
        } else {
            no_msg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 切换tab默认界面
     */
    private void swicthcard(int sleepTage) {
        // Clears any date-picker click first, so only the day tab, which calls initclickdata,
        // leaves the label tappable.
        item_data.setOnClickListener(null);
        switch (sleepTage) {
            case 0:
                initclickdata();
                item_data.setText(TimeTempUtils.data_day());
                initchart(0);


                break;
            case 1:
                // Week, month and year register the tab listener again through initclick,
                // replacing the one set before.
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
        // Both step listeners are replaced on every tab switch and capture sleepTage, so they step
        // the period of the current tab.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward stepping stops once the label contains today's day string, or shows the
                // current month or year. The day test uses contains rather than equals.
                if (item_data.getText().toString().contains(TimeTempUtils.data_day())
                        || (sleepTage == 2 && item_data.getText().toString().equals(TimeTempUtils.data_month()))
                        || (sleepTage == 3 && item_data.getText().toString().equals(TimeTempUtils.data_year()))) {
                    return;
                }
                switch (sleepTage) {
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
        // Each press moves the label one period earlier with the matching TimeTempUtils helper and
        // reloads; no earliest date is checked here.
        data_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (sleepTage) {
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
     * 点击事件
     */
    private void initclick() {
        // Selecting a tab calls swicthcard with its position, 0 for day through 3 for year;
        // reselecting the current tab does nothing, so it does not reload.
        sleep_tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * Attaches a calendar picker to the period label; swicthcard installs it only for the day tab.
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final CalendarPicker picker = new CalendarPicker(SleepActivity.this);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    // Picks are limited to the range from 2022-01-01 up to the moment the picker
                    // opens; the literal is fixed, so the catch only satisfies the checked
                    // ParseException.
                    Date minDate = sdf.parse("2022-01-01");

                    Date maxDate = new Date();

                    ColorScheme colorScheme = new ColorScheme();
                    colorScheme.monthTitleTextColor(Color.parseColor("#1B58FF"));
                    colorScheme.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    colorScheme.dayStressTextColor(Color.parseColor("#1B58FF"));
                    picker.setColorScheme(colorScheme);
                    picker.setRangeDate(minDate, maxDate);//设置日期可选范围
                    // The picker opens on today, not on the date currently in the label.
                    picker.setSelectedDate(System.currentTimeMillis());//设置初始被选中的日期
                    picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {
                        @Override
                        public void onSingleDatePicked(Date date) {
                            // The picked date's milliseconds are passed as text to timeStamp2Date
                            // to form the label, and then the day view reloads for that date.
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
     * Binds every view field before any listener or request uses them, and makes the back image
     * finish the activity.
     */
    private void initview() {
        zhuangtai.zhuangtailan(SleepActivity.this);
        sc_statis = findViewById(R.id.sc_statis);
        imgfanhui = findViewById(R.id.imgfanhui);
        data_less = findViewById(R.id.data_less);
        data_add = findViewById(R.id.data_add);
        sleep_tab_layout = findViewById(R.id.sleep_tab_layout);
        item_data = findViewById(R.id.item_data);
        deep_sleep = findViewById(R.id.deep_sleep);
        light_sleep = findViewById(R.id.light_sleep);
        iem_sleep = findViewById(R.id.iem_sleep);
        wake_sleep = findViewById(R.id.wake_sleep);
        terrain = findViewById(R.id.terrain);
        end_sleep = findViewById(R.id.end_sleep);
        star_sleep = findViewById(R.id.star_sleep);
        sleep_1 = findViewById(R.id.sleep_1);
        sleep_2 = findViewById(R.id.sleep_2);
        sleep_3 = findViewById(R.id.sleep_3);
        sleep_4 = findViewById(R.id.sleep_4);
        sleep_5 = findViewById(R.id.sleep_5);
        sleep_6 = findViewById(R.id.sleep_6);
        kuangk = findViewById(R.id.kuangk);
        size_sleep = findViewById(R.id.size_sleep);
        circleProgress = findViewById(R.id.circle_progress_bar3);
        aaChartView = findViewById(R.id.AAChartView);
        no_msg = findViewById(R.id.no_msg);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
