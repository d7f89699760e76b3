/*
 * Builds a bottom-anchored list directly on the base builder, without the common title and button
 * frame. setList inflates one text row per entry into the list container. Each row, like the
 * separate cancel row, dismisses the dialog before telling the listener.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

import java.util.List;

/** A list of choices at the bottom of the screen with a cancel row; a tap hands on that choice. */
public final class MenuDialog {

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ViewGroup mListView;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            // Bottom gravity together with the ANIM_BOTTOM style anchors the list to the lower
            // screen edge.
            setGravity(Gravity.BOTTOM);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            mListView = findViewById(R.id.ll_menu_list);
            findViewById(R.id.tv_menu_cancel).setOnClickListener(view -> {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            });
        }

        public Builder setList(List<String> data) {
            // Old rows are removed first, so calling setList again replaces the menu rather than
            // appending to it.
            mListView.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < data.size(); i++) {
                TextView row = (TextView) inflater.inflate(R.layout.menu_item, mListView, false);
                row.setText(data.get(i));
                // A per-row copy of i that the click lambda can capture; tapping the third row
                // reports position 2.
                int position = i;
                row.setOnClickListener(view -> {
                    dismiss();
                    if (mListener != null) {
                        // The entry is read from the passed list at tap time, so that same list
                        // object is used again then.
                        mListener.onSelected(getDialog(), position, data.get(position));
                    }
                });
                mListView.addView(row);
            }
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }
    }
}
