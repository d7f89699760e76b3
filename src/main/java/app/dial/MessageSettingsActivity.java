/*
 * Screen that shows and edits a watch's per-app notification switches over Bluetooth LE. onCreate
 * asks the connected device for its current settings and shows a wait dialog; if no reply has been
 * parsed after 2.5 s, it asks again. The broadcast receiver, registered in onResume, turns each
 * reply's JSON into the shared syncMessage, sets every switch from it, reveals the hidden rows and
 * closes the dialog. Each switch tap changes one flag on that shared object, sends the whole
 * object to the device, then requests a fresh sync so the switches end up showing what the device
 * reports. Until a first reply has filled syncMessage, taps change nothing and only warn that the
 * device is busy.
 */
package app.dial;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;
import com.lansanex.szblesdk.Bleclass.SyncMessage;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 消息系统提醒
 */
public class MessageSettingsActivity extends AppCompatActivity {

    ImageView imgfanhui;
    /**
     * Visible only while the last parsed reply has the master flag on; the receiver sets this on
     * each reply.
     */
    LinearLayout mes_qita;
    TextView Message_tz;
    /**
     * message_btn carries the master flag and each other switch maps to one SyncMessage flag in
     * onclick; the receiver sets all of them from every reply.
     */
    SwitchButton1 message_btn, message_btn1, message_btn2, message_btn3, message_btn4,
            message_btn5, message_btn6, message_btn7, message_btn8,message_SWfacebook,
            message_SWDingDing;
    /**
     * Used only to build a BleDevice in the click handlers; every sync is sent to BleSzManager's
     * connected device instead.
     */
    WatchManager watchManager = WatchManager.getInstance();
    /**
     * Built on the first showWaitDialong call and reused after that; closed by a parsed reply or
     * by the 5 s timeout runnable, whichever comes first.
     */
    private BaseDialog mWaitDialog;
    //消息
    SyncMessage syncMessage;
    //功能
    szBleFunction szBleFunction = new szBleFunction();
    /**
     * Ten rows, hidden in initview and shown by every parsed reply.
     */
    RelativeLayout message_z1, message_z2, message_z3, message_z4, message_z5, message_z6,
            message_z7, message_z8, message_z9, message_z10;
    TextView jurisdiction;    // 权限
    /**
     * Set to true by the receiver once a reply is parsed and never reset; the one-shot timer in
     * onCreate resends the request only while it is still false.
     */
    Boolean is1 = false;

    /**
     * Gate before each send: when BleSzManager reports no connection, it shows a warning toast and
     * returns false, and the caller skips the send.
     */
    private Boolean isconnectBle() {
        //如果断开连接
        if (!BleSzManager.getInstance().GetConnectionStatus()) {
            Toasty.warning(this, R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    /**
     * Every resource lookup of this activity, including the strings in its toasts and dialogs,
     * goes through the context returned by MyContextWrapper.wrap.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Same check and toast as isconnectBle; called only from initdatenew.
     */
    private Boolean isconnectBlenew() {
        //如果断开连接
        if (!BleSzManager.getInstance().GetConnectionStatus()) {
            Toasty.warning(this, R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run before onclick, because onclick and the receiver dereference the view
        // fields it fills.
        setContentView(R.layout.activity_message);
        initview();
        onclick();

        zhuangtai.zhuangtailan(this);

        // First sync request. Its reply is only seen once onResume has registered the receiver,
        // and that reply closes the wait dialog shown below.
        initdatenew();
        checkTz();
        // If no reply comes, the dialog closes itself after 5 s through runnable.
        showWaitDialong();
        //2.5以后没同步返回则再次同步
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The resend is skipped only when the activity is both destroyed and finishing.
                if (isDestroyed() && isFinishing())
                    return;
                if (!is1) {
                    szBleFunction szBleFunction1 = new szBleFunction();
                    szBleFunction1.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev());
                }
            }
        }, 2500);
    }

    /**
     * 通知弹窗
     */
    private void checkTz() {
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE");

        // Shown on each onCreate while XXPermissions reports the listener permission as not
        // granted. Taps outside don't close it, so one of its two buttons has to be used.
        if (!XXPermissions.isGranted(MessageSettingsActivity.this, permissions)) {
            new BaseDialog.Builder<>(MessageSettingsActivity.this)
                    .setContentView(R.layout.useretz_dialog)
                    .setAnimStyle(android.R.style.Animation_Toast)
                    .setCanceledOnTouchOutside(false)
                    .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                        dialog.dismiss();
                        // The outcome goes to NotificationPermissionCallback, which reacts only to
                        // a denial.
                        XXPermissions.with(MessageSettingsActivity.this)
                                .permission("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")
                                .request(new NotificationPermissionCallback(MessageSettingsActivity.this));
                    })
                    .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Sends the one-argument sync request, whose reply the receiver parses; unlike initdate, it
     * shows no dialog and has no delay.
     */
    private void initdatenew() {
        if (isconnectBlenew()) {
            szBleFunction.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev());
        }
    }

    /**
     * Re-reads the device's settings after a change. It shows the wait dialog, then sends the
     * one-argument sync request 500 ms later. It returns early, without a dialog, when
     * disconnected or destroyed.
     */
    private void initdate() {
        if (!isconnectBle()) return;
        if (isDestroyed()) return;
        showWaitDialong();

        // new Handler() binds to the calling thread's looper; initdate is reached only from click
        // handlers, so the request runs on the main thread. The 500 ms delay puts it after the
        // write the handler has just sent.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                szBleFunction.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev());
            }
        }, 500);
    }

    /**
     * Wires every switch. Each per-app handler follows one pattern: connection check, null check
     * on syncMessage, set one flag, send the full object, then initdate so the reply refreshes all
     * switches.
     */
    private void onclick() {
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //是否打开消息
        message_btn.setOnClickListener(new View.OnClickListener() {
            // Master switch. The settings page opens only when the app is not a notification
            // listener and the switch reads checked after the tap.
            @Override
            public void onClick(View view) {

                // Any exception in this handler is printed and swallowed. The switch then keeps
                // the state the user gave it.
                try {
                    if (!notificationListenerEnable()) {
                        if (message_btn.isChecked()) {
                            gotoNotificationAccessSettingUI(MessageSettingsActivity.this);

                        }
                    }
                    // startActivity returns at once, so when connected the master flag is still
                    // sent in the same tap.
                    if (isconnectBle()) {
                        szBleFunction ble_ful = new szBleFunction();
                        BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                        xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                        Boolean zb_on = false;
                        zb_on = message_btn.isChecked();
                        // With no parsed reply there is nothing to send; unlike the per-app
                        // handlers, this path still reaches initdate below, which asks the device
                        // again.
                        if (syncMessage == null) {
                            Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                        } else {
                            // Only the master flag changes; every per-app flag goes back as last
                            // reported by the device or as changed by earlier taps on this screen.
                            syncMessage.setMessageonoff(zb_on);
                            ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                        }
                    }
                    // initdate re-checks the connection itself, so when disconnected it returns
                    // without sending.
                    initdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        //WhatsApp
        message_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isChecked() value read below is what gets sent as the wanted state for this
                // app.
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                // A null syncMessage means no reply has been parsed yet. This handler uses an else
                // block where the others return, with the same effect.
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                } else {
                    syncMessage.setWhatsapponoff(message_btn1.isChecked());
                    // The whole shared object is sent, so the device receives every flag, not only
                    // this one.
                    ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                    if (message_btn1.isChecked()) {
                        message_btn1.setChecked(true);
                    } else {
                        message_btn1.setChecked(false);
                    }
                    // The reply to this request sets every switch from what the device reports.
                    initdate();
                }
            }
        });
        //WeChat
        message_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                syncMessage.setWechatonoff(message_btn2.isChecked());
                // Same write-then-resync sequence as the WhatsApp handler.
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn2.isChecked()) {
                    message_btn2.setChecked(true);
                } else {
                    message_btn2.setChecked(false);
                }
                initdate();
            }
        });

        //QQ
        message_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                syncMessage.setQQonoff(message_btn3.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn3.isChecked()) {
                    message_btn3.setChecked(true);
                } else {
                    message_btn3.setChecked(false);
                }
                initdate();
            }
        });
        //短信
        message_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                syncMessage.setSMSonoff(message_btn4.isChecked());
                // Any later tap sends this SMS flag again, because each handler sends the full
                // shared object.
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn4.isChecked()) {
                    message_btn4.setChecked(true);
                } else {
                    message_btn4.setChecked(false);
                }
                initdate();
            }
        });
        //推特
        message_btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                syncMessage.setTwitteronoff(message_btn5.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn5.isChecked()) {
                    message_btn5.setChecked(true);
                } else {
                    message_btn5.setChecked(false);
                }
                initdate();
            }
        });
        //Gmail
        message_btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                syncMessage.setGmailonoff(message_btn6.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn6.isChecked()) {
                    message_btn6.setChecked(true);
                } else {
                    message_btn6.setChecked(false);
                }
                initdate();
            }
        });
        //ins
        message_btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                syncMessage.setInstagramonoff(message_btn7.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn7.isChecked()) {
                    message_btn7.setChecked(true);
                } else {
                    message_btn7.setChecked(false);
                }
                initdate();
            }
        });
        //其他
        message_btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The receiver reads this flag back through getOtheronoff; keep the setter and
                // getter paired when changing either.
                syncMessage.setOtheronoff(message_btn8.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_btn8.isChecked()) {
                    message_btn8.setChecked(true);
                } else {
                    message_btn8.setChecked(false);
                }
                initdate();
            }
        });
        //Facebook
        message_SWfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // The receiver sets message_SWfacebook from getFacebookonoff on the next reply.
                syncMessage.setFacebookonoff(message_SWfacebook.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_SWfacebook.isChecked()) {
                    message_SWfacebook.setChecked(true);
                } else {
                    message_SWfacebook.setChecked(false);
                }
                initdate();
            }
        });
        //dingding
        message_SWDingDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isconnectBle()) {
                    return;
                }
                szBleFunction ble_ful = new szBleFunction();
                BleDevice xzBleConnext_bj = XZBleConnext.structure(watchManager.getConnectedDevice());
                xzBleConnext_bj.setDevice(watchManager.getConnectedDevice());
                if (syncMessage == null) {
                    Toasty.warning(MessageSettingsActivity.this, R.string.device_busy, Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // message_SWDingDing is paired with setNailonoff here and getNailonoff in the
                // receiver; keep both in step.
                syncMessage.setNailonoff(message_SWDingDing.isChecked());
                ble_ful.SendSyncMessage(BleSzManager.getInstance().GetConnectionDev(), syncMessage);
                if (message_SWDingDing.isChecked()) {
                    message_SWDingDing.setChecked(true);
                } else {
                    message_SWDingDing.setChecked(false);
                }
                initdate();
            }
        });
    }

    /**
     * Looks up every view used by onclick and the receiver; a missing id would leave a field null
     * and make the later calls throw.
     */
    private void initview() {
        imgfanhui = findViewById(R.id.imgfanhui);
        mes_qita = findViewById(R.id.mes_qita);
        message_btn = findViewById(R.id.message_btn);
        message_btn1 = findViewById(R.id.message_btn1);
        message_btn2 = findViewById(R.id.message_btn2);
        message_btn3 = findViewById(R.id.message_btn3);
        message_btn4 = findViewById(R.id.message_btn4);
        message_btn5 = findViewById(R.id.message_btn5);
        message_btn6 = findViewById(R.id.message_btn6);
        message_btn7 = findViewById(R.id.message_btn7);
        message_btn8 = findViewById(R.id.message_btn8);
        message_SWDingDing = findViewById(R.id.message_SWDingDing);
        message_SWfacebook = findViewById(R.id.message_SWfacebook);
        Message_tz = findViewById(R.id.textmsg);

        zhuangtai.zhuangtailan(this);
        message_z1 = findViewById(R.id.message_z1);
        message_z2 = findViewById(R.id.message_z2);
        message_z3 = findViewById(R.id.message_z3);
        message_z4 = findViewById(R.id.message_z4);
        message_z5 = findViewById(R.id.message_z5);
        message_z6 = findViewById(R.id.message_z6);
        message_z7 = findViewById(R.id.message_z7);
        message_z8 = findViewById(R.id.message_z8);
        message_z9 = findViewById(R.id.message_z9);
        message_z10 = findViewById(R.id.message_z10);

        jurisdiction = findViewById(R.id.jurisdiction);
        //隐藏全部
        message_z1.setVisibility(View.GONE);
        message_z2.setVisibility(View.GONE);
        message_z3.setVisibility(View.GONE);
        message_z4.setVisibility(View.GONE);
        message_z5.setVisibility(View.GONE);
        message_z6.setVisibility(View.GONE);
        message_z7.setVisibility(View.GONE);
        message_z8.setVisibility(View.GONE);
        message_z9.setVisibility(View.GONE);
        message_z10.setVisibility(View.GONE);
        // Opens the notification-access screen on every tap, without the listener check that the
        // master switch makes first.
        Message_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNotificationAccessSettingUI(MessageSettingsActivity.this);
            }
        });
        //初始化电源
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    }

    /**
     * Opens the system screen where notification-listener access is granted. Returns true when a
     * start succeeded, and false for a null context or when both attempts fail.
     */
    private boolean gotoNotificationAccessSettingUI(Context activity) {
        if (activity == null) {
            return false;
        }
        try {
            // Tries the settings action first. Only ActivityNotFoundException leads to the
            // fallback; any other exception from this startActivity reaches the caller.
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            // Both callers pass this activity, so the new-task flag changes how the screen is
            // launched rather than being required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                // The fallback names the Settings app's notification-access activity directly,
                // with the fragment extra; any failure here is printed and yields false.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(comp);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }

    }

    /**
     * Reads the secure setting that lists enabled notification listeners and does a substring test
     * for this package's name. A null setting, meaning nothing is recorded, gives false.
     */
    private boolean notificationListenerEnable() {
        boolean enable = false;
        String packageName = getPackageName();
        // Check if "enabled_notification_listeners" contains our package name
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            enable = flat.contains(packageName);
        }
        return enable;
    }

    /**
     * Handles only the Waterever.SyncMessage action out of the shared filter; all other actions
     * are only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i("TAG", "MessageActivityTAGMotionstate: " + action);
            if (Waterever.SyncMessage.equals(action)) {

                try {
                    // The payload is a JSON string under the iPINTO.EXTRA_DATA key. Malformed text
                    // or a missing extra throws into the outer catch, leaving syncMessage, the
                    // switches and is1 as they were, so the wait dialog stays until its 5 s
                    // timeout.
                    String json = intent.getStringExtra("iPINTO.EXTRA_DATA").toString();
                    JSONObject jb = new JSONObject(json);
                    // Replaces the shared object on each reply; later taps change and send this
                    // new instance.
                    syncMessage = new Gson().fromJson(jb.toString(), SyncMessage.class);
                    Log.i("TAG", "MessageActivityonReceive123: " + syncMessage.toString());
                    try {
                        // If one setter throws, the rest of this block is skipped, but the
                        // visibility blocks below still run.
                        message_btn.setChecked(syncMessage.getMessageonoff());
                        message_btn8.setChecked(syncMessage.getOtheronoff());
                        message_btn4.setChecked(syncMessage.getSMSonoff());
                        message_btn2.setChecked(syncMessage.getWechatonoff());
                        message_btn3.setChecked(syncMessage.getQQonoff());
                        message_SWDingDing.setChecked(syncMessage.getNailonoff());
                        message_SWfacebook.setChecked(syncMessage.getFacebookonoff());
                        message_btn6.setChecked(syncMessage.getGmailonoff());
                        message_btn7.setChecked(syncMessage.getInstagramonoff());
                        message_btn5.setChecked(syncMessage.getTwitteronoff());
                        message_btn1.setChecked(syncMessage.getWhatsapponoff());
                        message_btn7.setChecked(syncMessage.getInstagramonoff());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Follows the master flag in the reply, not the switch state the user last
                        // tapped.
                        if (syncMessage.getMessageonoff()) {
                            mes_qita.setVisibility(View.VISIBLE);
                        } else {
                            mes_qita.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        message_z1.setVisibility(View.VISIBLE);
                        message_z2.setVisibility(View.VISIBLE);
                        message_z3.setVisibility(View.VISIBLE);
                        message_z4.setVisibility(View.VISIBLE);
                        message_z5.setVisibility(View.VISIBLE);
                        message_z6.setVisibility(View.VISIBLE);
                        message_z7.setVisibility(View.VISIBLE);
                        message_z8.setVisibility(View.VISIBLE);
                        message_z9.setVisibility(View.VISIBLE);
                        message_z10.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Records that a reply arrived, which stops the resend in onCreate, then
                    // closes the wait dialog and cancels its pending timeouts.
                    is1 = true;
                    distWaitDialong();
                } catch (Exception e) {
                    Log.i("TAG", "接收通知错误+onReceive: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    };

    Handler handler = new Handler();
    /**
     * Timeout that closes the wait dialog when no reply has come; showWaitDialong posts it 5 s
     * ahead.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Skipped only when the activity is both destroyed and finishing.
            if (isDestroyed() && isFinishing())
                return;
            distWaitDialong();
        }
    };

    /**
     * 注销
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // LocalBroadcastManager ignores a receiver that is not registered, so this call has no
            // effect if onResume never ran.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 注册
     */
    @Override
    protected void onResume() {

        // Registered on every resume, replacing any earlier registration, and removed in
        // onDestroy, so replies that come while another screen is in front still arrive once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }


    /**
     * 关闭等待Dialong
     */
    private void distWaitDialong() {

        try {
            // removeCallbacks drops every pending post of runnable, so all timeouts from earlier
            // showWaitDialong calls are cancelled together.
            handler.removeCallbacks(runnable);
            if (mWaitDialog != null)
                mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示等待Dialong
     */
    private void showWaitDialong() {
        try {

            // Built once and reused, so later calls show the same dialog.
            if (mWaitDialog == null)
                mWaitDialog = new WaitDialog.Builder(this)
                        .setMessage(getString(R.string.s139))
                        .create();

            // The show is skipped when already showing, so quick repeated taps keep a single
            // dialog; it is also skipped when the activity is both destroyed and finishing.
            if (!mWaitDialog.isShowing() && !(this.isDestroyed() && this.isFinishing()))
                mWaitDialog.show();

            // Posted on every call, even when the dialog was already showing, so the first pending
            // post closes it. Example: calls at 0 s and 3 s post runs at 5 s and 8 s; the 5 s run
            // dismisses the dialog and removes the 8 s post.
            handler.postDelayed(runnable, 5000);
        } catch (Exception e) {
            Log.i("表盘商店>mWaitDialog", "showWaitDialong: " + e.toString());
            e.printStackTrace();
        }
    }
}
