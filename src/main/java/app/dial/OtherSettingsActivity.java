/*
 * Lets the user read and change the watch's bright-screen schedule (on/off flag, start and end
 * time) and a BleDist switch, plus a follow-language switch kept only on the phone. On creation it
 * asks the watch for its bright-screen settings and BleDist state through szBleFunction and shows
 * a wait dialog. The replies come back as local broadcasts to the receiver, which fills
 * brightscreenBle, the Sedentarystart/Sedentaryend bounds and the views, then dismisses the
 * dialog. Each schedule edit sends the whole brightscreenBle object, asks the watch again one
 * second later and shows the dialog again, which closes on the reply or after five seconds. The
 * receiver only hears broadcasts once onResume has registered it.
 */
package app.dial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.TimeDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;
import com.lansanex.szblesdk.Bleclass.BrightscreenBle;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import app.util.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherSettingsActivity extends AppCompatActivity {

    SwitchButton1 Brightonoff;
    SwitchButton1 toast_text22;
    SwitchButton1 toast_text73;
    RelativeLayout BrightstartR, BrightendR;
    TextView Brightstart, Brightend;
    /**
     * Holds the last settings the watch reported and is null until the first Brightscreenid
     * broadcast; edits are written into it and the whole object is sent back.
     */
    BrightscreenBle brightscreenBle;
    WatchManager watchManager = WatchManager.getInstance();
    ImageView imgfanhui;
    /**
     * Built on first show and reused; closed by the Brightscreenid reply or by runnable's
     * five-second timeout.
     */
    private BaseDialog mWaitDialog;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // Reply to getBrightscreen: the extra holds the settings as JSON, which replaces
            // brightscreenBle entirely.
            if ("Brightscreenid".equals(action)) {
                brightscreenBle = new Gson().fromJson(intent.getStringExtra("iPINTO.EXTRA_DATA"), BrightscreenBle.class);
                // Both bounds use the same fixed date prefix, so comparing them compares only the
                // time of day; they change only here, so the pickers check against the watch's
                // last reply.
                Sedentarystart = dateToStamp("2000-00-00 " + brightscreenBle.getStartHour() + ":" + brightscreenBle.getStartMin() + ":00");
                Sedentaryend = dateToStamp("2000-00-00 " + brightscreenBle.getEndHour() + ":" + brightscreenBle.getEndMin() + ":00");
                Brightstart.setText(brightscreenBle.getStartHour() + ":" + brightscreenBle.getStartMin());
                Brightend.setText(brightscreenBle.getEndHour() + ":" + brightscreenBle.getEndMin());

                // Matching the switch to the watch and then calling initstate copies the flag back
                // into the object and shows or hides the time rows to match.
                if (brightscreenBle.getOnoff().equals("1")) {
                    Brightonoff.setChecked(true);
                    initstate();
                } else {
                    Brightonoff.setChecked(false);
                    initstate();
                }

                // This reply is the expected end of each wait started by showWaitDialong, so the
                // dialog closes as soon as the watch answers.
                distWaitDialong();

            } else if ("bledist".equals(action)) {

                // The watch's reported BleDist state as a string, compared against "1".
                final String distance = intent.getStringExtra("iPINTO.EXTRA_DATA");

                // resend the switch state unless the watch already reports it as on
                if (!distance.equals("1") || !toast_text22.isChecked()) {
                    // Example: switch on and the watch reports "0", so the on command is sent
                    // again; switch off, so the off command is sent whatever the watch reports.
                    if (toast_text22.isChecked()) {
                        szBleFunction szBleFunction = new szBleFunction();
                        szBleFunction.get_on_BleDist();
                    } else {
                        szBleFunction szBleFunction = new szBleFunction();
                        szBleFunction.get_off_BleDist();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        // Views must be bound before initclick attaches listeners to them and before any reply can
        // reach the receiver.
        initview();
        initclick();


        // If no watch is connected this only warns, yet the wait dialog below still opens and then
        // closes on its five-second timeout.
        initdevdate();
        showWaitDialong();

        Log.i("Aqweqweqweq", "initciew: "+PrefsHelper.getBluedist(this));
        // The stored BleDist flag, not the watch, sets the switch at start; any exception while
        // reading or comparing it leaves the switch as the layout set it.
        try {
            if (PrefsHelper.getBluedist(this).equals("1")) {
                toast_text22.setChecked(true);
            } else {
                toast_text22.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * 蓝牙连接状态
     */
    private Boolean isconnectBle() {
        // Warns with a toast and returns false when no watch is connected; the time pickers and
        // initdevdate call this first and stop on false.
        if (!BleSzManager.getInstance().GetConnectionStatus()) {
            Toasty.warning(this, R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    private void initclick() {
        toast_text22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked saves "1" and sends the on command, unchecked saves "0" and sends off;
                // getBleDist then reads the state back so the receiver's bledist branch can resend
                // it if the watch disagrees.
                if (toast_text22.isChecked()) {
                    PrefsHelper.setBluedist(OtherSettingsActivity.this, "1");
                    szBleFunction bledist = new szBleFunction();
                    bledist.get_on_BleDist();
                    bledist.getBleDist();
                    return;
                } else {
                    PrefsHelper.setBluedist(OtherSettingsActivity.this, "0");
                    szBleFunction bledist = new szBleFunction();
                    bledist.get_off_BleDist();
                    bledist.getBleDist();
                    return;
                }
            }
        });

        Brightonoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initstate must run first, because it writes the switch position into
                // brightscreenBle's on/off field before the object is sent.
                initstate();
                szBleFunction deviceb = new szBleFunction();
                XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
                deviceb.getBrightscreen(BleSzManager.getInstance().GetConnectionDev(), brightscreenBle);
                // Asking the watch again after one second makes the screen show what it actually
                // stored; that reply also closes the wait dialog shown below.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initdevdate();
                    }
                }, 1000);

                showWaitDialong();
            }
        });
        Brightstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(OtherSettingsActivity.this)

                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        // 设置是否显示秒数
                        .setIgnoreSecond()
                        // 设置监听器
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {


                                // When the watch is disconnected nothing changes, not even the
                                // label.
                                if (!isconnectBle())
                                    return;

                                String Hout = hour + "";
                                String Minutes = minute + "";
                                // Pads to two digits, e.g. hour 7 and minute 5 become "07" and
                                // "05", giving "07:05" for both the label and the stored fields.
                                if (Hout.length() == 1) {
                                    Hout = "0" + Hout;
                                }
                                if (Minutes.length() == 1) {
                                    Minutes = "0" + Minutes;
                                }
                                // Stamps share a date, so only time of day matters: 07:05 against
                                // an end of 22:30 is 55,500,000 ms smaller and passes. Until a
                                // reply sets Sedentaryend it is 0, so every parsed choice is
                                // refused.
                                long timeson = dateToStamp("2000-00-00 " + Hout + ":" + Minutes + ":00");
                                if (timeson > Sedentaryend) {
                                    Toasty.warning(OtherSettingsActivity.this, R.string.star_sedentar, Toast.LENGTH_SHORT, true).show();
                                    return;
                                }
                                // Only the start fields change; the end values sent are those from
                                // the last reply, and the on/off value is refreshed by initstate
                                // below.
                                brightscreenBle.setStartHour(Hout + "");
                                brightscreenBle.setStartMin(Minutes + "");

                                Brightstart.setText(Hout + ":" + Minutes);
                                initstate();
                                szBleFunction deviceb = new szBleFunction();
                                XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
                                deviceb.getBrightscreen(BleSzManager.getInstance().GetConnectionDev(), brightscreenBle);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initdevdate();
                                    }
                                }, 1000);

                                showWaitDialong();
                            }

                        }).show();
            }
        });

        Brightend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(OtherSettingsActivity.this)

                        .setTitle(getString(R.string.star_select_time))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        // 设置是否显示秒数
                        .setIgnoreSecond()
                        // 设置监听器
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                if (!isconnectBle())
                                    return;


                                String Hout = hour + "";
                                String Minutes = minute + "";
                                if (Hout.length() == 1) {
                                    Hout = "0" + Hout;
                                }
                                if (Minutes.length() == 1) {
                                    Minutes = "0" + Minutes;
                                }

                                long timeson = dateToStamp("2000-00-00 " + Hout + ":" + Minutes + ":00");
                                // Mirror of the start check: an end earlier than the watch's last
                                // reported start is refused, while an equal time is allowed, as it
                                // is for the start.
                                if (timeson < Sedentarystart) {
                                    Toasty.warning(OtherSettingsActivity.this, R.string.star_sedentaryend, Toast.LENGTH_SHORT, true).show();
                                    return;
                                }

                                // The end picker does not call initstate, so the on/off value sent
                                // is whatever brightscreenBle already holds.
                                if (brightscreenBle != null)
                                    brightscreenBle.setEndHour(Hout + "");
                                if (brightscreenBle != null)
                                    brightscreenBle.setEndMin(Minutes + "");

                                Brightend.setText(Hout + ":" + Minutes);
                                szBleFunction deviceb = new szBleFunction();
                                XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
                                deviceb.getBrightscreen(BleSzManager.getInstance().GetConnectionDev(), brightscreenBle);
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        initdevdate();
                                    }
                                }, 1000);
                                showWaitDialong();

                            }

                        }).show();
            }
        });


    }

    /**
     * The replies to both requests are expected back at the receiver as Brightscreenid and bledist
     * broadcasts.
     */
    private void initdevdate() {
        if (!isconnectBle())
            return;

        szBleFunction deviceb = new szBleFunction();
        // The connected device is handed to XZBleConnext before each command, the same step every
        // sender here repeats.
        XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
        deviceb.getBrightscreen(BleSzManager.getInstance().GetConnectionDev());
        deviceb.getBleDist();
    }

    private void initview() {
        Brightonoff = findViewById(R.id.Brightonoff);
        BrightstartR = findViewById(R.id.BrightstartR);
        BrightendR = findViewById(R.id.BrightendR);
        Brightstart = findViewById(R.id.Brightstart);
        Brightend = findViewById(R.id.Brightend);
        imgfanhui = findViewById(R.id.imgfanhui);
        toast_text73=findViewById(R.id.toast_text73);
        toast_text22 = findViewById(R.id.toast_text22);
        zhuangtai.zhuangtailan(this);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The follow-language switch sends nothing to the watch; it only saves "1" or "0".
        toast_text73.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsHelper.setFollowlanguage(OtherSettingsActivity.this,toast_text73.isChecked()? "1" : "0");
            }
        });
        // The saved flag sets the starting position, and any value other than "1" leaves the
        // switch off.
        String flag=PrefsHelper.getFollowlanguage(this);
        toast_text73.setChecked(flag.equals("1") ? true : false);
    }

    /**
     * Time-of-day bounds as epoch milliseconds from dateToStamp, set only by the receiver and 0
     * until the first reply.
     */
    long Sedentarystart;
    long Sedentaryend;

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds and returns 0
     * when parsing fails; callers only compare results built with the same date prefix.
     */
    public long dateToStamp(String date1) {
        String res;
        try {
            long timestamp = 0;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(date1);
            timestamp = date.getTime();
            res = String.valueOf(timestamp);
            return timestamp;
        } catch (ParseException e) {
            Log.i("TAG", "久坐提醒时间戳转化问题 dateToStamp: " + e.toString());
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Keeps brightscreenBle's on/off field ("1" or "0") and the visibility of both time rows in
     * step with the switch; the field is skipped while no reply has arrived.
     */
    private void initstate() {
        if (Brightonoff.isChecked()) {
            if (brightscreenBle != null)
                brightscreenBle.setOnoff("1");
            BrightstartR.setVisibility(View.VISIBLE);
            BrightendR.setVisibility(View.VISIBLE);
        } else {
            if (brightscreenBle != null)
                brightscreenBle.setOnoff("0");
            BrightstartR.setVisibility(View.GONE);
            BrightendR.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

        // The receiver is registered in onResume, replacing any earlier registration, and removed here.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Unregistering before registering keeps a single registration across repeated resumes, so
        // each broadcast is handled once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }


    /**
     * Timeout that closes the wait dialog five seconds after showWaitDialong if no reply has
     * closed it first.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!OtherSettingsActivity.this.isDestroyed() || !OtherSettingsActivity.this.isFinishing()) {
                distWaitDialong();
            }

        }
    };

    private void distWaitDialong() {
        try {
            // removeCallbacks drops every pending post of runnable, so no leftover timeout closes
            // a later wait early; exceptions from dismissing are logged and swallowed.
            handler.removeCallbacks(runnable);
            if (mWaitDialog != null)
                mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showWaitDialong() {
        try {
            // The single dialog is reused, so repeated calls never stack dialogs; one already
            // showing is left as it is, but each call still posts another five-second timeout.
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this).setMessage(getString(R.string.s139)).create();
            }
            if (!mWaitDialog.isShowing()
                    && (!OtherSettingsActivity.this.isDestroyed() || !OtherSettingsActivity.this.isFinishing())) {
                mWaitDialog.show();
            }
            handler.postDelayed(runnable, 5000);
        } catch (Exception e) {
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: " + e.toString());
            e.printStackTrace();
        }
    }
}
