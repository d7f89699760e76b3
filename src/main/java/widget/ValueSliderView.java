/*
 * Maps the value linearly onto a track inset 16 dp from each side, both to draw the thumb and to
 * turn a touch x back into a value. A down or a move both pick the value under the finger, so a
 * tap jumps the thumb there. Lifting the finger keeps that value. onDraw paints the grey track,
 * the blue filled part with the thumb, and the value with its unit above it.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A slider along a track; its value and unit are shown above the thumb. */
public class ValueSliderView extends ValueView {

    public ValueSliderView(Context context) {
        this(context, null);
    }

    public ValueSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 16 dp inset so the 12 dp thumb circle is not clipped at either end.
     */
    private float trackStart() {
        return 16 * mDensity;
    }

    private float trackEnd() {
        return getWidth() - 16 * mDensity;
    }

    private float thumbX() {
        // Fraction of the range the value covers; an empty range, where min equals max, gives 0
        // instead of dividing by zero, so the thumb sits at the start.
        float span = mMax == mMin ? 0 : (float) (mValue - mMin) / (mMax - mMin);
        return trackStart() + span * (trackEnd() - trackStart());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: a tap moves the thumb there
            case MotionEvent.ACTION_MOVE:
                // At density 2 on a 632 px view, the track runs from 32 to 600 px. A touch at 316
                // gives 284/568 = 0.5, which picks 50 in a 0 to 100 range. A touch left of the
                // track gives a negative fraction, and pick() clamps it to mMin.
                float span = (event.getX() - trackStart()) / Math.max(1, trackEnd() - trackStart());
                pick(mMin + Math.round(span * (mMax - mMin)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting does nothing more: the value picked by the last move stays.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f;
        float x = thumbX();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6 * mDensity);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(trackStart(), y, trackEnd(), y, mPaint);
        mPaint.setColor(0xFF1B58FF);
        canvas.drawLine(trackStart(), y, x, y, mPaint);
        canvas.drawCircle(x, y, 12 * mDensity, mPaint);
        mPaint.setColor(0xFF222222);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(sp(18));
        // The label follows the thumb but stays at least 30 dp inside the track ends, so wide text
        // near either end stays in view.
        float textX = Math.max(trackStart() + 30 * mDensity, Math.min(x, trackEnd() - 30 * mDensity));
        canvas.drawText(mValue + " " + mUnit, textX, y - 22 * mDensity, mPaint);
    }
}
