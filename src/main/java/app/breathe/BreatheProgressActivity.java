/*
 * Shows the running breathing session chosen on the setup screen and waits for the watch to report
 * its outcome. The label comes from the static BreatheSetupActivity.Picked_icon that the setup
 * screen left behind. A confirmed stop sends the stop command and closes the screen. A local
 * broadcast receiver, kept registered from resume until destroy, turns a result broadcast into a
 * launch of BreatheResultActivity.
 */
package app.breathe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.broadcast.Waterever;
import com.zallalin.watches.popup.dialog.MessageDialog;
import com.zallalin.watches.strings.breathe_st;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import org.json.JSONObject;

//呼吸进度
public class BreatheProgressActivity extends AppCompatActivity {
    //呼吸动画
    ImageView bring_img;
    TextView br_btn,br_text4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breatheing);
        br_btn = findViewById(R.id.br_btn);



        bring_img = findViewById(R.id.bring_img);
        br_text4 = findViewById(R.id.br_text4);
        try {
            // Picked_icon here is the code the setup screen sent to the watch: 0 shows s867, 1
            // shows s866 and 2 shows s865, so the label matches the text the user picked there;
            // any other value keeps the layout's own text.
            switch (BreatheSetupActivity.Picked_icon){
                case 0:
                    br_text4.setText(getString(R.string.s867));
                    break;
                case 1:
                    br_text4.setText(getString(R.string.s866));
                    break;
                case 2:
                    br_text4.setText(getString(R.string.s865));
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stopping needs a confirmation; only the confirm callback sends SendoffBreathe to the
        // watch and closes the screen, without opening the result screen.
        br_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MessageDialog.Builder(BreatheProgressActivity.this)
                        .setMessage(R.string.s874)
                        // 确定按钮文本
                        .setConfirm(getString(R.string.star_ok_text1))
                        .setCancel(getString(R.string.star_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                new szBleFunction().SendoffBreathe();
                                finish();
                            }
                        })
                .show();

            }
        });



       // Glide loads the progress image into bring_img, and the load is tied to this activity's
       // lifecycle.
       Glide.with(this)
               .load(R.mipmap.br_img_ing)
               .into(bring_img);
        ImmersionBar.with(BreatheProgressActivity.this)      //创建对象
                .autoDarkModeEnable(true,0.2f)                 //自动状态栏字体和导航栏图标变色
                .init();
    }

    //向应用程序传递上下文
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    //注册广播
    @Override
    protected void onResume() {
        // Registered once per resume, replacing any earlier registration, and removed in onDestroy,
        // so results still arrive while paused. unregisterReceiver drops every registration of this receiver at once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, Waterever.getWatereverBleServiceIntentFilter());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 广播数据接收
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure is logged and the screen stays open: a null action (switching on a null
            // String throws), a missing extra, or text that is not valid JSON.
            try {
                String intentAction = intent.getAction();
                 Log.i("TAG", "onReceivehome: " + intentAction);
                switch (intentAction) {
                    // breact1 carries the session result as a JSON string; it is parsed as a
                    // JSONObject first, so malformed text fails here, then turned back into a
                    // string and mapped onto breathe_st by Gson.
                    case "breact1":
                        String mac_str = intent.getStringExtra("iPINTO.EXTRA_DATA").toString();
                        JSONObject msgJSON = new JSONObject(mac_str);
                        breathe_st bleScanModel = new Gson().fromJson(msgJSON.toString(), breathe_st.class);
                        Log.i("收到的呼吸训练>>>", bleScanModel.toString());
                        // The four result fields are forwarded under the keys
                        // BreatheResultActivity reads; this screen then finishes, so Back from the
                        // result screen does not return to the ended session.
                        Intent intent_walk = new Intent(BreatheProgressActivity.this,BreatheResultActivity.class);
                        intent_walk.putExtra("beforeheart",bleScanModel.getBeforeheart());
                        intent_walk.putExtra("time",bleScanModel.getTime());
                        intent_walk.putExtra("afterheart",bleScanModel.getAfterheart());
                        intent_walk.putExtra("score",bleScanModel.getScore());
                        startActivity(intent_walk);
                        finish();

                        break;
                    // bledist3 closes the screen without showing a result.
                    case "bledist3":
                        finish();
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                Log.i("首页接收广播数据错误", "onReceive: " + e.toString());
                e.printStackTrace();
            }
        }
    };
}
