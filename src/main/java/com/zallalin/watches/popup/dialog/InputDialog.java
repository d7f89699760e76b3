/*
 * Adds an input layout to the common frame, with a label line and an edit field. The setters fill
 * the label, the field's hint and its starting text. Confirm reads the field at that moment and
 * passes it on as a String, which is empty when nothing was typed; cancel only reports the cancel.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

/** A text field with confirm and cancel buttons; confirm hands on the text typed. */
public final class InputDialog {

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView mLabelView;
        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            mLabelView = findViewById(R.id.tv_input_label);
            mInputView = findViewById(R.id.et_input_message);
        }

        /** A line of text shown above the field. */
        public Builder setHintText(int id) {
            mLabelView.setText(id);
            // Only this setter makes the label visible.
            mLabelView.setVisibility(TextView.VISIBLE);
            return this;
        }

        public Builder setHint(int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Places the cursor after the preset text, so typing continues it instead of starting
            // at the front.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        void onConfirmClick() {
            if (mListener != null) {
                // The text is not trimmed or checked, so the listener gets exactly what the field
                // holds.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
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
