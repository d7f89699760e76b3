// Stand-in for AndroidPicker's CalendarPicker (com.github.gzuliyujiang.calendarpicker): shows Android's
// DatePickerDialog limited to the range, opened on the selected date; its OK button hands the picked day
// (midnight, local time) to the OnSingleDatePickListener.
package com.github.gzuliyujiang.calendarpicker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.github.gzuliyujiang.calendarpicker.core.ColorScheme;

import java.util.Calendar;
import java.util.Date;

public class CalendarPicker {
    private final Activity activity;
    private ColorScheme colorScheme = new ColorScheme();
    private Date minDate;
    private Date maxDate;
    private long selectedDate = System.currentTimeMillis();
    private OnSingleDatePickListener listener;

    public CalendarPicker(Activity activity) {
        this.activity = activity;
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setRangeDate(Date minDate, Date maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public void setSelectedDate(long timeInMillis) {
        selectedDate = timeInMillis;
    }

    public void setOnSingleDatePickListener(OnSingleDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(selectedDate);
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            if (listener != null) {
                listener.onSingleDatePicked(picked.getTime());
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorScheme.getDaySelectBackgroundColor());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorScheme.getDayStressTextColor());
    }
}
