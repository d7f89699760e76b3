/*
 * Runs the login screen: it binds the views, wires the click handlers, and logs in by phone plus
 * text-message code, by email plus password, or as a visitor keyed by a stored identity; a Google
 * sign-in result is only logged. The login and code-request callbacks report their outcomes to
 * mHandler as numbered messages. The handler does the UI work: the resend countdown, the error
 * toasts, and on success storing the token and profile before opening MainActivity. The login_dl
 * flag is the shared mode switch, read by both the mode toggle and the login button. The agreement
 * checkbox must be checked before any login or code request goes ahead.
 */
package app.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.zallalin.watches.popup.dialog.WaitDialog;
import com.zallalin.watches.strings.user_msg_st;
import com.tencent.bugly.crashreport.CrashReport;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.details;
import com.lansanex.SZHttpSDK.object.sleepdata;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import es.dmoral.toasty.Toasty;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import app.account.WebViewActivity;
import app.account.PasswordResetActivity;

import org.json.JSONException;
import org.json.JSONObject;

import main.MainActivity;

public class LoginActivity extends AppCompatActivity  {
    TextView Visitorlogin;
    /**
     * true means phone-and-code mode (numeric input, code row visible) and false means
     * email-and-password mode. The startup block in initclick flips it once, so the screen opens
     * in email mode. upuser and the visitor dialog receive its current value.
     */
    Boolean  login_dl=true;
    private static final String EMAIL = "email";
    TextView login_help,useragreement_text;
    EditText et_login_phone,et_login_password;
    AppCompatTextView tv_login_end2;
    SignInButton signInButtonl;
    LinearLayout login_google,qq_login,fecebook_login,ll_login_other;
    LinearLayout  code_msg,lincar_wechat;
    ImageView icon_group;
    private TextView btn_login_commit;
    TextView tv_login_forget;
    TextView timeer_lo;
    TextView tv_login_qita;
    CheckBox checkBox;

    private View mForgetView;
    private View mQQView;
    private View mWeChatView;
    /** 手机号码 */
    private EditText mPhoneView;
    /** 密码 */
    private EditText mPasswordView;
    /** logo */
    private ImageView mLogoView;
    /** 第三方登录布局 */
    private ViewGroup mBodyLayout;
    /** 其他平台登录 */
    private View mOtherView;


    /**
     * Posts the countdown ticks. timerTask replaces it each time it runs, and it is cancelled when
     * time reaches zero or in onDestroy.
     */
    private Timer timer;

    /**
     * showWaitDialong creates this lazily and then reuses it. It may still be null when
     * distWaitDialong runs, and that method's try block absorbs that.
     */
    private BaseDialog mWaitDialog;

    /**
     * Seconds left in the code countdown. It is reset to 60 before each send and only changed
     * inside mHandler's callback.
     */
    int time = 60;
    /**
     * Built during construction on the main thread, so its callback runs there; network callbacks
     * post here instead of touching views. Message codes: 1 countdown tick, 2 login success with
     * the raw JSON reply in obj, 3 visitor login failure, 4 network or request failure, 5 email
     * login failure.
     */
    Handler mHandler = new Handler(new Handler.Callback() {



        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Starting from 60, the first tick fires at once and shows 59s. Sixty ticks later
                // the label reads 0s, and the next tick finds time == 0, stops the timer and
                // restores the send label.
                if (time == 0) {
                    timer.cancel();
                    timeer_lo.setText(R.string.star_code_hint_num);
                } else {
                    time -= 1;
                    timeer_lo.setText(time + "s");
                }
            }else if (msg.what == 2){
                // The wait dialog is dismissed first, so it closes whether or not the parsing
                // below succeeds.
                distWaitDialong();
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                   // Each getString below throws JSONException if its key is missing. The token is
                   // already stored by then, so a reply lacking a later field keeps the token,
                   // shows no dialog and stays on this screen.
                   String token=jsonObject.getString("token");
                    Log.i("----登录成功:","手机号登录");
                   PrefsHelper.setToken(LoginActivity.this,token);
                    String accountType=jsonObject.getString("Account_type");
                    String height=jsonObject.getString("height");
                    String weight=jsonObject.getString("weight");
                    String birthday=jsonObject.getString("birthday");
                    String nickname=jsonObject.getString("nice_name");
                    String sex=jsonObject.getString("sex");
                    String avatar=jsonObject.getString("avatar");
                    String phoneNumber=jsonObject.getString("Phone_number");
                    String userNameCom=jsonObject.getString("userNameCom");
                    // The profile fields are bundled into user_msg_st and stored together with the
                    // avatar and nickname.
                    user_msg_st userMsg=new user_msg_st(birthday,height,sex,phoneNumber,weight,userNameCom,accountType);
                    PrefsHelper.sethead(LoginActivity.this,avatar);
                    PrefsHelper.setusername(LoginActivity.this,nickname);//用户昵称
                    PrefsHelper.setuserclass(LoginActivity.this,userMsg);//用户个人资料
                    PrefsHelper.setToken(LoginActivity.this,token);
                    // An outside touch cannot close this dialog, so the user leaves through a
                    // button; both buttons record the choice and open MainActivity.
                    new BaseDialog.Builder<>(LoginActivity.this)
                            .setContentView(R.layout.userexperience_dialog)
                            .setAnimStyle(android.R.style.Animation_Toast)
                            .setCanceledOnTouchOutside(false)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                                PrefsHelper.setUserexperience( LoginActivity.this,"1");
                                dialog.dismiss();
                                // Crash reporting is started only on the agree branch.
                                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID",false);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back from MainActivity does not return to this login screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            })
                            .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                                PrefsHelper.setUserexperience( LoginActivity.this,"0");
                                dialog.dismiss();
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            })
                            .setOnClickListener(R.id.qian, (dialog, view) -> {

                                Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                                 // Matches against the default locale string: "zh_CN" picks the
                                 // Chinese page and "en_US" the English one.
                                 if (Locale.getDefault().toString().contains("zh")) {
                                     intent.putExtra("webviewurl", getString(R.string.web_host) + "/useragreement/");
                                 }else {
                                     intent.putExtra("webviewurl", getString(R.string.web_host) + "/useragreementen/");
                                 }

                                intent.putExtra("webviewtitle",getString(R.string.d26));
                                startActivity(intent);
                            })
                            .show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (msg.what == 3){
                distWaitDialong();
                Toasty.warning(LoginActivity.this, R.string.star_code_hint, Toast.LENGTH_SHORT, true).show();
            }else if (msg.what == 4){
                distWaitDialong();
                // Code 4 covers network failures and non-OK replies on the phone login and
                // code-request paths.
                Toasty.error(LoginActivity.this, R.string.star_network_error, Toast.LENGTH_SHORT, true).show();
            }else if (msg.what == 5){
                distWaitDialong();
                Toasty.error(LoginActivity.this, R.string.star_error_code, Toast.LENGTH_SHORT, true).show();
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    /**
     * Restarts the countdown. The old timer is cancelled and queued ticks are removed, so two
     * timers never decrement time together. A fresh timer then posts a what=1 message immediately
     * and every 1000 ms after.
     */
    private void timerTask() {
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeMessages(1);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = mHandler.obtainMessage(1);
                mHandler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
        initclick();
        zhuangtai.zhuangtailan10(LoginActivity.this);//处理状态栏颜色
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeMessages(1);
        super.onDestroy();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    /**
     * Shown only when the configured language ends with "zh" and the stored flag is "0". The flag
     * is set to "1" before the dialog appears, so it shows at most once even if the user taps the
     * no button.
     */
    private  void showPrivacyPolicy(){
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")&&PrefsHelper.getPrivacyPolicy(this).equals("0")) {
            PrefsHelper.setPrivacyPolicy(this,"1");
            new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.serviceterms_dialog)
                    .setAnimStyle(android.R.style.Animation_Toast)
                    .setCanceledOnTouchOutside(false)
                    .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                            if (!SplashActivity.ishuawei) {
                                checkBox.setChecked(true);
                            }
                            checkBox.setChecked(true);
                            dialog.dismiss();
                    })
                    .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                        dialog.dismiss();
                    })
                    .setOnClickListener(R.id.qian, (dialog, view) -> {
                        Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                        intent.putExtra("webviewurl",getString(R.string.web_host) + "/private/");
                        intent.putExtra("webviewtitle",getString(R.string.a56));
                        startActivity(intent);
                    })
                    .show();
        }
    }




    /**
     * Builds a sleepdata record with three identical detail entries and passes it to
     * SZRequestManager.ceshi001, logging the returned string. It then requests a code for "123"
     * and logs the callback's reply.
     */
    private void cesh123i() {
        List<details> sleep_details=new ArrayList<>();
        sleep_details.add(new details("as","d","s"));
        sleep_details.add(new details("as","d","s"));
        sleep_details.add(new details("as","d","s"));

        sleepdata gg=new sleepdata("record_date","sleep_time","wake_time","total_mins","awake_mins","deep_mins","light_mins","rem_mins",sleep_details);
       String jj= SZRequestManager.ceshi001("123123","login",gg);
        Log.i("TAGddd", "cesh123i: "+jj);
        SZRequestManager.getCode("123", "login", new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String paramete) {
                Log.i("回调", "getParameters: "+paramete);
            }
        });

    }

    /**
     * Returns the saved visitor identity. When none is stored (null or "0") it creates and saves a
     * random UUID, so repeated visitor logins on this install reuse one identity.
     */
    public String getIdentity() {//获取相应用户的identity陌生人登录
        String identity =  PrefsHelper.geidentity(this);
        if (identity == null || identity.equals("0")) {//如果identity不存在，则生成一个新
            identity = UUID.randomUUID().toString();
            PrefsHelper.setidentity(this,identity);
        }
        return identity;
    }

    private void initclick() {
        // Visitor login. With the box unchecked it shakes the agreement row and warns; otherwise
        // the user must accept the terms dialog before the request is sent.
        Visitorlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//陌生人登录

                // A failure loading the shake animation is caught, so the warning toast below
                // still shows.
                if (!checkBox.isChecked()) {
                    try {
                        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake_anim);//加载动画资源文件
                        ll_login_other.startAnimation(shake); //给组件播放动画效果
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toasty.warning(LoginActivity.this, R.string.star_textsqing, Toast.LENGTH_SHORT, true).show();
                }else {
                    new BaseDialog.Builder<>(LoginActivity.this)
                            .setContentView(R.layout.serviceterms_dialog)
                            .setAnimStyle(android.R.style.Animation_Toast)
                            .setCanceledOnTouchOutside(false)
                            .setOnClickListener(R.id.btn_dialog_custom_ok, (dialog, button) -> {
                                dialog.dismiss();
                                // The wait dialog opens before the request, and mHandler dismisses
                                // it when the outcome message arrives.
                                showWaitDialong();
                                if (!SplashActivity.ishuawei) {
                                    checkBox.setChecked(true);
                                }
                                checkBox.setChecked(true);
                                upuserVisitor(login_dl);
                            })
                            .setOnClickListener(R.id.btn_dialog_custom_no, (dialog, button) -> {
                                // Declining leaves the user on this screen with a warning toast.
                                Toasty.warning(LoginActivity.this,R.string.s839, Toast.LENGTH_SHORT, true).show();
                                dialog.dismiss();
                            })
                            .setOnClickListener(R.id.qian, (dialog, view) -> {
                                Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                                intent.putExtra("webviewurl",getString(R.string.web_host) + "/private/");
                                intent.putExtra("webviewtitle",getString(R.string.a56));
                                startActivity(intent);

                            })
                            .show();

                }
            }

        });

        tv_login_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PasswordResetActivity.class);
                startActivity(intent);
            }
        });
        qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Uses the same agreement gate as visitor login. The current login_dl picks phone-code or
        // email login inside upuser.
        btn_login_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               if (!checkBox.isChecked()) {
                    try {
                        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake_anim);//加载动画资源文件
                        ll_login_other.startAnimation(shake); //给组件播放动画效果
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toasty.warning(LoginActivity.this, R.string.star_textsqing, Toast.LENGTH_SHORT, true).show();
                }else {
                   upuser(login_dl);
                }

            }
        });
        timeer_lo.setOnClickListener(new View.OnClickListener() {//发送验证码
            @Override
            public void onClick(View v) {

                if (!checkBox.isChecked()) {
                    try {
                        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake_anim);//加载动画资源文件
                        ll_login_other.startAnimation(shake); //给组件播放动画效果
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toasty.warning(LoginActivity.this, R.string.star_textsqing, Toast.LENGTH_SHORT, true).show();
                }else {
                    // The number must be more than five characters and all digits: "123456"
                    // passes, while "12345" and "12a456" do not.
                    if (et_login_phone.getText().toString().length() > 5 && isnum(et_login_phone.getText().toString())) {
                        // The countdown and success toast start before the server answers. A later
                        // non-OK reply shows the error toast through message 4 and does not stop
                        // the countdown.
                        time = 60;
                        timerTask();
                        Toasty.success(LoginActivity.this, R.string.star_send_hint, Toast.LENGTH_SHORT, true).show();
                        SZRequestManager.getCode(et_login_phone.getText().toString(), "login", new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String paramete) {
                                // Only a reply whose message contains "OK" counts as sent.
                                // Anything else, including unparsable JSON, posts message 4.
                                try {
                                    // The code comes by text message only; the user types it in.
                                    if (!new JSONObject(paramete).getString("message").contains("OK")) mHandler.sendMessage(mHandler.obtainMessage(4));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mHandler.sendMessage(mHandler.obtainMessage(4));
                                }
                                Log.i("TAGad", "getParameters");
                            }
                        });
                    } else {
                        Toasty.warning(LoginActivity.this, R.string.star_heart_phone_error, Toast.LENGTH_SHORT, true).show();
                    }
                }
            }
        });


        // Runs once during setup. login_dl starts true, so this branch applies and switches the
        // form to email mode with the code row hidden.
        if(login_dl){
            login_dl=false;
            Drawable drawable=getResources().getDrawable(R.mipmap.emgil);
            icon_group.setImageDrawable(drawable);
            et_login_phone.setHint(getResources().getString(R.string.a35));
            et_login_password.setHint(getResources().getString(R.string.star_heart_password));
            code_msg.setVisibility(View.GONE);
        }else {
            Drawable drawable=getResources().getDrawable(R.mipmap.login_ph);
            icon_group.setImageDrawable(drawable);
            et_login_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_login_phone.setHint(getResources().getString(R.string.star_heart_phone));
            et_login_password.setHint(getResources().getString(R.string.star_input));

            login_dl=true;
            code_msg.setVisibility(View.VISIBLE);
        }
        // Toggles the mode. From phone mode it switches to email with text input and the code row
        // hidden; from email mode it switches back to phone with numeric input and the code row
        // shown. The field is cleared each time, so text typed for one mode is not submitted in
        // the other.
        tv_login_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (login_dl) {
                    et_login_phone.setText("");
                    tv_login_qita.setText(getText(R.string.d97));//邮箱
                    login_dl=false;
                    et_login_phone.setInputType(InputType.TYPE_CLASS_TEXT);
                    Drawable drawable=getResources().getDrawable(R.mipmap.emgil);
                    icon_group.setImageDrawable(drawable);
                    et_login_phone.setHint(getResources().getString(R.string.a35));
                    et_login_password.setHint(getResources().getString(R.string.star_heart_password));
                    code_msg.setVisibility(View.GONE);
                }else {
                    et_login_phone.setText("");
                    tv_login_qita.setText(getText(R.string.d105));
                    Drawable drawable=getResources().getDrawable(R.mipmap.login_ph);

                    icon_group.setImageDrawable(drawable);
                    et_login_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et_login_phone.setHint(getResources().getString(R.string.star_heart_phone));
                    et_login_password.setHint(getResources().getString(R.string.star_input));

                    login_dl=true;
                    code_msg.setVisibility(View.VISIBLE);
                }


            }
        });

        lincar_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_login_end2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        login_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * Validates the fields, sends the login for the active mode and maps the reply to mHandler
     * codes. ph is login_dl: true sends the phone number and typed code through useCodeFor, and
     * false sends email and password through normalLogin. The outer check needs a phone over 4
     * characters and a password of at least 4, otherwise a star_error_code toast shows.
     */
    private void upuser(Boolean ph) {
        String phone=et_login_phone.getText().toString();
        String pass=et_login_password.getText().toString();
        if (phone.length()>4&&pass.length()>=4) {
            if (ph) {
                //手机号码登录
                showWaitDialong();
                SZRequestManager.useCodeFor(phone, pass, new HttpRequest.onHttpRecurrence() {
                    @Override
                    public void getParameters(String paramete) {
                        Log.i("发生用户登录:", "getParameters");
                        try {
                            JSONObject jsonObject = new JSONObject(paramete);
                           // The "740200" check runs before "OK", so a message containing both is
                           // handled as code 4.
                           if (jsonObject.getString("message").contains("740200")){
                                Message message = mHandler.obtainMessage(4);
                                mHandler.sendMessage(message);
                            }else if (jsonObject.getString("message").contains("OK")) {
                                // setismail records which path succeeded: "0" for phone and
                                // visitor logins, "1" for email.
                                PrefsHelper.setismail(LoginActivity.this,"0");
                                Message message = mHandler.obtainMessage(2);
                                message.obj = paramete;
                                mHandler.sendMessage(message);
                            }else {
                                Message message = mHandler.obtainMessage(4);
                                mHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            Message message = mHandler.obtainMessage(4);
                            mHandler.sendMessage(message);
                            Log.i("发生手机登录错误", "getParameters: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                //邮箱登录
                if (phone.length() > 5 && pass.length() > 5) {
                    SZRequestManager.normalLogin(phone, pass, new HttpRequest.onHttpRecurrence() {
                        @Override
                        public void getParameters(String paramete) {
                            Log.i("发生用户登录:", "getParameters");
                            try {
                                JSONObject jsonObject = new JSONObject(paramete);
                                if (jsonObject.getString("message").contains("740200")){
                                    Message message = mHandler.obtainMessage(4);
                                    mHandler.sendMessage(message);
                                }else if (jsonObject.getString("message").contains("OK")) {
                                    PrefsHelper.setismail(LoginActivity.this,"1");
                                    Message message = mHandler.obtainMessage(2);
                                    message.obj = paramete;
                                    mHandler.sendMessage(message);
                                }else {
                                    // Any other reply, and unparsable JSON below, map to code 5
                                    // rather than the code 4 used in phone mode.
                                    Message message = mHandler.obtainMessage(5);
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                Message message = mHandler.obtainMessage(5);
                                mHandler.sendMessage(message);
                                Log.i("发生邮箱登录错误", "getParameters: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // The email or password has five characters or fewer.
                    Toasty.warning(LoginActivity.this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                }
            }
        }else {
            Toasty.warning(LoginActivity.this, R.string.star_error_code, Toast.LENGTH_SHORT, true).show();
        }

    }
        private void upuserVisitor( Boolean ph) {
        // Logs in as a visitor with getIdentity. The outcomes map to codes 4, 2 and 3, and success
        // marks the account as non-email, as phone login does.
        SZRequestManager.Visitor_login(getIdentity(), new HttpRequest.onHttpRecurrence() {
            @Override
            public void getParameters(String paramete) {
                Log.i("发生用户登录:", "getParameters");
                try {
                    JSONObject jsonObject = new JSONObject(paramete);
                    if (jsonObject.getString("message").contains("740200")) {
                        Message message = mHandler.obtainMessage(4);
                        mHandler.sendMessage(message);
                    } else if (jsonObject.getString("message").contains("OK")) {
                        PrefsHelper.setismail(LoginActivity.this, "0");
                        Message message = mHandler.obtainMessage(2);
                        message.obj = paramete;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage(3);
                        mHandler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    Message message = mHandler.obtainMessage(3);
                    mHandler.sendMessage(message);
                    Log.i("发生手机登录错误", "getParameters: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    //google
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 7400 are passed to the Google sign-in parser.
        if (requestCode == 7400) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed. On success the account
            // id and names are only logged; there is no server login and nothing is stored.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // 得到用户id可用于标识用户
            String personId = account.getId();
            Log.w("Google login",  "signInResult:failed id=" + personId);
            Log.w("Google login",  "signInResult:failed name=" + account.getGivenName());
            Log.w("Google login",  "signInResult:failed name=" + account.getDisplayName());
        } catch (ApiException e) {
            Log.w("Google login",  "signInResult:failed code=" + e.getStatusCode());
            Log.w("Google login",  "signInResult:failed code=" + e.getMessage());

        }
    }
    /**
     * 是否是数字
     */
    public static boolean isnum(String str) {

        // The regex needs at least one character, and every character must be an ASCII digit:
        // "0123" gives true, "12.5" and "-1" give false. A null argument throws.
        if (str.matches("[0-9]+")) {
            return true;
        }
        return false;
    }

    /**
     * Binds the views, sets the sized hints and the privacy link, hides the mode switch when
     * SplashActivity.isoff is set, and pre-checks the agreement box.
     */
    private void initview() {
        login_help = findViewById(R.id.login_help);
        et_login_phone = findViewById(R.id.et_login_phone);
        et_login_password = findViewById(R.id.et_login_password);
        tv_login_end2 = findViewById(R.id.tv_login_end2);
        btn_login_commit = findViewById(R.id.btn_login_commit);
        login_google = findViewById(R.id.login_google);
        qq_login = findViewById(R.id.qq_login);
        tv_login_qita = findViewById(R.id.tv_login_qita);
        lincar_wechat = findViewById(R.id.lincar_wechat);

        icon_group = findViewById(com.hjq.base.R.id.icon_group);
        code_msg = findViewById(R.id.code_msg);
        timeer_lo = findViewById(R.id.timeer_lo);
        checkBox = findViewById(R.id.checkBox);
        useragreement_text = findViewById(R.id.useragreement_text);
        tv_login_forget = findViewById(R.id.tv_login_forget);

        Visitorlogin = findViewById(R.id.Visitorlogin);
        ll_login_other = findViewById(R.id.ll_login_other);
        setEditTextHintWithSize(et_login_phone, getString(R.string.star_heart_phone), 11);
        setEditTextHintWithSize(et_login_password, getString(R.string.star_input), 11);
        useragreement_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("webviewurl", getString(R.string.web_host) + "/private/");
                intent.putExtra("webviewtitle",getString(R.string.a56));
                startActivity(intent);
            }
        });
        // These 10-dp hints replace the 11-dp ones just set. The plain hints set by initclick's
        // startup mode switch later replace both.
        setEditTextHintSize(et_login_phone, getString(R.string.star_heart_phone), 10);
        setEditTextHintSize(et_login_password, getString(R.string.star_input), 10);
        if (SplashActivity.isoff){
            // INVISIBLE keeps the switch's space in the layout, unlike GONE.
            tv_login_qita.setVisibility(View.INVISIBLE);
        }else {
            tv_login_qita.setVisibility(View.VISIBLE);
        }
        // Starts checked, so the agreement gate passes unless the user unchecks the box.
        checkBox.setChecked(true);
    }

    /**
     * Applies an AbsoluteSizeSpan in dp (second argument true) over the whole hint. The hint must
     * not be empty, because setSpan throws on a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span;
     * setEditTextHintWithSize guards against that case.
     */
    public static void setEditTextHintSize(EditText editText, String Hint, int textSize) {
        SpannableString ss = new SpannableString(Hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }



    /**
     * The catch also covers a dialog that was never created, since mWaitDialog stays null until
     * showWaitDialong runs.
     */
    private void distWaitDialong(){
        try {
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates the dialog once and reuses it. It shows only when not already showing and when the
     * activity is neither finishing nor destroyed, because a dialog cannot attach to a window that
     * is going away.
     */
    private void showWaitDialong() {
        try {
            if (mWaitDialog == null) {
                mWaitDialog = new WaitDialog.Builder(this).setMessage(getString(R.string.s139)).create();
            }
            if (!mWaitDialog.isShowing() && (!isDestroyed() && !isFinishing())) {
                mWaitDialog.show();
            }
        } catch (Exception e) {

            Log.i("表盘商店>mWaitDialog", "showWaitDialong: "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Works like setEditTextHintSize but skips null or empty hints, leaving the existing hint as
     * it was. sp is applied as a dp size.
     */
    public static void setEditTextHintWithSize(EditText editText, String hint, int sp) {
        if (!TextUtils.isEmpty(hint)) {
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp, true);
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(ss));
        }
    }
}
