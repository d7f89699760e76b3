/*
 * Sets up a toast-styled dialog with an icon and a message, and gives it no buttons. Each time the
 * dialog is shown, a handler on the main looper posts a dismiss for DURATION milliseconds later.
 */
package com.zallalin.watches.popup.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zallalin.watches.R;

/** A short notice with an icon that closes itself after two seconds. */
public final class TipsDialog {

    /**
     * Delay in milliseconds between showing the dialog and its automatic dismiss.
     */
    private static final long DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tips_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            mIconView = findViewById(R.id.iv_tips_icon);
            mMessageView = findViewById(R.id.tv_tips_message);
            // The listener runs on each show, so a dialog shown twice schedules two dismissals; a
            // context that is not an Activity is always dismissed.
            addOnShowListener(dialog -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The screen may already be gone (some callers finish right after showing it).
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    dismiss();
                }
            }, DURATION));
        }

        public Builder setIcon(int id) {
            mIconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }
    }
}
