/*
 * Lets the user set up a 24-hour heart-rate reminder. The screen has an on/off switch, an all-day
 * switch, wheels for the start and end time, and a wheel for the interval. On create it calls
 * SendGet24H_Hreat, and the receiver registered in onResume fills the screen from a "Home24h"
 * broadcast that carries JSON; this sets both switches, the wheels and the shared stamps
 * Sedentarystart and Sedentaryend. When a time wheel stops, checkstarttime or checkstoptime checks
 * the picked time against those stamps, and only a false result passes the wheel values to
 * getSed24Hhreat and then SendGet24H_Hreat. The switches send a fixed window from 0:00 instead.
 */
package app.dial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.app.AppAdapter;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.manager.PickerLayoutManager;
import com.zallalin.watches.strings.hour24_heart_rate;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HeartRateRemindActivity extends AppCompatActivity {


    /**
     * Interval choices "10" to "60" in steps of ten. A position on rv_time_son indexes this list,
     * e.g. position 3 is "40", and the receiver maps a frequency back to the same position.
     */
    ArrayList<String> sonuteData = new ArrayList<>();
    /**
     * The only two minute choices, "00" and "30". Both minute wheels share them, so a minute wheel
     * position is always 0 or 1.
     */
    ArrayList<String> sonuteDataMin = new ArrayList<>();
    /**
     * mMinuteManager_son drives the interval wheel, mHourManager and mMinuteManager the start
     * time, and mHourManager_0 and mMinuteManager_0 the end time. Every send reads
     * getPickedPosition from these managers.
     */
    PickerLayoutManager mMinuteManager_son = new PickerLayoutManager.Builder(this).build();
    PickerLayoutManager mHourManager = new PickerLayoutManager.Builder(this).build();
    PickerLayoutManager mMinuteManager = new PickerLayoutManager.Builder(this).build();
    PickerLayoutManager mHourManager_0 = new PickerLayoutManager.Builder(this).build();
    PickerLayoutManager mMinuteManager_0 = new PickerLayoutManager.Builder(this).build();
    RecyclerView rv_time_hour;
    RecyclerView rv_time_min;
    RecyclerView rv_time_hour_1;
    RecyclerView rv_time_min_1;
    RecyclerView rv_time_son;
    TextView waring_text;
    ImageView main_dropdown;
    SwitchButton1 remind_text;
    SwitchButton1 remind_text_1;
    LinearLayout day_24h,day_no24h;
    PickerAdapter rv_time_hour_apter,rv_time_min_apter,rv_time_hour_1apter,rv_time_min_1_apter,rv_time_son_apter;
    /**
     * Start and end time as millisecond stamps from dateToStamp, all built on the same date, so
     * they compare by time of day alone. The receiver sets them, and each check method overwrites
     * one of them on every wheel stop. Both are 0 until set.
     */
    long Sedentarystart = 0,Sedentaryend=0;
    /**
     * Acts only on the "Home24h" action. Any failure, such as a null action or extra, malformed
     * JSON or a non-numeric hour in setHour, is caught and logged, which can leave the screen
     * partly updated.
     */
    private  BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.i("TAG", "onReceivehome: "+action);
                switch (action) {
                    case "Home24h"://24小时心率数据
                        JSONObject jsonObject = new JSONObject(((intent.getStringExtra("iPINTO.EXTRA_DATA")).toString()));
                        Gson gson = new Gson();//创建GSON对象
                        //将读取到的内容转成hour24_heart_rate的实体类对象
                        hour24_heart_rate remindings = gson.fromJson(jsonObject.toString(),
                                hour24_heart_rate.class);
                        // When the reminder is off, the all-day switch is cleared as well, so it
                        // can never stay on without the main switch.
                        if (remindings.getHreat24honoff()){//打开
                            remind_text.setChecked(true);
                            remind_text_1.setVisibility(View.VISIBLE);
                        }else{
                            remind_text.setChecked(false);
                            remind_text_1.setChecked(false);
                        }
                        // check24h1 applies the same switch rule again: the all-day switch is made
                        // visible when the main switch is on, and is only unchecked, not hidden,
                        // when it is off.
                        check24h1();
                        Log.i("onReceivehomeqq", "onReceive: "+remindings.toString());
                        Log.i("onReceivehomeqq", "onReceive: "+remindings.getHreat24hfre1start());
                        // Hours arrive as strings; setHour and setHour_1 parse them and clamp them
                        // to a wheel position.
                        setHour(remindings.getHreat24hfre0start());
                        setHour_1(remindings.getHreat24hfre1start());
                        String  start0,stop0,start01,stop01;

                        // Pads single digits so the text fits the HH:mm part of the pattern. For
                        // example, hour "7" and minute "0" become "07" and "00", which gives
                        // "2000-00-00 07:00:00". The fre0 pair is the start hour and minute; the
                        // fre1 pair is the end hour and minute.
                        if (remindings.getHreat24hfre0start().length() == 1) {
                            start0 = "0" + remindings.getHreat24hfre0start() ;
                        }else{
                            start0 = remindings.getHreat24hfre0start();
                        }
                        if (remindings.getHreat24hfre1start().length() == 1) {
                            start01 = "0" + remindings.getHreat24hfre1start() ;
                        }else{
                            start01 = remindings.getHreat24hfre1start();
                        }
                        if (remindings.getHreat24hfre0stop().length() == 1) {
                            stop0 = "0" + remindings.getHreat24hfre0stop() ;
                        }else{
                            stop0 = remindings.getHreat24hfre0stop();
                        }
                        if (remindings.getHreat24hfre1stop().length() == 1) {
                            stop01 = "0" + remindings.getHreat24hfre1stop() ;
                        }else{
                            stop01 = remindings.getHreat24hfre1stop();
                        }
                        // Uses the same fixed date as checkstarttime and checkstoptime, so these
                        // stamps and the ones built from the wheels are directly comparable.
                        Sedentarystart=dateToStamp("2000-00-00 "+start0+":"+stop0+":"+"00");
                        Sedentaryend=dateToStamp("2000-00-00 "+start01+":"+stop01+":"+"00");
                        // Minute values other than "0" and "30" have no wheel position, so they
                        // leave the wheel where it was.
                        switch (remindings.getHreat24hfre0stop()){//"0" -> position 0, "30" -> position 1
                            case "0":
                                rv_time_min.scrollToPosition(0) ;
                                break;
                            case "30":
                                rv_time_min.scrollToPosition(1) ;
                                break;
                        }
                        switch (remindings.getHreat24hfre1stop()){//"0" -> position 0, "30" -> position 1
                            case "0":
                                rv_time_min_1.scrollToPosition(0) ;
                                break;
                            case "30":
                                rv_time_min_1.scrollToPosition(1) ;
                                break;
                        }
                        Log.i("TAG", "onReceive: "+remindings.getHreat24hfre1stop().equals("59"));
                        Log.i("TAG", "onReceive: "+remindings.getHreat24hfre1stop());
                        // An end minute of "59" marks the all-day window that the switches send as
                        // 23:59. It checks the all-day switch only when the main switch is on; any
                        // other end minute clears it.
                        if (remindings.getHreat24hfre1stop().equals("59")){
                               if (remind_text.isChecked()) {
                                   remind_text_1.setChecked(true);
                               }
                        }else{
                               remind_text_1.setChecked(false);
                        }
                        // Runs after the all-day switch is settled, so the layout matches its
                        // final state.
                        check24h();
                        // Positions follow sonuteData, e.g. "30" goes to position 2. An unlisted
                        // frequency leaves the interval wheel unchanged, which on first load is
                        // position 3 from initdate.
                        switch (remindings.getHreat24hfrequency()){//10-00 20-01 30-02 40-03 50-04 60-05
                            case "10":
                                rv_time_son.scrollToPosition(0) ;
                                break;
                            case "20":
                                rv_time_son.scrollToPosition(1) ;
                                break;
                            case "30":
                                rv_time_son.scrollToPosition(2) ;
                                break;
                            case "40":
                                rv_time_son.scrollToPosition(3) ;
                                break;
                            case "50":
                                rv_time_son.scrollToPosition(4) ;
                                break;
                            case "60":
                                rv_time_son.scrollToPosition(5) ;
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
                // Logs the failure and keeps the activity running; nothing is retried.
                Log.i("首页接收广播数据错误", "onReceive: "+e.toString());
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must come first: it fills every view field and builds the adapters that
        // initdate attaches.
        setContentView(R.layout.activity_remind_sin_);
        initview();
        szBleFunction szBleFunction = new szBleFunction();
        szBleFunction.SendGet24H_Hreat();
        // Shows the layout that matches the all-day switch before any reply has been received.
        check24h();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resource lookups such as
        // getString in initdate go through the context returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Checks a new end time against Sedentarystart. The warning is cleared only when the new end
     * is after the start and the previous end was not before the start. It returns false, which
     * lets the caller send, when the end is at or after the start. For example, with the start at
     * 08:00, an end of 07:30 shows star_sedentaryend and returns true, so nothing is sent.
     */
    private Boolean checkstoptime(String hour,String minute){
        String  start0,stop0;
        // Callers pass the minute through Integer.parseInt, so "00" arrives as "0" and is padded
        // back here; "30" passes unchanged.
        if (hour.length() == 1) {
            start0 = "0" + hour ;
        }else{
            start0 = hour;
        }
        if (minute.length() == 1) {
            stop0 = "0" + minute ;
        }else{
            stop0 = minute;
        }
        Boolean m=true;
        long mtime=dateToStamp("2000-00-00 "+start0+":"+stop0+":"+"00");
        if (mtime>Sedentarystart){
            if (Sedentarystart<=Sedentaryend){
                waring_text.setText("");
            }else{
                waring_text.setText(getText(R.string.star_sedentaryend));
            }
        }else{
            waring_text.setText(getText(R.string.star_sedentaryend));
        }
        // Stored before returning, so a rejected end time still becomes the reference for the next
        // checkstarttime.
        Sedentaryend=mtime;
        if (mtime>=Sedentarystart&&Sedentarystart<=mtime){
            m=false;
        }

        return m;
    }
    /**
     * Mirror of checkstoptime for the start time. It shows star_sedentar unless the new start is
     * before Sedentaryend and the old start was not after it. It returns false only when the start
     * is strictly before the end. For example, with the end at 22:00, a start of 23:00 returns
     * true and nothing is sent.
     */
    private Boolean checkstarttime(String hour,String minute){
        String  start0,stop0;
        if (hour.length() == 1) {
            start0 = "0" + hour ;
        }else{
            start0 = hour;
        }
        if (minute.length() == 1) {
            stop0 = "0" + minute ;
        }else{
            stop0 = minute;
        }
        Boolean m=true;
        long mtime=dateToStamp("2000-00-00 "+start0+":"+stop0+":"+"00");
        Log.i("mtime", "checkstarttime: "+mtime);
        Log.i("Sedentaryend", "checkstarttime: "+Sedentaryend);
        Log.i("Sedentaryend", "checkstarttime: "+(mtime>=Sedentaryend));
        if (mtime<Sedentaryend){
            if (Sedentarystart<=Sedentaryend){
                waring_text.setText("");
            }else{
                waring_text.setText(getText(R.string.star_sedentar));
            }
        }else{
            waring_text.setText(getText(R.string.star_sedentar));
        }
        // Updated even when the check fails, so the next checkstoptime compares against this
        // rejected start.
        Sedentarystart=mtime;
        if (mtime<Sedentaryend&&mtime<=Sedentaryend){
            m=false;
        }

        return m;
    }

    /**
     * Exactly one of the two layouts is visible: day_24h when the all-day switch is checked,
     * day_no24h otherwise.
     */
    private void  check24h(){
        if (remind_text_1.isChecked()) {
            day_24h.setVisibility(View.VISIBLE);
            day_no24h.setVisibility(View.GONE);
        }else{
            day_24h.setVisibility(View.GONE);
            day_no24h.setVisibility(View.VISIBLE);
        }
    }

    private void  check24h1(){
        if (remind_text.isChecked()) {
            remind_text_1.setVisibility(View.VISIBLE);
        }else{
             remind_text_1.setChecked(false);
        }
    }
    /**
     * Views and adapters must exist before initdate runs, because initdate gives the adapters
     * their data and attaches the layout managers and listeners.
     */
    private void initview() {
        main_dropdown = findViewById(R.id.imgfanhui);
        day_24h = findViewById(R.id.day_24h);
        day_no24h = findViewById(R.id.day_no24h);
        rv_time_hour = findViewById(R.id.rv_time_hour);
        rv_time_min = findViewById(R.id.rv_time_min);
        rv_time_hour_1 = findViewById(R.id.rv_time_hour_0);
        rv_time_min_1 = findViewById(R.id.rv_time_min_0);
        rv_time_son = findViewById(R.id.rv_time_son);
        remind_text = findViewById(R.id.remind_text);
        remind_text_1 = findViewById(R.id.remind_text_1);
        waring_text = findViewById(R.id.waring_text);
        rv_time_hour_apter = new PickerAdapter(this);
        rv_time_min_apter = new PickerAdapter(this);
        rv_time_hour_1apter = new PickerAdapter(this);
        rv_time_min_1_apter = new PickerAdapter(this);
        rv_time_son_apter = new PickerAdapter(this);
        zhuangtai.zhuangtailan(this);
        initdate();
        main_dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Ignores the wheels and sends a fixed window starting at 0:00 with the picked interval.
        // If both switches are on, the window ends at 23:59 and the all-day layout is shown.
        // Otherwise the all-day switch is cleared and the window ends at 23:30, and turning the
        // reminder off also goes through this branch, with false as the first argument.
        remind_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remind_text.isChecked() && remind_text_1.isChecked()){//全打开
                    waring_text.setText("");
                    szBleFunction szBleFunction = new szBleFunction();
                    // The interval is the sonuteData entry at the interval wheel's position, e.g.
                    // position 0 gives "10".
                    String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔
                    szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,"0","0","23","59");
                    szBleFunction.SendGet24H_Hreat();
                    Log.i("TAG", "onScrollStateChanged: "+mMinuteManager_son.getPickedPosition());
                    day_24h.setVisibility(View.VISIBLE);
                    day_no24h.setVisibility(View.GONE);
                }else{

                    remind_text_1.setChecked(false);
                    waring_text.setText("");
                    szBleFunction szBleFunction = new szBleFunction();
                    String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔
                    szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,"0","0","23","30");
                    szBleFunction.SendGet24H_Hreat();
                    day_24h.setVisibility(View.GONE);
                    day_no24h.setVisibility(View.VISIBLE);
                }
            }
        });
        // The all-day switch depends on the main switch. With the reminder off, the click is
        // undone, a warning toast is shown, and nothing is sent. Otherwise it sends the same fixed
        // windows as the main switch, ending at 23:59 or 23:30.
        remind_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (!remind_text.isChecked()){
                   remind_text_1.setChecked(false);
                   Toasty.warning(HeartRateRemindActivity.this, getString(R.string.s840), Toast.LENGTH_SHORT, true).show();
               }else{
                   if (remind_text_1.isChecked()){//全打开
                       waring_text.setText("");
                       szBleFunction szBleFunction = new szBleFunction();
                       String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔
                       szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,"0","0","23","59");
                       szBleFunction.SendGet24H_Hreat();
                       Log.i("TAG", "onScrollStateChanged: "+mMinuteManager_son.getPickedPosition());
                       day_24h.setVisibility(View.VISIBLE);
                       day_no24h.setVisibility(View.GONE);
                   }else{
                       waring_text.setText("");
                       szBleFunction szBleFunction = new szBleFunction();
                       String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔
                       szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,"0","0","23","30");
                       szBleFunction.SendGet24H_Hreat();
                       day_24h.setVisibility(View.GONE);
                       day_no24h.setVisibility(View.VISIBLE);
                   }
               }
            }
        });
    }
    /**
     * Hour labels are two digits, a space and star_hour; for example, 7 becomes "07" followed by
     * that text. Because position equals the hour from 0 to 23, the hour wheels' picked position
     * is sent as the hour and setHour scrolls straight to the hour value.
     */
    private void initdate() {
        List<String> data = new ArrayList<>(24);
        for (int i = 0; i <= 23; i++) {//24小时
            data.add(( i < 10 ? "0" : "") + i +" "+getString(R.string.star_hour));
        }
        List<String> dataMinute = new ArrayList<>(60);
        for (int i = 0; i <= 59; i++) {//60分钟
            dataMinute.add(( i < 10 ? "0" : "") + i+" "+getString(R.string.star_minute));
        }
        sonuteData.add("10");
        sonuteData.add("20");
        sonuteData.add("30");
        sonuteData.add("40");
        sonuteData.add("50");
        sonuteData.add("60");
        sonuteDataMin.add("00");
        sonuteDataMin.add("30");
        rv_time_hour_apter.setData(data);
        // Both minute wheels get the two-entry list, not the 60 labels built above.
        rv_time_min_apter.setData(sonuteDataMin);
        rv_time_hour_1apter.setData(data);
        rv_time_min_1_apter.setData(sonuteDataMin);
        rv_time_son_apter.setData(sonuteData);
        rv_time_hour.setLayoutManager(mHourManager);
        rv_time_min.setLayoutManager(mMinuteManager);
        rv_time_hour_1.setLayoutManager(mHourManager_0);
        rv_time_min_1.setLayoutManager(mMinuteManager_0);
        // Each wheel has its own layout manager, and the listeners below read picked positions
        // from these managers, not from the RecyclerViews.
        rv_time_son.setLayoutManager(mMinuteManager_son);
        rv_time_hour.setAdapter(rv_time_hour_apter);
        rv_time_min.setAdapter(rv_time_min_apter);
        rv_time_hour_1.setAdapter(rv_time_hour_1apter);
        rv_time_min_1.setAdapter(rv_time_min_1_apter);
        rv_time_son.setAdapter(rv_time_son_apter);
        Calendar calendar = Calendar.getInstance();
        // Starts the interval wheel at "40" until a "Home24h" broadcast scrolls it to the stored
        // frequency.
        rv_time_son.scrollToPosition(3);
        // When the end-hour wheel settles, checkstoptime validates the end time built from both
        // end wheels, with the minute parsed from "00" or "30" to 0 or 30. Only if it returns
        // false are the switch state, interval and four wheel positions sent; the minute arguments
        // are wheel positions 0 or 1.
        rv_time_hour_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (checkstoptime("" + mHourManager_0.getPickedPosition(), "" + Integer.parseInt(sonuteDataMin.get(mMinuteManager_0.getPickedPosition())))) {
                        return;
                    }else{
                        szBleFunction szBleFunction = new szBleFunction();
                        String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔

                        szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,""+mHourManager.getPickedPosition(),""+mMinuteManager.getPickedPosition(),
                                ""+mHourManager_0.getPickedPosition(), ""+mMinuteManager_0.getPickedPosition());
                        szBleFunction.SendGet24H_Hreat();
                    }

                }
            }

        });
        // Same check as the end-hour wheel, so the end time is validated again whenever either of
        // its two wheels stops.
        rv_time_min_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (checkstoptime("" + mHourManager_0.getPickedPosition(), "" + Integer.parseInt(sonuteDataMin.get(mMinuteManager_0.getPickedPosition())))) {
                        return;
                    }else{
                        szBleFunction szBleFunction = new szBleFunction();
                        String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔

                        szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,""+mHourManager.getPickedPosition(),""+mMinuteManager.getPickedPosition(),
                                ""+mHourManager_0.getPickedPosition(), ""+mMinuteManager_0.getPickedPosition());
                        szBleFunction.SendGet24H_Hreat();
                    }

                }
            }

        });
        // Validates the start time when the start-minute wheel settles, using the same send path
        // as the end wheels.
        rv_time_min.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (checkstarttime("" + mHourManager.getPickedPosition(), "" + Integer.parseInt(sonuteDataMin.get(mMinuteManager.getPickedPosition())))) {
                        return;
                    }else{
                        szBleFunction szBleFunction = new szBleFunction();
                        String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔

                        szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,""+mHourManager.getPickedPosition(),""+mMinuteManager.getPickedPosition(),
                                ""+mHourManager_0.getPickedPosition(), ""+mMinuteManager_0.getPickedPosition());
                        szBleFunction.SendGet24H_Hreat();
                    }
                }
            }
        });
        rv_time_hour.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This logging call already runs checkstarttime once, which sets
                    // Sedentarystart and the warning text. The call on the next line uses the same
                    // picker values, so it gets the same result.
                    Log.i("TAG", "onScrollStateChanged: "+String.valueOf(checkstarttime(""+mHourManager.getPickedPosition(),""+Integer.parseInt(sonuteDataMin.get(mMinuteManager.getPickedPosition())))));
                    if (checkstarttime(""+mHourManager.getPickedPosition(),""+Integer.parseInt(sonuteDataMin.get(mMinuteManager.getPickedPosition())))){
                        return;
                    }else{
                        szBleFunction szBleFunction = new szBleFunction();
                        String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔

                        szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,""+mHourManager.getPickedPosition(),""+mMinuteManager.getPickedPosition(),
                                ""+mHourManager_0.getPickedPosition(), ""+mMinuteManager_0.getPickedPosition());
                        szBleFunction.SendGet24H_Hreat();
                    }

                }
            }
        });
        // The interval wheel sends on every stop with no time check, using whatever the four time
        // wheels currently show.
        rv_time_son.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    szBleFunction szBleFunction = new szBleFunction();
                    String hour = ""+sonuteData.get( mMinuteManager_son.getPickedPosition());//间隔

                    szBleFunction.getSed24Hhreat(remind_text.isChecked(),hour,""+mHourManager.getPickedPosition(),""+mMinuteManager.getPickedPosition(),
                            ""+mHourManager_0.getPickedPosition(), ""+mMinuteManager_0.getPickedPosition());
                    szBleFunction.SendGet24H_Hreat();
                    Log.i("TAG", "onScrollStateChanged: "+mMinuteManager_son.getPickedPosition());
                }
            }
        });
    }
    /**
     * 将对应格式的日期转换为时间戳
     *
     * @param s：需要转化的日期文本
     */
    public long dateToStamp(String s) {
        long ts = 0;
        try {
            // With the default lenient parsing, the "2000-00-00" date part has its month and day
            // of 00 rolled back instead of rejected, so every call lands on the same date. For
            // example, 07:00 and 07:30 differ by 1,800,000 ms. A ParseException leaves the result
            // at 0.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(s);
            long time = date.getTime();
            ts = time;
            String res = String.valueOf(time);
        } catch (ParseException e) {
            Log.i("TAG", "久坐提醒时间戳转化问题 dateToStamp: "+e.toString());
            e.printStackTrace();
        }
        return ts;
    }
        public void setHour(String hour) {
            setHour(Integer.parseInt(hour));
        }
        /**
         * Clamps an hour to a wheel position: below 0 or exactly 24 goes to 0, and above count
         * minus 1 goes to the last position. With 24 labels, hour 30 gives position 23.
         */
        public void setHour(int hour) {
            int count = rv_time_hour_apter.getCount();
            int position;
            if (hour < 0 || hour == 24) {
                position = 0;
            } else if (hour > count - 1) {
                position = count - 1;
            } else {
                position = hour;
            }
            rv_time_hour.scrollToPosition( position);
        }
        public void setMinute(String minute) {
                setMinute(Integer.parseInt(minute));
        }
        /**
         * Clamps against the start-minute adapter. With its two entries, minute 0 gives position 0
         * and any minute from 1 up gives position 1, so 30 lands on "30".
         */
        public void setMinute(int minute) {
            int count = rv_time_min_apter.getCount();
            int position;
            if (minute < 0) {
                position = 0;
            } else if (minute > count - 1) {
                position = count - 1;
            } else {
                position = minute;
            }
            rv_time_min.scrollToPosition(position);
        }
    public void setHour_1(String hour) {
        setHour_1(Integer.parseInt(hour));
    }
    /**
     * Same clamping as setHour, applied to the end-hour wheel.
     */
    public void setHour_1(int hour) {
        int count = rv_time_hour_1apter.getCount();
        int position;
        if (hour < 0 || hour == 24) {
            position = 0;
        } else if (hour > count - 1) {
            position = count - 1;
        } else {
            position = hour;
        }
        rv_time_hour_1.scrollToPosition( position);
    }
    public void setMinute_1(String minute) {
        setMinute_1(Integer.parseInt(minute));
    }
    /**
     * Same clamping as setMinute, applied to the end-minute wheel; 30 lands on position 1.
     */
    public void setMinute_1(int minute) {
        int count = rv_time_min_1_apter.getCount();
        int position;
        if (minute < 0) {
            position = 0;
        } else if (minute > count - 1) {
            position = count - 1;
        } else {
            position = minute;
        }
        rv_time_min_1.scrollToPosition(position);
    }

    /**
     * Each string in the adapter's data becomes one row inflated from picker_item, with the text
     * put into tv_picker_name.
     */
    private final static class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, since every row uses the same layout.
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mPickerView;

            ViewHolder() {
                super(R.layout.picker_item);
                mPickerView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                mPickerView.setText(PickerAdapter.this.getItem(position));
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Undoes the registration made in onResume, so the LocalBroadcastManager no longer holds
        // this receiver after the activity is gone.
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    /**
     * Registration happens on every resume, replacing any earlier one, and removal happens in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The filter from Waterever decides which actions reach the receiver, but only "Home24h"
        // changes the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
}
