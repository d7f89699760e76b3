/*
 * Builds a toast-styled dialog around the wait layout; its only setter sets the message and hides
 * the message view when the text is empty.
 */
package com.zallalin.watches.popup.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

/** A spinner with an optional message, shown while the app waits; its holder dismisses it. */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            // Taps outside the dialog do not close it.
            setCanceledOnTouchOutside(false);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // Null or empty text collapses the view and leaves just the spinner.
            mMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
