/*
 * Lets the user pick a breathing duration from a three-row picker and a guidance mode by tapping
 * an icon, then sends both to the watch and moves on to BreatheProgressActivity. The mode is kept
 * in the static Picked_icon. The start handler rewrites it into the code sent to the watch, and
 * the progress screen reads that code afterwards to label the session. A three-second guard on the
 * start button limits repeated sends, and the handler finishes this screen after launching the
 * next one.
 */
package app.breathe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.app.AppAdapter;
import com.zallalin.watches.manager.PickerLayoutManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import java.util.ArrayList;
import java.util.List;

public class BreatheSetupActivity extends AppCompatActivity {
    RecyclerView br_select;
    TextView br_btn,br_select_text,br_text1,br_text2,br_text3,br_text4;
    /**
     * Row labels for the picker; the picker position, not the label, is what gets sent.
     */
    ArrayList<String> sonuteData = new ArrayList<>();
    ImageView br_icon,imgfanhui;
    /**
     * Shared with BreatheProgressActivity. It holds 0..3 while the icon is tapped here, then the
     * 0..2 code sent to the watch once start is pressed.
     */
    public static  int Picked_icon;
    /**
     * Mode labels in tap order: s865 for state 1, s866 for 2, s867 for 3.
     */
    List<String> TextData = new ArrayList<>();

    //重复点击
    private long lastClickTime110;
    /**
     * lastClickTime110 starts at 0, so the first start tap always passes the guard.
     */
    private final int MIN_DELAY_TIME110 =  3000;  // 两次点击间隔不能少于3000ms

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe);

        initview();
        initdata();
    }

    private void initdata() {
        // Reset on every creation so an earlier session's code does not carry into the icon cycle.
        Picked_icon = 0;
        final PickerLayoutManager mMinuteManager_son = new PickerLayoutManager.Builder(this).build();
        br_select.setLayoutManager(mMinuteManager_son);
        br_apter = new PickerAdapter(this);

        sonuteData.add("1");
        sonuteData.add("2");
        sonuteData.add("3");

        br_apter.setData(sonuteData);
        br_select.setAdapter(br_apter);

        br_select.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("TAG", "onScrollStateChanged: "+newState);
                mMinuteManager_son.getPickedPosition();
            }
        });

        TextData.add(getString(R.string.s865));
        TextData.add(getString(R.string.s866));
        TextData.add(getString(R.string.s867));

    br_icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cycles 1→2→3→1. The wrap check runs before the increment, so the value never reaches
            // 4 and get(Picked_icon-1) stays within 0..2. Each opening of this screen starts
            // again from 0.
            if (Picked_icon>=3){
                Picked_icon = 0 ;
            }
                Picked_icon++;
            br_text4.setText(TextData.get(Picked_icon-1));
        }
    });

        br_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body runs only when the guard accepts the tap; the setup controls are hidden
                // and the br_text views shown before the command is sent.
                if (isFastDoubleClick110()){
                    br_select_text.setVisibility(View.GONE);
                    br_icon.setVisibility(View.GONE);
                    imgfanhui.setVisibility(View.GONE);
                    br_text4.setVisibility(View.GONE);
                    br_select.setVisibility(View.GONE);

                    br_text1.setVisibility(View.VISIBLE);
                    br_text2.setVisibility(View.VISIBLE);
                    br_text3.setVisibility(View.VISIBLE);
                    br_text3.setText(" ");
                    // Turns the tap state into the code for the watch. The decrement maps 0,1,2,3
                    // to 0,0,1,2, and the swap below exchanges 0 and 2. Untapped 0 gives 2, state
                    // 1 (s865) gives 2, state 2 (s866) gives 1 and state 3 (s867) gives 0, which
                    // is the value BreatheProgressActivity switches on to show the same label.
                    if (Picked_icon!=0){
                        Picked_icon--;
                    }
                    String picked_text ;
                    // Picker position 0, 1 or 2 becomes "0", "1" or "2", so the row labelled "1"
                    // sends "0"; any other position also sends "2".
                    if (mMinuteManager_son.getPickedPosition()==0){
                        //0
                        picked_text = "0";
                    }else if (mMinuteManager_son.getPickedPosition()==1){
                        //1
                        picked_text = "1";
                    }else {
                        //2
                        picked_text = "2";
                    }
                    if(Picked_icon==0){
                    Picked_icon = 2;
                    }else if (Picked_icon==2){
                    Picked_icon=0;
                    }
                    //发命令
                    new szBleFunction().SendBreathe(""+picked_text,""+Picked_icon);

                    // The progress screen starts before this one finishes, and Picked_icon keeps
                    // the sent code after finish because it is static.
                    imgfanhui.setVisibility(View.VISIBLE);
                    startActivity(new Intent(BreatheSetupActivity.this,BreatheProgressActivity.class));
                    finish();
                }

            }
        });

    }

    //向应用程序传递上下文

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }

    private void initview() {
        br_select = findViewById(R.id.br_select);
        imgfanhui =  findViewById(R.id.imgfanhui);
        br_btn = findViewById(R.id.br_btn);
        br_text4 = findViewById(R.id.br_text4);
        br_icon = findViewById(R.id.br_icon);

        br_select_text = findViewById(R.id.br_select_text);
        br_text1 = findViewById(R.id.br_text1);
        br_text2 = findViewById(R.id.br_text2);
        br_text3 = findViewById(R.id.br_text3);
        //返回函数
        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImmersionBar.with(BreatheSetupActivity.this)      //创建对象
                .autoDarkModeEnable(true,0.2f)                 //自动状态栏字体和导航栏图标变色
                .init();
    }

    //是否快速点击
    private boolean isFastDoubleClick110() {

        // Returns true when at least MIN_DELAY_TIME110 (3000 ms) have passed since the previous
        // call. The time is stored on every call, accepted or not, so taps kept under three
        // seconds apart keep being refused. Example: a tap at 10000 passes, a tap at 12000 is
        // refused, and the next accepted tap must come at 15000 or later.
        long time = System.currentTimeMillis();

        boolean notFast = time - lastClickTime110 >= MIN_DELAY_TIME110;

        lastClickTime110 = time;

        return notFast;
    }

    /**
     * Counts down TIME_COUNT (31000 ms) by default, one tick per second. Each tick writes the
     * remaining whole seconds into btn and animates it; on finish it shows the back image and
     * opens BreatheProgressActivity.
     */
    public class MyCountTimer extends CountDownTimer {
        public static final int TIME_COUNT = 31000;
        private TextView btn;
        private String endStrRid;

        public MyCountTimer(TextView btn, String endStrRid) {
            super(TIME_COUNT, 1000);
            this.btn = btn;
            this.endStrRid = endStrRid;
        }
        public MyCountTimer(long millisInFuture, long countDownInterval,TextView btn, String endStrRid) {
            super(millisInFuture,countDownInterval);
            this.btn = btn;
            this.endStrRid = endStrRid;
        }

        @Override
        public void onFinish() {
            imgfanhui.setVisibility(View.VISIBLE);
            startActivity(new Intent(BreatheSetupActivity.this,BreatheProgressActivity.class));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn.setEnabled(false);
            // Whole seconds left, truncated: 30500 ms shows 30, and any remainder below 1000 ms
            // shows 0.
            long i = millisUntilFinished / 1000;
            if(i==0)
                btn.setText(""+0);
            else
                btn.setText(""+i);

            AlphaAnimation btnAnimation = new AlphaAnimation(0.0f, 1.0f);
            btnAnimation.setDuration(1000);
            btn.startAnimation(btnAnimation);

            // Shrinks from 1.5x to 0.5x about the view's centre over one tick.
            ScaleAnimation mScaleAnimation = new ScaleAnimation(1.5f, 0.5f, 1.5f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setDuration(1000);
            btn.startAnimation(mScaleAnimation);
        }
    }


    /**
     * Binds each String of the data list to the tv_picker_name view of a picker_item1 row.
     */
    private static final class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }
        @Override
        public BreatheSetupActivity.PickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BreatheSetupActivity.PickerAdapter.ViewHolder();
        }
        private final class ViewHolder extends AppAdapter<?>.ViewHolder{
            private final TextView mPickerView;
            ViewHolder() {
                    super(R.layout.picker_item1);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }
                @Override
                public void onBindView(int position) {
                    mPickerView.setText(getItem(position));
                }
            }
    }
    BreatheSetupActivity.PickerAdapter br_apter;

}
