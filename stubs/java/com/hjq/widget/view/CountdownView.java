// Stand-in for CountdownView of the app template's "widget" module (com.hjq.widget), which no registry
// serves: a "send code" button that, once started, stays disabled and counts down 60 seconds.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hjq.base.R;

public class CountdownView extends TextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence mIdleText;
    private int mSecondsLeft;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Starts the countdown; the view is disabled until it ends. */
    public void start() {
        if (mSecondsLeft > 0) {
            return;
        }
        mIdleText = getText();
        mSecondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        run();
    }

    @Override
    public void run() {
        if (mSecondsLeft == 0) {
            setText(mIdleText);
            setEnabled(true);
            return;
        }
        setText(getContext().getString(R.string.countdown_format, mSecondsLeft));
        mSecondsLeft--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
