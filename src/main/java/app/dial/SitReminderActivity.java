/*
 * Lets the user view and change two reminders stored on a connected watch: a sedentary reminder
 * (on/off, repeat cycle, start and end time) and a drink-water reminder (on/off, interval in
 * minutes). Reads are requested through szBleFunction, and the replies come back as local
 * broadcasts that `receiver` parses from JSON into ReminderSitting objects, which then drive the
 * switches, labels and the fields used later for range checks. A change edits the shared
 * `reminderSitting` in place, sends it, and reads the setting back so the screen shows what the
 * watch stored. Every request shows a wait dialog, which a reply dismisses, or else a fallback
 * runnable dismisses it after 5 seconds. `receiver` is registered in onResume and unregistered in
 * onDestroy, and onCreate asks once more after 2.6 seconds if either reply has not yet arrived.
 */
package app.dial;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.CycleDialog;
import com.zallalin.watches.popup.dialog.SelectDialog;
import com.zallalin.watches.popup.dialog.TimeDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Bleclass.ReminderSitting;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.notices.WatchBleService;

public class SitReminderActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout rs_item,hs_item;
    RelativeLayout jz_cycle,jz_item,jz_itemend;
    TextView remind_cycle;

    /**
     * Shared singleton that supplies the connected BluetoothDevice handed to XZBleConnext before
     * each sedentary request.
     */
    WatchManager watchManager = WatchManager.getInstance();
    /**
     * Sedentary settings from the watch's latest reply. It stays null until the first
     * "Synchronoussedentary" broadcast, and the pickers and switches edit it in place before
     * sending it back whole.
     */
    ReminderSitting reminderSitting;
    /**
     * Drink-water settings from the latest "drinkwater" reply. Its cycle field holds minutes, not
     * a list index as in the sedentary object.
     */
    ReminderSitting reminderSitting2;
    /**
     * Screen-on settings parsed from the "Brightscreenid" broadcast.
     */
    BrightscreenBle brightscreenBle;
    RelativeLayout remind_item1,remind_item2,remind_item3,remind_item4;
    SwitchButton1 remind_text,remind_text2,remind_text3,remind_text4;
    TextView remind_time,remind_hs,remind_timest,remind_end,remind_timeend,remind_qc,remind_es;
    /**
     * Set to true by `receiver` when the drink reply arrives. The delayed check in onCreate reads
     * it to decide whether to ask again.
     */
    Boolean drinkLoaded =false;
    /**
     * Set to true by `receiver` on the first parsed sedentary reply. It is read alongside
     * drinkLoaded by the delayed retry.
     */
    Boolean sedentaryLoaded =false;
    //饮用水提醒
    int drinks=5;
    /**
     * Last non-zero drink interval the watch reported. An off reply carries 0, so this is what
     * turning the reminder on again sends; 30 until the watch reports one.
     */
    int lastDrinks=30;
    LinearLayout remind_hr_24;
    /**
     * Position of the current sedentary cycle in the 30/60/90/120 list, taken from the watch's
     * cycle code "0" to "3". It starts at 2, so before any reply the picker opens on 90.
     */
    int selectnum=2;
    /**
     * Start time of the sedentary window in milliseconds, built by dateToStamp with a fixed date
     * prefix, so comparing it with another such value compares time of day only. It is 0 until a
     * reply arrives.
     */
    long Sedentarystart;
    /**
     * End time of the sedentary window in the same form as Sedentarystart. Start picks later than
     * this are refused; while it is still 0, every start pick is refused.
     */
    long Sedentaryend;
    /**
     * Built on first use by showWaitDialong and reused for every later request.
     */
    private BaseDialog mWaitDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initstate and initclick, because both use the fields that
        // initciew fills. The read requests in initdevdate are then sent, and the wait dialog
        // covers the gap until the replies arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        initciew();
        initstate();
        initclick();
        initdevdate();
        showWaitDialong();
        Timer timer = new Timer();
        // One-shot retry: 2600 ms later, if either reply is still missing and the activity is
        // alive, both reads are requested again. This runs on the Timer's own thread, not the main
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!sedentaryLoaded||!drinkLoaded) {
                    if (!isDestroyed() && !isFinishing()) {
                        szBleFunction szBleFunction = new szBleFunction();
                        szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev());
                        szBleFunction.getDrink();
                    }
                }
            }
        },2600);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
            // The wrapped context is passed to super, so every resource lookup of this activity
            // goes through it.
            Context context = MyContextWrapper.wrap(newBase);
            super.attachBaseContext(context);
    }
    /**
     * Asks the watch for its current sedentary and drink settings. The answers come back as
     * broadcasts to `receiver`, not as return values. When not connected, isconnectBle shows a
     * warning and nothing is sent. Each write path calls this 1 s after sending, so the screen
     * refreshes from what the watch stored.
     */
    private void initdevdate(){
        if (isconnectBle()) {
            szBleFunction szBleFunction = new szBleFunction();
            BluetoothDevice address = watchManager.getConnectedDevice();
            // Points the connection helper at the current device before the sedentary request that
            // follows uses it.
            XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
            szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev());
            szBleFunction.getDrink();
        }
    }
    private void initclick() {
        // This switch only changes which rows are visible; nothing is sent for it.
        remind_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initstate();
            }
        });
        // initstate runs first on purpose: it copies the switch's new state into reminderSitting's
        // onoff, so the object sent next carries the change.
        remind_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initstate();
                szBleFunction szBleFunction = new szBleFunction();
                BluetoothDevice address = watchManager.getConnectedDevice();
                XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
                // Sends the whole sedentary object, including the cycle and times from the last
                // reply, with only onoff changed.
                szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev(),reminderSitting);
                // Reads the setting back after a second, giving the watch time to apply the write
                // before it is queried.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initdevdate();
                    }
                },1000);
                showWaitDialong();
            }
        });
        remind_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the switch has already toggled, so isChecked() is the
                // new state. Turning on sends the last interval the watch reported (off clears it
                // on the watch); both branches then read the setting back.
                if (remind_text3.isChecked()){
                    szBleFunction szBleFunction = new szBleFunction();
                    szBleFunction.getDrink(null,true,lastDrinks);
                    szBleFunction.getDrink();
                }else {
                    szBleFunction szBleFunction = new szBleFunction();
                    szBleFunction.getDrink(null,false,30);
                    szBleFunction.getDrink();
                }
                // Hides the interval row when the drink switch is now off, and shows it when the
                // switch is on and the drink item is visible.
                initstate();
                showWaitDialong();
            }
        });
        remind_text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initstate();
            }
        });
        jz_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the four cycle lengths in minutes and preselects the watch's current one
                // through selectnum.
                new SelectDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.s67))
                        .setList(new String[]{"30", "60", "90", "120"})
                        .setSingleSelect()
                        .setSelect(selectnum)
                        .setListener(new SelectDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // The map holds the chosen list position as its key; with single
                                // select it has one entry, so the loop leaves that position in
                                // `key`. The position is sent as the cycle code, so picking "90"
                                // gives key 2 and cycle "2", the same code that `receiver` maps
                                // back to 90min.
                                if (isconnectBle() && reminderSitting != null) {
                                    int key=0;
                                    for (Integer num:data.keySet()){
                                        System.out.println("DDDDDkey: "+ num +" value: " + data.get(num));
                                        key=num;
                                    }
                                    reminderSitting.setCycle(key+"");
                                    szBleFunction szBleFunction = new szBleFunction();
                                    BluetoothDevice address = watchManager.getConnectedDevice();
                                    XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
                                    szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev(), reminderSitting);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initdevdate();
                                        }
                                    }, 1000);
                                    showWaitDialong();
                                }
                            }
                        })
                        .show();
            }
        });
        // Edits the start of the sedentary window.
        remind_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                if (isconnectBle()) {
                                    // Pads single digits so the stored strings and the stamp text
                                    // match the HH:mm form, so hour 9 and minute 5 become "09" and
                                    // "05".
                                    String hourstr=hour+"";
                                    String minstr=minute+"";
                                    if (hourstr.length()==1){
                                        hourstr="0"+hourstr;
                                    }
                                    if (minstr.length()==1){
                                        minstr="0"+minstr;
                                    }
                                    // Refuses a start later than the current end. With the end at
                                    // 18:00, picking 19:30 shows the warning, and nothing is
                                    // stored or sent.
                                    if (dateToStamp("2000-00-00 " + hourstr + ":" + minstr + ":00") > Sedentaryend) {
                                        Toasty.warning(SitReminderActivity.this, R.string.star_sedentar, Toast.LENGTH_SHORT, true).show();
                                        return;
                                    }
                                    // The padded values go into the shared object and the label at
                                    // once. The read-back a second later replaces the label with
                                    // whatever the watch reports.
                                    reminderSitting.setStartHour("" + hourstr);
                                    reminderSitting.setStartMin("" + minstr);
                                    remind_time.setText(hourstr + ":" + minstr);
                                    szBleFunction szBleFunction = new szBleFunction();
                                    BluetoothDevice address = watchManager.getConnectedDevice();
                                    XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
                                    szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev(), reminderSitting);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initdevdate();
                                        }
                                    }, 1000);
                                    showWaitDialong();
                                }
                            }
                        })
                        .show();
            }
        });
        // Edits the end of the sedentary window, mirroring the start picker.
        remind_timeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour,int min, int second) {
                                if (isconnectBle() && reminderSitting != null) {
                                    String hourstr=hour+"";
                                    String minstr=min+"";
                                    if (hourstr.length()==1){
                                        hourstr="0"+hourstr;
                                    }
                                    if (minstr.length()==1){
                                        minstr="0"+minstr;
                                    }
                                    // Refuses an end earlier than the current start. With the
                                    // start at 09:00, picking 08:30 warns and returns before
                                    // anything changes.
                                    if (dateToStamp("2000-00-00 " + hourstr + ":" + minstr + ":00") < Sedentarystart) {
                                        Toasty.warning(SitReminderActivity.this, R.string.star_sedentaryend, Toast.LENGTH_SHORT, true).show();
                                        return;
                                    }
                                    // Only the end fields change, so the start, cycle and onoff
                                    // from the last reply are sent unchanged.
                                    reminderSitting.setEndHour("" + hourstr);
                                    reminderSitting.setEndMin("" + minstr);
                                    remind_timeend.setText(hourstr + ":" + minstr);
                                    szBleFunction szBleFunction = new szBleFunction();
                                    BluetoothDevice address = watchManager.getConnectedDevice();
                                    XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
                                    szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev(), reminderSitting);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initdevdate();
                                        }
                                    }, 1000);
                                    showWaitDialong();
                                }
                            }
                        })
                        .show();
            }
        });
        remind_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the index matching the current drink minutes in steps of 5,
                // but never below 0. With the default drinks of 5 it opens at index 0.
                int hour=drinks;
                if (drinks>0)hour=Math.max(drinks/5-1,0);
                // With drinks at 30 the picker opens at 30/5-1 = 5, which onSelected maps back to
                // (5+1)*5 = 30. If drinks is 0, the index stays 0.
                new CycleDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setHour(hour)
                        .setListener(new CycleDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hourOfDay) {
                                //修改饮用水提醒
                                szBleFunction szBleFunction = new szBleFunction();
                                // Turns the index back into minutes in steps of 5, so index 0
                                // gives 5 and index 11 gives 60. Picking an interval always sends
                                // the reminder as on.
                                szBleFunction.getDrink(null,true,(hourOfDay+1)*5);
                                // The read-back is requested at once rather than after the 1 s
                                // delay used for sedentary writes.
                                szBleFunction.getDrink();
                                showWaitDialong();
                            }
                        })
                        .show();
            }
        });
        // Follows the same path as the remind_time picker: pad, check against the end, write
        // reminderSitting and remind_time, send, then read back after a second.
        remind_timest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                if (isconnectBle()) {
                                    String hourstr=hour+"";
                                    String minstr=minute+"";
                                    if (hourstr.length()==1){
                                        hourstr="0"+hourstr;
                                    }
                                    if (minstr.length()==1){
                                        minstr="0"+minstr;
                                    }
                                    if (dateToStamp("2000-00-00 " + hourstr + ":" + minstr + ":00") > Sedentaryend) {
                                        Toasty.warning(SitReminderActivity.this, R.string.star_sedentar, Toast.LENGTH_SHORT, true).show();
                                        return;
                                    }
                                    reminderSitting.setStartHour("" + hourstr);
                                    reminderSitting.setStartMin("" + minstr);
                                    remind_time.setText(hourstr + ":" + minstr);
                                    szBleFunction szBleFunction = new szBleFunction();
                                    BluetoothDevice address = watchManager.getConnectedDevice();
                                    XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
                                    szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev(), reminderSitting);
                                    // Here the wait dialog is shown before the read-back is
                                    // posted; both happen before the watch answers, so the order
                                    // does not change the outcome.
                                    showWaitDialong();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            initdevdate();
                                        }
                                    }, 1000);
                                    // This label gets the unpadded values, such as 9:5. It is set
                                    // only once the start has been sent.
                                    remind_timest.setText(hour+":"+minute);
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();

            }
        });
        // Only relabels this view with the picked time, unpadded, such as 7:3; nothing is stored
        // or sent to the watch.
        remind_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                remind_end.setText(hour+":"+minute);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })

                        .show();
            }
        });
        // Like remind_end, this only changes the label text with the unpadded hour and minute.
        remind_qc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                remind_qc.setText(hour+":"+minute);
                            }
                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }
        });
        // Like remind_end, this only changes the label text with the unpadded hour and minute.
        remind_es.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(SitReminderActivity.this)
                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                remind_es.setText(hour+":"+minute);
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
     * Turns the switches' current states into row visibility and into reminderSitting's onoff. It
     * is called after every switch change and after each parsed reply, so the rows follow both the
     * user's taps and the watch's state.
     */
    private void initstate() {
        Log.i("点击时间","initstate: "+remind_text2.isChecked());
        remind_text.isChecked();
        if (remind_text2.isChecked()){
            // The null check is needed because onCreate and the switches can call this before the
            // first sedentary reply has created the object.
            if (reminderSitting!=null)reminderSitting.setOnoff("1");
            // The cycle, start and end rows are shown only while the sedentary reminder is on.
            jz_cycle.setVisibility(View.VISIBLE);
            jz_item.setVisibility(View.VISIBLE);
            jz_itemend.setVisibility(View.VISIBLE);
        }else {
            if (reminderSitting!=null)reminderSitting.setOnoff("0");

            jz_cycle.setVisibility(View.GONE);
            jz_item.setVisibility(View.GONE);
            jz_itemend.setVisibility(View.GONE);
        }
        // The interval row needs both the switch on and the drink item visible, and that item is
        // hidden until a drink reply arrives when the service flag was off.
        if (remind_text3.isChecked()&&remind_item3.getVisibility()==View.VISIBLE){
            hs_item.setVisibility(View.VISIBLE);
        }else {
            hs_item.setVisibility(View.GONE);
        }
        if (remind_text4.isChecked()){
            rs_item.setVisibility(View.GONE);
        }else {
            rs_item.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field. It must run before any other set-up step, since they all dereference
     * these fields.
     */
    private void initciew() {
        remind_item1=findViewById(R.id.remind_item1) ;
        remind_item2=findViewById(R.id.remind_item2) ;
        remind_item3=findViewById(R.id.remind_item3) ;
        remind_item4=findViewById(R.id.remind_item4) ;
        remind_text=findViewById(R.id.remind_text) ;
        remind_text2=findViewById(R.id.remind_text2) ;
        remind_text3=findViewById(R.id.remind_text3) ;
        remind_text4=findViewById(R.id.remind_text4) ;
        hs_item =findViewById(R.id.hs_item);
        jz_item =findViewById(R.id.jz_item);
        rs_item =findViewById(R.id.rs_item);
        jz_cycle =findViewById(R.id.jz_cycle);
        remind_cycle =findViewById(R.id.remind_cycle);
        ImageView imgfanhui=findViewById(R.id.imgfanhui);
        remind_time=findViewById(R.id.remind_time) ;
        remind_hs=findViewById(R.id.remind_hs) ;
        remind_timest=findViewById(R.id.remind_timest) ;
        remind_end=findViewById(R.id.remind_end);
        remind_qc=findViewById(R.id.remind_qc);
        remind_es=findViewById(R.id.remind_es);
        jz_itemend = findViewById(R.id.jz_itemend);
        remind_timeend=findViewById(R.id.remind_timeend) ;
        remind_hr_24 = findViewById(R.id.remind_hr_24);
        // The drink item starts hidden when the service flag is false. A "drinkwater" reply makes
        // it visible again.
        if (!WatchBleService.mishWaterhapp){
            remind_item3.setVisibility(View.GONE);
        }
        // Opens the separate heart-rate reminder screen.
        remind_hr_24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SitReminderActivity.this, HeartRateRemindActivity.class));

            }
        });
        // The heart-rate entry is shown or hidden according to the service flag; an exception here
        // is logged and does not stop set-up.
        try {
            if (WatchBleService.mishr24happ){
                remind_hr_24.setVisibility(View.VISIBLE);
            }else {
                remind_hr_24.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // 状态栏字体颜色显示黑色
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)   //状态栏字体是深色
                .statusBarColor(R.color.zhuti)
                .autoDarkModeEnable(true, 0.2f) //自动状态栏字体变色
                .init();
        // The back arrow just closes this screen; `receiver` is then unregistered in onDestroy.
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dispatches clicks by view id. The remind_text2 case does what that switch's own listener
     * does, but it sends only when connected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.remind_text:
                initstate();
                break;
            case R.id.remind_text2:
                initstate();
                if (isconnectBle()) {
                    szBleFunction szBleFunction = new szBleFunction();
                    BluetoothDevice address = watchManager.getConnectedDevice();
                    XZBleConnext.structure(address).setDevice(watchManager.getConnectedDevice());
                    szBleFunction.getSedentary(BleSzManager.getInstance().GetConnectionDev(),reminderSitting);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initdevdate();
                        }
                    },1000);
                    showWaitDialong();
                }
                break;
            case R.id.remind_text3:
                initstate();
                break;
            case R.id.remind_text4:
                initstate();
                break;
        }
    }
    //转换时间戳
    public long dateToStamp(String time) {
        // Parses the text with the default, lenient SimpleDateFormat, so the dummy "2000-00-00"
        // date is accepted. It returns 0 if parsing fails. Callers build both sides with the same
        // prefix, so only the time of day decides: "2000-00-00 08:00:00" and "2000-00-00 18:00:00"
        // differ by 36,000,000 ms.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ts = 0;
        try {
            Date date = simpleDateFormat.parse(time);
            ts = date.getTime();
            String.valueOf(ts);
        } catch (ParseException e) {
            Log.i("TAG", "久坐提醒时间戳转化问题 dateToStamp: "+e.toString());
            e.printStackTrace();
        }
        return ts;
    }
    /**
     * Reports the connection state. When not connected it shows a warning toast and returns false,
     * so the callers need no message of their own.
     */
    private Boolean isconnectBle() {
        boolean connected = BleSzManager.getInstance().GetConnectionStatus();
        if (!connected)
        {
            Toasty.warning(SitReminderActivity.this, R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }
    /**
     * Handles the three reply actions from the watch. Each action updates its own state, and all
     * three then schedule the wait dialog's dismissal.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            //久坐数据
            if ("Synchronoussedentary".equals(action)){
                // The payload is JSON under this extra. When the extra is missing, Gson yields
                // null, which the next check skips.
                String str=intent.getStringExtra("iPINTO.EXTRA_DATA");
                reminderSitting = new Gson().fromJson(str, ReminderSitting.class);
                if (reminderSitting!=null){
                    sedentaryLoaded =true;
                    // Both stamps are kept for the start and end pickers, which refuse a window
                    // that would run backwards.
                    Sedentarystart = dateToStamp("2000-00-00 " + reminderSitting.getStartHour() + ":" + reminderSitting.getStartMin() + ":00");
                    Sedentaryend = dateToStamp("2000-00-00 " + reminderSitting.getEndHour() + ":" + reminderSitting.getEndMin() + ":00");
                    remind_time.setText(reminderSitting.getStartHour()+":"+reminderSitting.getStartMin());
                    remind_timeend.setText(reminderSitting.getEndHour()+":"+reminderSitting.getEndMin());
                    Log.i("久坐提醒开关",reminderSitting.getOnoff());
                    // Turns the watch's cycle code into the picker position and label. A code
                    // outside "0" to "3" leaves the previous position and label as they were.
                    switch (reminderSitting.getCycle()){
                        case "0":
                            selectnum=0;
                            remind_cycle.setText("30min");
                            break;
                        case "1":
                            selectnum=1;
                            remind_cycle.setText("60min");
                            break;
                        case "2":
                            selectnum=2;
                            remind_cycle.setText("90min");
                            break;
                        case "3":
                            selectnum=3;
                            remind_cycle.setText("120min");
                            break;
                    }
                    // The switch is set from the watch's onoff, then initstate brings the rows and
                    // the object's onoff in line with it.
                    if (reminderSitting.getOnoff().equals("1")){
                        remind_text2.setChecked(true);
                        initstate();
                    }else {
                        remind_text2.setChecked(false);
                        initstate();
                    }
                }
                // Dismisses as soon as the sedentary reply is handled; the delayed dismissal below
                // then finds nothing pending.
                distWaitDialong();
            }
            //亮屏信息
            if ("Brightscreenid".equals(action)){
                String str=intent.getStringExtra("iPINTO.EXTRA_DATA");
                brightscreenBle = new Gson().fromJson(str, BrightscreenBle.class);
            }
            if ("drinkwater".equals(action)){
                // Marking this before parsing means even a reply that fails later stops the
                // delayed retry in onCreate from asking again.
                drinkLoaded =true;
                // A drink reply proves the watch supports it, so the item is shown even when
                // initciew hid it.
                remind_item3.setVisibility(View.VISIBLE);
                //饮用水提醒
                String str1=intent.getStringExtra("iPINTO.EXTRA_DATA");
                reminderSitting2 = new Gson().fromJson(str1, ReminderSitting.class);
                // The drink cycle is in minutes, such as "45", so it is parsed as a number rather
                // than mapped from a code as the sedentary cycle is.
                drinks=Integer.parseInt(reminderSitting2.getCycle());
                // An off reply carries 0, so only a non-zero interval replaces the one kept for
                // switching back on.
                if (drinks>0)lastDrinks=drinks;
                remind_hs.setText((drinks)+getString(R.string.s836));
                Log.i("啊是的请问", "onReceive: "+reminderSitting2.toString());
                // Any onoff other than "0" counts as on.
                if (reminderSitting2.getOnoff().equals("0")){
                    remind_text3.setChecked(false);
                    initstate();
                }else {
                    remind_text3.setChecked(true);
                    initstate();
                }
            }
            // All three reply actions close the wait dialog a second after arrival; other actions
            // in the filter pass through untouched.
            switch (action){
                case "drinkwater": //饮用水提醒
                case "Brightscreenid"://亮屏信息
                case "Synchronoussedentary"://久坐提醒
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            distWaitDialong();
                        }
                    }, 1000);
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Stops broadcasts from reaching a receiver whose views are going away.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(SitReminderActivity.this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // Unregistering first keeps repeated resumes from adding the same receiver twice.
        // LocalBroadcastManager ignores the removal when the receiver is not registered yet.
        LocalBroadcastManager.getInstance(SitReminderActivity.this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(SitReminderActivity.this).registerReceiver(receiver,
                Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
    /**
     * Created with the activity on the main thread, so the runnable runs there and can touch the
     * dialog.
     */
    Handler handler=new Handler();
    /**
     * Fallback that closes the wait dialog 5 s after it was shown if no reply has closed it, and
     * only while the activity is alive.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed() && !isFinishing()) {

                distWaitDialong();
            }
        }
    };
    /**
     * Cancels every pending fallback before dismissing, so one early reply clears all the copies
     * queued by repeated showWaitDialong calls. Errors are logged, not thrown.
     */
    private void distWaitDialong(){
        try {
            handler.removeCallbacks(runnable);
            if (mWaitDialog!=null){
                mWaitDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Shows one shared dialog however many requests are in flight, and not once the activity is
     * finishing. Each call queues another 5 s fallback, and distWaitDialong removes them all at
     * once.
     */
    private void showWaitDialong() {
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(SitReminderActivity.this)
                        .setMessage(getString(R.string.s139))
                        .create();
            }
            if (!mWaitDialog.isShowing()) {
                if (!isDestroyed() && !isFinishing()) {
                    mWaitDialog.show();
                }
            }
            handler.postDelayed(runnable,5000);
        } catch (Exception e) {
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: "+e.toString());
            e.printStackTrace();
        }
    }
}
