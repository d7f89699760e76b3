/*
 * Builds a dialog for choosing a sport goal. The first wheel lists four sport-type labels, and the
 * second lists goal values that are rebuilt each time the first wheel scrolls. A third wheel of
 * seconds is built but hidden. The builder's hour, minute and second methods act on these three
 * wheels in that order. When confirm is tapped, the picked position of each wheel is read from its
 * PickerLayoutManager and passed to the OnListener, and then the dialog dismisses itself. The
 * shared minuteData field is replaced, not edited in place, by both the scroll listener and
 * setHour(String, Context).
 */
package com.zallalin.watches.ui.popup.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;
import com.zallalin.watches.aop.SingleClick;
import com.zallalin.watches.app.AppAdapter;
import com.zallalin.watches.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *    desc   : 运动目标选择
 */
public final class SportTypeDialog {

    /**
     * Results arrive as picked positions, not label text: hour is the sport-type index, minute is
     * the index into the current goal list, and second is the index in the hidden seconds wheel.
     */
    public interface OnListener {

        /**
         * 选择回调
         *
         */
        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        /**
         * 取消回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseDialog.OnShowListener, BaseDialog.OnDismissListener {

        private final RecyclerView mHourView;
        private final RecyclerView mMinuteView;
        private final RecyclerView mSecondView;
        private TextView tv_ui_cancel;
        private TextView tv_ui_confirm;

        private final PickerAdapter mHourAdapter;
        private final PickerAdapter mMinuteAdapter;
        private final PickerAdapter mSecondAdapter;

        private final PickerLayoutManager mHourManager;
        private final PickerLayoutManager mMinuteManager;
        private final PickerLayoutManager mSecondManager;

        /**
         * May stay null; each callback site checks it before calling it.
         */
        private OnListener mListener;
        // 目标值列表，随所选运动类型变化
        ArrayList<String> minuteData;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.time_dialog1);

            mHourView = findViewById(R.id.rv_time_hour);
            mMinuteView = findViewById(R.id.rv_time_minute);
            mSecondView = findViewById(R.id.rv_time_second);
            tv_ui_cancel = findViewById(R.id.tv_ui_cancel);
            tv_ui_confirm = findViewById(R.id.tv_ui_confirm);
            // Cancel notifies the listener, if one is set, and then dismisses whether or not a
            // listener exists.
            tv_ui_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    dismiss();
                }
            });
            // Confirm reads the three picked positions at tap time, so it reports whatever each
            // wheel currently rests on.
            tv_ui_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), mHourManager.getPickedPosition(),
                                mMinuteManager.getPickedPosition(),
                                mSecondManager.getPickedPosition());
                    }
                    dismiss();
                }
            });

            mHourAdapter = new PickerAdapter(context);
            mMinuteAdapter = new PickerAdapter(context);
            mSecondAdapter = new PickerAdapter(context);
            // The seconds wheel is hidden from the start, so setIgnoreSecond only repeats this.
            mSecondView.setVisibility(View.GONE);

            ArrayList<String> hours = new ArrayList<>(24);

            // Exactly four sport types; their positions 0 to 3 match the cases in the scroll
            // listener and in setHour(String, Context).
            hours.add(context.getString(R.string.s79));
            hours.add(context.getString(R.string.s1000));
            hours.add(context.getString(R.string.s1001));
            hours.add(context.getString(R.string.s1002));
            // Starts empty, which matches the list for sport type 0.
            minuteData = new ArrayList<>();
            ArrayList<String> seconds = new ArrayList<>(60);
            // Labels are zero-padded to two digits, so 5 becomes "05 " plus the unit; the 60
            // entries set setSecond's clamp range to 0 to 59.
            for (int i = 0; i <= 59; i++) {
                String unit = getString(R.string.star_second);
                seconds.add((i < 10 ? "0" : "") + i + " " + unit);
            }

            mHourAdapter.setData(hours);
            mMinuteAdapter.setData(minuteData);
            mSecondAdapter.setData(seconds);

            mHourManager = new PickerLayoutManager.Builder(context).build();
            mMinuteManager = new PickerLayoutManager.Builder(context).build();
            mSecondManager = new PickerLayoutManager.Builder(context).build();

            mHourView.setLayoutManager(mHourManager);
            mMinuteView.setLayoutManager(mMinuteManager);
            mSecondView.setLayoutManager(mSecondManager);

            mHourView.setAdapter(mHourAdapter);
            mMinuteView.setAdapter(mMinuteAdapter);
            mSecondView.setAdapter(mSecondAdapter);

            // The starting positions come from the current clock; the first wheel is scrolled back
            // to position 0 at the end of the constructor.
            Calendar calendar = Calendar.getInstance();
            setHour(calendar.get(Calendar.HOUR_OF_DAY));
            setMinute(calendar.get(Calendar.MINUTE));
            setSecond(calendar.get(Calendar.SECOND));


            // Runs on every scroll step of the first wheel. It rebuilds the goal list for the
            // picked sport type: 0 gives an empty list, 1 gives 5, 10, 20 and 40 with the km unit,
            // 2 gives four values with another unit, and 3 gives 100 to 400 kcal. Any other
            // position keeps the previous list.
            mHourView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    switch (mHourManager.getPickedPosition()) {
                        case 0:
                            minuteData = new ArrayList<>();
                            break;
                        case 1:
                            minuteData = new ArrayList<>();
                            minuteData.add("5" + context.getString(R.string.star_km));
                            minuteData.add("10" + context.getString(R.string.star_km));
                            minuteData.add("20" + context.getString(R.string.star_km));
                            minuteData.add("40" + context.getString(R.string.star_km));
                            break;
                        case 2:
                            minuteData = new ArrayList<>();
                            minuteData.add("10" + context.getString(R.string.s75));
                            minuteData.add("20" + context.getString(R.string.s75));
                            minuteData.add("30" + context.getString(R.string.s75));
                            minuteData.add("60" + context.getString(R.string.s75));
                            break;
                        case 3:
                            minuteData = new ArrayList<>();
                            minuteData.add("100" + context.getString(R.string.star_kcals));
                            minuteData.add("200" + context.getString(R.string.star_kcals));
                            minuteData.add("300" + context.getString(R.string.star_kcals));
                            minuteData.add("400" + context.getString(R.string.star_kcals));
                            break;
                    }
                    // The adapter is attached again after setData, so the goal wheel rebinds to
                    // the new list.
                    mMinuteAdapter.setData(minuteData);
                    mMinuteView.setAdapter(mMinuteAdapter);
                }
            });

            addOnShowListener(this);
            addOnDismissListener(this);

            mHourView.scrollToPosition(0);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 设置不显示秒
         */
        public Builder setIgnoreSecond() {
            mSecondView.setVisibility(View.GONE);
            return this;
        }

        /**
         * Only the minute and second parts are applied. For "123045", the substring at 2 to 4 is
         * "30" and the one at 4 to 6 is "45"; "12:30:45" gives the same values. Input in any other
         * format leaves the wheels unchanged.
         */
        public Builder setTime(String time) {
            if (time.matches("\\d{6}")) {
                setMinute(time.substring(2, 4));
                setSecond(time.substring(4, 6));
            } else if (time.matches("\\d{2}:\\d{2}:\\d{2}")) {
                setMinute(time.substring(3, 5));
                setSecond(time.substring(6, 8));
            }
            return this;
        }

        /**
         * Parses the sport-type index, rebuilds the goal list in the same way as the scroll
         * listener, and then scrolls the first wheel. Non-numeric input makes Integer.parseInt
         * throw NumberFormatException, and an index outside 0 to 3 keeps the old list.
         */
        public Builder setHour(String hour, Context context) {
            switch (Integer.parseInt(hour)) {
                case 0:
                    minuteData = new ArrayList<>();
                    break;
                case 1:
                    minuteData = new ArrayList<>();
                    minuteData.add("5" + context.getString(R.string.star_km));
                    minuteData.add("10" + context.getString(R.string.star_km));
                    minuteData.add("20" + context.getString(R.string.star_km));
                    minuteData.add("40" + context.getString(R.string.star_km));
                    break;
                case 2:
                    minuteData = new ArrayList<>();
                    minuteData.add("10" + context.getString(R.string.s75));
                    minuteData.add("20" + context.getString(R.string.s75));
                    minuteData.add("30" + context.getString(R.string.s75));
                    minuteData.add("60" + context.getString(R.string.s75));
                    break;
                case 3:
                    minuteData = new ArrayList<>();
                    minuteData.add("100" + context.getString(R.string.star_kcals));
                    minuteData.add("200" + context.getString(R.string.star_kcals));
                    minuteData.add("300" + context.getString(R.string.star_kcals));
                    minuteData.add("400" + context.getString(R.string.star_kcals));
                    break;
            }
            mMinuteAdapter.setData(minuteData);
            mMinuteView.setAdapter(mMinuteAdapter);
            return setHour(Integer.parseInt(hour));
        }

        /**
         * Scrolls without any bounds check, unlike setSecond.
         */
        public Builder setHour(int hour) {
            mHourView.scrollToPosition(hour);
            return this;
        }

        /**
         * Parsing is left to Integer.parseInt, so "07" gives position 7.
         */
        public Builder setMinute(String minute) {
            return setMinute(Integer.parseInt(minute));
        }

        public Builder setMinute(int minute) {
            mMinuteView.scrollToPosition(minute);
            return this;
        }

        public Builder setSecond(String second) {
            return setSecond(Integer.parseInt(second));
        }

        /**
         * Out-of-range values are clamped to the list: -3 becomes 0 and 75 becomes 59.
         */
        public Builder setSecond(int second) {
            if (second < 0) {
                second = 0;
            } else if (second > mSecondAdapter.getCount() - 1) {
                second = mSecondAdapter.getCount() - 1;
            }
            mSecondView.scrollToPosition(second);
            return this;
        }

        /**
         * Passes the same picked positions or the cancel event to the listener as the button
         * listeners do, but does not dismiss the dialog and returns early when no listener is set.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                if (mListener == null) {
                    return;
                }

                mListener.onSelected(getDialog(), mHourManager.getPickedPosition(),
                        mMinuteManager.getPickedPosition(),
                        mSecondManager.getPickedPosition());

            } else if (viewId == R.id.tv_ui_cancel) {
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Registered in the constructor but does no work.
         */
        @Override
        public void onShow(BaseDialog dialog) {

        }

        @Override
        public void onDismiss(BaseDialog dialog) {

        }
    }

    /**
     * Shows plain strings, one picker_item row per entry; the three wheels each use their own
     * instance.
     */
    private static final class PickerAdapter extends AppAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public PickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PickerAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final TextView mPickerView;

            private ViewHolder() {
                super(R.layout.picker_item);
                mPickerView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBindView(int position) {
                // getItem(position) is the label from the list most recently given to setData.
                mPickerView.setText(getItem(position));
            }
        }
    }
}
