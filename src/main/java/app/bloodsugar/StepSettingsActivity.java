/*
 * Lets the user pick a step count from 0 to 20000 on a seek bar and shows that count together with
 * a figure derived from it. The chosen value is only displayed in this code.
 */
package app.bloodsugar;

import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.Tool.zhuangtai;

/**
 * Step goal picker that shows the chosen step count and a value derived from it.
 */
public class StepSettingsActivity extends AppCompatActivity {

    SeekBar settings_step_sbr;
    TextView corlu_num_tx;
    TextView settings_step_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target);

        zhuangtai.zhuangtailan(this);
        initview();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        settings_step_sbr = findViewById(R.id.settings_step_sbr);
        corlu_num_tx = findViewById(R.id.corlu_num_tx);
        settings_step_tv = findViewById(R.id.settings_step_tv);

        // Steps range from 0 to 20000.
        settings_step_sbr.setMax(20000);

        settings_step_sbr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is the seek bar position, which setMax limits to 0 through 20000.
                settings_step_tv.setText("" + progress);
                // Example: progress 10000 gives 10000 × 0.7 / 1000 × 0.8214 = 5.7498, shown as
                // "5.75" inside string s142; String.format uses the default locale, so the decimal
                // separator can differ.
                corlu_num_tx.setText(getString(
                        R.string.s142,
                        String.format("%.2f", (float) progress * 0.7f / 1000 * 0.8214)
                ));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
