/*
 * Shows the alarms stored on the connected watch and lets the user add, delete or switch them.
 * initdate asks the watch for its alarms with getClock. The reply arrives as a local broadcast
 * with action "Synchronizealarmclock" carrying a JSON list, which receiver parses into
 * alarmClockBles and shows through a newly built AlarmClockAdapter. The receiver is registered in
 * onResume and removed in onDestroy, so returning from AlarmClockAddActivity triggers a fresh
 * request. Delete and switch taps on a row send a command, show a wait dialog and ask for the list
 * again.
 */
package alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;
import com.inuker.bluetooth.library.BluetoothContext;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockListActivity extends AppCompatActivity {
    ImageView tuichu;

    RecyclerView clock_recy;
    FloatingActionButton floatingActionButton;

    /**
     * Latest list parsed from a broadcast. It is null until the first broadcast arrives, and the
     * add button and the row click handlers read it by position.
     */
    List<AlarmClockBle> alarmClockBles;
    WatchManager watchManager = WatchManager.getInstance();
    private static final int MIN_DELAY_TIME2 = 200;  // 两次点击间隔时间
    /**
     * Time of the last call to isFastDoubleClick2 from the receiver. It is static, so every
     * instance of this screen shares it.
     */
    private static long lastClickTime2;

    private BaseDialog mWaitDialog;

    Boolean isdent =true;
    /**
     * Number of alarms in the list last installed. Every accepted list broadcast installs its new
     * adapter, whether or not the count changed.
     */
    int alarm = 0;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Synchronizealarmclock".equals(intent.getAction())) {
                // The field is replaced before the adapter is built, so row positions index the
                // same list the adapter shows.
                alarmClockBles = new Gson().fromJson(intent.getStringExtra("iPINTO.EXTRA_DATA"), new TypeToken<List<AlarmClockBle>>() {
                }.getType());
                Log.i("TAG111", "onReceive: "+alarmClockBles.toString());
                AlarmClockAdapter alarmClockAdapter =new AlarmClockAdapter(alarmClockBles,AlarmClockListActivity.this);
                // Only the delete icon and the switch in a row report clicks.
                alarmClockAdapter.addChildClickViewIds(R.id.clock_delect,R.id.toast_text7);
                alarmClockAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        if (view.getId() ==R.id.clock_delect){
                            // The confirmation text is hour, ":", minute and "?", for example
                            // "07:30?", appended to the star_delect_ok string. The row's clock
                            // index is what gets deleted.
                            clockdelect(alarmClockBles.get(position).getClockindex(),alarmClockBles.get(position).getClockhour()+":"+alarmClockBles.get(position).getClockmin()+"?");
                        }else if (view.getId() ==R.id.toast_text7){
                            if (isconnectBle()) {
                                szBleFunction szBleFunction = new szBleFunction();
                                XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
                                // The clicked view is the row's SwitchButton, already toggled, so
                                // isChecked gives the new state. That state goes to onoffClock
                                // together with the whole list and the row's index.
                                SwitchButton clock_switch = (SwitchButton) view;
                                szBleFunction.onoffClock(BleSzManager.getInstance().GetConnectionDev(), alarmClockBles, alarmClockBles.get(position).getClockindex(), clock_switch.isChecked());
                                // One wait dialog is reused for this screen. While it is visible,
                                // further taps still send their command but do not post another
                                // dismiss or getClock1.
                                if (mWaitDialog == null) {
                                    mWaitDialog = new WaitDialog.Builder(AlarmClockListActivity.this)
                                            .setMessage(getString(R.string.s139))
                                            .create();
                                }
                                if (!mWaitDialog.isShowing()) {
                                    mWaitDialog.show();
                                    BluetoothContext.postDelayed(mWaitDialog::dismiss, 1200);
                                    Log.i("TAG", "TAGdasdsadsa:11 ");
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            szBleFunction.getClock1(BleSzManager.getInstance().GetConnectionDev());
                                        }
                                    }, 1000);
                                }
                                // A getClock request also goes out right away, in addition to the
                                // delayed getClock1.
                                initdate();
                            }
                        }
                    }
                });
                // Broadcasts arriving less than 200 ms after the previous one are dropped. For an
                // accepted broadcast, either branch installs the newly built adapter on the
                // RecyclerView.
                if (isFastDoubleClick2()) {
                    isdent.booleanValue();
                    if (alarm == alarmClockBles.size()) {
                        alarm = alarmClockBles.size();
                        alarmClockAdapter.replaceData(alarmClockBles);
                        alarmClockAdapter.notifyDataSetChanged();
                        clock_recy.setAdapter(alarmClockAdapter);
                    } else {
                        alarm = alarmClockBles.size();
                        isdent = false;
                        clock_recy.setAdapter(alarmClockAdapter);
                    }
                }
            }
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmclock);
        initview();
        initdate();
        zhuangtai.zhuangtailan(this);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Alarms use slots "0" to "4". With five or more alarms, the add screen is not opened.
        // Otherwise the first free slot is passed as "addindex": for example, existing indices "0"
        // and "2" leave "1", "3" and "4", and "1" is sent. Before any list has arrived, or with an
        // empty one, "0" is used.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(AlarmClockListActivity.this, AlarmClockAddActivity.class);
                if (alarmClockBles !=null &&alarmClockBles.size() >4){
                    Toasty.warning(AlarmClockListActivity.this, R.string.star_clock_max_5,Toasty.LENGTH_SHORT,true).show();
                }else if (alarmClockBles !=null && alarmClockBles.size() != 0) {
                    List<String> allclock1 =new ArrayList<>();
                    List<String> allclock =new ArrayList<>();
                    allclock.add("0");
                    allclock.add("1");
                    allclock.add("2");
                    allclock.add("3");
                    allclock.add("4");
                    for (int i =0;i< alarmClockBles.size();i++){
                        allclock1.add(alarmClockBles.get(i).getClockindex());
                    }
                    allclock.removeAll(allclock1);
                    intent.putExtra("addindex", allclock.get(0));
                    startActivity(intent);
                }else{
                    intent.putExtra("addindex", "0");
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Same connection check as the add screen: it shows a toast and returns false when
     * BleSzManager reports no connection.
     */
    private Boolean isconnectBle(){
        if (!BleSzManager.getInstance().GetConnectionStatus()){
            Toasty.warning(this, R.string.star_dist_connect,Toasty.LENGTH_SHORT,true).show();
            return false;
        }else {
            return true;
        }
    }
    /**
     * Asks for confirmation before deleting the alarm in slot clockpos. On confirm, it sends
     * DelectClock, shows the shared wait dialog for 1200 ms, and requests the list again after
     * 1000 ms and also at once through initdate. Cancel does nothing.
     */
    private void clockdelect(String clockpos,String time){
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.star_tips_text))
                .setMessage(getString(R.string.star_delect_ok)+time)
                .setConfirm(getString(R.string.star_ok_text1))
                .setCancel(getString(R.string.star_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (isconnectBle()){
                            szBleFunction szBleFunction =new szBleFunction();
                            XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
                            szBleFunction.DelectClock(BleSzManager.getInstance().GetConnectionDev(),clockpos);
                            if (mWaitDialog == null) {
                                mWaitDialog = new WaitDialog.Builder(AlarmClockListActivity.this)
                                        .setMessage(getString(R.string.s139))
                                        .create();
                            }
                            if (!mWaitDialog.isShowing()) {
                                mWaitDialog.show();
                                BluetoothContext.postDelayed(mWaitDialog::dismiss, 1200);
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        szBleFunction.getClock(BleSzManager.getInstance().GetConnectionDev());
                                    }
                                }, 1000);
                            }
                            initdate();
                        }
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }
    /**
     * Requests the alarm list from the watch when connected; the answer reaches this screen only
     * through receiver. On a first start both onCreate and onResume call it, so two requests go
     * out.
     */
    private void initdate(){
        if (isconnectBle()){
            szBleFunction szBleFunction =new  szBleFunction();
            XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
            szBleFunction.getClock(BleSzManager.getInstance().GetConnectionDev());
        }
    }

    private void initview() {
        tuichu = findViewById(R.id.tuichu);
        clock_recy = findViewById(R.id.clock_recy);
        floatingActionButton =findViewById(R.id.fab);
        //设置布局显示模式
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        clock_recy.setLayoutManager(mGridLayoutManager);  //设置网格布局
    }

    /**
     * Returns true when at least MIN_DELAY_TIME2 ms have passed since the previous call, and
     * records the current time either way, so a steady burst keeps being rejected. Calls at 1000,
     * 1150 and 1300 ms give true, false and false, and a further call at 1500 ms gives true.
     */
    private static boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if ( timeD >= MIN_DELAY_TIME2) {
            lastClickTime2 = time;
            return true;
        }
        lastClickTime2 = time;
        return false;
    }
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Unregistering first keeps a single registration when the screen resumes more than once.
        // Because removal happens only in onDestroy, the receiver keeps getting broadcasts while
        // the add screen is on top.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        initdate();
        super.onResume();
    }
}
