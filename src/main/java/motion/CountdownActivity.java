/*
 * Runs a short on-screen countdown, asks the connected watch to start a workout, and waits for the
 * watch to confirm before opening the live workout screen. onCreate checks for a paired and
 * connected watch, keeps the workout type and mode from the intent, and starts MyCountTimer. The
 * timer's onFinish arms a 3 second timeout and sends the start command through startsport. The
 * receiver registered in onResume handles the watch's motion state broadcast; a state of "1"
 * clears isshow and passes the reported duration to startsportAPP, which opens MotionActivity or
 * MotionActivity2. isshow is shared by the timeout, the receiver and onDestroy, and records
 * whether that handoff happened.
 */
package motion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.szblesdk.Bleclass.Motion.MotionState;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import main.MainActivity;

public class CountdownActivity extends AppCompatActivity {
    TextView countdown_nun_tx;
    String motiontype;
    String motionstat;
    WatchManager watchManager;
    private BaseDialog mWaitDialog;
    String sporttype,sporttype1,starttime;
    /**
     * Stays true until the watch confirms the start; the timeout reads it to decide whether to
     * give up, and onDestroy reads it to decide whether to restore MainActivity.isdev.
     */
    Boolean isshow = true;
    private MyCountTimer mc;
    /**
     * Holds the pending 3 second timeout so onDestroy can drop it before it fires on a closed
     * screen.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onStop() {
        Log.i("asdasdqwe", "onStop: 12344");
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared while the countdown is active; onDestroy is the only place in this class that
        // sets it again.
        MainActivity.isdev = false;
        setContentView(R.layout.activity_countdown);
        countdown_nun_tx = findViewById(R.id.countdown_nun_tx);
        // A stored MAC of "0" takes the else branch, which shows the same warning as a dropped
        // connection and closes the screen without starting the timer.
        if (!PrefsHelper.getblemac(this).equals("0")){
            Intent intent = this.getIntent();
            sporttype = intent.getStringExtra("sport_type");
            sporttype1 = intent.getStringExtra("sport_type1");
            starttime = intent.getStringExtra("starttime");
            motiontype = intent.getStringExtra("motiontype");
            motionstat = intent.getStringExtra("motionstat");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // The starttime extra is read but then replaced by the moment this screen opens, in
            // day-month-year order with 24-hour time; this is the value later passed to the
            // workout screen.
            starttime = sdf.format(new Date());
            if (!BleSzManager.getInstance().GetConnectionStatus()){
                Toasty.warning(this,R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
                finish();
            }else {
                // Four seconds in one-second steps; each tick shows the whole seconds left,
                // rounded down, so 2999 ms shows 2.
                mc = new MyCountTimer(4000,1000,countdown_nun_tx,"GO");
                mc.start();
            }
        }else {
            Toasty.warning(this,R.string.star_dist_connect, Toast.LENGTH_SHORT, true).show();
            finish();
        }
    }
    /**
     * Sends ModifyMotion with the same type number as the motiontype string and a second argument
     * of 1; a motiontype outside "1" to "6" sends nothing.
     */
    private void startsport() {
        if (!PrefsHelper.getblemac(this).equals("0")){
            // A new szBleFunction is built for each call, and the device comes from BleSzManager's
            // current connection.
            szBleFunction function = new szBleFunction();
            switch (motiontype){
                case "5":
                    function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),5, 1);
                    break;
                case "2":
                    function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),2, 1);
                    break;
                case "3":
                    function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),3, 1);
                    break;
                case "4":
                    function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),4, 1);
                    break;
                case "1":
                    function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),1, 1);
                    break;
                case "6":
                    function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),6, 1);
                    break;
            }
        }
    }

    /**
     * Called from the receiver with the duration the watch reported. Text that is not a whole
     * number becomes "0", so "12" is passed on as "12" and "abc" as "0". motionstat "0" opens
     * MotionActivity and any other value opens MotionActivity2, both with starttime, motiontype
     * and the duration, and each branch finishes this screen. A motiontype outside "1" to "6"
     * leaves the screen open.
     */
    private void startsportAPP(String motionDuration) {
        String strduration = "";
        try{
            int duration = Integer.parseInt(motionDuration);
            strduration = duration+"";
        }catch (Exception e){
            e.printStackTrace();
            strduration = "0";
        }
        if (mWaitDialog != null&&!mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        if (!PrefsHelper.getblemac(this).equals("0")){
            szBleFunction function = new szBleFunction();
            switch (motiontype){
                case "1":
                    // Type "1" only moves on while the watch is still connected; otherwise this
                    // screen stays open.
                    if (BleSzManager.getInstance().GetConnectionStatus()){
                        if (motionstat.equals("0")){
                            final Intent intent = new Intent(this, MotionActivity.class);
                            intent.putExtra("starttime",starttime);
                            intent.putExtra("motiontype",motiontype);
                            intent.putExtra("mduration",strduration);
                            startActivity(intent);
                            finish();
                        }else {
                            final Intent intent = new Intent(this, MotionActivity2.class);
                            intent.putExtra("starttime",starttime);
                            intent.putExtra("motiontype",motiontype);
                            intent.putExtra("mduration",strduration);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case "2":
                    if (motionstat.equals("0")){
                        // In this branch, type "2" also sends ModifyMotion with type 1 and 1
                        // before the workout screen opens.
                        function.ModifyMotion(BleSzManager.getInstance().GetConnectionDev(),1, 1);
                        final Intent intent = new Intent(this, MotionActivity.class);
                        intent.putExtra("starttime",starttime);
                        intent.putExtra("motiontype",motiontype);
                        intent.putExtra("mduration",strduration);
                        startActivity(intent);
                        finish();
                    }else {
                        final Intent intent = new Intent(this, MotionActivity2.class);
                        intent.putExtra("starttime",starttime);
                        intent.putExtra("motiontype",motiontype);
                        intent.putExtra("mduration",strduration);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case "3":
                case "4":
                case "6":
                case "5":
                    if (motionstat.equals("0")){
                        Log.i("TAG0的", "startsportAPP: ");
                        final Intent intent = new Intent(this, MotionActivity.class);
                        intent.putExtra("starttime",starttime);
                        intent.putExtra("motiontype",motiontype);
                        intent.putExtra("mduration",strduration);
                        startActivity(intent);
                        finish();
                    }else {
                        Log.i("TAG1的", "startsportAPP: ");
                        final Intent intent = new Intent(this, MotionActivity2.class);
                        intent.putExtra("starttime",starttime);
                        intent.putExtra("motiontype",motiontype);
                        intent.putExtra("mduration",strduration);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }

        }
    }


    /**
     * Drives the visible countdown on the given TextView; the first constructor takes any length
     * and step, and the second uses TIME_COUNT with one-second steps.
     */
    public class MyCountTimer extends CountDownTimer {
        public static final int TIME_COUNT =  31000;
        //默认总时间为31s  每次减去1s
        private TextView btn;
        private String endStrRid;

        public MyCountTimer(long millisInFuture, long countDownInterval, TextView button, String endStrRid) {
            super(millisInFuture, countDownInterval);
            this.btn = button;
            this.endStrRid = endStrRid;
        }

        public MyCountTimer(TextView button, String endStrRid) {
            super(TIME_COUNT, 1000);
            this.btn = button;
            this.endStrRid = endStrRid;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setEnabled(false);
            long n = millisUntilFinished / 1000;
            // n is zero only in the last second, e.g. with 850 ms left, where the literal "GO" is
            // shown in place of a number.
            if (n == 0){
                btn.setText("GO");
            }else {
                btn.setText(n + "");
            }
            // Each tick restarts a fade-in and a scale from half to one and a half size around the
            // view's centre, both lasting one interval.
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(1000);
            btn.startAnimation(aa);

            ScaleAnimation sa = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(1000);
            btn.startAnimation(sa);
        }

        @Override
        public void onFinish() {
            // If no state "1" broadcast clears isshow within 3 s, the screen warns and closes.
            // The timeout is scheduled before startsport sends the command.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isshow){
                        Toasty.warning(CountdownActivity.this,R.string.d34, Toast.LENGTH_SHORT, true).show();
                        finish();
                    }
                }
            },3000);
            // The wait dialog is created once and not shown here; startsportAPP is the only other
            // place in this class that touches it.
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(CountdownActivity.this).create();
            }
            startsport();
        }
    }

    /**
     * Back presses are ignored; onKeyDown handles the back key first and moves the whole task to
     * the background, so the countdown keeps running.
     */
    @Override
    public void onBackPressed() {
        return;
    }
    /**
     * Reads the JSON text under the "iPINTO.EXTRA_DATA" extra and maps it with Gson onto
     * MotionState; broadcasts with any other action are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("motionstate".equals(intent.getAction())) {
                // Only a state "1" broadcast cancels the 3 s timeout.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(intent.getStringExtra("iPINTO.EXTRA_DATA").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MotionState motionState = new Gson().fromJson(jsonObject.toString(), MotionState.class);
                Log.i("TAG", "onReceive123: "+motionState.toString());
                if (motionState.getMotionstate().equals("1")){
                    isshow = false;
                    startsportAPP(motionState.getMotionDuration());
                }
            }
        }
    };
    /**
     * Returning true consumes the back key, so neither the default handling nor onBackPressed runs
     * for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Unregisters the receiver, stops the countdown and removes the pending timeout, so none of
     * them can reach this screen after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (mc != null)
            mc.cancel();
        mHandler.removeCallbacksAndMessages(null);
        // No workout screen was opened: workouts started on the watch open one again.
        if (isshow)
            MainActivity.isdev = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registered once however often the screen resumes, so each broadcast is handled once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }
}
