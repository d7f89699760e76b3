/*
 * Binds each AlarmClockBle to an item_clock row of a BaseQuickAdapter list, showing the time as
 * hour and minute, a repeat label and a SwitchButton that mirrors the alarm's on/off flag. convert
 * runs for each row being shown. It uses Sringtonum to pad the hour and minute. It uses the
 * Context given to the constructor to load the day labels.
 */
package alarm;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.SwitchButton;
import com.zallalin.watches.R;
import com.lansanex.szblesdk.Bleclass.AlarmClockBle;

import java.util.List;

public class AlarmClockAdapter extends BaseQuickAdapter<AlarmClockBle, BaseViewHolder> {
    /**
     * Used only for getString calls that load the repeat labels in convert.
     */
    Context mcotext;
    public AlarmClockAdapter(List<AlarmClockBle> data, Context context) {
        super(R.layout.item_clock, data);
        this.mcotext = context;
    }
    /**
     * Pads a one-digit number string with a leading zero by parsing it, so "7" gives "07" and "12"
     * stays "12". Null or empty input is returned unchanged.
     */
    private String Sringtonum(String shor){
        if (shor != null && shor.length() >=1) {
            int time = Integer.parseInt(shor);
            try {
                Log.i("alockerror1", "Sringtonum: " +time);
                if (time < 10) {
                    Log.i("alockerror2", "Sringtonum: " +time+"|0"+shor);
                    return "0" + shor;
                }
            }catch (Exception e){
                Log.i("alockerror", "Sringtonum: " +e.toString());
                e.printStackTrace();
            }
        }
        return shor;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlarmClockBle alarmClockBle) {
        baseViewHolder.setText(R.id.clock_time,Sringtonum(alarmClockBle.getClockhour())+":"+Sringtonum(alarmClockBle.getClockmin()));
        SwitchButton clock_switch = baseViewHolder.findView(R.id.toast_text7);
        // A single-time alarm shows only the star_100 label and ignores the day flags. A repeating
        // alarm gets one label plus a trailing space per set day, in the order week1 to week7. If
        // no day is set, the text is empty.
        String week ="";
        if (alarmClockBle.getSingletime()){
            week =mcotext.getString(R.string.star_100);
        }else{
            if(alarmClockBle.getWeek1()){
                week = week+mcotext.getString(R.string.star_week_1)+" ";
            }
            if(alarmClockBle.getWeek2()){
                week = week+mcotext.getString(R.string.star_week_2)+" ";
            }
            if(alarmClockBle.getWeek3()){
                week = week+mcotext.getString(R.string.star_week_3)+" ";
            }
            if (alarmClockBle.getWeek4()){
                week = week+mcotext.getString(R.string.star_week_4)+" ";
            }
            if (alarmClockBle.getWeek5()){
                week = week+mcotext.getString(R.string.star_week_5)+" ";
            }
            if (alarmClockBle.getWeek6()){
                week = week+mcotext.getString(R.string.star_week_6)+" ";
            }
            if (alarmClockBle.getWeek7()){
                week = week+mcotext.getString(R.string.star_week_8)+" ";
            }
        }
        baseViewHolder.setText(R.id.clock_zhou,week);
        clock_switch.setColor(0xff1b58ff,0xff3ac652);
        // The switch changes only when its state differs from the alarm's flag, where "1" means on
        // and any other value means off. Rows are recycled, so both directions must be handled.
        if (alarmClockBle.getClockonoff().equals("1")&& !clock_switch.isChecked()){
            clock_switch.setChecked(true);
        }
        if (!alarmClockBle.getClockonoff().equals("1")&& clock_switch.isChecked()){
            clock_switch.setChecked(false);
        }
    }
}
