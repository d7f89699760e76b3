/*
 * Shows a Baidu map centred on the device's position above a one-column list of bound contacts
 * fetched from the server, and offers a three-entry menu. onCreate calls initview, which finds the
 * views and asks for location permission. initbaidumap runs only once permission is granted, and
 * its listener stores the device position in mainuser. On every resume the list request runs
 * again, and its response reaches the handler as a Message. The handler parses and filters the
 * rows into details_q, then builds the adapter. It then schedules address lookups and computes
 * distances to mainuser, and each of these posts what=5 to refresh the adapter from details_q.
 */
package app.east;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import popup.DropDownListPopup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zallalin.watches.Adapters.EastMainUserListAdapters;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.conclass.EastListCon;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.account.WebViewActivity;

import org.json.JSONObject;

/**
 * 东西互联首页
 */
public class EastMainActivity extends AppCompatActivity {
    /**
     * Anchor for the drop-down menu built in initclick.
     */
    TextView btn_right;
    RecyclerView east_recycler;
    /**
     * Rows actually displayed. Each list response replaces this list, and the adapter built right
     * after uses it, so an adapter position indexes straight into it.
     */
    List<EastListCon> details_q;

    /**
     * Rebuilt from scratch for every list response rather than updated in place.
     */
    EastMainUserListAdapters eastMainUserListAdapters;

    /**
     * Stays null unless location permission is granted and initbaidumap succeeds, which is why
     * onDestroy checks it.
     */
    public LocationClient mLocationClient = null;

    public boolean ifFirst = true;
    /**
     * Like mLocationClient, this is only assigned in initbaidumap.
     */
    public BaiduMap mBaiduMap;
    /**
     * Nulled in onDestroy so that MyLocationListener can drop location callbacks that arrive
     * afterwards.
     */
    public MapView mMapView = null;

    /**
     * Latest device position, written by MyLocationListener. While it is null the handler skips
     * the distance step for every row.
     */
    LatLng mainuser = null;
    RelativeLayout remind_item1;

    /**
     * initview must run before initclick, because initclick uses btn_right, which initview looks
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_east_main);
        initview();
        initclick();

    }

    /**
     * The three labels are shown in array order, and the listener passes the chosen index to
     * handleMenuSelection.
     */
    private void initclick() {
        //menu菜单点击事件
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DropDownListPopup.Builder(EastMainActivity.this)
                        .setList(new String[]{getResources().getString(R.string.s891), getResources().getString(R.string.s901), getResources().getString(R.string.s900)})
                        .setListener((window, position, item) -> {
                            handleMenuSelection(position);
                        })
                        .showAsDropDown(v);
            }
        });

    }

    /**
     * 处理三点菜单按钮点击
     */
    private void handleMenuSelection(int position) {
        final List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList.add("android.permission.POST_NOTIFICATIONS");
        }
        // Index 0 opens the member screen, 1 the personal QR screen and 2 a web page; any other
        // index does nothing.
        switch (position) {
            case 0:
                Intent intent1 = new Intent(EastMainActivity.this, EastMemberActivity.class);
                startActivity(intent1);
                break;
            case 1:
                startActivity(new Intent(EastMainActivity.this, PersonalQrActivity.class));
                break;
            case 2:
                Intent intent3 = new Intent(EastMainActivity.this, WebViewActivity.class);
                // Tests the default locale's string form: "zh_CN" or "zh_TW" pick the /heart/
                // path, while "en_US" picks /hearten/. The title is the same either way.
                if (Locale.getDefault().toString().contains("zh")) {
                    intent3.putExtra("webviewurl", getString(R.string.web_host) + "/heart/");
                    intent3.putExtra("webviewtitle", getString(R.string.s925));
                } else {
                    intent3.putExtra("webviewurl", getString(R.string.web_host) + "/hearten/");
                    intent3.putExtra("webviewtitle", getString(R.string.s925));
                }
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    //页面暂停时暂停地图
    @Override
    public void onPause() {
        // The MapView must be forwarded lifecycle calls by hand.
        mMapView.onPause();
        Log.i("百度服务暂停", "onDestroy: ");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The order matters here: stop location updates, switch off the location layer, then
        // destroy the map view and drop its reference.
        Log.i("百度服务暂停清空", "onDestroy: ");
        // 未授予定位权限时定位未初始化
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        SZRequestManager.getEastListBind(new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String parameters) {
                // The response text is only searched for the substring "740200". If it is found,
                // the message gets what=0, which the handler ignores; any other response gets
                // what=1 and is parsed. Posting through the handler moves the parsing and view
                // work onto the thread the handler was created on.
                Message msg = new Message();
                boolean b = parameters.contains("740200");
                if (!b) {
                    msg.what = 1;
                } else {
                    msg.what = 0;
                }
                msg.obj = parameters;
                handler.sendMessage(msg);
            }
        });
    }

    private void initview() {
        ImageView imgfanhui = findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Lets the status bar text switch to dark on light backgrounds, using 0.2 as the threshold
        // value passed to the library.
        ImmersionBar.with(this)
                .autoDarkModeEnable(true, 0.2f)
                .init();
        btn_right = findViewById(R.id.btn_right);
        east_recycler = findViewById(R.id.east_recycler);
        //竖向创建网格的布局管理器，列数为1
        //列数1，方向：竖向网格展示
        final GridLayoutManager grid = new GridLayoutManager(this, 1, 1, false);
        east_recycler.setLayoutManager(grid);

        //百度地图获得定位
        mMapView = findViewById(R.id.bmapView);
        //权限
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        // Ignores the all flag, so the map is set up even if only one of the two
                        // location permissions was granted.
                        initbaidumap();

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });

        remind_item1 = findViewById(R.id.remind_item1);
        remind_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EastMainActivity.this, PersonalQrActivity.class);
                startActivity(intent);
            }
        });
    }

    // 百度地图定位参数设置
    private void initbaidumap() {
        try {
            // NORMAL mode does not move the camera by itself; the listener recentres the map
            // explicitly. The null argument keeps the default location marker, and the two colour
            // values are the accuracy-circle fill and stroke.
            mBaiduMap = mMapView.getMap();
            //地图模式设置
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    null,
                    0xAAFFFF88,
                    0xAA00FF00);
            mBaiduMap.setMyLocationConfiguration(configuration);


            mBaiduMap.setMyLocationEnabled(true);
            mLocationClient = new LocationClient(this);

            //百度服务器配置
            LocationClientOption option = new LocationClientOption();
            // 打开gps
            option.setOpenGps(true);
            // 设置坐标类型
            option.setCoorType("bd09ll");
            // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
            int span = 0;
            // A span below 1000 ms turns off periodic locating, so after start the client reports
            // a single fix rather than a stream.
            option.setScanSpan(span);
            // 需要海拔高度信息
            option.setIsNeedAltitude(true);
            //将配置设置
            mLocationClient.setLocOption(option);
            // The listener is registered before start so the first fix is not missed.
            MyLocationListener myLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myLocationListener);
            //开始
            mLocationClient.start();
        } catch (Exception e) {
            // Any failure here is only logged, which can leave mBaiduMap assigned while
            // mLocationClient is not started.
            Log.i("TAG", "initbaidumap: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Message codes: 1 carries a list response to parse, and 5 means details_q changed and the
     * adapter should refresh. 0, 2 and any other code fall to default and are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The response must be a JSON object whose "eastlist" field is a string
                        // holding a JSON array; Gson turns that array into EastListCon objects.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        List<EastListCon> details = new Gson().fromJson(jsonObject.getString("eastlist"), new TypeToken<List<EastListCon>>() {
                        }.getType());

                        details_q = new ArrayList<>();
                        for (int i = 0; i < details.size(); i++) {
                            try {
                                // The first server row is rewritten as a local entry: localized
                                // name and notes, a fixed userid2, and coordinates from GPSUtils.
                                // If getGpsInfo returns null, the exception is caught here, and
                                // the row keeps its new name but the server's coordinates.
                                if (i == 0) {
                                    details.get(i).setNick_name(getString(R.string.s929));
                                    details.get(i).setNotes(getString(R.string.s929));
                                    details.get(i).setUserid2("@47DDW#QFG");
                                    Location location = GPSUtils.getGpsInfo(EastMainActivity.this);
                                    details.get(i).setLatitude(location.getLatitude() + "");
                                    details.get(i).setLongitude(location.getLongitude() + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only rows whose bindstate is exactly "1" are kept, so row 0 is shown
                            // only if the server marked it bound. A null bindstate throws into the
                            // outer catch, which ends the loop with details_q only partly filled.
                            if (details.get(i).getBindstate().equals("1")) {
                                details_q.add(details.get(i));
                            }

                        }

                        eastMainUserListAdapters = new EastMainUserListAdapters(details_q, EastMainActivity.this);
                        // Child clicks are reported only for these three view IDs.
                        eastMainUserListAdapters.addChildClickViewIds(R.id.east_item_ok, R.id.east_item_no, R.id.east_all);
                        east_recycler.setAdapter(eastMainUserListAdapters);


                        eastMainUserListAdapters.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                // Tapping east_item_no or east_all opens the contact's detail
                                // screen with that row's fields. Tapping east_item_ok asks for
                                // confirmation before deleting the binding.
                                if (view.getId() != R.id.east_item_ok) {
                                    Intent intent = new Intent(EastMainActivity.this, EastUserActivity.class);
                                    intent.putExtra("userid", details_q.get(position).getUserid2());
                                    intent.putExtra("avatar", details_q.get(position).getAvatar());
                                    intent.putExtra("notes", details_q.get(position).getNotes());
                                    intent.putExtra("nick_name", details_q.get(position).getNick_name());
                                    intent.putExtra("id2", details_q.get(position).getEastid());
                                    startActivity(intent);

                                } else {
                                    new MessageDialog.Builder(EastMainActivity.this)
                                            .setTitle(getString(R.string.star_tips_text))
                                            .setMessage(getString(R.string.star_delect_ok))
                                            .setConfirm(getString(R.string.star_ok_text1))
                                            .setCancel(getString(R.string.star_cancel))
                                            .setListener(new MessageDialog.OnListener() {

                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    // The delete result is routed as what=2 or what=0,
                                                    // and the handler ignores both. The list is then
                                                    // reloaded whatever the delete result was.
                                                    SZRequestManager.getDelect_Bind(details_q.get(position).getUserid2(), new HttpRequest.onHttpRecurrence() {
                                                        @Override
                                                        public void getParameters(String parameters) {
                                                            Message msg = new Message();
                                                            boolean b = parameters.contains("740200");
                                                            if (!b) {
                                                                msg.what = 2;
                                                            } else {
                                                                msg.what = 0;
                                                            }
                                                            msg.obj = parameters;
                                                            handler.sendMessage(msg);
                                                            SZRequestManager.getEastListBind(new HttpRequest.onHttpRecurrence() {
                                                                @Override
                                                                public void getParameters(String parameters) {
                                                                    // Uses the same routing as in onResume, so a
                                                                    // successful reload rebuilds the adapter.
                                                                    Message msg = new Message();
                                                                    boolean b = parameters.contains("740200");
                                                                    if (!b) {
                                                                        msg.what = 1;
                                                                    } else {
                                                                        msg.what = 0;
                                                                    }
                                                                    msg.obj = parameters;
                                                                    handler.sendMessage(msg);
                                                                }
                                                            });
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                }
                                            })
                                            .show();

                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //顺序查找每个设备的经纬度进行换算，填入地址显示
                    try {
                        // Runs even if parsing above threw, working on whatever details_q holds at
                        // that point; if that is null, the outer catch swallows the error.
                        for (int i = 0; i < details_q.size(); i++) {
                            // Spreads out the address lookups. Delays are measured from now and do
                            // not add up: index 0 runs at once, 2 at 100 ms, 1 and 3 at 250 ms,
                            // and any index above 10 at once again.
                            int api_pause = 0;
                            switch (i) {
                                case 1:
                                case 3:
                                case 4:
                                case 6:
                                case 8:
                                case 10:
                                    api_pause = 250;
                                    break;
                                case 2:
                                case 5:
                                case 7:
                                case 9:
                                    api_pause = 100;
                                    break;
                                default:
                                    api_pause = 0;
                                    break;
                            }
                            final int finalIndex = i;
                            try {
                                // The runnable can fire after the user has left the screen, so it
                                // first checks that the activity is neither destroyed nor
                                // finishing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            if (!EastMainActivity.this.isDestroyed() && !EastMainActivity.this.isFinishing()) {
                                                // parseDouble throws on missing or non-numeric
                                                // coordinates. The catch below then skips only this
                                                // row's address and its refresh message.
                                                String address = GPSUtils.getAddressplusEast(Double.parseDouble(details_q.get(finalIndex).getLatitude()), Double.parseDouble(details_q.get(finalIndex).getLongitude()), EastMainActivity.this);
                                                details_q.get(finalIndex).setPosition(address);
                                                Message msg = new Message();
                                                msg.what = 5;
                                                msg.obj = "";
                                                handler.sendMessage(msg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, api_pause);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (mainuser == null) {
                                    // If no fix has arrived yet, rows get no distance on this
                                    // pass, and the listener does not recompute distances; they
                                    // appear only on a later list load.
                                    continue;
                                }
                                LatLng xy = new LatLng(Double.parseDouble(details_q.get(i).getLatitude()), Double.parseDouble(details_q.get(i).getLongitude()));
                                // Returns the straight-line distance between the two points in
                                // metres.
                                double distance = DistanceUtil.getDistance(mainuser, xy);

                                // Examples: 85.3 m shows "<100m", 523.46 m formats as "523.5m",
                                // and 2378 m becomes 2.378 km, shown as "2.38km". DecimalFormat
                                // follows the default locale, so the decimal separator may be a
                                // comma. Any minus sign is stripped from the digits.
                                if (distance < 100) {
                                    details_q.get(i).setDistance(getString(R.string.s8) + "<100m");
                                } else {
                                    if (distance < 1000) {
                                        DecimalFormat df = new DecimalFormat("0.0");
                                        String formattedValue = df.format(distance);
                                        formattedValue = formattedValue.replace("-", "");

                                        details_q.get(i).setDistance(getString(R.string.s8) + formattedValue + "m");

                                    } else {
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        double distanceInKm = distance / 1000;
                                        String formattedValue = df.format(distanceInKm);
                                        formattedValue = formattedValue.replace("-", "");
                                        details_q.get(i).setDistance(getString(R.string.s8) + formattedValue + "km");
                                    }
                                }
                                // A refresh is posted for every row that gets a distance, on top
                                // of the one per address lookup, so the adapter is redrawn many
                                // times for one response.
                                Message msg5 = new Message();
                                msg5.what = 5;
                                msg5.obj = "";
                                handler.sendMessage(msg5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    //刷新地址显示
                    try {
                        // Refills the adapter from details_q, the list it was built from. If no
                        // list has been loaded yet, the adapter is null and the exception is
                        // caught here.
                        eastMainUserListAdapters.replaceData(details_q);
                        eastMainUserListAdapters.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }


            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /*
    location回传
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Shows each fix on the map layer with a fixed heading of 50 degrees, centres the camera
         * on it at zoom 18, and stores it in mainuser for the distance step. The listener is only
         * registered after mBaiduMap has been assigned, so mBaiduMap is set when this runs.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                return;
            }
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(50f)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locationData);
            //创建经纬度对象
            LatLng llF = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

            MapStatus.Builder builder = new MapStatus.Builder();
            //位置移动至创建的经纬度
            builder.target(llF);
            //设置缩放，越大越精细
            builder.zoom(18.0f);

            //地图跳转
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            ifFirst = false;

            mainuser = llF;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources are read, so every string the activity loads
        // later is resolved through the wrapped context.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

}
