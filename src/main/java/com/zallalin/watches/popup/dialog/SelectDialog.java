/*
 * Fills the common frame with one check-box row per option and keeps the checked positions in a
 * set. Row taps go to toggle and setSelect replaces the set; both end in refreshChecks, which
 * repaints every box from the set. Confirm turns the set into a map from position to option text,
 * keeping only positions that name a shown option.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * A list of options with check boxes, single or multiple choice; confirm hands on the checked
 * options by their position.
 */
public final class SelectDialog {

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final ViewGroup mListView;
        /**
         * A set, so the same position cannot be recorded as checked twice.
         */
        private final TreeSet<Integer> mSelected = new TreeSet<>();
        /**
         * Starts empty, so confirming without setList gives an empty map instead of failing.
         */
        private String[] mData = new String[0];
        private boolean mSingle;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);
            mListView = findViewById(R.id.ll_select_list);
        }

        public Builder setList(String... data) {
            mData = data;
            mListView.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < data.length; i++) {
                View row = inflater.inflate(R.layout.select_item, mListView, false);
                ((TextView) row.findViewById(R.id.tv_select_text)).setText(data[i]);
                int position = i;
                row.setOnClickListener(view -> toggle(position));
                mListView.addView(row);
            }
            // Re-applies checks that setSelect made before the rows existed, so the two setters
            // can be called in either order.
            refreshChecks();
            return this;
        }

        /** Only one option can be checked at a time. */
        public Builder setSingleSelect() {
            mSingle = true;
            return this;
        }

        public Builder setSelect(int... positions) {
            mSelected.clear();
            for (int position : positions) {
                mSelected.add(position);
                // In single mode only the first given position is kept, so setSelect(2, 4) checks
                // just row 2; this trim applies only if setSingleSelect was called before.
                if (mSingle) {
                    break;
                }
            }
            refreshChecks();
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        private void toggle(int position) {
            if (mSingle) {
                // In single mode a tap always leaves exactly the tapped row checked, and tapping
                // it again does not clear it.
                mSelected.clear();
                mSelected.add(position);
            } else if (!mSelected.remove(position)) {
                mSelected.add(position);
            }
            refreshChecks();
        }

        private void refreshChecks() {
            // Iterates the rows, not the set, so positions that have no row are never shown as
            // checked.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                ((CheckBox) mListView.getChildAt(i).findViewById(R.id.cb_select_check)).setChecked(mSelected.contains(i));
            }
        }

        @Override
        void onConfirmClick() {
            if (mListener != null) {
                HashMap<Integer, String> data = new HashMap<>();
                for (int position : mSelected) {
                    // setSelect accepts any int, so positions outside the option array are dropped
                    // here; setSelect(7) on three options yields an empty map.
                    if (position >= 0 && position < mData.length) {
                        data.put(position, mData[position]);
                    }
                }
                mListener.onSelected(getDialog(), data);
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
