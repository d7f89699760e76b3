/*
 * Builds three picker columns with PickerAdapter and keeps their layout managers to read the
 * picked rows. Year rows run from a hundred years back to this year, month rows from 01 to 12, and
 * day rows up to the length of the current month. A pick on the year or month wheel calls
 * refreshDays, which rebuilds the day rows when the month length differs. Confirm turns the three
 * row indexes back into a year, a month counted from 1, and a day clamped to the month.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.manager.PickerLayoutManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheels over the last hundred years, starting at today; the day wheel follows
 * the length of the picked month. Confirm hands on the date with month counted from 1.
 */
public final class DateDialog {

    private static final int YEARS = 100;

    public interface OnListener {

        void onSelected(BaseDialog dialog, int year, int month, int day);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final int mStartYear;
        private final RecyclerView mDayView;
        private final PickerLayoutManager mYearManager;
        private final PickerLayoutManager mMonthManager;
        private final PickerLayoutManager mDayManager;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.date_dialog);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            // If this year is Y, the year list holds the YEARS + 1 entries from Y - 100 to Y, so
            // passing YEARS as the start row selects the last entry, the current year.
            mStartYear = year - YEARS;
            mDayView = findViewById(R.id.rv_date_day);
            mYearManager = PickerAdapter.bind(findViewById(R.id.rv_date_year),
                    PickerAdapter.numbers(mStartYear, year), YEARS);
            // Calendar.MONTH counts from 0, so it is already the row index of the current month in
            // the 01..12 list.
            mMonthManager = PickerAdapter.bind(findViewById(R.id.rv_date_month),
                    PickerAdapter.numbers(1, 12), today.get(Calendar.MONTH));
            // Day labels start at 1, so day 15 sits at row 14.
            mDayManager = PickerAdapter.bind(mDayView,
                    PickerAdapter.numbers(1, today.getActualMaximum(Calendar.DAY_OF_MONTH)),
                    today.get(Calendar.DAY_OF_MONTH) - 1);
            mYearManager.setOnPickerListener((view, position) -> refreshDays());
            mMonthManager.setOnPickerListener((view, position) -> refreshDays());
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private int pickedYear() {
            return mStartYear + mYearManager.getPickedPosition();
        }

        private int pickedMonth() {
            return mMonthManager.getPickedPosition() + 1;
        }

        private int daysInMonth() {
            // Building day 1 of the picked month, with the month turned back to Calendar's 0-based
            // form, gives that month's length with leap years included; February of a leap year
            // gives 29.
            return new GregorianCalendar(pickedYear(), pickedMonth() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        private void refreshDays() {
            PickerAdapter adapter = (PickerAdapter) mDayView.getAdapter();
            int days = daysInMonth();
            // The rows are replaced only when the length changes, so moving between two 31-day
            // months leaves the wheel untouched.
            if (adapter.getCount() != days) {
                int day = mDayManager.getPickedPosition();
                adapter.setData(PickerAdapter.numbers(1, days));
                if (day >= days) {
                    // Keeps the pick inside a shorter month: day 31 (row 30) moving to a 30-day
                    // month scrolls to row 29, which is day 30.
                    mDayView.scrollToPosition(days - 1);
                }
            }
        }

        @Override
        void onConfirmClick() {
            if (mListener != null) {
                // Clamping again keeps a picked row beyond the month's length from reaching the
                // listener, so it always gets a day that exists in that month.
                int day = Math.min(mDayManager.getPickedPosition() + 1, daysInMonth());
                mListener.onSelected(getDialog(), pickedYear(), pickedMonth(), day);
            }
        }

        @Override
        void onCancelClick() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }
}
