/*
 * Shows a month calendar marked with per-day cycle states fetched from a server, plus a status
 * line for today. initview binds the views and registers the activity as the calendar's listener.
 * initdata and onMonthChange request a month by its first day, and the request callback posts the
 * raw reply to handler with the requested year and month in arg1 and arg2. handler parses the JSON
 * and passes it to initcalendar only while that month still matches the year and month fields, so
 * a late reply for a month already left is dropped. A parse failure instead offers the settings
 * screen, with repeated dialogs throttled by isFastDoubleClick.
 */
package app.menstruation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.conclass.Menstrualobject;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import app.util.TimeTempUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenstruationHomeActivity extends AppCompatActivity implements   CalendarView.OnCalendarMultiSelectListener,
        CalendarView.OnCalendarInterceptListener, CalendarView.OnYearChangeListener,CalendarView.OnMonthChangeListener,
        CalendarView.OnCalendarSelectListener, View.OnClickListener {

    Context context;
    ImageView tuichu;
    ImageView seitte;
    CalendarView mCalendarView;
    TextView menstruationtState;
    TextView menstruationtdata;
    /**
     * year and month hold the month the calendar is on and the month initcalendar marks; a year of
     * 0 means none has been set yet.
     */
    int  year;
    int month;
    /**
     * Time of the previous isFastDoubleClick call; because it starts at 0, the first call returns
     * true.
     */
    private long lastClickTime;
    private final int MIN_DELAY_TIME = 2200;  // 两次点击间隔：2200毫秒

    @Override
    protected void attachBaseContext(Context newBase) {
        // Replaces the base context with what MyContextWrapper.wrap returns before the activity
        // uses it, so later resource and string lookups go through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstruation_home);
        initview();//初始化view
        initclick();//初始化点击事件
        initdata();
    }

    /**
     * Runs from both onCreate and onResume, so the first display sends two requests. Each resume
     * requests the month held in year and month, which starts at the current month.
     */
    private void initdata() {

                if (year == 0) {
                    year = mCalendarView.getCurYear();
                    month = mCalendarView.getCurMonth();
                }
                final int reqYear = year;
                final int reqMonth = month;
                menstruationtdata.setText(year+"-"+ month);
                SimpleDateFormat formatter = new SimpleDateFormat();
                formatter.applyPattern("yyyy-MM");
                // The month is zero-padded and the day fixed at 01, so month 3 is sent as
                // "-03-01". reqYear and reqMonth are copied into final locals so the message is
                // tagged with the month asked for, not with whatever year and month hold when the
                // reply arrives.
                SZRequestManager.getMenstrualcalendar("","","", reqYear + "-" + (reqMonth < 10 ? "0" + reqMonth : "" + reqMonth) + "-01", new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String parameters) {
                        Message message = new Message();
                        message.obj = parameters;
                        message.arg1 = reqYear;
                        message.arg2 = reqMonth;
                        handler.sendMessage(message);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();

    }

    /**
     * Built while the activity is constructed, so this handler is tied to that thread's looper,
     * and handleMessage with its view updates runs there whatever thread the request callback
     * used.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                JSONObject response = new JSONObject(msg.obj.toString());

                // getString throws JSONException when either key is missing or the reply is not a
                // JSON object, which sends control to the dialog branch and leaves the calendar
                // marks unchanged.
                List<Menstrualobject.menstrualcalendar> menstrualcalendar = new Gson().fromJson(response.getString("menstrualcalendar").toString(),new TypeToken<List<Menstrualobject.menstrualcalendar>>() {}.getType());
               String selectdate = response.getString("selectdate").toString();

               // Drops a reply for a month the user has already scrolled away from; only the reply
               // whose tag equals the current year and month redraws the calendar.
               if (msg.arg1 == year && msg.arg2 == month) {
                   initcalendar(menstrualcalendar,selectdate);
               }

            } catch (JSONException e) {
                // The dialog opens only when at least 2200 ms have passed since the previous
                // failure, so a burst of failed replies shows one dialog.
                if(isFastDoubleClick()){//解决点击过快问题
                    new MessageDialog.Builder(MenstruationHomeActivity.this)
                            .setTitle(getString(R.string.star_tips_text))
                            .setMessage(getString(R.string.s838))
                            .setConfirm(getString(R.string.star_ok_text1))
                            .setCancel(getString(R.string.star_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    startActivity(new Intent(MenstruationHomeActivity.this,MenstruationSettingsActivity.class));
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }


                e.printStackTrace();

            }
            return false;
        }
    });
    /**
     * Returns true when at least MIN_DELAY_TIME has passed since the previous call, and records
     * the current time either way. For calls at 0, 1000 and 3000 ms, only the first returns true,
     * because the call at 1000 ms moves the window forward.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD >= MIN_DELAY_TIME) {
            lastClickTime = time;
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
    private void initview() {
        context = MenstruationHomeActivity.this;
        zhuangtai.zhuangtailan(this);
        tuichu = findViewById(R.id.tuichu);
        seitte = findViewById(R.id.seitte);
        mCalendarView = findViewById(R.id.calendarView);
        menstruationtState = findViewById(R.id.menstruationtState);
        menstruationtdata = findViewById(R.id.menstruationtdata);
        mCalendarView.setOnCalendarMultiSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        tuichu.setOnClickListener(this);
        seitte.setOnClickListener(this);


    }

    /**
     * Computes a day offset into a 22-day cycle for a fixed date against a fixed start date, then
     * logs the state Calculatemenstruation gives each of days 1 to 31.
     */
    private void Cyclesetting() {
        //当前选中日期 2023 - 06 - 01
        //今天的日期和最近月经日期做差 计算出来当前的时间戳
        //当前的时间戳/一个周期 为循环次数
        //%余数是去掉循环次数后剩余距离多少天
        //去除毫秒
        String selectdate = "2023" + "-" + "06" + "-01";
        Log.i("TAG", "11Cyclesetting: "+(TimeTempUtils.timeStampYearDate(selectdate) - TimeTempUtils.timeStampYearDate("2022-11-10")));
        Log.i("TAG", "11Cyclesetting: "+Integer.parseInt("22")*86400000);
        Log.i("TAG", "11Cyclesetting: "+(TimeTempUtils.timeStampYearDate(selectdate) - TimeTempUtils.timeStampYearDate("2022-11-10"))/(Integer.parseInt("22")*86400000));
        // 86400000 is the number of milliseconds in a day, so the divisor is one 22-day cycle in
        // milliseconds (1,900,800,000, which still fits in an int). The quotient counts whole
        // cycles and the remainder is what is left within the current cycle.
        long veryday = (TimeTempUtils.timeStampYearDate(selectdate) - TimeTempUtils.timeStampYearDate("2022-11-10"))/( Integer.parseInt("22")*86400000);
        long asas = ((TimeTempUtils.timeStampYearDate(selectdate) - TimeTempUtils.timeStampYearDate("2022-11-10")) % (Integer.parseInt("22")*86400000));
        Log.i("TAG", "11Cyclesetting: "+asas);
        long everyday;
        // Java's % keeps the sign of the dividend, so a start date later than selectdate gives a
        // negative remainder; dividing by a negative day length makes the day count positive.
        if (asas < 0) {
            everyday  = asas / -86400000;
        }else {
            everyday  = asas / 86400000;
        }
        Log.i("间隔天数", "Cyclesetting: "+everyday);

        List <Menstrualobject.menstrualcalendar>  SyncAutomatedprovider = new ArrayList  <> ();;
        for (int i = 1; i <= 31; i++) {

            Log.i("天数"+i, "状态: "+Calculatemenstruation("22","7",""+i,""+everyday));
        }

    }
    /**
     * Maps a day of the month to a cycle state from 0 to 4 as listed below, using the cycle
     * length, the period length and the day offset. All four strings must parse as integers, or
     * NumberFormatException is thrown.
     */
    private int Calculatemenstruation(String cycle_length,String period_length,String myreusltmeasuredate_new,String everyday) {
//        0 无生理周期
//        1 行经期
//        2 排卵期
//        3 月经安全期
//        4 经前期
        int time = Integer.parseInt(myreusltmeasuredate_new);
        int len = Integer.parseInt(cycle_length);
        int logt_td = Integer.parseInt(period_length);
        int time_res =Integer.parseInt(everyday);
        Log.i("|"+time, "Calculatemenstruation: "+"|"+time+"|"+len+"|"+logt_td+"|"+time_res);
        int state = 0;//状态默认无生理周期
        // Shifts the offset by the day index, so day 1 uses the offset unchanged.
        int nowdate = time_res +(time - 1);//选择的日期
        Log.i("TAG", "Calculatemenstruation: "+nowdate);
        // Each pass subtracts len - 1, not len. With len 22 and a period of 7, a nowdate of 24
        // becomes 3, which gives state 1.
        while (nowdate >= len) {
            nowdate = nowdate - len + 1;
        }
        Log.i("计算", "Calculatemenstruation: "+nowdate+"|"+logt_td);
        if (nowdate <= logt_td) {//月经期
            state = 1;
        } else {
            // This check runs before the range check below, so with a period of 7, day 9 is state
            // 2, days 8 and 10 to 13 are state 3, and 14 onward is state 4.
            if (nowdate == (logt_td + 2)) {//排卵期
                state = 2;
            } else {
                if (nowdate <= (logt_td + 6)) {//为孕期
                    state = 3;
                } else {
                    state = 4;
                }
            }
        }

        return state;
    }
    /**
     * Builds one scheme mark per day in states 1 to 3, each state with its own color. It also sets
     * the status text for the entry that falls on today when selectdate is in the current month.
     * State 4 days get no mark and only affect the status text. An empty list hands an empty map
     * to the calendar and leaves the status text unchanged.
     */
    protected void initcalendar(List <Menstrualobject.menstrualcalendar> data,String selectdate) {
        //1月经
        //2排卵期
        //3安全期
        //4安全期结束
        Map <String, Calendar> map = new HashMap  <> ();
        int countday = 0;
        int countday_twoweek = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCurrentstate().equals("1")){//当前为月经
                // The key is the Calendar's string form, so a second entry for the same day
                // overwrites the first. Marks use the year and month fields, not the month in
                // selectdate.
                map.put(getSchemeCalendar(year, month, Integer.parseInt(data.get(i).getDay()), 0xffff4b89, "假")
                        .toString(),
                        getSchemeCalendar(year, month, Integer.parseInt(data.get(i).getDay()), 0xffff4b89, "假"));
            }
            if (data.get(i).getCurrentstate().equals("2")){//排卵期
                // Counts state-2 entries seen so far, so the status text shows how far into that
                // phase today falls.
                countday_twoweek = countday_twoweek + 1;
                map.put(getSchemeCalendar(year, month, Integer.parseInt(data.get(i).getDay()), 0xff0053ff, "假")
                        .toString(),
                        getSchemeCalendar(year, month, Integer.parseInt(data.get(i).getDay()), 0xff0053ff, "假"));

            }
            if (data.get(i).getCurrentstate().equals("3")){//非危险期
                countday = countday + 1;//每个非危险期的天数
                // Keeps the state-3 count in 1 to 7: the 9th such entry leaves countday at 2.
                if (countday > 7){
                    countday = 1;
                }
                map.put(getSchemeCalendar(year, month, Integer.parseInt(data.get(i).getDay()), 0xff80bcff, "假")
                        .toString(),
                        getSchemeCalendar(year, month, Integer.parseInt(data.get(i).getDay()), 0xff80bcff, "假"));
            }

            String date = "";//格式化日期
            String month_current = mCalendarView.getCurMonth()+"";
            String date_new = mCalendarView.getCurDay()+"";
            if (date_new.length() <= 1){
                date_new = "0"+date_new;
            }
            if (data.get(i).getDay().length() <= 1){
                date = "0"+data.get(i).getDay();
            }else {
                date = data.get(i).getDay();
            }
            if (month_current.length() <= 1){
                month_current = "0"+mCalendarView.getCurMonth();
            }

            Log.i("TAG", "initcalendar: "+mCalendarView.getCurYear()+"-"+month_current +"-"+date);
            Log.i("TAG", "initcalendar: "+selectdate.substring(0,7) + "-"+mCalendarView.getCurDay());
            // Both sides zero-pad the day. This matches only when selectdate's year-month equals
            // the current year-month and the entry's day equals today. A selectdate shorter than 7
            // characters makes substring throw.
            if ((mCalendarView.getCurYear() + "-" + month_current +"-"+date).equals(selectdate.substring(0,7) + "-"+date_new)){
                if (data.get(i).getCurrentstate().equals("1")){//当前为月经

                    menstruationtState.setText(getResources().getString(R.string.d36));
                }
                if (data.get(i).getCurrentstate().equals("2")){//排卵期

                    // The count includes the matching entry itself, since it was incremented above
                    // in the same pass.
                    menstruationtState.setText(getResources().getString(R.string.d37) + countday_twoweek+getResources().getString(R.string.d51));
                }
                if (data.get(i).getCurrentstate().equals("3")){//非危险期

                    menstruationtState.setText(getResources().getString(R.string.d38) + countday+getResources().getString(R.string.d51));
                }
                if (data.get(i).getCurrentstate().equals("4")){//非危险期结束

                    menstruationtState.setText(context.getText(R.string.d68));
                }
                data.get(i).getCurrentstate().equals("5");

            }
        }

        // The whole map is passed in one call after the loop, so all marks for the month are set
        // together.
        mCalendarView.setSchemeDate(map);
    }
    /**
     * Called twice per put, once to build the key string and once for the stored value; both carry
     * the same fields.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }




    private void initclick() {
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuichu:
                finish();
                break;
            case R.id.seitte:
                startActivity(new Intent(context, MenstruationSettingsActivity.class));

                break;
        }
    }

    /**
     * Returning false lets every date be selected; the intercept and multi-select callbacks below
     * take no action.
     */
    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize) {

    }

    @Override
    public void onMultiSelectOutOfSize(Calendar calendar, int maxSize) {

    }

    @Override
    public void onCalendarMultiSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }


    @Override
    public void onMonthChange(int year, int month) {
        Log.i("月份变化", "onMonthChange: "+year +month);
        menstruationtdata.setText(year+"-"+ month);
        String month_new = ""+month;
        if (month_new.length() == 1){
            month_new = "0"+month;
        }
        // The fields are updated before the request goes out, so handler accepts only the reply
        // for this month. The callback tags its message with the method's parameters, which shadow
        // the fields.
        this.year = year;
        this.month = month;
        SZRequestManager.getMenstrualcalendar("","","", year+"-"+month_new+"-01", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String parameters) {
                Message message = new Message();
                message.obj = parameters;
                message.arg1 = year;
                message.arg2 = month;
                handler.sendMessage(message);
            }
        });


    }

}
