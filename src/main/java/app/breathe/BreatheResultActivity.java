/*
 * Shows the outcome of one breathing session from four string extras that BreatheProgressActivity
 * puts on its launch intent: the heart values before and after, the duration and a score. The
 * score selects one of three pairs of texts, and the back image only closes the screen.
 */
package app.breathe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;

//呼吸结果
public class BreatheResultActivity extends AppCompatActivity {
    TextView br_text3,br_f_0,br_f_1,br_f_2,br_text5;
    ImageView imgfanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_finish);
        initview();
    }
    //向应用程序传递上下文
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        br_text3 =  findViewById(R.id.br_text3);;
        br_f_0 = findViewById(R.id.br_f_0);
        br_f_1 = findViewById(R.id.br_f_1);
        br_f_2 = findViewById(R.id.br_f_2);
        br_text5 = findViewById(R.id.br_text5);
        Intent intent = getIntent();
        String strRid = "";
        String timeString ="";
        String hotelPrice ="";
        String score="";

        // Each read replaces the empty-string default above, and getStringExtra yields null for a
        // missing key.
        strRid=intent.getStringExtra("beforeheart");
        timeString =intent.getStringExtra("time");
        hotelPrice=intent.getStringExtra("afterheart");
        score=intent.getStringExtra("score");
        // The duration must be a decimal integer, because parseInt throws on null or other text
        // and nothing here catches it. One is added before display, so time "4" shows "5min".
        int i = Integer.parseInt(timeString);
        i=i+1;
        br_f_1.setText(""+i+"min");
        br_text3.setText(hotelPrice);
        br_f_0.setText(strRid);
        // Scores "0", "1" and "2" each set both the summary text and the advice text. Any other
        // value leaves the layout's text, and a null score throws on equals.
        if (score.equals("0")){
        br_text5.setText(getText(R.string.s872));
        br_f_2.setText(getText(R.string.s875));
        }
        if (score.equals("1")){
            br_text5.setText(getText(R.string.s871));
            br_f_2.setText(getText(R.string.s876));
        }
        if (score.equals("2")){
            br_text5.setText(getText(R.string.s873));
            br_f_2.setText(getText(R.string.s877));
        }

        //返回函数
        imgfanhui =  findViewById(R.id.imgfanhui);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImmersionBar.with(BreatheResultActivity.this)      //创建对象
                .autoDarkModeEnable(true,0.2f)                 //自动状态栏字体和导航栏图标变色
                .init();
    }

}
