/*
 * Runs a sign-up screen that switches between a phone-plus-code form and an email-plus-password
 * form, then submits the chosen form to the SZRequestManager registration calls. The boolean
 * login_dl holds the current mode. Both initview and the tv_login_forget click flip it and restyle
 * the same two EditText fields, icon and code row to match. Tapping the code label starts a
 * 60-second countdown driven by a Timer whose ticks pass through mHandler, and requests a code for
 * the typed number. Network callbacks report outcomes by sending numbered messages to mHandler,
 * which shows the matching toast; a successful registration opens LoginActivity as a fresh task.
 */
package app.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tv_login_forget,timeer_lo,btn_login_commit,tv_login_end2;
    EditText et_login_phone,et_login_password;
    LinearLayout code_msg;
    ImageView icon_group;
    /**
     * login_dl true means phone-and-code mode and false means email-and-password mode; it starts
     * true, but initview flips it, so the screen opens in email mode. time is the countdown's
     * remaining seconds and is reset to 60 before each code request.
     */
    Boolean login_dl=true; int time=60;
    /**
     * Holds the running countdown Timer so timerTask and onDestroy can cancel it; it stays null
     * until the first code request.
     */
    private Timer timer;
    CheckBox checkBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initview();
        zhuangtai.zhuangtailan(this);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    /**
     * Built on the thread that creates the activity, so the Timer thread and the network callbacks
     * post numbered messages here instead of touching views or toasts themselves: 1 is a countdown
     * tick, 2 success, 3 a rejected code, 4 a network or parse error, 5 an existing user.
     * Returning false lets Handler's own handleMessage run after this callback.
     */
    Handler mHandler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==1){
                // With time reset to 60, the ticks show 59s down to 0s over 60 ticks; the next
                // tick, about a minute after the first, finds zero, stops the timer and restores
                // the label's hint text.
                if(time==0){
                    timer.cancel();
                    timeer_lo.setText(R.string.star_code_hint_num);
                }else{
                    time--;
                    timeer_lo.setText(time +"s");
                }
            }else if(msg.what==2){
                Toasty.success(RegisterActivity.this, R.string.star_register_titleok, Toast.LENGTH_LONG, true).show();
            }else if(msg.what==3){
                Toasty.warning(RegisterActivity.this, R.string.star_code_hint, Toast.LENGTH_SHORT, true).show();
            }else if(msg.what==4){
                Toasty.error(RegisterActivity.this, R.string.star_network_error, Toast.LENGTH_SHORT, true).show();
            }else if(msg.what==5){
                Toasty.warning(RegisterActivity.this, R.string.star_titleok1, Toast.LENGTH_SHORT,true).show();
            }
            return false;
        }
    });

    /**
     * Cancels any earlier countdown before starting a new one, so repeated taps never leave two
     * Timers decrementing time together; the first tick fires at once, then one each second.
     */
    private void timerTask() {
        if(timer!=null){
            timer.cancel();
        }
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                Message message=mHandler.obtainMessage(1);
                mHandler.sendMessage(message);}};
        timer.schedule(task,0,1000);
    }
    /**
     * Looks up the views, wires clicks to onClick, and runs one mode toggle identical to the
     * tv_login_forget branch, which moves the starting mode from phone to email.
     */
    private void  initview(){
        tv_login_forget=findViewById(R.id.tv_login_forget);
        et_login_phone=findViewById(R.id.et_login_phone);
        et_login_password=findViewById(R.id.et_login_password);
        timeer_lo=findViewById(R.id.timeer_lo);
        btn_login_commit=findViewById(R.id.btn_login_commit);
        code_msg=findViewById(R.id.code_msg);
        checkBox=findViewById(R.id.checkBox);
        tv_login_end2=findViewById(R.id.tv_login_end2);
        icon_group=findViewById(com.hjq.base.R.id.icon_group);
        timeer_lo.setOnClickListener(this);
        btn_login_commit.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // The sign-in link starts LoginActivity as the root of a new task, so Back from there does
        // not return to this screen.
        tv_login_end2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, LoginActivity.class);
//添加了 FLAG_ACTIVITY_CLEAR_TASK 会清空任务栈
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Email mode hides the code row and uses a plain-text field; phone mode shows the code row
        // and restores the phone hints and icon.
        if(login_dl==true){
            login_dl=false;
            et_login_phone.setInputType(InputType.TYPE_CLASS_TEXT);
            Drawable codeImg = this.getResources().getDrawable(R.mipmap.emgil);
            icon_group.setImageDrawable(codeImg);
            et_login_phone.setHint(getResources().getString(R.string.a35));
            et_login_password.setHint(getResources().getString(R.string.star_heart_password));
            code_msg.setVisibility(View.GONE);
        }else {
            Drawable codeImg = this.getResources().getDrawable(R.mipmap.login_ph);
            icon_group.setImageDrawable(codeImg);
            et_login_phone.setInputType(3);
            et_login_phone.setHint(getResources().getString(R.string.star_heart_phone));
            et_login_password.setHint(getResources().getString(R.string.star_input));
            login_dl=true;
            code_msg.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login_commit) {
                if(checkBox.isChecked()==false){
                    Toasty.warning(this,R.string.star_textsqing,Toast.LENGTH_SHORT,true).show();
                    return;
                }
                 upuser(login_dl);

        } else if (id == R.id.timeer_lo) {
                if(checkBox.isChecked()==false){
                    Toasty.warning(this,R.string.star_textsqing,Toast.LENGTH_SHORT,true).show();
                }else {
                    // Needs at least six characters, so "12345" is refused with a warning and
                    // "123456" goes through; no digit check is made here.
                    if(et_login_phone.getText().toString().length()>5){
                        // A tap during a running countdown also passes this check, so it restarts
                        // the count at 60 and sends another request.
                        time=60;
                        timerTask();
                        Toasty.success(this,R.string.star_send_hint,Toast.LENGTH_SHORT,true).show();
                        // The check below reads the response's message field; a missing field or a
                        // non-JSON body throws and is reported as a network error too.
                        SZRequestManager.getCode(et_login_phone.getText().toString(), "login", new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String respanse_Text) {
                                   try {
                                       // The code comes by text message only; the user types it in.
                                       if (!new JSONObject(respanse_Text).getString("message").contains("OK")) mHandler.sendMessage(mHandler.obtainMessage(4));
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                       mHandler.sendMessage(mHandler.obtainMessage(4));
                                   }
                                // the response carries the verification code, so it is not logged
                                Log.i("TAGad", "getParameters: response received");
                            }
                        });
                    }else {
                        Toasty.warning(this,R.string.star_heart_phone_error,Toast.LENGTH_SHORT,true).show();
                    }
                }
        } else if (id == R.id.tv_login_forget) {
                // Same toggle as the end of initview; each tap flips between the two forms.
                if(login_dl==true){
                    login_dl=false;
                    et_login_phone.setInputType(InputType.TYPE_CLASS_TEXT);
                    Drawable codeImg = this.getResources().getDrawable(R.mipmap.emgil);
                    icon_group.setImageDrawable(codeImg);
                    et_login_phone.setHint(getResources().getString(R.string.a35));
                    et_login_password.setHint(getResources().getString(R.string.star_heart_password));
                    code_msg.setVisibility(View.GONE);
                }else {
                    Drawable codeImg = this.getResources().getDrawable(R.mipmap.login_ph);
                    icon_group.setImageDrawable(codeImg);
                    et_login_phone.setInputType(3);
                    et_login_phone.setHint(getResources().getString(R.string.star_heart_phone));
                    et_login_password.setHint(getResources().getString(R.string.star_input));
                    login_dl=true;
                    code_msg.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch also covers the case where no code was ever requested and timer is still null.
        try {
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the whole string is one or more ASCII digits, so "" and "12a" both give
     * false.
     */
    private static boolean isnum(String no) {
        String regex = "[0-9]+";
        boolean matches = no.matches(regex);

        return matches;
    }

    //开始注册
    private void upuser(Boolean loginMode) {
        // In phone mode names is the phone number and labrl the code; in email mode they are the
        // email and password.
        String names=et_login_phone.getText().toString();
        String labrl=et_login_password.getText().toString();
        // Both fields need more than five characters before any request is sent.
        if(names.length()>5&&labrl.length()>5){
            if(loginMode){
                SZRequestManager.useCodeFor(names,labrl, new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String respanse_Text) {
                        Log.i("发生用户注册:", respanse_Text);
                        try {
                            // "Repeat" is searched in the raw text before parsing, so an
                            // existing-user reply is reported with message 5 even if it is not
                            // JSON, and the method returns early.
                            if(respanse_Text.contains("Repeat")){
                                //该用户已经存在了
                                Message message=mHandler.obtainMessage(5);
                                mHandler.sendMessage(message);
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(respanse_Text);
                            // The message field is tested for "740200" before "OK", so a message
                            // holding both counts as an error; any other message means the code
                            // was rejected (what 3).
                            if(jsonObject.getString("message").contains("740200")){
                                Message message=mHandler.obtainMessage(4);
                                mHandler.sendMessage(message);
                            }else
                            if(jsonObject.getString("message").contains("OK")){
                                Message message=mHandler.obtainMessage(2);
                                mHandler.sendMessage(message);
                                    // The success toast is queued through mHandler, and
                                    // LoginActivity then becomes the root of a new task right
                                    // after.
                                    Intent intent = new Intent();
                                    intent.setClass(RegisterActivity.this, LoginActivity.class);
//添加了 FLAG_ACTIVITY_CLEAR_TASK 会清空任务栈
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                            }else {
                                Message message=mHandler.obtainMessage(3);
                                mHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Log.i("发生用户注册错误", "getParameters: "+e.getMessage());
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(4));
                        }
                    }
                });
            }else {
                SZRequestManager.emailRegister(names,labrl,new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String respanse_Text) {
                        Log.i("发生用户登录:", "getParameters: "+respanse_Text);
                        try {
                            JSONObject jsonObject = new JSONObject(respanse_Text);
                            // Here the JSON is parsed first, so a non-JSON reply goes to the
                            // catch; after a "Repeat" reply the message checks below still run.
                            if(respanse_Text.contains("Repeat")){
                                //该用户已经存在了
                                Message message=mHandler.obtainMessage(5);
                                mHandler.sendMessage(message);
                            }
                            // Unlike phone mode, a message containing neither "740200" nor "OK"
                            // shows no toast.
                            if(jsonObject.getString("message").contains("740200")){
                                Message message=mHandler.obtainMessage(4);
                                mHandler.sendMessage(message);
                            }else if(jsonObject.getString("message").contains("OK")){
                                Message message=mHandler.obtainMessage(2);
                                mHandler.sendMessage(message);
                                Intent intent = new Intent();
                                intent.setClass(RegisterActivity.this, LoginActivity.class);
//添加了 FLAG_ACTIVITY_CLEAR_TASK 会清空任务栈
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(4));
                        }
                    }
                });
            }
        }else {
            // Reached when either field is five characters or fewer, including empty.
            Toasty.warning(this,R.string.star_error_code,Toast.LENGTH_SHORT,true).show();
        }
    }
}
