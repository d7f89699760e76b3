/*
 * A hold-to-confirm button driven by one ValueAnimator. ACTION_DOWN starts the animator, which
 * runs from 0 to 1 over 1.5 s; each frame stores the fraction in mProgress and redraws. The frame
 * that reaches 1 calls the listener once per press. ACTION_UP or ACTION_CANCEL stops the animator
 * and empties the ring. onDraw paints a filled red disc, a faint full track ring and, over it, a
 * darker arc whose sweep follows mProgress, with the label centred.
 */
package widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallalin.watches.R;

/**
 * A round "end" button that must be held: a ring fills while it is pressed, and when it is full
 * the finish listener runs. Letting go early empties the ring.
 */
public class FinishButton extends View {

    /**
     * Full hold time in milliseconds; half of it, 750 ms, fills half the ring.
     */
    private static final long HOLD_MILLIS = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private final float mDensity;
    /**
     * One animator is reused for every press; start() runs it again from 0.
     */
    private final ValueAnimator mHold = ValueAnimator.ofFloat(0f, 1f);
    private float mProgress;
    private boolean mFinished;
    private OnFinishListener mListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public FinishButton(Context context) {
        this(context, null);
    }

    public FinishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mHold.setDuration(HOLD_MILLIS);
        mHold.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
            // mFinished makes sure the listener fires only once per press, even if a frame reports
            // 1 more than once; it is cleared again on the next ACTION_DOWN.
            if (mProgress >= 1f && !mFinished) {
                mFinished = true;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        });
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFinished = false;
                mHold.start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // cancel() stops the animator where it is, and the reset to 0 follows it; end()
                // would instead jump to 1 and fire the listener.
                mHold.cancel();
                mProgress = 0;
                invalidate();
                return true;
            default:
                // Moves and other actions are consumed without effect, so sliding the finger does
                // not interrupt the hold; only lifting or a cancel does.
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp square, e.g. 160 px at density 2; resolveSize lets an exact or smaller
        // at-most spec from the parent win.
        int size = (int) (80 * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 5 * mDensity;
        // The ring is inset by one stroke width so it is not clipped. For a 160 px view at density
        // 2, the stroke is 10 and the ring radius is 70, and the disc is drawn one stroke further
        // in at 60.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFE53935);
        canvas.drawCircle(cx, cy, radius - stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x33E53935);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(0xFFB71C1C);
        mRing.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Starts at -90°, which is 12 o'clock, and sweeps clockwise; a progress of 0.5 draws a
        // 180° arc down to 6 o'clock.
        canvas.drawArc(mRing, -90, 360 * mProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        // Ascent is negative, so shifting the baseline by -(ascent+descent)/2 places the text's
        // middle on cy.
        canvas.drawText(getContext().getString(R.string.ui_finish), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
