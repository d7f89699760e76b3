/*
 * Shows one bound watch user's latest health readings, an elapsed-time label and a map position,
 * plus the distance from this phone. onCreate calls initview, which binds the views and reads the
 * intent extras. It then starts a location client whose listener keeps the phone's position in
 * mainuser. Each onResume requests the user's details, and the callback posts the raw string as
 * message 1. The handler parses that string into eastUserDetails_st, fills the views, adds a
 * marker and posts message 0 with the resolved address. Message 0 measures the distance from
 * mainuser and posts message 4 to append it, while message 10 carries an edited remark name back
 * to the header.
 */
package app.east;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.fragment.Fragment_Home;
import com.zallalin.watches.popup.dialog.InputDialog;
import com.zallalin.watches.strings.EastUserDetails_st;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 好友手表数据详情页
 */
public class EastUserActivity extends AppCompatActivity {
    /**
     * Values read from the launching intent in initview. sporttype holds the "userid" extra and is
     * the key sent with every details and remark request. avatar, notes and nick_name fill the
     * header in message 1.
     */
    String sporttype = null,avatar = null,notes = null,nick_name = null,East_id = null;
    TextView btn_right;
    ImageView east_item_img,imgfanhui;
    TextView east_item_name,east_heart_rate,east_sleep,east_Bloodo2;
    /**
     * east_i0 to east_i7 show the record time under each reading, while the other labels show the
     * reading values themselves.
     */
    TextView step_number,cal_num,cal_distance,east_bs,east_temperature,east_pressure,east_bp,east_item,east_item1,east_i1,east_i2,east_i3,east_i4,east_i5,east_i6,east_i7,east_i0;

    /**
     * Rows for blood sugar, temperature and pressure. Code here makes them visible only when
     * message 1 finds a value for them, or, in the fixed userid branch, when the matching
     * Fragment_Home flag is set.
     */
    RelativeLayout east_all_bs,east_all_temperature,east_all_pressure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_east_user);
        // initview runs first so that sporttype is read from the intent before onResume, which
        // follows onCreate, sends the details request with it.
        initview();
        initbaidumap();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is replaced with whatever MyContextWrapper.wrap returns for
        // the context the system supplies.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    //初始化百度地图
    public BaiduMap mBaiduMap;
    /**
     * Created and started in initbaidumap and stopped in onDestroy. Its listener is the only code
     * that writes mainuser.
     */
    public LocationClient mLocationClient = null;
    public boolean ifFirst = true;
    /**
     * Set to null in onDestroy, after which MyLocationListener ignores any fix that still arrives.
     */
    public MapView mMapView = null;
    /**
     * The phone's last fixed position. It stays null until the first fix arrives, and message 0
     * needs it to measure the distance.
     */
    LatLng mainuser = null;
    /**
     * Sets up the map's location layer and a location client that asks for GPS, altitude and
     * bd09ll coordinates. Fixes are delivered to MyLocationListener once start() is called.
     */
    private void initbaidumap(){
        // Any failure during setup is only logged, and the fields not yet assigned stay null.
        try {
            mMapView = findViewById(R.id.bmapView);
            // 地图初始化
            mBaiduMap = mMapView.getMap();
            // 开启定位图层
            MyLocationConfiguration config = new
                    MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null,0xaaffff88, 0xaa00ff00);
            mBaiduMap.setMyLocationConfiguration(config);
            mBaiduMap.setMyLocationEnabled(true);
            mLocationClient = new LocationClient(this);     // 定位初始化
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);  // 打开Gps
            option.setCoorType("bd09ll"); // 设置坐标系
            option.setScanSpan(0); // 设置发起定位请求的间隔，int类型，单位 ms
            option.setIsNeedAltitude(true); // 设置是否需要海拔高度信息，默认不需要，即：false
            mLocationClient.setLocOption(option);
            MyLocationListener myListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myListener);  // 注册定位监听
            mLocationClient.start();
        }catch (Exception e){
            Log.i("TAG", "initbaidumap: "+e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Binds every view, attaches the back, permission and name listeners, and reads the intent
     * extras into the fields.
     */
    private void initview(){
        step_number = findViewById(R.id.step_num);
        cal_num = findViewById(R.id.cal_num);
        cal_distance = findViewById(R.id.cal_distance);
        east_item_name = findViewById(R.id.east_item_name);
        east_item_img = findViewById(R.id.east_item_img);
        east_heart_rate = findViewById(R.id.east_heart_rate);
        east_sleep = findViewById(R.id.east_sleep);
        east_Bloodo2 = findViewById(R.id.east_Bloodo2);
        east_bs = findViewById(R.id.east_bs);
        east_temperature = findViewById(R.id.east_temperature);
        east_pressure = findViewById(R.id.east_pressure);
        east_all_bs = findViewById(R.id.east_all_bs);
        btn_right = findViewById(R.id.btn_right);
        east_all_temperature = findViewById(R.id.east_all_temperature);
        east_all_pressure = findViewById(R.id.east_all_pressure);
        east_item_name = findViewById(R.id.east_item_name);
        east_bp = findViewById(R.id.east_bp);
        east_item1 = findViewById(R.id.east_item1);
        imgfanhui = findViewById(R.id.imgfanhui);
        east_i1 = findViewById(R.id.east_i1);
        east_i2 = findViewById(R.id.east_i2);
        east_i3 = findViewById(R.id.east_i3);
        east_i4 = findViewById(R.id.east_i4);
        east_i5 = findViewById(R.id.east_i5);
        east_i6 = findViewById(R.id.east_i6);
        east_i7 = findViewById(R.id.east_i7);
        east_i0 = findViewById(R.id.east_i0);
        //返回
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //跳转权限页面
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same five extras under the same keys, so EastPowerActivity gets
                // sporttype as "userid" and East_id as "id2".
                Intent intent = new Intent(EastUserActivity.this, EastPowerActivity.class);
                intent.putExtra("id2", East_id);
                intent.putExtra("userid", sporttype);
                intent.putExtra("avatar",avatar);
                intent.putExtra("notes",notes);
                intent.putExtra("nick_name",nick_name);
                startActivity(intent);
            }
        });
        //透明层
        ImmersionBar.with(this).autoDarkModeEnable(true, 0.2f).init();
        east_item = findViewById(R.id.east_item);
        // The click listeners above read the fields only when clicked, so they see the values
        // assigned here.
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. avatar, notes and nick_name are
        // null-checked before use in message 1, but sporttype is dereferenced just below.
        sporttype = intent.getStringExtra("userid");
        avatar = intent.getStringExtra("avatar");
        notes = intent.getStringExtra("notes");
        nick_name =  intent.getStringExtra("nick_name");
        East_id = intent.getStringExtra("id2");
        // Compared against a fixed userid value. On a match, the page hides the permission button
        // and the elapsed-time label, labels the name with s929, and fills the address from
        // GPSUtils' location of this phone. Any other value makes the name label tappable for
        // editing the remark.
        if(sporttype.equals("@47DDW#QFG")){
           try{
               btn_right.setVisibility(View.GONE);
               east_item.setVisibility(View.GONE);
               east_item_name.setText(getString(R.string.s929));
               // If no location comes back, getLatitude throws, and the catch skips the row-flag
               // checks that follow.
               Location location2 = GPSUtils.getGpsInfo(EastUserActivity.this);
               east_item1.setText(GPSUtils.getAddressplusEast(location2.getLatitude(),location2.getLongitude(),EastUserActivity.this));
               // In this branch the static Fragment_Home flags decide which optional rows appear,
               // independently of the readings message 1 may show later.
               if(Fragment_Home.isbs){
                   east_all_bs.setVisibility(View.VISIBLE);
               }
               if(Fragment_Home.istemp){
                   east_all_temperature.setVisibility(View.VISIBLE);
               }
               if(Fragment_Home.isPressure){
                   east_all_pressure.setVisibility(View.VISIBLE);
               }
           }catch (Exception e){
               e.printStackTrace();
           }
        }else{
            east_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is prefilled with the current name label text, so the user edits
                    // the name that is shown.
                    new InputDialog.Builder(EastUserActivity.this)
                            .setTitle(R.string.star_tips_text)
                            .setHint(R.string.a61)
                            .setContent(east_item_name.getText())
                            .setConfirm(getString(R.string.star_ok_text1))
                            .setCancel(getString(R.string.star_cancel))
                            .setListener(new InputDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String content) {
                                    // Accepts 1 to 19 characters. An empty entry, or one of 20 or
                                    // more, only shows a warning toast and sends nothing.
                                    if(content.length()>0&&content.length()<20){//备注
                                        // The remark is saved under sporttype. The label changes
                                        // only through message 10 posted from this callback, not
                                        // when the dialog closes.
                                        SZRequestManager.getUser_name_Bind(sporttype, content, new HttpRequest.onHttpRecurrence() {
                                            @Override
                                            public void getParameters(String obj) {
                                                Message message = new Message();
                                                // A response containing 740200 sends nothing. Any
                                                // other is sent as what=10 with the entered text,
                                                // so the name label shows it.
                                                if(!obj.contains("740200")){
                                                    message.what = 10;
                                                }else{
                                                    return;
                                                }
                                                message.obj = content;
                                                handler.sendMessage(message);
                                            }
                                        });
                                    }else{
                                        Toasty.warning(EastUserActivity.this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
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
    }

    // 0: 显示地址并计算距离  1: 详情数据  4: 追加距离  10: 更新备注名
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The handler is built without a Looper argument in a field initializer, so it binds
            // to the main thread, which constructs the activity. Cases run in the order messages
            // were sent, and a message sent from inside a case runs only after the current case
            // returns.
            switch (message.what){
                // Reached from case 1 with the resolved address. The distance step needs both
                // eastUserDetails_st and mainuser. If
                // either is missing, the catch leaves only the address text.
                case 0:
                    east_item1.setText(message.obj.toString());
                    try{
                        LatLng latlng = new LatLng(Double.parseDouble(eastUserDetails_st.getLatitude()),Double.parseDouble(eastUserDetails_st.getLongitude()));
                        // DistanceUtil gives meters, as the m and km units below assume.
                        double distance =  DistanceUtil.getDistance(mainuser,latlng);
                        // Three bands. Under 100 shows "<100m". 523.47 shows "523.5m" with one
                        // decimal. 2345.6 becomes 2.3456 and shows "2.35km". Each result goes out
                        // as message 4 with the s8 prefix.
                        if(distance<100.0){
                            Message message1 =new Message();
                            message1.what=4;
                            message1.obj = getString(R.string.s8)+"<100m";
                            handler.sendMessage(message1);
                        }else if(distance<1000.0){
                            DecimalFormat df = new DecimalFormat("0.0");
                            String num = df.format(distance);
                            num =num.replace("-","");
                            Message message1 =new Message();
                            message1.what=4;
                            message1.obj = getString(R.string.s8)+num+"m";
                            handler.sendMessage(message1);
                        }else{
                            DecimalFormat df = new DecimalFormat("0.00");
                            String num = df.format(distance/1000);
                            num =num.replace("-","");
                            Message message1 =new Message();
                            message1.what=4;
                            message1.obj = getString(R.string.s8)+num+"km";
                            handler.sendMessage(message1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try{
                        new ArrayList<>();
                        Gson gson = new Gson();
                        // Replaces the previous result, so message 0 and later refreshes use the
                        // newest response. If parsing throws, the old object stays and no view has
                        // been touched yet.
                        eastUserDetails_st = gson.fromJson(message.obj.toString(), EastUserDetails_st.class);
                        // Step fields are read before any null check. A missing section throws
                        // into the outer catch, which skips every later step, including the map
                        // marker.
                        step_number.setText(eastUserDetails_st.getSpets().getSteps());
                        cal_num.setText(eastUserDetails_st.getSpets().getKcal());
                        cal_distance.setText(eastUserDetails_st.getSpets().getDistance()+"km");
                        east_i0.setText(eastUserDetails_st.getSpets().getRecord_date());
                        // This has its own try, so a non-numeric time skips only the elapsed-time
                        // label and not the readings below.
                        try {
                            // Values under 24 are shown directly with s74. Values of 24 or more
                            // are divided by 24, so 50 shows 2 with s922. Anything below 1 is then
                            // replaced by s928, which is why that check comes last.
                            if(Integer.parseInt(eastUserDetails_st.getTime())<24){
                                east_item.setText(getText(R.string.s912)+ eastUserDetails_st.getTime() + getText(R.string.s74));
                            }else{
                                int time = Integer.parseInt(eastUserDetails_st.getTime()) / 24;
                                east_item.setText(""+getText(R.string.s912) +time + getText(R.string.s922));
                            }
                            if(Integer.parseInt(eastUserDetails_st.getTime())<1){
                                east_item.setText(getText(R.string.s928));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        //圆形头像
                        if(avatar != null && avatar.length()>5){
                            new RequestOptions();
                            RequestOptions options2 = RequestOptions.circleCropTransform();
                            Glide.with(EastUserActivity.this).asBitmap().load(avatar).override(500).apply(options2).into(east_item_img);
                        }
                        // notes is applied after nick_name, so a remark longer than one character
                        // replaces the nickname. A one-character value of either is ignored.
                        if(nick_name!=null && nick_name.length()>1){
                            east_item_name.setText(nick_name);
                        }

                        if(notes!=null && notes.length()>1){
                            east_item_name.setText(notes);
                        }

                        // Each reading is shown only when its value is non-null and longer than
                        // one character. Its record time is passed through timeinit, and the three
                        // optional rows are also made visible here.
                        if (eastUserDetails_st.getHeart_rate().getHeart_rate() != null && eastUserDetails_st.getHeart_rate().getHeart_rate().length() > 1) {//心率
                            east_heart_rate.setText(eastUserDetails_st.getHeart_rate().getHeart_rate() + "bpm");
                            east_i1.setText(timeinit(eastUserDetails_st.getHeart_rate().getRecord_time()));
                        }

                        // The total is parsed as an int and passed to formatTime, which splits it
                        // by 60.
                        if (eastUserDetails_st.getSleep().getTotal_mins() != null && eastUserDetails_st.getSleep().getTotal_mins().length() > 1) {//睡眠
                            east_sleep.setText("" + formatTime(Integer.parseInt(eastUserDetails_st.getSleep().getTotal_mins())));
                            east_i2.setText(timeinit(eastUserDetails_st.getSleep().getRecord_date()));
                        }


                        if (eastUserDetails_st.getSpo2().getSpo2() != null && eastUserDetails_st.getSpo2().getSpo2().length() > 1) {//血氧
                            east_Bloodo2.setText(eastUserDetails_st.getSpo2().getSpo2() + "%");
                            east_i3.setText(timeinit(eastUserDetails_st.getSpo2().getRecord_time()));
                        }

                        // Only getDp() gates this row, though the text shows getSp() and then
                        // getDp(), separated by a slash.
                        if (eastUserDetails_st.getBp().getDp() != null && eastUserDetails_st.getBp().getDp().length() > 1) {//血压
                            east_bp.setText(eastUserDetails_st.getBp().getSp() + "/" + eastUserDetails_st.getBp().getDp() + "mmHg");
                            east_i4.setText(timeinit(eastUserDetails_st.getBp().getRecord_time()));
                        }

                        if (eastUserDetails_st.getBs().getBs() != null && eastUserDetails_st.getBs().getBs().length() > 1) {//血糖
                            east_bs.setText(eastUserDetails_st.getBs().getBs() + "mmol/L");
                            east_i5.setText(timeinit(eastUserDetails_st.getBs().getRecord_time()));
                            east_all_bs.setVisibility(View.VISIBLE);
                        }

                        if (eastUserDetails_st.getTemperature().getTemperature() != null && eastUserDetails_st.getTemperature().getTemperature().length() > 1) {//体温
                            east_temperature.setText(eastUserDetails_st.getTemperature().getTemperature()+ "°");
                            east_i6.setText(timeinit(eastUserDetails_st.getTemperature().getRecord_time()));
                            east_all_temperature.setVisibility(View.VISIBLE);
                        }

                        if (eastUserDetails_st.getPressure().getPressure() != null && eastUserDetails_st.getPressure().getPressure().length() > 1) {//压力
                            east_pressure.setText(eastUserDetails_st.getPressure().getPressure());
                            east_i7.setText(timeinit(eastUserDetails_st.getPressure().getRecord_time()));
                            east_all_pressure.setVisibility(View.VISIBLE);
                        }

                        // Only the latitude is checked before both coordinates are parsed. The map
                        // then gets a marker at the point and is centered on it at zoom 18.
                        if(eastUserDetails_st.getLatitude()!=null && eastUserDetails_st.getLatitude().length()>1){
                            LatLng point = new LatLng(Double.parseDouble(eastUserDetails_st.getLatitude()), Double.parseDouble(eastUserDetails_st.getLongitude()));
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map);
                            //构建MarkerOption，用于在地图上添加Marker
                            MarkerOptions option = new MarkerOptions()
                                    .position(point)
                                    .icon(bitmap);
                            mBaiduMap.addOverlay(option);
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(point).zoom(18.0f);
                            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            ifFirst = false;
                            // Reverse-geocodes the point through GPSUtils, and a null result
                            // becomes "unknown". The same string goes in message 0 so the distance
                            // can be appended to it.
                            String s = GPSUtils.getAddressplusEast(Double.parseDouble(eastUserDetails_st.getLatitude()),Double.parseDouble(eastUserDetails_st.getLongitude()),EastUserActivity.this);
                            if(s==null){
                                s="unknown";
                            }
                            east_item1.setText(s);
                            Message message1 =new Message();
                            message1.what=0;
                            message1.obj = s;
                            handler.sendMessage(message1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try{
                        // Appends the text in brackets to whatever address message 0 wrote, for
                        // example the address followed by "(" plus s8 plus "523.5m)".
                        east_item1.setText(east_item1.getText()+"("+message.obj.toString()+")");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    // Overwrites the header name. The next message 1 rewrites it from the intent
                    // extras, which this edit does not change.
                    east_item_name.setText(message.obj.toString());
                    break;
            }
            // Returning false also lets Handler.handleMessage run, and the base Handler's version
            // does nothing.
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // MapView lifecycle calls are forwarded here and in onPause and onDestroy.
        mMapView.onResume();
        // The request runs on every resume, so returning from EastPowerActivity or from the
        // background refreshes the page.
        if(sporttype!=null){
            SZRequestManager.getUser_details_Bind(sporttype, new HttpRequest.onHttpRecurrence() {
                @Override
                public void getParameters(String obj) {
                    Message message = new Message();
                    // Responses containing 740200 are not sent; others go to the parsing case 1.
                    if(!obj.contains("740200")){
                        message.what = 1;
                    }else{
                        return;
                    }
                    message.obj = obj;
                    handler.sendMessage(message);
                }
            });
        }
    }
    /**
     * The last parsed details. Only message 1 writes it and message 0 reads it, so it stays null
     * until the first successful parse.
     */
    EastUserDetails_st eastUserDetails_st;

    private String formatTime(int number) {
        try{
            // Integer division already floors non-negative input, so 135 gives 2 hours and 15
            // minutes, formatted as 2, s74, 15, s75.
            int hours = (int) Math.floor(number / 60);
            int minutes = number % 60;
            return   hours+getResources().getString(R.string.s74)+minutes + getResources().getString(R.string.s75);
        }catch (Exception e){
            return number +  getResources().getString(R.string.s75);
        }
    }

    @Override
    public void onPause() {
        // The map view is paused before the activity's own onPause runs.
        mMapView.onPause();
        Log.i("百度服务暂停", "onDestroy: ");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i("百度服务暂停清空", "onDestroy: ");
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // The client is stopped and the location layer turned off while mBaiduMap is still usable.
        // Clearing mMapView afterwards makes the listener drop any late fix.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
    /**
     * Receives each fix from mLocationClient and keeps the map's location layer and mainuser
     * current.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
                return;
            }
            // Only for the fixed userid value does each fix recenter the map at zoom 18. Otherwise
            // the map stays on the marker placed by message 1.
            if(sporttype.equals("@47DDW#QFG")){
                try {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    ifFirst = false;
                    mainuser = ll;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The direction is fixed at 50, and the accuracy comes from the fix's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(50).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Set on every fix whatever the branch, so message 0 can measure the distance once any
            // fix has arrived.
            mainuser = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Formats a record time for display. The result is "MM-dd HH:mm" when the system uses 24-hour
     * time and "MM-dd hh:mm a" otherwise. Any parse failure returns the input unchanged.
     */
    private String timeinit(String time) {
        try {
            // Input of 10 characters or fewer is treated as a date only, and a "yyyy-MM-dd" value
            // comes back as its "MM-dd" part.
            if (time.length() <= 10) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(time);
                Log.i("订单", "timeinit: " + date.toString());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
                return simpleDateFormat.format(date);
            }
            // Input longer than 10 characters must match "yyyy-MM-dd HH:mm:ss", or the catch
            // returns it as received.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd hh:mm a");
            try {
                // The system setting is read on each call, so a change shows on the next refresh.
                if (DateFormat.is24HourFormat(this)) {
                    simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            Log.i("首页格式化时间发生错误", "timeinit: " + e + "错误" + time);
            return time;
        }
    }
}
