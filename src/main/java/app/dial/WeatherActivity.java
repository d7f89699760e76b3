/*
 * Shows the current weather and a five-day forecast for a place, and sends the same data to a
 * connected watch as a binary payload. On create and on resume, the place saved by
 * PrefsHelper.getsky is reused. When that value is "0", Gpscity works out a place on a worker
 * thread; tapping the place label picks one from a dialog instead. Getweather requests the
 * forecast, and the network and location callbacks report back through the main-thread handler by
 * message code, which updates the views and calls syncmsg. Under a non-Chinese locale, Chinese
 * place names are shown converted by HanZiToPinYin.
 */
package app.dial;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clj.fastble.utils.HexUtil;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.jieli.jl_rcsp.task.SimpleTaskListener;
import com.jieli.jl_rcsp.task.smallfile.AddFileTask;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.HanZiToPinYin;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.conclass.BaiDuGeocoder;
import com.zallalin.watches.conclass.weather;
import com.zallalin.watches.popup.dialog.AddressDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import app.util.TimeTempUtils;
import app.util.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class WeatherActivity extends AppCompatActivity {
    /**
     * Labels for the place name, current temperature, humidity-and-wind line and header date, plus
     * a weekday and a low/high text for each of the five forecast slots; slot 1 shows the first
     * forecast entry.
     */
    TextView wether_dingwei, week_5_text,
            week_4_text, week_3_text, week_2_text, week_1_text, weat_wd,
            week_5_day, week_4_day, week_3_day, week_2_day, week_1_day, weat_detailed,time_date;
    /**
     * Icons for the current weather and the five forecast slots, plus the back, locate and
     * settings buttons wired in initview and initclick.
     */
    ImageView weat_img,week_1_img,week_2_img,week_3_img,week_4_img,week_5_img, imgfanhui, wether_dingweiimg,up_go;
    /**
     * Container whose background is swapped to match the current weather code in handler case 1.
     */
    RelativeLayout weatherimg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Views must be bound before initclick attaches listeners and before the place label is
        // written below.
        initview();
        initclick();
        try {
            // Holds the last place passed to Getweather, or "0" after a located place was shown;
            // "0" forces a fresh location lookup.
            String addressplusweater = PrefsHelper.getsky(WeatherActivity.this);
            if (addressplusweater.equals("0")) {
                Gpscity();
            } else {
                // Under a Chinese locale the stored place is shown as is; otherwise "中国" is
                // removed, the rest is converted by HanZiToPinYin and "China" is put in front.
                if (Locale.getDefault().toString().contains("zh")) {

                    wether_dingwei.setText(addressplusweater);
                } else {
                    Log.i("TAG", "handleMessage:fz5 ");
                    if (addressplusweater.contains("中国")) {
                        String ss = HanZiToPinYin.getPinYinAllChar(addressplusweater.replace("中国", ""), 1);
                        wether_dingwei.setText("China"+ss);
                    } else {

                        wether_dingwei.setText(addressplusweater);
                    }
                }
                // Area code and IP are left empty, so the request is keyed on the place string
                // alone.
                Getweather(addressplusweater,"","");

            }
        }catch (Exception e){
            // Any failure while reading or showing the saved place falls back to locating the
            // device.
            Gpscity();
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resource and string lookups of this activity go through the context returned by
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Maps a two-character weather code from the devweather day list to a forecast icon. Codes 03,
     * 04 and 06 to 10 give rain, 14, 16 and 17 give snow, 18 gives fog, 00 gives sun and 02 gives
     * overcast. 01 and any unlisted code give the cloud drawable.
     */
    private Drawable getsync(String ww) {
        // This initial value is overwritten by every branch of the switch, including default.
        Drawable sync = getResources().getDrawable(R.mipmap.duoyun);

        Log.i("天气检查", "getsync: " + ww);
        switch (ww) {
            //晴
            case "00":
                sync = (getResources().getDrawable(R.mipmap.sun));
                break;
            //多云
            case "01":
                sync = (getResources().getDrawable(R.mipmap.duoyun));
                break;
            //阴
            case "02":
                sync = (getResources().getDrawable(R.mipmap.overcast));
                break;
            //雾
            case "18":
                sync = (getResources().getDrawable(R.mipmap.fog));
                break;
            case "03":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;
            case "04":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;
            case "06":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;
            case "07":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;
            case "08":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;
            case "09":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;

            case "14":
                sync = (getResources().getDrawable(R.mipmap.snow));
                break;
            case "16":
                sync = (getResources().getDrawable(R.mipmap.snow));
                break;
            case "17":
                sync = (getResources().getDrawable(R.mipmap.snow));
                break;
            case "10":
                sync = (getResources().getDrawable(R.mipmap.rain));
                break;
            default:
                sync = (getResources().getDrawable(R.mipmap.duoyun));
                break;


        }

        return sync;
    }
    /**
     * Converts a local-clock millisecond value to UTC by removing the zone's standard offset;
     * daylight saving is not included, because getRawOffset excludes it. In UTC+8, 1,000,000,000
     * ms becomes 971,200,000 ms.
     */
    public static long getGMTUnixTime(long local_unix_timestamp) {
        TimeZone tz = TimeZone.getDefault();
        return ( local_unix_timestamp - tz.getRawOffset() );
    }
    /**
     * Builds the watch payload as one hex string and sends it through an AddFileTask on the shared
     * WatchManager. Province and city come first, each in UTF-8 and zero-padded to 32 bytes. Next
     * are five one-byte current values: weather code, temperature, humidity, wind direction and
     * wind power. Then come two bytes per hourly entry, four bytes per daily entry and a four-byte
     * little-endian seconds timestamp. Numeric fields are decimal strings read with
     * Integer.parseInt, so a bad or null field lands in the outer catch and nothing is sent.
     */
    public static void syncmsg(weather weather,Context context){
try {
    String time1="";
    // The time is taken ten seconds before now and then shifted forward by the standard zone
    // offset, so the value sent is local wall-clock time; in UTC+8 that adds 28,800,000 ms.
    long unixTime = Calendar.getInstance().getTimeInMillis()-10000;
    long unixTimeGMT = unixTime + TimeZone.getDefault().getRawOffset();
    Log.i("datamsg1","unixTime: "+  unixTime);
    Log.i("datamsg1","unixTimeGMT: "+  unixTimeGMT);
    String province = weather.getDevweather().getProvince();
    String city = weather.getDevweather().getCity();
    byte[] bytes1 = {};
    byte[] bytes2 = {};
    try {
        // UTF-8 is always supported by Java, so the catch below is not reached in practice.
        bytes1 = province.getBytes("utf-8");
        bytes2 = city.getBytes("utf-8");
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    String msg = HexUtil.formatHexString(bytes1);
    // Pads with "00" until the field is 32 bytes, counting two hex characters per byte; a 9-byte
    // province of three CJK characters gets 23 pad bytes. A value longer than 32 bytes is kept
    // whole, which moves every later field.
    for (int i = msg.length() / 2; i< 32;i++){
        msg+="00";
    }
    String msg2 = HexUtil.formatHexString(bytes2);
    // The city hex is appended before its own padding, and that padding counts only the city's
    // length, so the two fields are sized independently.
    msg = msg+msg2;
    for (int i = msg2.length() / 2; i< 32;i++){
        msg+="00";
    }
    // Each value becomes exactly one byte because toHex with length 2 keeps the low 8 bits: a
    // temperature of 23 is sent as 17, and -5 as fb.
    String weather1= toHex(Integer.parseInt(weather.getDevweather().getNow().getWeather()),2).toString();
    msg+=weather1;
    String temp= toHex(Integer.parseInt(weather.getDevweather().getNow().getTemp()),2).toString();
    msg+=temp;
    String humidity= toHex(Integer.parseInt(weather.getDevweather().getNow().getHumidity()),2).toString();
    msg+= humidity;
    String wind_direction= toHex(Integer.parseInt(weather.getDevweather().getNow().getWind_direction()),2).toString();
    msg+= wind_direction;
    String wind_power= toHex(Integer.parseInt(weather.getDevweather().getNow().getWind_power()),2).toString();
    msg+=wind_power;

    // No count byte precedes the hourly or daily lists; their lengths only set the payload size.
    // Each hour adds an hour byte, then a temperature byte.
    for (int i =0;i<weather.getDevweather().getHours().size();i++) {
        String s = toHex(Integer.parseInt(weather.getDevweather().getHours().get(i).getHour()), 2).toString();
        msg+=s;
        String s1 = toHex(Integer.parseInt(weather.getDevweather().getHours().get(i).getTemperature()), 2).toString();
        msg+=s1;
        }
    // Each day adds day, weather code, high and low, in that order.
    for (int i =0;i<weather.getDevweather().getDays().size();i++) {
        String s = toHex(Integer.parseInt(weather.getDevweather().getDays().get(i).getDay()), 2).toString();
        msg+=s;
        String s2 = toHex(Integer.parseInt(weather.getDevweather().getDays().get(i).getWeather()), 2).toString();
        msg+=s2;
        String s1 = toHex(Integer.parseInt(weather.getDevweather().getDays().get(i).getTemperature_high()), 2).toString();
        msg+=s1;
        String s3 = toHex(Integer.parseInt(weather.getDevweather().getDays().get(i).getTemperature_low()), 2).toString();
        msg+=s3;
    }
    String data="";
    String s = data + unixTimeGMT;
    // Dropping the last three decimal digits turns milliseconds into seconds, e.g. 1700000000123
    // becomes 1700000000; the result fits in an int only up to 2,147,483,647 seconds.
    String substring = s.substring(0, (s.length()-3));
    int time = Integer.parseInt(substring);

    // seconds timestamp as hex, byte order reversed
    String utcTimeHexStr = toHex(time);
    // Splits the hex into byte pairs and reverses them: 1700000000 is 6553F100 and is sent as
    // 00F15365. The pair split needs an even digit count, which second counts from 0x10000000
    // upward give.
    List<String> list=new ArrayList<String>();
    for(int i=0;i<utcTimeHexStr.length();i+=2){
        list.add(utcTimeHexStr.substring(i,i+2));
    }
    Collections.reverse(list);
    for(int i=0;i<list.size();i++){
        time1+=list.get(i);
    }

        msg+=time1.toString();



        // Op code 0x07 is passed unchanged with the decoded payload bytes as the AddFileTask
        // parameter.
        int mOpCode = 0x07;

        WatchManager mWatchManager = WatchManager.getInstance();
        byte[] content = HexUtil.hexStringToBytes(msg);

        AddFileTask.Param param = new AddFileTask.Param((byte)mOpCode, content);
        AddFileTask mTask = new AddFileTask(mWatchManager, param);
        // The listener only logs: a failed transfer is not retried and is not shown in the UI.
        mTask.setListener(new SimpleTaskListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onError(int code, String msg) {

                Log.i("异常TAG", "onError: "+code+msg);

            }

            @Override
            public void onFinish() {
                Log.i("异常TAG1", "onError: " );
            }
        });
        mTask.start();
    }catch (Exception w){
        Log.i("异常TAG2", "onError: " +w.toString());
        w.printStackTrace();
    }

    }
    /**
     * Uppercase hex without leading zeros, built by repeated division by 16: 255 gives FF. Zero
     * gives an empty string, and a negative value yields a negative remainder that indexes outside
     * digits and throws.
     */
    private static String toHex(int value) {
        StringBuilder stringBuilder = new StringBuilder(8);
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        while (value != 0) {
            stringBuilder.append(digits[value % 16]);
            value /= 16;
        }
        return stringBuilder.reverse().toString();
    }
    /**
     * Lowercase hex padded to length. For length 2 the value is first masked to its low byte, so
     * 300 becomes 2c and -1 becomes ff. Other lengths are padded but never cut short.
     */
    public static String toHex(int n, int length) {
        StringBuilder sb = new StringBuilder();
        if (length == 2) {
            n = n & 0x0000ff;
            sb.append(splicingZero(Integer.toHexString(n), 2));
        } else {
            sb.append(splicingZero(Integer.toHexString(n), length));
        }
        return sb.toString();
    }
    /**
     * 进行拼接0操作。
     * @param lessStr 需要拼接的String。
     * @param count 拼接0后的总长度。
     */
    public static String splicingZero(String lessStr, int count) {
        // Left-pads with zeros; a string already at or past count is returned unchanged, e.g.
        // ("7", 2) gives "07" and ("abc", 2) gives "abc".
        int length2 = lessStr.length();
        for (int i = 0; i < count - length2; i++) {
            lessStr = "0" + lessStr;
        }
        return lessStr;
    }
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper; messages sent from worker threads and network callbacks are handled where views can
     * be touched. Codes: 1 is forecast JSON, 2 is a server warning, 10 is a place from the
     * one-shot location client, and 200 is a place from Gpscity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        switch (msg.what){
            case 10:
                // Place built by the location client started in case 200, as country + province +
                // city.
                String addressplusweater10 = msg.obj.toString();
                Log.i("TAG123", "Gpscity: " + addressplusweater10);
                Getweather(addressplusweater10,"","");
                if (Locale.getDefault().toString().contains("zh")) {

                        wether_dingwei.setText(addressplusweater10);
                    } else {
                        Log.i("TAG", "handleMessage:fz1 ");
                        if (addressplusweater10.contains("中国")) {
                            String ss = HanZiToPinYin.getPinYinAllChar(addressplusweater10.replace("中国", ""), 1);
                            wether_dingwei.setText("China"+ss);
                        } else {

                            wether_dingwei.setText(addressplusweater10);
                        }
                    }
                // Runs after Getweather has stored the place and overwrites it with "0", so the
                // next onCreate or onResume locates again instead of reusing a GPS-derived place.
                PrefsHelper.setsky(WeatherActivity.this,"0");
                break;
            case 200:
                try {
                    String addressplusweater = msg.obj.toString();

                    // A place containing "China" is replaced by the Chinese form from
                    // getAddressplusweaterch. A one-shot, high-accuracy location request with
                    // address is also started; its result arrives later as code 10 and triggers a
                    // second forecast request.
                    if (addressplusweater.contains("China")) {
                        Location location = GPSUtils.getGpsInfo(WeatherActivity.this);
                        addressplusweater = GPSUtils.getAddressplusweaterch(location.getLatitude(),location.getLongitude(), WeatherActivity.this);
                        LocationClient mLocationClient = new LocationClient(WeatherActivity.this);
                        LocationClientOption option = new LocationClientOption();
                        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                        option.setOnceLocation(true);
                        option.setIsNeedAddress(true);
                        mLocationClient.setLocOption(option);
                        mLocationClient.start();
                        // The listener is registered after start(), and it stops the client on its
                        // first result.
                        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                            @Override
                            public void onReceiveLocation(BDLocation location) {
                                mLocationClient.stop();
                                Log.i("百度定位", "onReceiveLocation: " + location.toString() + location.getCity());
                                String addr = location.getAddrStr();
                                String country = location.getCountry();
                                String province = location.getProvince();
                                String city = location.getCity();
                                String district = location.getDistrict();
                                String street = location.getStreet();
                                String adCode = location.getAdCode();
                                String town = location.getTown();
                                Message msg = new Message();
                                // Any null part is concatenated as the text "null", as Java string
                                // concatenation does.
                                String s = country + province + city;
                                msg.obj = s;
                                msg.what = 10;
                                handler.sendMessage(msg);


                            }
                        });

                    }
                    Log.i("TAG123", "Gpscity: " + addressplusweater);
                    // The forecast is requested with the place as it stands here, which is the
                    // Chinese form for places in China.
                    Getweather(addressplusweater,"","");
                    if (Locale.getDefault().toString().contains("zh")) {
                        wether_dingwei.setText(addressplusweater);
                    } else {
                        Log.i("TAG", "handleMessage:fz4 ");

                        if (addressplusweater.contains("中国")) {
                            String ss = HanZiToPinYin.getPinYinAllChar(addressplusweater.replace("中国", ""), 1);
                            wether_dingwei.setText("China"+ss);
                        } else {

                            wether_dingwei.setText(addressplusweater);
                        }
                    }
                PrefsHelper.setsky(WeatherActivity.this,"0");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    weather weather = null;

                    // The body must contain a "result" string holding the weather object; Gson
                    // maps it onto weather, and a missing key throws into the outer catch.
                    Gson gson = new Gson();
                    JSONObject obj = new JSONObject(msg.obj.toString());
                    weather = gson.fromJson(obj.getString("result"), weather.class);


                    // The icon and background are read straight from result.devweather.now.weather
                    // inside their own try, so a missing field there does not stop the text and
                    // forecast updates that follow.
                    try {
                        JSONObject resultobj = new JSONObject(obj.getString("result"));
                        JSONObject devweather = new JSONObject(resultobj.getString("devweather"));
                        JSONObject now = new JSONObject(devweather.getString("now"));
                        String str = now.getString("weather");
                        Log.i("今天天气代码", "handleMessage: "+str);
                        Drawable dr = getResources().getDrawable(R.mipmap.duoyun);
                        Drawable drbg = getResources().getDrawable(R.mipmap.weather);
                        // Each code selects an icon and a matching background; sun keeps the
                        // default weather background, and unlisted codes fall back to the cloud
                        // pair used for 01.
                        switch (str){
                            //晴
                            case "00":
                                dr = getResources().getDrawable(R.mipmap.sun);
                                drbg = getResources().getDrawable(R.mipmap.weather);
                                break;
                            //多云
                            case "01":
                                dr = getResources().getDrawable(R.mipmap.duoyun);
                                drbg = getResources().getDrawable(R.mipmap.cloud);
                                break;
                            //阴
                            case "02":
                                dr = getResources().getDrawable(R.mipmap.overcast);
                                drbg = getResources().getDrawable(R.mipmap.overcastbg);
                                break;
                            //雾
                            case "18":
                                dr = getResources().getDrawable(R.mipmap.fog);
                                drbg = getResources().getDrawable(R.mipmap.fogbg);
                                break;
                            case "03":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            case "04":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            case "06":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            case "07":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            case "08":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            case "09":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            case "14":
                                dr = getResources().getDrawable(R.mipmap.snow);
                                drbg = getResources().getDrawable(R.mipmap.snowbg);
                                break;
                            case "16":
                                dr = getResources().getDrawable(R.mipmap.snow);
                                drbg = getResources().getDrawable(R.mipmap.snowbg);
                                break;
                            case "17":
                                dr = getResources().getDrawable(R.mipmap.snow);
                                drbg = getResources().getDrawable(R.mipmap.snowbg);
                                break;
                            case "10":
                                dr = getResources().getDrawable(R.mipmap.rain);
                                drbg = getResources().getDrawable(R.mipmap.rainbg);
                                break;
                            default:
                                dr = getResources().getDrawable(R.mipmap.duoyun);
                                drbg = getResources().getDrawable(R.mipmap.cloud);
                                break;
                        }
                        weat_img.setImageDrawable(dr);
                        weatherimg.setBackground(drbg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Temperature text comes from TimeTempUtils.getzhuan, given the raw value and
                    // this activity.
                    weat_wd.setText(TimeTempUtils.getzhuan(weather.getNow().getTemp(),WeatherActivity.this));
                    // The detail line is relative humidity followed by "HR ", then wind direction
                    // and wind class joined with no separator.
                    String rh = weather.getNow().getRh()+"HR ";

                    String wind_dir = rh + weather.getNow().getWind_dir()+ weather.getNow().getWind_class();
                    Log.i("相对湿度", "handleMessage: " + wind_dir);
                    weat_detailed.setText(wind_dir);
                    // The watch is updated before the forecast rows are filled, and syncmsg
                    // catches its own errors, so a failure in the rows does not stop the sync.
                    syncmsg(weather, WeatherActivity.this);
                    boolean zh = Locale.getDefault().toString().contains("zh");
                // Only the first five forecast entries have slots; further entries match no case.
                // Each slot's weekday and low/high text come from forecasts, but its icon comes
                // from devweather days at the same index. A shorter days list throws here, is
                // caught below, and leaves later slots as they were.
                for (int i = 0;i<weather.getForecasts().size();i++){
                    switch (i){

                        case 0:
                            week_1_day.setText(weather.getForecasts().get(i).getWeek());
                            week_1_text.setText(TimeTempUtils.getzhuanhuan(weather.getForecasts().get(i).getLow(),weather.getForecasts().get(i).getHigh(),WeatherActivity.this));
                           String day1Weather="";
                            day1Weather = weather.getDevweather().getDays().get(0).getWeather();
                            week_1_img.setImageDrawable(getsync(day1Weather));
                            break;
                        case 1:
                            week_2_day.setText(weather.getForecasts().get(i).getWeek());
                            week_2_text.setText(TimeTempUtils.getzhuanhuan(weather.getForecasts().get(i).getLow(),weather.getForecasts().get(i).getHigh(),WeatherActivity.this));
                            String day2Weather="";
                            day2Weather = weather.getDevweather().getDays().get(1).getWeather();
                            week_2_img.setImageDrawable(getsync(day2Weather));
                            break;
                        case 2:
                            week_3_day.setText(weather.getForecasts().get(i).getWeek());
                            week_3_text.setText(TimeTempUtils.getzhuanhuan(weather.getForecasts().get(i).getLow(),weather.getForecasts().get(i).getHigh(),WeatherActivity.this));
                            String day3Weather="";
                            day3Weather = weather.getDevweather().getDays().get(2).getWeather();
                            week_3_img.setImageDrawable(getsync(day3Weather));
                            break;
                        case 3:
                            week_4_day.setText(weather.getForecasts().get(i).getWeek());
                            week_4_text.setText(TimeTempUtils.getzhuanhuan(weather.getForecasts().get(i).getLow(),weather.getForecasts().get(i).getHigh(),WeatherActivity.this));
                            String day4Weather="";
                            day4Weather = weather.getDevweather().getDays().get(3).getWeather();
                            week_4_img.setImageDrawable(getsync(day4Weather));
                            break;
                        case 4:
                            week_5_day.setText(weather.getForecasts().get(i).getWeek());
                            week_5_text.setText(TimeTempUtils.getzhuanhuan(weather.getForecasts().get(i).getLow(),weather.getForecasts().get(i).getHigh(),WeatherActivity.this));
                            String day5Weather="";
                            day5Weather = weather.getDevweather().getDays().get(4).getWeather();
                            week_5_img.setImageDrawable(getsync(day5Weather));
                            break;
                    }
                }

                }catch (Exception e){
                    Log.i("刷新数据发送了错误", "handleMessage: "+e);
                    e.printStackTrace();

                }
                break;
            case 2:
                // Sent when the forecast response contains 740200; no view is changed.
                Toasty.warning(WeatherActivity.this,R.string.star_server_out,0,true).show();
                break;
        }

            super.handleMessage(msg);
        }
    };
    @Override
    protected void onResume() {
        // Repeats the onCreate place logic on every resume, so the first start and each return
        // from WeatherSettingsActivity request the forecast again.
        try {
            String addressplusweater = PrefsHelper.getsky(WeatherActivity.this);
            if (addressplusweater.equals("0")) {
                Gpscity();
            } else {
                if (Locale.getDefault().toString().contains("zh")) {

                    wether_dingwei.setText(addressplusweater);
                } else {
                    Log.i("TAG", "handleMessage:fz3 ");
                    if (addressplusweater.contains("中国")) {
                        String ss = HanZiToPinYin.getPinYinAllChar(addressplusweater.replace("中国", ""), 1);
                        wether_dingwei.setText("China"+ss);
                    } else {

                        wether_dingwei.setText(addressplusweater);
                    }
                }
                Getweather(addressplusweater,"","");

            }
        }catch (Exception e){
            Gpscity();
            e.printStackTrace();
        }


        super.onResume();
    }
    private void initclick() {
        // The locate icon forces a new lookup regardless of the saved place.
        wether_dingweiimg.setOnClickListener(v -> Gpscity());
        up_go.setOnClickListener(v -> {
            Intent intent = new Intent(WeatherActivity.this, WeatherSettingsActivity.class);
            startActivity(intent);
        });
        wether_dingwei.setOnClickListener(v -> {
            // The dialog opens only when TimeTempUtils.Utils.isFastClick returns true.
            if(TimeTempUtils.Utils.isFastClick()){
                new AddressDialog.Builder(WeatherActivity.this)
                        .setTitle(getString(R.string.star_address_title))
                        .setListener(new AddressDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, String province, String city, String area) {
                                // A country reported as "China" is stored as "中国", so the saved
                                // place matches the form the "中国" checks elsewhere look for.
                                if(province.equals("China")){
                                    province="中国";
                                }
                                // Saved before the request, and not reset to "0" afterwards as the
                                // located paths are, so a chosen place survives later resumes.
                                PrefsHelper.setsky(WeatherActivity.this,province+city+area);


                                Getweather(province+city+area,"","");
                                if (Locale.getDefault().toString().contains("zh")) {

                                    wether_dingwei.setText(province+city+area);
                                } else {
                                    Log.i("TAG", "handleMessage:fz2 ");
                                    // Here the whole string, "中国" included, goes to HanZiToPinYin
                                    // and no "China" prefix is added, unlike the other display
                                    // paths.
                                    if (province.contains("中国")) {

                                        String ss = HanZiToPinYin.getPinYinAllChar(province+city+area, 1);
                                        wether_dingwei.setText(ss);
                                    } else {

                                        wether_dingwei.setText(province+city+area);
                                    }
                                    String ss = HanZiToPinYin.getPinYinAllChar(province+city+area, 1);
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });

    }
    /**
     * Works out a place name off the main thread and posts it as code 200. If the locale string
     * contains "CN" and Google Play services reports 0 (ConnectionResult.SUCCESS), the coordinates
     * go to SZRequestManager.HideMyDial2 and Gson parses the reply into a geocoder model.
     * Otherwise GPSUtils.getAddressplusweater builds the place from the coordinates.
     */
    private void Gpscity() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Location location = GPSUtils.getGpsInfo(WeatherActivity.this);
                        // Starts at 1, a non-success value, so an exception from the availability
                        // check leads to the GPSUtils branch.
                        int  playServicesStatus = 1;
                        try {
                            playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(WeatherActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(Locale.getDefault().toString().contains("CN") &&playServicesStatus == 0){
                            SZRequestManager.HideMyDial2(""+location.getLatitude(), ""+location.getLongitude(), new HttpRequest.onHttpRecurrence() {
                                @Override
                                public void getParameters(String o) {
                                    try {
                                        BaiDuGeocoder baiDuGeocoder = new Gson().fromJson(o, BaiDuGeocoder.class);
                                        Message msg = new Message();
                                        String Country = baiDuGeocoder.getResult().getAddressComponent().getCountry();
                                        String Province = baiDuGeocoder.getResult().getAddressComponent().getProvince();
                                        String addressplusweater ="";
                                        // For places outside China, the reverse-geocoded names are
                                        // replaced by the result of GPSUtils.getAddressplusweater.
                                        if(!(Country+Province).contains("中国")){
                                            addressplusweater = GPSUtils.getAddressplusweater(location.getLatitude(),location.getLongitude(), WeatherActivity.this);
                                            msg.obj = addressplusweater;
                                            msg.what = 200;
                                            handler.sendMessage(msg);
                                        }else if((Country+Province).contains("北京市") || (Country+Province).contains("上海市") || (Country+Province).contains("天津市") || (Country+Province).contains("重庆市") ){
                                            addressplusweater = Country+Province+ baiDuGeocoder.getResult().getAddressComponent().getProvince();
                                        }else {
                                            addressplusweater = Country+Province+ baiDuGeocoder.getResult().getAddressComponent().getCity();
                                        }

                                        msg.obj = addressplusweater;
                                        msg.what = 200;
                                        handler.sendMessage(msg);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }else {
                            String addressplusweater = GPSUtils.getAddressplusweater(location.getLatitude(),location.getLongitude(), WeatherActivity.this);
                            Message msg = new Message();
                            msg.obj = addressplusweater;
                            msg.what = 200;
                            handler.sendMessage(msg);
                        }



                    }catch (Exception e){
                        // A null location makes the coordinate read throw and land here; only a
                        // log is written and no message is posted, so the label keeps its previous
                        // text.
                        Log.i("天气子线程错误", "Gpscity: "+e.toString());
                        e.printStackTrace();

                    }

                }

            }).start();
        }catch (Exception e){
            // Only failures while creating or starting the thread reach this catch.
            Log.i("天气定位错误", "Gpscity: "+e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Asks SZRequestManager.getWeatherForecast for the forecast. The fourth argument is empty
     * under a Chinese locale and "1" otherwise. The callback wraps the raw response in a handler
     * message: code 2 if it contains 740200, otherwise code 1 with the body.
     */
    private void Getweather(String city,String areacode,String ip){
        // The saved key is city + areacode + ip; with the empty strings passed by every call here,
        // it is just the city.
        PrefsHelper.setsky(WeatherActivity.this,city+areacode+ ip);
        SZRequestManager.getWeatherForecast(city, areacode, ip, Locale.getDefault().toString().contains("zh")?"":"1", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String o) {
                Log.i("天气TAG++", "getParameters: "+ o);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = o;
                if (!o.contains("740200")) {
                    msg.what = 1;
                }

                handler.sendMessage(msg);

            }
        });
    }
    private void initview() {
        // ImmersionBar is set up before the views are bound, with auto dark mode enabled and 0.2f
        // as its parameter.
        ImmersionBar.with(this)
                .autoDarkModeEnable(true, 0.2f)
                .init();
        wether_dingweiimg = findViewById(R.id.wether_dingweiimg);
        up_go = findViewById(R.id.up_go);
        time_date = findViewById(R.id.time_date);
        wether_dingwei = findViewById(R.id.wether_dingwei);
        week_5_text = findViewById(R.id.week_5_text);
        week_5_img =findViewById(R.id.week_5_img);
        week_4_text = findViewById(R.id.week_4_text);
        week_4_img =findViewById(R.id.week_4_img);
        week_3_text = findViewById(R.id.week_3_text);
        week_3_img =findViewById(R.id.week_3_img);
        week_2_text = findViewById(R.id.week_2_text);
        week_2_img =findViewById(R.id.week_2_img);
        week_1_text = findViewById(R.id.week_1_text);
        week_1_img =findViewById(R.id.week_1_img);
        weat_wd = findViewById(R.id.weat_wd);
        week_5_day = findViewById(R.id.week_5_day);
        week_4_day = findViewById(R.id.week_4_day);
        week_3_day = findViewById(R.id.week_3_day);
        week_2_day = findViewById(R.id.week_2_day);
        week_1_day = findViewById(R.id.week_1_day);
        imgfanhui = findViewById(R.id.imgfanhui);
        weat_detailed = findViewById(R.id.weat_detailed);
        weat_img=findViewById(R.id.weat_img);
        weatherimg=findViewById(R.id.weatherimg);


        // The header date uses the default locale, as year-month-day followed by the full weekday
        // name; it is set once here and not refreshed on resume.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");
        Date date = new Date(System.currentTimeMillis());
        time_date.setText(sdf.format(date));



        // The back icon only finishes the activity; no result is returned.
        imgfanhui.setOnClickListener(v -> finish());
    }
}
