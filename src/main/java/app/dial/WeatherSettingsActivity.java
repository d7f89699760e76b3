/*
 * Keeps two weather preferences, both stored only on the phone: a switch saved under the "DA" key
 * and a choice between two rows saved as the temperature value "1" or "0". onCreate binds the
 * views, attaches the listeners, then initstatst sets the switch and the row indicators from what
 * is stored. Each row click both marks its indicator and saves its value, so the screen and the
 * stored value stay in step.
 */
package app.dial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.SPUtil;
import com.zallalin.watches.Tool.zhuangtai;

import app.util.PrefsHelper;

public class WeatherSettingsActivity  extends AppCompatActivity {

    SwitchButton1 weath_text;
    ImageView imgfanhui ,dian_0,dian_2;
    LinearLayout target_rl;
    RelativeLayout weath_hs,weath_ss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weatherset);

        initview();
        initclick();
        initstatst();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));

    }

    private void initstatst() {

       String aa=PrefsHelper.getTemperature(this).toString();
       // The switch is stored inverted: checked saves "0" and unchecked "1", and a missing key
       // defaults to "1", so the switch starts unchecked.
       weath_text.setChecked("0".equals(SPUtil.get(this, "DA", "1")));
       // Both indicators are reset to dianx before one is set to dian, so one looks selected; a
       // value other than "1" or "0" leaves both as the layout set them.
       if (aa.equals("1")){
            dian_0.setImageResource(R.mipmap.dianx);
            dian_2.setImageResource(R.mipmap.dianx);
            dian_2.setImageResource(R.mipmap.dian);
        }else if (aa.equals("0")){
            dian_0.setImageResource(R.mipmap.dianx);
            dian_2.setImageResource(R.mipmap.dianx);
            dian_0.setImageResource(R.mipmap.dian);
        }
    }


    private void initclick() {
        weath_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weath_text.isChecked()){
                    SPUtil.put(WeatherSettingsActivity.this,"DA", "0");

                }else {
                    SPUtil.put(WeatherSettingsActivity.this,"DA", "1");

                }
            }
        });

        // weath_hs selects "1", marked by dian_2; weath_ss below selects "0", marked by dian_0.
        weath_hs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dian_0.setImageResource(R.mipmap.dianx);
                dian_2.setImageResource(R.mipmap.dianx);
                dian_2.setImageResource(R.mipmap.dian);
                PrefsHelper.setTemperature(WeatherSettingsActivity.this, "1");
            }
        });

        weath_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dian_0.setImageResource(R.mipmap.dianx);
                dian_2.setImageResource(R.mipmap.dianx);
                dian_0.setImageResource(R.mipmap.dian);
                PrefsHelper.setTemperature(WeatherSettingsActivity.this, "0");
            }
        });
    }

    private void initview() {
        weath_text=findViewById(R.id.weath_text);
        weath_hs=findViewById(R.id.weath_hs);
        weath_ss=findViewById(R.id.weath_ss);
        // dian_0 is bound to the view with id dian_1, and the rest of the code refers to it only
        // as dian_0.
        dian_0=findViewById(R.id.dian_1);
        dian_2=findViewById(R.id.dian_2);
        imgfanhui=findViewById(R.id.imgfanhui);
        zhuangtai.zhuangtailan1(this);
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
