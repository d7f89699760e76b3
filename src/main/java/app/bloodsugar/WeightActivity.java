/*
 * Shows weight records as a line chart for one day, week, month or year, chosen with the tab row
 * and stepped with the arrow buttons. swicthcard sets the date label for the chosen tab and
 * rebinds the arrows; initchart turns the label into a request date and period type and calls
 * heartwebapi. Each reply is tagged with a sequence number and posted to handler, which drops
 * stale replies, parses the records field with Gson and passes the list to heartief. heartief
 * either draws the chart or shows the no-data text. The label text is the only record of the
 * current period, so every step reads it and rewrites it.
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

//体重
public class WeightActivity extends AppCompatActivity {
    TabLayout tab_layout;//选择器
    TextView item_data;//日期
    ImageView data_less,data_add;//左右切换日期
    AAChartView aaChartView;//折线图
    TextView no_msg;//暂无数据
    ImageView imgfanhui;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        initview();
        initclick();
        // Starts on the day tab; the tab listener set by initclick handles later switches.
        swicthcard(0);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * 切换按钮
     */
    private void swicthcard(int i) {
        // Clears the calendar click so that only the day tab, through initclickdata, opens the
        // picker.
        item_data.setOnClickListener(null);
        switch (i){
            case 0:
                initclickdata();
                // Each case resets the label to the current period, so switching tabs always
                // returns to the present.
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
        // The arrow listeners capture i, so they are replaced on every switch and always step the
        // selected tab's period.
        data_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward stops once the label contains the current period's string:
                // month and year tabs compare with their own format, the others with the day string.
                String current = i == 2 ? TimeTempUtils.data_month() : i == 3 ? TimeTempUtils.data_year() : TimeTempUtils.data_day();
                if(item_data.getText().toString().contains(current)){
                    return;
                }
                switch (i){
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
        // Unlike data_add, this listener checks no limit before stepping back; each step goes
        // through the matching TimeTempUtils helper.
        data_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (i){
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
     * 数据请求
     */
    private void heartwebapi(String time, String d_type) {
        // Raising requestseq marks any reply still pending as stale. Example: two quick taps send
        // requests 1 and 2, and reply 1 arrives after request 2 was sent; its arg1 of 1 no longer
        // equals requestseq 2, so handleMessage ignores it.
        final int seq = ++requestseq;
        SZRequestManager.getWeightRecord(d_type, time, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String data) {
                Message message = new Message();
                // A reply containing 740200 is tagged 4, for which handleMessage shows the no-data
                // text. Any other reply is tagged 0 and plotted.
                if (data.contains("740200")) {
                    message.what = 4;
                } else {
                    message.what = 0;
                }
                message.obj = data;
                message.arg1 = seq;
                // Posting to handler moves parsing and view changes off whatever thread runs this
                // callback. They run on the looper of the thread that created handler, which is
                // the thread that built this activity.
                handler.sendMessage(message);
            }
        });
    }

    /**
     * tab_layout 切换日期
     */
    private void initclick() {
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//选中
                // Positions 0 to 3 map to day, week, month and year in swicthcard. Any other
                // position only rebinds the arrows.
                swicthcard(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//未选中

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {//再次选择

            }
        });
    }

    /**
     * 日历控件
     */
    private void initclickdata() {
        item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CalendarPicker picker = new CalendarPicker(WeightActivity.this);
                    // The picker range runs from a fixed parsed start to the moment of the tap,
                    // and it opens on today.
                    Date startDate = new SimpleDateFormat("yyyy-MM-dd").parse("2022-01-01");
                    Date endDate = new Date();
                    ColorScheme colorScheme = new ColorScheme(); // 自定义配色方案
                    colorScheme.monthTitleTextColor(Color.parseColor("#1B58FF"));
                    colorScheme.daySelectBackgroundColor(Color.parseColor("#1B58FF"));
                    colorScheme.dayStressTextColor(Color.parseColor("#1B58FF"));
                    picker.setColorScheme(colorScheme);
                    picker.setRangeDate(startDate, endDate);
                    picker.setSelectedDate(System.currentTimeMillis());
                    picker.setOnSingleDatePickListener(new OnSingleDatePickListener() {//日历控件点击事件
                        @Override
                        public void onSingleDatePicked(Date date) {
                            // A picked date always loads as a day because only the day tab sets
                            // this listener.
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
     * 折线图
     */
    private void initchart(int i) {
        // The day label is sent unchanged, and the week label is converted by
        // TimeTempUtils.data_week. Month and year labels are padded with "-01" or "-01-01" before
        // sending.
        switch (i){
            case 0:
                heartwebapi("" + item_data.getText().toString(), "day");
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
     * 折线图
     */
    private void heartief(List<heart_st> list) {
        if(list!=null&&list.size()>0){
            // y holds integers. Each weight is parsed as a double, formatted by
            // TimeTempUtils.DecimalFormat, then read with Integer.parseInt, which throws
            // NumberFormatException unless the formatted text is a whole number.
            Object[] y=new Object[list.size()];
            String[] x = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                y[i]= Integer.parseInt(TimeTempUtils.DecimalFormat(Double.parseDouble(list.get(i).getWeight())));
                // Category labels are the record times in month-day form, one per point, so x and
                // y always have the same length.
                x[i]=TimeTempUtils.timeinitno(list.get(i).getRecord_time(),"MM-dd");
            }
            AAChartModel aaChartModel = new AAChartModel()
                    .chartType("line")//折线图
                    .colorsTheme(new String[]{"#1B58FF"})
                    .categories(x)
                    .zoomType("x")
                    .yAxisGridLineWidth(0f)
                    .legendEnabled(false)//底部文字描述
                    .series(new AASeriesElement[]{ new AASeriesElement()//数据
                            .name("kg") .data(y)
                    });
            // no_msg is left alone here because handleMessage hides it before calling.
            aaChartView.setVisibility(View.VISIBLE);
            aaChartView.aa_drawChartWithChartModel(aaChartModel);
        }else {
            // A null or empty list shows the no-data text and hides the earlier chart.
            aaChartView.setVisibility(View.GONE);
            no_msg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 当前数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the reply to the newest request gets through; see heartwebapi.
            if (msg.arg1 != requestseq) {
                return;
            }
            Log.i("herasdrtasd", "getParameters: "+msg.obj.toString());
            try {
                // A reply without a records field throws JSONException. That is logged and the
                // no-data text is shown.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                Gson gson = new Gson();
                List<heart_st> list = gson.fromJson(jsonObject.getString("records"),new com.google.gson.reflect.TypeToken<List<heart_st>>(){}.getType());
                // no_msg is hidden before the switch. A what of 4 passes null to heartief, which
                // shows it again.
                no_msg.setVisibility(View.GONE);
                switch (msg.what) {
                    case 0:
                        heartief(list);
                        break;

                    case 1:
                        heartief(list);
                        break;

                    case 2:
                        heartief(list);
                        break;

                    case 3:
                        heartief(list);
                        break;

                    case 4:
                        heartief(null);
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.i("体重解析数据异常", "handleMessage: "+e);
                // A parse failure is treated the same as an empty reply, so the previous chart
                // does not stay visible.
                heartief(null);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * View
     */
    private void initview() {
        tab_layout = findViewById(R.id.tab_layout);
        item_data = findViewById(R.id.item_data);
        data_less=findViewById(R.id.data_less);
        data_add=findViewById(R.id.data_add);
        aaChartView=findViewById(R.id.AAChartView);
        no_msg=findViewById(R.id.no_msg);
        imgfanhui=findViewById(R.id.imgfanhui);
        zhuangtai.zhuangtailan(this);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
