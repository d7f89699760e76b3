/*
 * Lets the user set a workout time goal and a calorie goal on two value controls, and saves them
 * to preferences when the button is pressed. The change listeners keep the latest values as text
 * in time and cal. The button stores only the fields that have been set, then closes the screen.
 * initview has to run before the controls are configured, since it assigns them.
 */
package motion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import widget.ValuePickerView;
import widget.ValueSliderView;
import widget.ValueChangeListener;

import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;

import app.util.PrefsHelper;

public class AddTargetActivity extends AppCompatActivity {
    private ValueSliderView add_kul;
    private ValuePickerView add_time;
    Button target;
    String time,cal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtarget);
        initview();
        // The time goal runs from 0 to 30 minutes; the calorie control runs from 0 to 20 before
        // its listener scales it.
        add_time.setRange(0, 30);
        add_kul.setRange(0, 20);
        add_time.setDescri("min");
        add_kul.setDescri("cal");
        add_time.setOnValueChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // Stored as whole-number text, e.g. "15"; "0" means no goal.
                time = (int) value + "";
            }
        });
        add_kul.setOnValueChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(float value) {
                // The slider value is scaled by 100, so the 0–20 range maps to 0–2000, e.g. 5
                // becomes "500".
                cal = (int) (value * 100) + "";
            }
        });
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field stays null until its control reports a change, so the stored goal for an
                // untouched control is left as it was.
                if (time!=null)
                {
                    PrefsHelper.setMotionTime(AddTargetActivity.this, time);
                }if (cal!=null)
                {
                    PrefsHelper.setMotionCal(AddTargetActivity.this, cal);
                }
                finish();
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
    private void initview() {
        add_kul = findViewById(R.id.add_kul);
        add_time= findViewById(R.id.add_time);
        target = findViewById(R.id.target);
    }
}
