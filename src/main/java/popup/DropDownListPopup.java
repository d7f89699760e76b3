/*
 * Builds a drop-down menu whose rows are made from a string array, one inflated TextView per
 * entry. A tap on a row first closes the popup and then hands the listener the popup, the row's
 * index and its string. The listener is looked up when a row is tapped, not when the rows are
 * built, so setList and setListener may be called in either order.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;
import com.zallalin.watches.R;

/** A menu that drops down under the view it is shown at; a tap hands on that entry and closes it. */
public final class DropDownListPopup {

    public interface OnListener<T> {
        void onSelected(BasePopupWindow popupWindow, int position, T data);
    }

    public static final class Builder extends BasePopupWindow.Builder<Builder> {

        private final ViewGroup mListView;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.drop_down_list_popup);
            mListView = findViewById(R.id.ll_drop_down_list);
        }

        public Builder setList(String[] data) {
            // Old rows are removed first, so calling setList again replaces the menu instead of
            // adding to it.
            mListView.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < data.length; i++) {
                // The list is passed as parent so the row gets that container's layout params, but
                // attachToRoot is false because the row is added by hand below.
                TextView row = (TextView) inflater.inflate(R.layout.menu_item, mListView, false);
                row.setText(data[i]);
                // Copied into a fresh local on each pass so every row's lambda keeps its own
                // index; the third row, for example, always reports position 2 and data[2].
                int position = i;
                row.setOnClickListener(view -> {
                    // The popup is asked to close before the listener runs, so a listener that
                    // opens another popup does so after this one is dismissed.
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getPopupWindow(), position, data[position]);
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
