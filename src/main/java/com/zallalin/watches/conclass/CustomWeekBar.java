/*
 * Week header for the calendar view library. The constructor inflates the bar's layout into
 * itself. onWeekStartChange relabels each child TextView for the chosen first weekday.
 * onDateSelected moves the selected state from the previously marked child to the child for the
 * new date.
 */
package com.zallalin.watches.conclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.zallalin.watches.R;

/**
 * 自定义周栏
 *
 */
public class CustomWeekBar extends WeekBar {

    /**
     * Index of the child last marked selected; it starts at 0, so the first selection clears child
     * 0.
     */
    private int mPreSelectedIndex;
    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar,this,true);
        setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // Clearing before setting leaves exactly one column selected, and the same index ends up
        // selected.
        getChildAt(mPreSelectedIndex).setSelected(false);
        int currentSelectedIndex = getViewIndexByCalendar(calendar,weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);
        mPreSelectedIndex = currentSelectedIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        // Each child is cast to TextView, so a non-TextView child in the layout throws
        // ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(getWeekString(i,weekStart));
        }
    }

    private String getWeekString(int position, int weekStart) {
        String[] array = getContext().getResources().getStringArray(R.array.week_string_array);
        // The array is Sunday-first. For weekStart 2, position 6 maps to index 0, which is Sunday.
        // For the Saturday-first case, position 0 maps to index 6 and position 3 maps to index 2.
        if(weekStart == 1){
            return array[position];//日,一,二,三,四,五,六
        }else if(weekStart == 2){
            return array[position == 6 ? 0 : position + 1];//一,二,三,四,五,六,日
        }else{
            return array[position == 0 ? 6 : position - 1];//六,日,一,二,三,四,五
        }
    }
}
