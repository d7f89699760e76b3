/*
 * Draws a rounded track with a white knob whose left edge sits at mOffset. A drag only starts on
 * the knob or left of its right edge. While moving, mOffset is clamped to the travel range and
 * converted to a whole percent, and onSlide is called only when that percent changes. On lift or
 * cancel the knob always snaps back to 0, and onUnlocked is called only if the last percent was at
 * least 90.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallalin.watches.R;

/**
 * Slide to unlock: a knob is dragged along a track. The callback hears the progress (0-100) while
 * it moves, and is told "unlocked" when the knob is let go at the far end; then the knob returns.
 */
public class SlidePanel extends View {

    /**
     * A release at 90 % or more of the travel counts as reaching the far end.
     */
    private static final int UNLOCK_PROGRESS = 90;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Distance in px of the knob's left edge from the track start, kept between 0 and maxOffset().
     */
    private float mOffset;
    private float mDownX;
    private boolean mDragging;
    /**
     * Last percent sent to onSlide; it is compared against to skip repeats and read again on
     * release.
     */
    private int mProgress;
    private CallBack mCallBack;

    public interface CallBack {

        void onSlide(int progress);

        void onUnlocked();
    }

    public SlidePanel(Context context) {
        this(context, null);
    }

    public SlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setmCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The knob is a circle as tall as the view minus a 4 dp margin on each side.
     */
    private float knobRadius() {
        return getHeight() / 2f - 4 * mDensity;
    }

    private float maxOffset() {
        // The knob takes a height-wide square, so it can travel width minus height. The floor of 1
        // keeps the percent calculation from dividing by zero when the view is no wider than it is
        // tall.
        return Math.max(1, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The knob spans mOffset to mOffset + height, so a touch at or left of its right
                // edge grabs it. A touch further right returns false, and the view then gets no
                // more events from that gesture.
                mDragging = event.getX() <= mOffset + getHeight();
                // Keeps where inside the knob the finger landed, so the knob does not jump to put
                // its edge under the finger.
                mDownX = event.getX() - mOffset;
                if (mDragging) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mOffset = Math.max(0, Math.min(event.getX() - mDownX, maxOffset()));
                    // For a 560 × 112 px view, maxOffset is 448. A knob moved to 403 px gives
                    // 403*100/448 = 89.96, which rounds to 90, enough to unlock on release.
                    int progress = Math.round(mOffset * 100 / maxOffset());
                    if (progress != mProgress) {
                        mProgress = progress;
                        if (mCallBack != null) {
                            mCallBack.onSlide(progress);
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Decided before the reset below, because the reset clears mProgress. A cancel at
                // 90 % or more also unlocks.
                boolean unlocked = mDragging && mProgress >= UNLOCK_PROGRESS;
                mDragging = false;
                // The knob always returns to the start, unlocked or not, so the next slide starts
                // from 0.
                mOffset = 0;
                mProgress = 0;
                invalidate();
                // Called after the reset and redraw request, so the knob is already back at the
                // start while onUnlocked runs.
                if (unlocked && mCallBack != null) {
                    mCallBack.onUnlocked();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (280 * mDensity), widthMeasureSpec),
                resolveSize((int) (56 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        mPaint.setColor(0x66000000);
        // Corner radii of half the height make both ends of the track fully round.
        canvas.drawRoundRect(0, 0, getWidth(), height, height / 2, height / 2, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        // The text centre is moved right by half the height, which centres it in the part of the
        // track right of the resting knob.
        canvas.drawText(getContext().getString(R.string.ui_slide_unlock), getWidth() / 2f + height / 2,
                height / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        // The knob's centre is half a height right of its left edge, mOffset.
        canvas.drawCircle(mOffset + height / 2, height / 2, knobRadius(), mPaint);
    }
}
