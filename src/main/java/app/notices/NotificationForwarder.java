/*
 * Forwards posted Android notifications to a connected watch. onNotificationPosted takes the title
 * and text from the notification extras, drops repeats of the last accepted text within 3 s, and
 * drops system, input-method and empty notices. It then calls allowed, which re-reads the stored
 * per-app switches through obtain and isOn, and SendMessage pushes a NotificationMsg through
 * WatchManager when a device is connected. keepSwitches writes the switch values those reads
 * depend on, and mcontent with the static lastClickTime carry the duplicate filter between calls.
 * fangfa separately posts a tag and log text as a form to a fixed HTTP endpoint.
 */
package app.notices;

import android.content.Context;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.NotificationMsg;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.lansanex.szblesdk.Bleclass.SyncMessage;
import com.zallalin.watches.Tool.SPUtil;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The system calls onNotificationPosted once per posted notification, and the instance fields
 * below keep state across those calls.
 */
public class NotificationForwarder extends NotificationListenerService {
    /**
     * Text of the last notification that passed allowed; null until then, which skips the
     * duplicate check entirely.
     */
    String mcontent = null;
    Boolean isobtain = true;

    public NotificationForwarder() {
    }

    /**
     * obtain() reads these from the switches MessageSettingsActivity sets on the watch (kept by
     * keepSwitches when the watch reports them).
     */
    Boolean Notificat_MAIN = false;
    Boolean Notificat_SMS = false;
    Boolean Notificat_QQ = false;
    Boolean Notificat_WECHAT = false;
    Boolean Notificat_TWITTER = false;
    Boolean Notificat_WHATISAPP = false;
    Boolean Notificat_INSTAGRAM = false;
    Boolean Notificat_GMAIL = false;
    Boolean Notificat_OTHER = false;

    /**
     * The whole body sits in one try, so any exception ends handling of this notification after it
     * is logged, and nothing is sent.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String title;
        String pkg_name;
        String content;
        Bundle extras;
        try {
            //--------如果固件升级则不接受通知------------------------
            if (BluetoothHelper.getInstance().isOTA) {
                return;
            }
            // notification流程打印
            extras = sbn.getNotification().extras;
            for (String key : extras.keySet()) {
                Log.i("Bundle Content", "Key=" + key);
            }
            pkg_name = sbn.getPackageName();
            title = extras.getString("android.title");
            content = extras.getString("android.text");
            // getString returns null when the extra is a non-String CharSequence such as styled
            // text, so this toString copy supplies the fallback used below; if the extra is
            // absent, get returns null and the resulting NullPointerException drops the
            // notification through the outer catch.
            String bigText = extras.get("android.text").toString();

            Log.e("接收到新的通知:", "包名 = " + pkg_name);
            if(content ==null)
            {content =bigText;}

            Log.i("TAG", "onNotificationPosted10: ");
            // Only text equal to the last accepted content is time-checked, and different text
            // passes at once. lastClickTime is reset on every acceptance, so the window runs from
            // the most recently forwarded notification of any app.
            if(mcontent!=null) {
                if(mcontent.equals(content)) {
                    // Repeated content is dropped within 3 s of the last recorded time, and
                    // forwarded when 3 s or more have passed.
                    if(isFastDoubleClick()) {
                        Log.i("TAG", "onNotificationPosted1: ");
                        return;
                    }
                }
            }

            Log.i("TAG", "onNotificationPosted11: ");
            // 短信等拨号相关
            try {
                if (pkg_name.equals(AppConstants.PACKAGE_NAME_SMS)
                || pkg_name.equals(AppConstants.PACKAGE_NAME_SMS_11)
                ){
                    // A blank title becomes a single space so the TextUtils.isEmpty check further
                    // down does not reject the message; the non-SMS branch does the same.
                    if (title == null || title.equals(""))
                    {
                        title = " ";
                    } else if (title.equals("content Is accessing your")
                            || title.contains("正在使用")
                            || title.contains("正在使用")
                            || content.contains("正在扫描")
                            || title.contains("正在扫描")
                            || title.contains("正在运行")
                            || title.contains("正在定位")
                            || title.contains("正在后台运行")
                            || title.equals("USB debugging started")){
                        // 系统实时提示
                        Log.i("TAG", "onNotificationPosted31: ");
                        return;
                    }
                } else {
                    // Input-method pickers are filtered: from the package "android" by title
                    // substring, and from any package by exact title.
                    if (title == null || title.equals(""))
                    {
                        title = " ";
                    }
                    if (pkg_name.equals("android") && title.contains("输入法")
                           || pkg_name.equals("android") && title.contains("input method")){
                        // 输入法通知
                        return;
                    }  else if (title.equals("Choose input method")
                            || title.equals("选择输入法")){
                        // 输入法通知
                        return ;
                    }
                }
            }catch (Exception e)
            {
                // Errors in the filtering above are only printed and handling carries on, so a
                // notification whose filter threw can still be forwarded.
                e.printStackTrace();
            }

            try {
                Log.i("TAG", "onNotificationPosted12: ");
                // These packages are ignored whatever their title or text.
                if (pkg_name.equals("com.huawei.systemmanager")
                        || pkg_name.equals("com.miui.gallery")) {
                    Log.i("TAG", "onNotificationPosted3: ");
                    return ;
                }
                Log.i("TAG", "onNotificationPosted13: ");
                // Because a blank title was already turned into a space, this usually rejects on
                // empty text alone.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                    Log.i("TAG", "onNotificationPosted2: ");
                    return;
                } else if (pkg_name.equals("com.heytap.speechassist") && content.contains("找美食")){
                    Log.i("TAG", "onNotificationPosted3: ");
                    return;
                } else if (content.contains("选择输入法")) {
                    Log.i("TAG", "onNotificationPosted3: ");
                    return;
                }

                Log.i("TAG", "onNotificationPosted14: ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // allowed re-reads storage on each call, so a change stored by keepSwitches applies
            // from the next notification.
            if (!allowed(pkg_name)) return;
            // Recorded before sending and whether or not a watch is connected, so a repeat within
            // 3 s is dropped even if the first copy never reached the watch.
            mcontent = content;
            lastClickTime = System.currentTimeMillis();
            SendMessage(pkg_name, title, content);
        } catch (Exception e) {
            Log.i("消息通知发生错误", "onNotificationPosted: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when no device is connected; otherwise sends flag 0, op 0 and the current
     * time in ms, and the outcome arrives later through the callback, which only logs it.
     */
    private void SendMessage(final String pkg, final String title, final String content) {
        final WatchManager watchManager = WatchManager.getInstance();
        if (watchManager.getConnectedDevice() == null) return;
        Log.i("TAG", "onNotificationPosted5: ");
        watchManager.pushMessageInfo(new NotificationMsg()
                .setAppName(pkg).setFlag(0).setContent(content).setTitle(title)
                .setTime(new Date().getTime()).setOp(0), new OnWatchOpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    Log.i("同步信息成功>>>>>>>" + aBoolean, "onFailed: " + "包名 = " + pkg);
                }

                @Override
                public void onFailed(BaseError baseError) {
                    Log.i("同步信息错误>>>>>>>", "onFailed: " + baseError.toString() + "包名 = " + pkg);
                }
            }
        );
    }
    /**
     * Builds a new OkHttpClient per call and enqueues an asynchronous form POST, so it returns at
     * once; the tag field gets ";" and the current millisecond time appended, so tag "x" is sent
     * as "x;" followed by the millis.
     */
    public static void fangfa(String tag,String log)
    {
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody requestBody = new FormBody.Builder()
                .add("tag", tag+";"+System.currentTimeMillis())
                .add("content", log)
                .build();

        Request request = new Request.Builder()
                .url("http://reports.example:8100/api/bug-report/store")
                .post(requestBody)//请求的方式
                .build();

        Call call = okHttpClient.newCall(request);

        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("p1----", e.toString());


            }

            @Override
            public void onResponse(Call call, Response response) {

                Log.e("p2----",  response.toString());
                try {
                    // string() reads the whole body and closes it; an IOException here is caught
                    // and printed.
                    String json = response.body().string();
                    Log.e("联系人logdata---", json);
                    int code=response.code();
                    Log.e("code",code+"");

                    // The second log fires only for a non-empty body with HTTP status 200.
                    if (json != null && !json.equals("") && code==200) {

                        Log.e("联系人logdata---", json);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Static, so shared by all instances; it starts at 0, so the first check measures from the
     * epoch and returns false.
     */
    private  static long lastClickTime;

    /**
     * True under 3000 ms after the last recorded time; a false result also records the time: calls
     * at 0, 1, 2.5 and 3.2 s give false, true, true, false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * Each switch is loaded with default "0", so a key never stored reads as off. SMS is handled
     * apart: a stored value other than "0" or "1" leaves Notificat_SMS as it was after the
     * previous call, while isOn treats such values as off.
     */
    private void obtain()
    {

        try {

            String data_mode= SPUtil.get(this, AppConstants.Switch_SMS, "0").toString();
            if(data_mode.equals("0")) {
                Notificat_SMS=false;

            }
            else if(data_mode.equals("1")) {
                Notificat_SMS=true;
            }
            Notificat_MAIN = isOn(AppConstants.Switch_Main);
            Notificat_QQ = isOn(AppConstants.Switch_QQ);
            Notificat_WECHAT = isOn(AppConstants.Switch_WECHAT);
            Notificat_TWITTER = isOn(AppConstants.Switch_TWITTER);
            Notificat_WHATISAPP = isOn(AppConstants.Switch_WHATISAPP);
            Notificat_INSTAGRAM = isOn(AppConstants.Switch_INSTAGRAM);
            Notificat_GMAIL = isOn(AppConstants.Switch_GMAIL);
            Notificat_OTHER = isOn(AppConstants.Switch_OTHER);



        } catch (Exception e) {
            // An exception stops loading part way, leaving the remaining flags with their previous
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Only the exact string "1" is on; "0", a missing key or any other text reads as off.
     */
    private boolean isOn(String key) {
        return SPUtil.get(this, key, "0").toString().equals("1");
    }

    /** Whether the user's switches let this app's notifications through to the watch. */
    private boolean allowed(String pkg) {
        // obtain runs first on every call so the flags match storage, and the master switch gates
        // every package before the per-app checks.
        obtain();
        if (!Notificat_MAIN) return false;
        // Packages match exactly; both SMS packages share one switch, and any unlisted package,
        // including those with constants but no flag here, falls to the OTHER switch. Example:
        // com.whatsapp with master "1" and WhatsApp "0" returns false.
        if (pkg.equals(AppConstants.PACKAGE_NAME_SMS) || pkg.equals(AppConstants.PACKAGE_NAME_SMS_11)) return Notificat_SMS;
        if (pkg.equals(AppConstants.PACKAGE_NAME_QQ)) return Notificat_QQ;
        if (pkg.equals(AppConstants.PACKAGE_NAME_WECHAT)) return Notificat_WECHAT;
        if (pkg.equals(AppConstants.PACKAGE_NAME_TWITTER)) return Notificat_TWITTER;
        if (pkg.equals(AppConstants.PACKAGE_NAME_WHATISAPP)) return Notificat_WHATISAPP;
        if (pkg.equals(AppConstants.PACKAGE_NAME_INSTAGRAM)) return Notificat_INSTAGRAM;
        if (pkg.equals(AppConstants.PACKAGE_NAME_GMAIL)) return Notificat_GMAIL;
        return Notificat_OTHER;
    }

    /**
     * Keeps the message switches the watch reports (as MessageSettingsActivity set them) under the
     * AppConstants.Switch_* keys, "1" on and "0" off.
     */
    public static void keepSwitches(Context context, SyncMessage message) {
        // Boolean.TRUE.equals stores "1" only for true, so false or null stores "0" instead of
        // throwing.
        SPUtil.put(context, AppConstants.Switch_Main, Boolean.TRUE.equals(message.getMessageonoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_SMS, Boolean.TRUE.equals(message.getSMSonoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_QQ, Boolean.TRUE.equals(message.getQQonoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_WECHAT, Boolean.TRUE.equals(message.getWechatonoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_TWITTER, Boolean.TRUE.equals(message.getTwitteronoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_WHATISAPP, Boolean.TRUE.equals(message.getWhatsapponoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_INSTAGRAM, Boolean.TRUE.equals(message.getInstagramonoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_GMAIL, Boolean.TRUE.equals(message.getGmailonoff()) ? "1" : "0");
        SPUtil.put(context, AppConstants.Switch_OTHER, Boolean.TRUE.equals(message.getOtheronoff()) ? "1" : "0");
    }

}
