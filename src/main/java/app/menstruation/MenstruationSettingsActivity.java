/*
 * Shows and edits menstrual-cycle settings kept on a server, and on exit sends a calendar built
 * from them to the connected watch over BLE. Every edit goes through initdata, with one of its
 * seven string arguments filled and the others empty. initdata posts the server's JSON reply to
 * the handler, which redraws every text field, the switch and the visibility of the reminder rows.
 * onCreate calls initdata with all fields empty to fill the screen for the first time. onDestroy
 * calls the static initSync, which fetches the current month's calendar and settings and packs
 * them into one string for szBleFunction.setSynchronizeWomen.
 */
package app.menstruation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.conclass.Menstrualobject;
import com.zallalin.watches.popup.dialog.DateDialog;
import com.zallalin.watches.popup.dialog.TimeDialog;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.lansanex.szblesdk.Tool.Processingtools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenstruationSettingsActivity extends AppCompatActivity {

    ImageView tuichu;
    RelativeLayout lasttimeRelat;
    TextView lasttimetext;
    RelativeLayout durationRelat;
    TextView durationtext;
    RelativeLayout cyclelengthRelat;
    TextView cyclelengthtext;
    RelativeLayout remindertimerelat;
    TextView remindertimetext;
    SwitchButton1 menstruationSwitch;
    RelativeLayout periodRelat;
    TextView periodtext;
    RelativeLayout ovulationRelat;
    TextView ovulationtext;
    Context context;
    /**
     * Shared by all four number dialogs. Each dialog resets it to its own picker start value
     * before it shows, so pressing OK without scrolling sends that start value rather than
     * whatever the last dialog left.
     */
    int mnewVal = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstruationset);
        initview();
        initclick();
        // All seven arguments are empty, so the only effect on this screen is the reply, which the
        // handler uses to fill the views with the current settings.
        initdata("","","","","","","");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the sync starts as the screen closes. initSync is static
        // and reads no fields of this activity, so its callback never touches the views being
        // destroyed.
        initSync();
        super.onDestroy();
    }

    /*同步*/
    public static void initSync() {
        // Builds the first day of the current month as "yyyy-MM" plus "-01". This is the only
        // non-empty argument of the calendar request.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM");
        String DATE = sdf.format(new Date())+"-01";
        // The callback parses the month calendar and four settings, encodes them into a single
        // string and sends it to the watch. It runs whenever the reply arrives, independent of the
        // activity's lifecycle.
        SZRequestManager.getMenstrualcalendar("","","",DATE, new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String parameters) {
                try {
                    Date date = new Date();
                    JSONObject jsonObject = new JSONObject(parameters);
                    //月经日历
                    Gson gson = new Gson();
                    // The list is read by index below, where index days-1 is taken as today's
                    // entry.
                    List<Menstrualobject.menstrualcalendar> menstrualcalendar =gson.fromJson(jsonObject.
                                    getString("menstrualcalendar").toString(),
                            new TypeToken<List<Menstrualobject.menstrualcalendar>>() {}.getType());
                    //当前选择
                    jsonObject.getString("selectdate").toString();
                    String remindertime = jsonObject.getString("remindertime").toString();//提醒时间
                    String remindswitch = jsonObject.getString("remindswitch").toString();//提醒开关
                    String perioddays = jsonObject.getString("perioddays").toString();//经期天数
                    String ovulationdays = jsonObject.getString("ovulationdays").toString();//排卵天数

                    SimpleDateFormat sdf = new SimpleDateFormat();
                    sdf.applyPattern("dd");
                    // Today's day of the month, e.g. 15 on the fifteenth, so the loop below starts
                    // at index 14.
                    int days = Integer.parseInt(sdf.format(date));//当月的第几天

                    // Empty settings fall back to defaults so the Integer.parseInt calls below get
                    // a number: "0" for the day counts and the switch, and "10:00" for the
                    // reminder time.
                    if (ovulationdays.length()<=0){
                       ovulationdays="0";
                    }
                    if (remindswitch.length()<=0){
                        remindswitch="0";
                    }
                    if (perioddays.length()<=0){
                        perioddays="0";
                    }
                    if (remindertime.length()<=0){
                        remindertime="10:00";
                    }

                    String menstrualtime="";
                    String binarysrting="";//每天的二进制
                    // Walks 30 entries starting with today, n from days-1 to days+28; e.g. on day
                    // 15 that is indexes 14 to 43. A state of "1", "2" or "3" appends
                    // decimalToBinary of that state with width argument 2. Any other state appends
                    // decimalToBinary(0, 2). Either way the pieces are appended in day order
                    // starting from today.
                    for (int n = days-1; n < days+29; n++) {

                            if ( menstrualcalendar.get(n).getCurrentstate().equals("1")
                                    ||menstrualcalendar.get(n).getCurrentstate().equals("2")
                                    ||menstrualcalendar.get(n).getCurrentstate().equals("3")){
                                Log.i("daasdasd0", "getParameters: "+menstrualcalendar.get(n).toString());
                                binarysrting= Processingtools.
                                        decimalToBinary(Integer.parseInt(menstrualcalendar.get(n).getCurrentstate()),2);
                                menstrualtime+=binarysrting;
                                Log.i("daasdasd00", "getParameters: "+menstrualtime);
                        }else {
                                Log.i("daasdasd1", "getParameters: "+menstrualcalendar.get(n).toString());
                                binarysrting= Processingtools.
                                        decimalToBinary(0,2);
                                menstrualtime+=binarysrting;
                                Log.i("daasdasd10", "getParameters: "+menstrualtime);
                            }

                    }

                    Log.i("daasdasd101", "getParameters: "+menstrualtime);
                    // After the 30 day codes, period days and then ovulation days are appended
                    // with the same conversion. The order of these appends is the layout of the
                    // string handed to the watch.
                    binarysrting= Processingtools.decimalToBinary(Integer.parseInt(perioddays),2);

                    menstrualtime+=binarysrting;
                    Log.i("daasdasd101", "getParameters: "+menstrualtime);

                    String aaaaa = Processingtools.decimalToBinary(Integer.parseInt(ovulationdays),2);
                    menstrualtime+=aaaaa;
                    Log.i("daasdasd101", "getParameters: "+menstrualtime);

                    szBleFunction szBleFunction =new szBleFunction();
                    // Sends the reminder time, the switch value and the built string to the device
                    // BleSzManager reports as connected.
                    szBleFunction.setSynchronizeWomen(remindertime,remindswitch,menstrualtime,
                            BleSzManager.getInstance().GetConnectionDev());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each settings row opens its own picker. A confirmed choice calls initdata with one argument
     * filled, by position: start date, duration, cycle length, reminder time, switch, period
     * advance, ovulation advance.
     */
    private void initclick() {

        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 周期长度
        cyclelengthRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cycle-length picker spans 17 to 60 days and opens at 22. mnewVal is set to
                // 22 first so it matches what the picker shows.
                mnewVal =22;
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.digitalselection);
                dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
                NumberPicker numberPicker = dialog.findViewById(R.id.hourpicker);
                Button btn_dialog_custom_ok = dialog.findViewById(R.id.btn_dialog_custom_ok);
                Button btn_dialog_custom_no = dialog.findViewById(R.id.btn_dialog_custom_no);
                numberPicker.setMaxValue(60);
                numberPicker.setMinValue(17);
                numberPicker.setValue(22);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Tracks the picker as it scrolls. OK reads mnewVal instead of the picker,
                        // so this listener is what carries a changed choice.
                        mnewVal =newVal;
                    }
                });
                btn_dialog_custom_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cycle length goes in the third argument; e.g. scrolling to 28 sends
                        // "28".
                        initdata("","",mnewVal+"","","","","");
                        dialog.dismiss();
                    }
                });
                btn_dialog_custom_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // 经期天数
        durationRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration picker spans 2 to 15 days and opens at 5, with mnewVal reset to
                // match.
                mnewVal =5;
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.digitalselection);
                dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
                NumberPicker numberPicker = dialog.findViewById(R.id.hourpicker);
                Button btn_dialog_custom_ok = dialog.findViewById(R.id.btn_dialog_custom_ok);
                Button btn_dialog_custom_no = dialog.findViewById(R.id.btn_dialog_custom_no);
                numberPicker.setMaxValue(15);
                numberPicker.setMinValue(2);
                numberPicker.setValue(5);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mnewVal =newVal;
                    }
                });
                btn_dialog_custom_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Duration goes in the second argument.
                        initdata("",mnewVal+"","","","","","");
                        dialog.dismiss();
                    }
                });
                btn_dialog_custom_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // 上次月经
        lasttimeRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(context)
                        // 标题可以不用填写
                        .setTitle(getString(R.string.star_date_title))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setListener(new DateDialog.OnListener(){



                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                Calendar aa =Calendar.getInstance();
                                aa.set(Calendar.YEAR,year);
                                // Calendar months are zero-based while the dialog's month is
                                // one-based. For example, month 3 is stored as index 2 and formats
                                // back as "-03-" in yyyy-MM-dd.
                                aa.set(Calendar.MONTH,month-1);
                                aa.set(Calendar.DAY_OF_MONTH,day);
                                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                                // Only year, month and day were set. The format drops the time of
                                // day that Calendar.getInstance carried over from now.
                                String date = format.format(aa.getTime());
                                // The last period start date goes in the first argument.
                                initdata(date,"","","","","","");
                                dialog.dismiss();
                            }

                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });

        // 提醒时间
        remindertimerelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeDialog.Builder(context)
                        // 标题可以不用填写
                        .setTitle(getString(R.string.star_select_time))
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        // 不选择秒数
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener(){

                            public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                                // Hour and minute are joined with a colon, without zero padding;
                                // e.g. 9 and 5 give "9:5". The result goes in the fourth argument.
                                initdata("","","",hour+":"+minute,"","","");
                            }

                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });

        // 提醒开关
        menstruationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("123123131132", "onClick: "+menstruationSwitch.isChecked());
                // isChecked is read after the click has toggled the switch, so it gives the new
                // state. "1" or "0" goes in the fifth argument, and the reply then shows or hides
                // the reminder rows through the handler.
                if (menstruationSwitch.isChecked()){
                    initdata("","","","","1","","");
                }else {
                    initdata("","","","","0","","");
                }
            }
        });

        // 经期提前提醒
        periodRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The period advance-notice picker spans 0 to 3 days and opens at 1. Its confirmed
                // value goes in the sixth argument.
                mnewVal =1;
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.digitalselectionadvance);
                dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
                NumberPicker numberPicker = dialog.findViewById(R.id.hourpicker);
                Button btn_dialog_custom_ok = dialog.findViewById(R.id.btn_dialog_custom_ok);
                Button btn_dialog_custom_no = dialog.findViewById(R.id.btn_dialog_custom_no);
                numberPicker.setMaxValue(3);
                numberPicker.setMinValue(0);
                numberPicker.setValue(1);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mnewVal =newVal;
                    }
                });
                btn_dialog_custom_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initdata("","","","","",mnewVal+"","");
                        dialog.dismiss();
                    }
                });
                btn_dialog_custom_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // 排卵期提前提醒
        ovulationRelat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ovulation advance-notice picker has the same 0 to 3 range, opening at 1. Its
                // confirmed value goes in the seventh argument.
                mnewVal =1;
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.digitalselectionadvance);
                dialog.getWindow().setBackgroundDrawableResource(R.color.tou);
                NumberPicker numberPicker = dialog.findViewById(R.id.hourpicker);
                Button btn_dialog_custom_ok = dialog.findViewById(R.id.btn_dialog_custom_ok);
                Button btn_dialog_custom_no = dialog.findViewById(R.id.btn_dialog_custom_no);
                numberPicker.setMaxValue(3);
                numberPicker.setMinValue(0);
                numberPicker.setValue(1);
                numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mnewVal =newVal;
                    }
                });
                btn_dialog_custom_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initdata("","","","","","",""+mnewVal);
                        dialog.dismiss();
                    }
                });
                btn_dialog_custom_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private void initview() {
        // The dialogs built in initclick use context, and every field is looked up here. So
        // initview must run before initclick, as onCreate orders them.
        context =this;
        zhuangtai.zhuangtailan(this);

        lasttimetext=findViewById(R.id.lasttimetext);
        durationtext=findViewById(R.id.durationtext);
        cyclelengthtext=findViewById(R.id.cyclelengthtext);

        lasttimeRelat=findViewById(R.id.lasttimeRelat);
        durationRelat=findViewById(R.id.durationRelat);
        cyclelengthRelat=findViewById(R.id.cyclelengthRelat);

        remindertimetext=findViewById(R.id.remindertimetext);
        remindertimerelat=findViewById(R.id.remindertimerelat);

        tuichu=findViewById(R.id.tuichu);
        menstruationSwitch=findViewById(R.id.menstruationSwitch);
        periodRelat=findViewById(R.id.periodRelat);
        ovulationRelat=findViewById(R.id.ovulationRelat);
        periodtext=findViewById(R.id.periodtext);
        ovulationtext=findViewById(R.id.ovulationtext);

    }

    /**
     * Shows the two advance-notice rows only while the switch is on. The handler applies the same
     * rule and also covers the reminder-time row.
     */
    private void menstruationSwitchstate(){
        if (menstruationSwitch.isChecked()){
            periodRelat.setVisibility(View.VISIBLE);
            ovulationRelat.setVisibility(View.VISIBLE);
        }else {
            periodRelat.setVisibility(View.GONE);
            ovulationRelat.setVisibility(View.GONE);
        }
    }

    /*服务器请求*/
    private void initdata(String menstrualstart,String durationtime,String cyclelength
            ,String remindertime,String remindswitch,String perioddays,String ovulationdays){
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd");
        Date date = new Date();// 获取当前时间
        // The argument order must match updatesetup's parameter order. The reply comes back on the
        // request's callback and is posted as message 0, so all view updates happen in the
        // handler.
        SZRequestManager.updatesetup(menstrualstart,durationtime,cyclelength,
                 remindertime,  remindswitch,  perioddays,  ovulationdays,
                new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String obj) {
                Message message = new Message();
                message.obj=obj;
                message.what=0;
                handler.sendMessage(message);
            }
        });
    }

    //异步消息处理
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Message 0 is the only kind sent. Every key read below must be in the reply, or
                // getString throws and the views after that point keep their old values.
                if (msg.what==0){
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    // An empty value is shown as "--" instead of a blank field; the same rule
                    // applies to each text field below.
                    lasttimetext.setText((jsonObject.
                            getString("lasttime").length()==0?"--":jsonObject.getString("lasttime")));
                    durationtext.setText(jsonObject.
                            getString("duration").length()==0?"--":jsonObject.getString("duration"));
                    cyclelengthtext.setText(jsonObject.
                            getString("cyclelength").length()==0?"--":jsonObject.getString("cyclelength"));
                    remindertimetext.setText(jsonObject.
                            getString("remindertime").length()==0?"--":jsonObject.getString("remindertime"));

                    // The switch is on only for the exact string "1". The advance-notice rows and
                    // the reminder-time row follow it.
                    menstruationSwitch.setChecked(jsonObject.getString("remindswitch").equals("1")?true:false);
                    if (menstruationSwitch.isChecked()){
                        periodRelat.setVisibility(View.VISIBLE);
                        ovulationRelat.setVisibility(View.VISIBLE);
                        remindertimerelat.setVisibility(View.VISIBLE);
                    }else {
                        periodRelat.setVisibility(View.GONE);
                        ovulationRelat.setVisibility(View.GONE);
                        remindertimerelat.setVisibility(View.GONE);
                    }
                    periodtext.setText(jsonObject.
                            getString("perioddays").length()==0?"--":jsonObject.getString("perioddays"));
                    ovulationtext.setText(jsonObject.
                            getString("ovulationdays").length()==0?"--":jsonObject.getString("ovulationdays"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // unless overridden.
            return false;
        }
    });

}
