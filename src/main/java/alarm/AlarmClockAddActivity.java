/*
 * Lets the user compose one new alarm and send it to the connected watch. onCreate builds an empty
 * AlarmClockBle in initview, takes its slot from the "addindex" extra and opens the time picker at
 * once. onClick keeps the model in step with the day checkboxes and the single-time switch, and on
 * Clock_add sends it through szBleFunction.AddClock. The screen then shows a wait dialog and
 * closes itself, so the list screen can fetch the updated alarms when it resumes.
 */
package alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;
import com.inuker.bluetooth.library.BluetoothContext;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.watch.WatchManager;
import com.zallalin.watches.popup.dialog.TimeDialog;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.lansanex.szblesdk.BleConnect.XZBleConnext;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import es.dmoral.toasty.Toasty;

public class AlarmClockAddActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView tuichu;
    TextView clock_time;
    CheckBox radio01,radio02,radio03,radio04,radio05,radio06,radio07;
    LinearLayout Clock_add;

    /**
     * The single model edited on this screen. Its hour and minute stay null until a time is
     * confirmed in selectTime, which is what the Clock_add branch checks before sending.
     */
    AlarmClockBle alarmClockBle;
    SwitchButton clock_switch;
    WatchManager watchManager = WatchManager.getInstance();
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_add);
        initview();
        selectTime();
    }

    /**
     * Returns whether BleSzManager reports a connection, and warns the user with a toast when it
     * does not, so callers only need to skip their work on false.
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
     * Runs after a day checkbox changes: checking any day turns off both the single-time switch
     * and the single-time flag, because a repeating alarm and a one-shot alarm exclude each other.
     * Unchecking a day leaves both as they are.
     */
    private void ischeck(Boolean check){
        if (check){
            clock_switch.setChecked(false);
            alarmClockBle.setSingletime(false);
        }
    }
    private void initview() {
        tuichu = findViewById(R.id.tuichu);
        clock_time = findViewById(R.id.clock_time);
        radio01 = findViewById(R.id.radio01);
        radio02 = findViewById(R.id.radio02);
        radio03 = findViewById(R.id.radio03);
        radio04 = findViewById(R.id.radio04);
        radio05 = findViewById(R.id.radio05);
        radio06 = findViewById(R.id.radio06);
        radio07 = findViewById(R.id.radio07);
        clock_switch = findViewById(R.id.clock_switch);
        Clock_add = findViewById(R.id.Clock_add);
        zhuangtai.zhuangtailan(this);
        clock_time.setOnClickListener(this);

        alarmClockBle =new AlarmClockBle();
        radio01.setOnClickListener(this);
        radio02.setOnClickListener(this);
        radio03.setOnClickListener(this);
        radio04.setOnClickListener(this);
        radio05.setOnClickListener(this);
        radio06.setOnClickListener(this);
        radio07.setOnClickListener(this);
        Clock_add.setOnClickListener(this);
        clock_switch.setOnClickListener(this);

        alarmClockBle.setSingletime(clock_switch.isChecked());

        Intent intent = getIntent();
        // Slot chosen by the list screen, a string from "0" to "4", carried with the alarm when it
        // is added.
        alarmClockBle.setClockindex(intent.getStringExtra("addindex"));

        alarmClockBle.setWeek1(false);
        alarmClockBle.setWeek2(false);
        alarmClockBle.setWeek3(false);
        alarmClockBle.setWeek4(false);
        alarmClockBle.setWeek5(false);
        alarmClockBle.setWeek6(false);
        alarmClockBle.setWeek7(false);
        // This later call sets the flag whatever the switch read above showed, so every new alarm
        // starts as single-time with all seven days cleared.
        alarmClockBle.setSingletime(true);

        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Clock_add:
                // A set minute means a time was confirmed in the picker. Without one, the alarm is
                // refused with a toast instead of being sent.
                if (alarmClockBle != null && alarmClockBle.getClockmin() != null) {
                    if (isconnectBle()){
                        szBleFunction szBleFunction =new  szBleFunction();
                        // The device reported by WatchManager is handed to XZBleConnext before the
                        // command. AddClock then sends the model to the device returned by
                        // BleSzManager.
                        XZBleConnext.structure(watchManager.getConnectedDevice()).setDevice(watchManager.getConnectedDevice());
                        szBleFunction.AddClock(BleSzManager.getInstance().GetConnectionDev(), alarmClockBle);
                        // A fresh dialog is built on every tap, so the isShowing check below
                        // passes each time.
                        BaseDialog mWaitDialog = new WaitDialog.Builder(AlarmClockAddActivity.this)
                                .setMessage(getString(R.string.s139))
                                .create();
                        if (!mWaitDialog.isShowing()) {
                            mWaitDialog.show();
                            // The dialog is dismissed and the activity finishes at 1000 ms. The
                            // list screen then resumes and requests the alarms again in onResume.
                            BluetoothContext.postDelayed(mWaitDialog::dismiss, 1100);
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    mWaitDialog.dismiss();
                                    finish();
                                }
                            }, 1000);
                        }
                    }
                }else{
                    Toasty.warning(this, R.string.star_clock_no,Toasty.LENGTH_SHORT,true).show();
                }
                break;
            case R.id.clock_time:
                selectTime();
                break;
            case R.id.clock_switch:
                // The switch state becomes the single-time flag. Turning it on clears every day
                // checkbox and every day flag so the model never holds both; turning it off
                // changes no day.
                alarmClockBle.setSingletime(clock_switch.isChecked());
                if (clock_switch.isChecked()) {
                    radio01.setChecked(false);
                    radio02.setChecked(false);
                    radio03.setChecked(false);
                    radio04.setChecked(false);
                    radio05.setChecked(false);
                    radio06.setChecked(false);
                    radio07.setChecked(false);
                    alarmClockBle.setWeek1(false);
                    alarmClockBle.setWeek2(false);
                    alarmClockBle.setWeek3(false);
                    alarmClockBle.setWeek4(false);
                    alarmClockBle.setWeek5(false);
                    alarmClockBle.setWeek6(false);
                    alarmClockBle.setWeek7(false);
                }
                break;
            // Each day checkbox writes its own flag, radio01 to radio07 matching week1 to week7,
            // and ischeck then turns single-time off when the day was checked.
            case R.id.radio01:
                alarmClockBle.setWeek1(radio01.isChecked());
                ischeck(radio01.isChecked());
                break;
            case R.id.radio02:
                alarmClockBle.setWeek2(radio02.isChecked());
                ischeck(radio02.isChecked());
                break;
            case R.id.radio03:
                alarmClockBle.setWeek3(radio03.isChecked());
                ischeck(radio03.isChecked());
                break;
            case R.id.radio04:
                alarmClockBle.setWeek4(radio04.isChecked());
                ischeck(radio04.isChecked());
                break;
            case R.id.radio05:
                alarmClockBle.setWeek5(radio05.isChecked());
                ischeck(radio05.isChecked());
                break;
            case R.id.radio06:
                alarmClockBle.setWeek6(radio06.isChecked());
                ischeck(radio06.isChecked());
                break;
            case R.id.radio07:
                alarmClockBle.setWeek7(radio07.isChecked());
                ischeck(radio07.isChecked());
                break;
        }
    }

    /**
     * Opens the hour and minute picker. On confirm, both values are stored as two-digit strings:
     * for example 7 and 5 become "07" and "05", and the label shows "07:05". Cancelling leaves the
     * model as it was, so if no time was ever confirmed, Clock_add keeps refusing.
     */
    private void selectTime() {
        new TimeDialog.Builder(this)
                .setTitle(getString(R.string.star_select_time))
                // 确定按钮文本
                .setConfirm(getString(R.string.star_ok_text1))
                .setCancel(getString(R.string.star_cancel))
                // 不选择秒数
                .setIgnoreSecond()
                .setListener(new TimeDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                        String shour =hour+"";
                        String sminue = minute+"";
                        if (shour.length() ==1){
                            shour ="0"+shour;
                        }
                        if (sminue.length() ==1){
                            sminue ="0"+sminue;
                        }
                        alarmClockBle.setClockhour(""+shour);
                        alarmClockBle.setClockmin(""+sminue);
                        clock_time.setText(shour+":"+sminue);
                        // The confirmation toast uses the raw ints, so an hour of 7 shows as 7,
                        // not 07.
                        Toast.makeText(AlarmClockAddActivity.this, hour + getString(R.string.star_hour) + minute+getString(R.string.star_minute)+second + getString(R.string.star_second), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }
}
