/*
 * Lets a user set a new password after verifying a phone number or email address with a one-time
 * code. initview binds the views and may hide the mode toggle, initclick wires the listeners, and
 * onCreate then fixes the starting mode through the isemail flag. The countdown view asks the
 * server for a code and starts its timer; the commit button checks the fields and sends account,
 * code and new password through SZRequestManager.normalLogin. The server reply comes back in a
 * callback that hands a message code to mHandler, which shows the result toast and closes the
 * screen on success.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.widget.view.CountdownView;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;

import app.register.SplashActivity;

import es.dmoral.toasty.Toasty;

public class PasswordResetActivity extends AppCompatActivity {
    TextView ToggleModify;
    // 手机号/邮箱
    private EditText mPhoneInputView,et_password_reset_password1;
    // 验证码
    private EditText mCodeInputView,et_password_reset_password3;
    // 获取验证码
    CountdownView mCountdownView;
    Button btn_password_reset_commit;
    private String mPhoneNumber;
    private String mVerifyCode;
    /**
     * True means the account field takes an email address, false a phone number; it decides the
     * input type, the hint, the validation rule and whether getEmailCode or getCode is used.
     */
    Boolean isemail = false;
    /**
     * Turns the reply code from the request callbacks into UI work: 0 shows an error toast, 1
     * shows a success toast and closes the activity, and any other value is ignored. The
     * no-argument Handler runs messages on the thread that built the activity, which lets
     * callbacks that run on another thread still touch the UI.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toasty.error(PasswordResetActivity.this, R.string.star_code_error, Toast.LENGTH_SHORT, true).show();
                    break;
                case 1:
                    Toasty.success(PasswordResetActivity.this, R.string.a37, Toast.LENGTH_SHORT, true).show();
                    finish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity, including the strings in toasts and hints, goes
        // through the context returned by MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initview();
        initclick();
        // isemail starts false, so on creation the else branch always runs and the screen opens in
        // email mode with text input and the a35 hint. These are the same steps the toggle
        // listener takes.
        if (isemail){
            mPhoneInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            ToggleModify.setText(R.string.d99);

            isemail = false;
            mPhoneInputView.setText("");
            mPhoneInputView.setHint(getResources().getString(R.string.star_heart_phone));
        }else{
            mPhoneInputView.setInputType(InputType.TYPE_CLASS_TEXT);
            ToggleModify.setText(R.string.d101);
            isemail = true;
            mPhoneInputView.setText("");
            mPhoneInputView.setHint(getResources().getString(R.string.a35));
    }
    }

    private void initclick() {
        // Each tap switches between phone and email modes. The field is cleared so text typed for
        // one mode is not checked against the other mode's rules.
        ToggleModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换手机号/邮箱输入

                if (isemail){
                    mPhoneInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    ToggleModify.setText(R.string.d99);
                    isemail = false;
                    mPhoneInputView.setText("");
                    mPhoneInputView.setHint(getResources().getString(R.string.star_heart_phone));
                }else{
                    mPhoneInputView.setInputType(InputType.TYPE_CLASS_TEXT);
                    ToggleModify.setText(R.string.d101);
                    isemail = true;
                    mPhoneInputView.setText("");
                    mPhoneInputView.setHint(getResources().getString(R.string.a35));
                }
            }
        });
        // This listener is replaced by the one set further down, because a view keeps only the
        // last click listener it was given.
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 获取验证码
        mCountdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isemail){
                    if (mPhoneInputView.getText().toString().length()<5||!mPhoneInputView.getText().toString().contains("@")){
                        mPhoneInputView.startAnimation(AnimationUtils.loadAnimation(PasswordResetActivity.this,R.anim.shake_anim));
                        Toasty.warning(PasswordResetActivity.this,R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                    }else {
                        // 验证码
                        SZRequestManager.getEmailCode(mPhoneInputView.getText().toString(), "password", new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String obj) {

                            }
                        });
                        Toasty.success(PasswordResetActivity.this,R.string.star_send_hint,Toast.LENGTH_SHORT,true).show();
                        // Starting the countdown right after the request is what keeps the code
                        // from being requested again until the timer finishes.
                        mCountdownView.start();
                    }
                }else{
                    if (mPhoneInputView.getText().toString().length()<6){
                        mPhoneInputView.startAnimation(AnimationUtils.loadAnimation(PasswordResetActivity.this,R.anim.shake_anim));
                        Toasty.warning(PasswordResetActivity.this,R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                    }else{
                        // 验证码
                        SZRequestManager.getCode(mPhoneInputView.getText().toString(), "password", new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String obj) {

                            }
                        });
                        Toasty.success(PasswordResetActivity.this,R.string.star_send_hint,Toast.LENGTH_SHORT,true).show();
                        mCountdownView.start();
                    }
                }
            }
        });
        btn_password_reset_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isemail){

                    // The commit needs the account to be at least 5 characters, the code at least
                    // 3 and both password fields at least 5. With code "12" the request is not
                    // sent and the account field shakes.
                    if ((mPhoneInputView.getText().toString().length()<5)||mCodeInputView.getText().length()<3||et_password_reset_password1.getText().length()<5||et_password_reset_password3.getText().length()<5){
                        mPhoneInputView.startAnimation(AnimationUtils.loadAnimation(PasswordResetActivity.this,R.anim.shake_anim));
                        Toasty.warning(PasswordResetActivity.this, R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                    }else {
                        if (et_password_reset_password1.getText()==null || et_password_reset_password3.getText()==null){
                            if (!et_password_reset_password1.getText().toString().equals(et_password_reset_password3.getText().toString())){
                                Toasty.warning(PasswordResetActivity.this, R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                                return;
                            }
                        }
                        // The two password fields must match exactly, so "secret1" and "secret2"
                        // give a warning and return before any request is made.
                        if (!et_password_reset_password1.getText().toString().equals(et_password_reset_password3.getText().toString())){
                            Toasty.warning(PasswordResetActivity.this, R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                            return;
                        }
                        Log.i("asdsadsadass", "onClick: ");
                        // Only the first password field is sent. It has already been checked to
                        // equal the confirmation field.
                        SZRequestManager.normalLogin(mPhoneInputView.getText().toString(),mCodeInputView.getText().toString(),et_password_reset_password1.getText().toString(),new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String obj) {
                                Message msg = new Message();
                                // Any reply that contains the substring "ok" counts as success
                                // (code 1); every other reply becomes code 0 and the error toast.
                                if (!obj.contains("ok")){
                                    msg.what = 0;
                                }else{
                                    msg.what = 1;
                                }
                                msg.obj = obj;
                                // The callback does no UI work itself. It only passes the result
                                // to mHandler.
                                mHandler.sendMessage(msg);
                            }
                        });
                    }
                }else{
                    // The phone branch applies the same length, match and request steps as the
                    // email branch. Only the isemail flag differs.
                    if ((mPhoneInputView.getText().toString().length()<5)||mCodeInputView.getText().length()<3||et_password_reset_password1.getText().length()<5||et_password_reset_password3.getText().length()<5){
                        mPhoneInputView.startAnimation(AnimationUtils.loadAnimation(PasswordResetActivity.this,R.anim.shake_anim));
                        Toasty.warning(PasswordResetActivity.this, R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                    }else {
                        if (et_password_reset_password1.getText()==null || et_password_reset_password3.getText()==null){
                            if (!et_password_reset_password1.getText().toString().equals(et_password_reset_password3.getText().toString())){
                                Toasty.warning(PasswordResetActivity.this, R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                                return;
                            }
                        }
                        if (!et_password_reset_password1.getText().toString().equals(et_password_reset_password3.getText().toString())){
                            Toasty.warning(PasswordResetActivity.this, R.string.star_code_error,Toast.LENGTH_SHORT,true).show();
                            return;
                        }
                        SZRequestManager.normalLogin(mPhoneInputView.getText().toString(),mCodeInputView.getText().toString(),et_password_reset_password1.getText().toString(),new HttpRequest.onHttpRecurrence() {
                            @Override
                            public void getParameters(String obj) {
                                Message msg = new Message();
                                // Same reply rule as the email branch: the substring "ok" anywhere
                                // in the reply means success.
                                if (!obj.contains("ok")){
                                    msg.what = 0;
                                }else{
                                    msg.what = 1;
                                }
                                msg.obj = obj;
                                mHandler.sendMessage(msg);
                            }
                        });
                    }
                }
            }
        });
    }

    private void initview() {
        zhuangtai.zhuangtailan2(this);
        ToggleModify=findViewById(R.id.ToggleModify);
        mPhoneInputView=findViewById(R.id.et_password_forget_phone);
        mCodeInputView=findViewById(R.id.et_password_forget_code);
        et_password_reset_password3=findViewById(R.id.et_password_reset_password3);
        btn_password_reset_commit=findViewById(R.id.btn_password_reset_commit);
        mCountdownView=findViewById(R.id.cv_password_forget_countdown);
        et_password_reset_password1=findViewById(R.id.et_password_reset_password1);
        // When SplashActivity.isoff is true the toggle is hidden. The screen then stays in the
        // email mode chosen in onCreate, since the toggle is the only way to switch.
        if (SplashActivity.isoff){
            ToggleModify.setVisibility(View.GONE);
        }else{
            ToggleModify.setVisibility(View.VISIBLE);
        }
        ImageView imageView=findViewById(R.id.fanhui);
        // The back image only closes the screen, and no request started earlier is cancelled.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
