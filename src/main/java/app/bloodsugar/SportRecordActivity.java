/*
 * Shows one day's sport records picked on a calendar, as totals and a grid of items. Picking a
 * date clears the views, bumps requestSeq and requests that day; the reply reaches handler tagged
 * with that sequence, and handler drops older ones, parses the JSON with Gson, fills the totals
 * and builds one record_item_st per record in recordItems. Addresses come from asynchronous
 * coordinate lookups that fill items in place and post redraws, or synchronously from GPSUtils,
 * depending on the default locale. Tapping an item puts the matching parsed record in the static
 * records field and starts a map activity chosen by a stored preference.
 */
package app.bloodsugar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zallalin.watches.Adapters.Record_item_ad;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.conclass.BaiDuGeocoder;
import com.zallalin.watches.conclass.home_motion_cs_st;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.strings.home_motion_st;
import com.zallalin.watches.strings.record_item_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import app.util.PrefsHelper;
import app.util.TimeTempUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import motion.GoogleTrackActivity;
import motion.MotionMapActivity;

import org.json.JSONObject;

public class SportRecordActivity extends AppCompatActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        View.OnClickListener {
    CalendarLayout mCalendarLayout;
    GridView grivew;



    TextView time_date;

    TextView record_time;
    TextView record_km;
    TextView record_bs;
    CalendarView mCalendarView;
    /**
     * The last date picked on the calendar, set in onCalendarSelect; month is used as the calendar
     * reports it.
     */
    int year, month, mday;
    ImageView imgfanhui;
    /**
     * Backing list of the grid, replaced by a new list on every date pick, so code holding the old
     * reference no longer changes what a new adapter shows.
     */
    List<record_item_st> recordItems = new ArrayList<>();
    TextView code_msg;
    /**
     * Incremented once per date pick and copied into arg1 of every message, so handler can tell
     * which pick a reply belongs to.
     */
    int requestSeq;
    /**
     * The record last tapped in the grid, set just before a map activity starts; being static, it
     * belongs to the class rather than to one activity instance.
     */
    public static home_motion_st.Records records;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Views must be looked up before initclick and the listeners below use them.
        initview();
        initclick();
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The unqualified name resolves to the home_motion_st field, not the type, so this
                // reads record position from the last parsed day; positions line up because the
                // parse loop keeps one grid item per record index.
                records = home_motion_st.getRecords().get(position);
                // The record's location becomes the end address shown on that item, which may
                // still be blank if its lookup has not returned.
                records.setLocation( recordItems.get(position).getRecord_item_st_end());
                Log.i("yudongzhenjuan", "onItemClick: "+records.toString());
                String mapType = PrefsHelper.getbgMap(SportRecordActivity.this);
                // "0" lets TimeTempUtils.automap choose between the two activities, "1" and "2"
                // force one of them, and any other value starts nothing.
                switch (mapType) {
                    case "0"://auto
                        if (TimeTempUtils.automap(SportRecordActivity.this)) {
                            Intent inten = new Intent(SportRecordActivity.this, MotionMapActivity.class);
                            startActivity(inten);
                        } else {
                            Intent inten = new Intent(SportRecordActivity.this, GoogleTrackActivity.class);
                            startActivity(inten);
                        }
                        break;
                    case "1":
                        Intent inten = new Intent(SportRecordActivity.this, MotionMapActivity.class);
                        startActivity(inten);
                        break;
                    case "2":
                        Intent inten2 = new Intent(SportRecordActivity.this, GoogleTrackActivity.class);
                        startActivity(inten2);
                        break;
                }
            }
        });
        // Toggles the calendar once, half a second after creation, with the same expand or shrink
        // logic as the calendar button; the try covers only the posting, not the later run.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mCalendarLayout.isExpand()) {
                        mCalendarLayout.expand(1);
                    } else {
                        mCalendarLayout.shrink(1);
                    }
                }
            }, 500);
        } catch (Exception e) {
            Log.i("延迟加载错误", "onCreate: ");
            e.printStackTrace();
        }
    }

    private void initclick() {
        findViewById(R.id.ib_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand(1);
                } else {
                    mCalendarLayout.shrink(1);
                }
            }
        });
    }

    private void initview() {
        zhuangtai.zhuangtailan(this);
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        grivew = findViewById(R.id.grivew);

        time_date = findViewById(R.id.time_date);
        record_time = findViewById(R.id.record_time);
        record_km = findViewById(R.id.record_km);
        record_bs = findViewById(R.id.record_bs);
        code_msg = findViewById(R.id.code_msg);
        imgfanhui = findViewById(R.id.imgfanhui);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setSelectRange(-1, -1);
        mCalendarView.scrollToCurrent();
        // Month and day are not zero-padded here, so the third month's fifth day shows as "-3-5",
        // unlike the padded date sent in requests.
        time_date.setText(String.valueOf(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay()));
        mCalendarView.setTextColor(Color.parseColor("#1B58FF"), Color.BLACK,Color.parseColor("#1B58FF"),-1,-1 );
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Resets the grid, totals and loading text before each request so the previous day's data is
     * not shown while the new one loads.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mday = calendar.getDay();
        year = calendar.getYear();
        month = calendar.getMonth();
        time_date.setText(year + "-" + month + "-" + mday);
        Log.i("TAG", "onCalendarSelect: " + mday + "-" + year + "-" + month);
        recordItems = new ArrayList<>();
        grivew.setAdapter(new Record_item_ad(this, recordItems));
        code_msg.setVisibility(View.VISIBLE);
        code_msg.setText(R.string.star_loading_http);
        record_km.setText("0km");
        record_bs.setText("0");
        record_time.setText("<1s");
        // Captured for the callback, which runs later; a second pick before the reply arrives
        // makes this value stale and handler ignores its message.
        final int seq = ++requestSeq;
        // Dates are sent zero-padded; for month 3 and day 5 the date part becomes "-03-05".
        SZRequestManager.getSportRecord("day", year + "-" + padZero(month + "") + "-" + padZero(mday + ""), new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String result) {
                Log.i("获取运动数据", "getParameters: " + result);
                Message nmsg = new Message();
                // A reply containing that code only hides the loading text; any other reply is
                // parsed as a day's data.
                if (result.contains("740200")) {
                    nmsg.what = 0;
                } else {
                    nmsg.what = 1;
                }
                nmsg.obj = result;
                nmsg.arg1 = seq;
                handler.sendMessage(nmsg);
            }
        });
    }

    /**
     * Pads only one-character input, so "7" becomes "07" while "12" and "" are returned unchanged.
     */
    private String padZero(String str) {
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    long start_time;
    long end_time;
    /**
     * Holds the last day parsed with a non-null records list; the grid click reads its records by
     * position.
     */
    home_motion_st home_motion_st;
    /**
     * what 0 hides the loading text, 1 parses a day's response and fills the grid, and 2 redraws
     * the grid after each address lookup returns.
     */
    Handler handler = new Handler() {
        // Runs on the thread that created the handler, which is where both the grid and
        // recordItems are changed.
        @Override
        public void handleMessage(Message msg) {
            Log.i("herasdrtasd", "getParameters: " + msg.obj.toString());
            try {
                if (SportRecordActivity.this == null || SportRecordActivity.this.isFinishing() || SportRecordActivity.this.isDestroyed()) {
                    return;
                }
                // Drops messages that belong to an earlier date selection.
                if (msg.arg1 != requestSeq) {
                    return;
                }
                String jsonContent = msg.obj.toString();
                // Every message, including what 2 lookup replies, is parsed as JSON here; input
                // that fails jumps to the outer catch and the message does nothing more.
                JSONObject jsonObject = new JSONObject(jsonContent);
                Gson gson = new Gson();
                switch (msg.what) {
                    case 0:
                        code_msg.setVisibility(View.GONE);
                        break;
                    case 1:
                        // getString throws when the key is missing, sending the message to the
                        // outer catch; a JSON null value comes back as the text "null" and takes
                        // the totals-only branch.
                        if (jsonObject.getString("records") == null || jsonObject.getString("records").equals("null")) {
                            home_motion_cs_st home_motion_st = gson.fromJson(msg.obj.toString(), new TypeToken<home_motion_cs_st>() {
                            }.getType());
                            record_time.setText(secToTime(home_motion_st.getTime_all()));
                            // The distance is shown only when its text is longer than three
                            // characters; "0.5" leaves the "0km" set on selection, while "12.34"
                            // goes through Fragment_Home.dian2.
                            if (home_motion_st.getDistance_all().length() > 3) {
                                record_km.setText(Fragment_Home.dian2(home_motion_st.getDistance_all()) + "km");
                            }
                            record_bs.setText(home_motion_st.getSteps_all());
                            code_msg.setText(R.string.s81);
                        } else {
                            Log.i("ASDASDASD", "handleMessage: " + msg.obj.toString());
                            // Assigns the field, not a local, so the grid click can later read
                            // these records.
                            home_motion_st = gson.fromJson(msg.obj.toString(), new TypeToken<home_motion_st>() {
                            }.getType());


                            record_time.setText(secToTime(home_motion_st.getTime_all()));
                            if (home_motion_st.getDistance_all().length() > 3) {
                                record_km.setText(Fragment_Home.dian2(home_motion_st.getDistance_all()) + "km");
                            }
                            record_bs.setText(home_motion_st.getSteps_all());




                            // Lookups write into this date's list and tag their redraws with it.
                            final int seq = msg.arg1;
                            // A later date pick assigns a new list to recordItems, so lookups that
                            // finish after it change only this older list.
                            final List<record_item_st> items = recordItems;
                            // hh is the 12-hour field. A parse failure jumps to the catch below,
                            // so that record gets a placeholder item there.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            // Each pass aims to add exactly one item at index i, so the grid
                            // position matches the record position.
                            for (int i = 0; i < home_motion_st.getRecords().size(); i++) {
                                try {
                                    // Records without track points still get an item with
                                    // distance, duration and steps, but with placeholder
                                    // addresses.
                                    if (home_motion_st.getRecords().get(i).getTracks() == null || home_motion_st.getRecords().get(i).getTracks().size() <= 0) {
                                        recordItems.add(new record_item_st("" + i, "seek failed", "seek failed", home_motion_st.getRecords().get(i).getDistance() + "km", home_motion_st.getRecords().get(i).getDuration(), home_motion_st.getRecords().get(i).getSteps()));
                                        continue;
                                    }
                                    Date dt1 = sdf.parse(home_motion_st.getRecords().get(i).getStart_time());
                                    Date dt2 = sdf.parse(home_motion_st.getRecords().get(i).getEnd_time());
                                    dt1.getTime();
                                    dt2.getTime();
                                    // Start and end coordinates come from the first and last track
                                    // points; a one-point track gives the same place for both.
                                    String start_lat = home_motion_st.getRecords().get(i).getTracks().get(0).getLat();
                                    String start_lng = home_motion_st.getRecords().get(i).getTracks().get(0).getLng();
                                    String end_lat = home_motion_st.getRecords().get(i).getTracks().get(home_motion_st.getRecords().get(i).getTracks().size() - 1).getLat();
                                    String end_lng = home_motion_st.getRecords().get(i).getTracks().get(home_motion_st.getRecords().get(i).getTracks().size() - 1).getLng();

                                    // Default locales whose string contains "CN", such as zh_CN,
                                    // use the network lookups; all others resolve addresses
                                    // synchronously through GPSUtils.
                                    if (Locale.getDefault().toString().contains("CN")) {

                                        int finalI = i;
                                        // The item is added first with blank addresses so the
                                        // lookups have an index to fill when they return.
                                        recordItems.add(new record_item_st("" + i, " ", " ", home_motion_st.getRecords().get(i).getDistance() + "km", home_motion_st.getRecords().get(i).getDuration(), home_motion_st.getRecords().get(i).getSteps()));

                                        // Looks up the start coordinates; a reply whose status is
                                        // "0" sets the start address to district, town and
                                        // description joined, with each 内 character removed, and
                                        // any other status leaves the blank.
                                        SZRequestManager.HideMyDial2(start_lat + "", start_lng + "", new HttpRequest.onHttpRecurrence() {
                                            @Override
                                            public void getParameters(String result1) {
                                                try {
                                                    BaiDuGeocoder baiDuGeocoder = new Gson().fromJson(result1, BaiDuGeocoder.class);
                                                    if (baiDuGeocoder.getStatus().equals("0")) {
                                                        String address = baiDuGeocoder.getResult().getAddressComponent().getDistrict() + baiDuGeocoder.getResult().getAddressComponent().getTown() + baiDuGeocoder.getResult().getSematic_description();
                                                        String replace = address.replace("内", "");
                                                        items.get(finalI).setRecord_item_st_start(replace);
                                                    }
                                                    // Every lookup posts what 2 after changing its item
                                                    // in place, so the grid is rebuilt as each
                                                    // address arrives.
                                                    Message nmsg1 = new Message();
                                                    nmsg1.what = 2;
                                                    nmsg1.obj = result1;
                                                    nmsg1.arg1 = seq;
                                                    handler.sendMessage(nmsg1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });


                                        int finalI1 = i;
                                        // Same lookup for the end point, filling the end address
                                        // of the same item.
                                        SZRequestManager.HideMyDial2(end_lat + "", end_lng + "", new HttpRequest.onHttpRecurrence() {
                                            @Override
                                            public void getParameters(String result1) {
                                                try {
                                                    if (SportRecordActivity.this == null || SportRecordActivity.this.isFinishing() || SportRecordActivity.this.isDestroyed()) {
                                                        return;
                                                    }
                                                    BaiDuGeocoder baiDuGeocoder = new Gson().fromJson(result1, BaiDuGeocoder.class);
                                                    if (baiDuGeocoder.getStatus().equals("0")) {
                                                        String address2 = baiDuGeocoder.getResult().getAddressComponent().getDistrict() + baiDuGeocoder.getResult().getAddressComponent().getTown() + baiDuGeocoder.getResult().getSematic_description();
                                                        String replace = address2.replace("内", "");
                                                        items.get(finalI1).setRecord_item_st_end(replace);
                                                    }
                                                    Message nmsg1 = new Message();
                                                    nmsg1.what = 2;
                                                    nmsg1.obj = result1;
                                                    nmsg1.arg1 = seq;
                                                    handler.sendMessage(nmsg1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    } else {
                                        // parseDouble throws on non-numeric coordinates, which
                                        // gives this record a placeholder item in the catch below.
                                        recordItems.add(new record_item_st("" + i, GPSUtils.getAddressplus(Double.parseDouble(start_lat), Double.parseDouble(start_lng), SportRecordActivity.this),
                                                GPSUtils.getAddressplus(Double.parseDouble(end_lat), Double.parseDouble(end_lng), SportRecordActivity.this)
                                                , home_motion_st.getRecords().get(i).getDistance() + "km", home_motion_st.getRecords().get(i).getDuration(), home_motion_st.getRecords().get(i).getSteps()));

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Adds a placeholder only when this pass has not added an item
                                    // yet; on the locale path the item from before the lookups is
                                    // kept as it is.
                                    if (recordItems.size() <= i) {
                                        recordItems.add(new record_item_st("" + i, "seek failed", "seek failed", home_motion_st.getRecords().get(i).getDistance() + "km", home_motion_st.getRecords().get(i).getDuration(), home_motion_st.getRecords().get(i).getSteps()));
                                    }
                                }
                            }

                        }
                        Log.i("TAGsize", "handleMessage: " + recordItems.size());
                        code_msg.setVisibility(View.GONE);
                        // A new adapter is bound over the finished list; on the lookup path the
                        // addresses are still blank until the what 2 messages arrive.
                        grivew.setAdapter(new Record_item_ad(SportRecordActivity.this, recordItems));

                        break;
                    // Each lookup reply rebuilds the adapter, so a day with n records can be
                    // redrawn up to 2n times as addresses come in.
                    case 2:
                        code_msg.setVisibility(View.GONE);
                        grivew.setAdapter(new Record_item_ad(SportRecordActivity.this, recordItems));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("运动解析数据异常", "handleMessage: " + e);
            }
            super.handleMessage(msg);

        }
    };

    /**
     * Formats seconds as hours and minutes; for example, "3725" gives "1H2min". Leftover seconds
     * are printed only under a minute; "3600" gives "1H", "45" gives "45s" and "0" gives "<1s".
     * Unparsable input returns "".
     */
    public static String secToTime(String str) {

        StringBuffer sb = new StringBuffer();
        int time = 0;

        try {
            time = Integer.parseInt(str);
            int hour = 0;
            int minute = 0;
            int second = 0;
            // For "3725" this gives hour 1, minute 2 and second 5, and the 5 seconds are not
            // printed because a larger unit is present.
            hour = time / 3600;
            minute = (time - hour * 3600) / 60;
            second = time - hour * 3600 - minute * 60;

            if (hour > 0) {
                sb.append(hour + "H");
            }

            if (minute > 0) {
                sb.append(minute + "min");
            }

            if (hour == 0 && minute == 0 && second > 0) {
                sb.append(second + "s");
            }

            // Negative input appends nothing, since every unit is at most zero and time is not
            // zero, so "-5" returns "".
            if (time == 0) {
                sb.append("<1s");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return sb.toString();
    }

    @Override
    public void onYearChange(int year) {

    }


    /**
     * Required by the class's listener interface; the buttons use the separate listeners set in
     * onCreate and initclick.
     */
    @Override
    public void onClick(View v) {

    }
}
