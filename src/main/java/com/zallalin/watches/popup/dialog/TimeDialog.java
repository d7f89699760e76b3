/*
 * Fills the time layout with three PickerAdapter columns: hours 00 to 23, and minutes and seconds
 * 00 to 59, each scrolled to the current clock value. The layout managers are kept so that confirm
 * can read the picked rows. Because every list starts at 00, a row index equals the value it
 * shows, so the indexes are passed on unchanged.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.manager.PickerLayoutManager;

import java.util.Calendar;

/** Hour, minute and second wheels, starting at the current time; confirm hands on the picked time. */
public final class TimeDialog {

    public interface OnListener {

        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final RecyclerView mSecondView;
        private final PickerLayoutManager mHourManager;
        private final PickerLayoutManager mMinuteManager;
        private final PickerLayoutManager mSecondManager;
        /**
         * Set only by setIgnoreSecond and read on confirm; nothing turns it back off.
         */
        private boolean mIgnoreSecond;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.time_dialog);
            mSecondView = findViewById(R.id.rv_time_second);
            Calendar now = Calendar.getInstance();
            // HOUR_OF_DAY runs from 0 to 23, so at 14:05 the hour wheel starts on row 14, labelled
            // 14.
            mHourManager = PickerAdapter.bind(findViewById(R.id.rv_time_hour),
                    PickerAdapter.numbers(0, 23), now.get(Calendar.HOUR_OF_DAY));
            mMinuteManager = PickerAdapter.bind(findViewById(R.id.rv_time_minute),
                    PickerAdapter.numbers(0, 59), now.get(Calendar.MINUTE));
            mSecondManager = PickerAdapter.bind(mSecondView,
                    PickerAdapter.numbers(0, 59), now.get(Calendar.SECOND));
        }

        /** Hides the seconds wheel; the listener then gets second 0. */
        public Builder setIgnoreSecond() {
            mIgnoreSecond = true;
            mSecondView.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        void onConfirmClick() {
            if (mListener != null) {
                // When seconds are ignored, the hidden wheel still holds the second it started on,
                // so its pick is replaced by 0 here.
                mListener.onSelected(getDialog(), mHourManager.getPickedPosition(),
                        mMinuteManager.getPickedPosition(),
                        mIgnoreSecond ? 0 : mSecondManager.getPickedPosition());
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
