/*
 * Adds a single message text view to the common frame. Confirm and cancel reach the listener, with
 * no data attached, after the frame has closed the dialog; a builder without a listener gives
 * buttons that only close it.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

/** A message with confirm and cancel buttons. */
public final class MessageDialog {

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(int id) {
            // The resource id is turned into text so that both overloads end in the same setter.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        void onConfirmClick() {
            if (mListener != null) {
                mListener.onConfirm(getDialog());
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
