/*
 * Reuses the time dialog layout as a single-column picker: the minute and second wheels are
 * hidden, and the hour wheel is filled with ROWS labelled intervals. The wheel's layout manager is
 * kept so that confirm can read the picked row index, which is passed to the listener unchanged
 * rather than as minutes.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of reminder intervals in 5-minute steps (row i is (i + 1) * 5 minutes); confirm hands
 * on the picked row.
 */
public final class CycleDialog {

    /**
     * With 24 rows the intervals run from 5 minutes (row 0) to 120 minutes (row 23).
     */
    private static final int ROWS = 24;

    public interface OnListener {

        /**
         * The second argument is the picked row index, not a minute count: row 2 stands for 15
         * minutes, so a caller converts it with (index + 1) * 5.
         */
        void onSelected(BaseDialog dialog, int hourOfDay);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final RecyclerView mCycleView;
        private final PickerLayoutManager mCycleManager;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.time_dialog);
            findViewById(R.id.rv_time_minute).setVisibility(View.GONE);
            findViewById(R.id.rv_time_second).setVisibility(View.GONE);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < ROWS; i++) {
                rows.add(context.getString(R.string.ui_cycle_minutes, (i + 1) * 5));
            }
            mCycleView = findViewById(R.id.rv_time_hour);
            // The wheel starts on row 0, the 5-minute interval.
            mCycleManager = PickerAdapter.bind(mCycleView, rows, 0);
        }

        /** The dialog has a single wheel, so there are no seconds to hide. */
        public Builder setIgnoreSecond() {
            return this;
        }

        /** Scrolls to the given row, kept within the list. */
        public Builder setHour(int position) {
            // Out-of-range positions are clamped, so -3 goes to row 0 and 30 goes to row 23.
            mCycleView.scrollToPosition(Math.max(0, Math.min(position, ROWS - 1)));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        void onConfirmClick() {
            if (mListener != null) {
                mListener.onSelected(getDialog(), mCycleManager.getPickedPosition());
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
