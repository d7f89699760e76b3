/*
 * Builds the shared dialog frame that the other builders of this package extend. The constructor
 * inflates the frame, looks up its title, buttons, divider and body container, and routes both
 * button clicks to onClick. Subclasses call setCustomView to add their body, and override
 * onConfirmClick or onCancelClick, which run after the dialog has been dismissed. The self-typed
 * parameter B lets each setter return the subclass builder, so chained calls keep the subclass
 * methods in reach.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

/**
 * Frame shared by the dialogs of this package: an optional title, the dialog's own body, and
 * cancel / confirm buttons. A button press closes the dialog, then tells the subclass.
 */
final class CommonDialog {

    private CommonDialog() {
    }

    /**
     * The unchecked (B) casts in the setters hold only while a subclass passes itself as B, as
     * each builder in this package does with Builder<Builder>.
     */
    @SuppressWarnings("unchecked")
    static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;
        private final ViewGroup mContainer;

        Builder(Context context) {
            super(context);
            setContentView(R.layout.common_dialog);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            mContainer = findViewById(R.id.ll_ui_container);
            // Registering both ids here is what makes onClick below receive presses from the two
            // buttons.
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        /** Inflates the dialog's body into the frame. */
        void setCustomView(int layoutId) {
            // Inflating with attach set to true adds the body to the container; each call adds
            // another body rather than replacing the last one.
            LayoutInflater.from(getContext()).inflate(layoutId, mContainer, true);
        }

        public B setTitle(int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // Null or empty text sets the title to GONE, so it takes no space at all.
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** An empty or null text hides the cancel button. */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            // The divider follows the cancel button's visibility, so a confirm-only dialog shows
            // no stray line.
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                // The dialog is dismissed before the subclass hook runs, so a hook never has to
                // close it itself.
                dismiss();
                onConfirmClick();
            } else if (id == R.id.tv_ui_cancel) {
                dismiss();
                onCancelClick();
            }
        }

        /**
         * Empty hooks: a subclass that does not override them gets buttons that only close the
         * dialog.
         */
        void onConfirmClick() {
        }

        void onCancelClick() {
        }
    }
}
