/*
 * Keeps a fractional ruler position, mPosition, that follows the drag, and rounds it into the
 * whole value through pick(). On release the position snaps back to the picked value. onDraw shows
 * the value and unit at the top, then draws a tick for every value whose x falls inside the view,
 * placed relative to mPosition, with the fixed blue mark in the middle.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ruler dragged sideways under a fixed middle mark; the value at the mark is the picked one. */
public class ValuePickerView extends ValueView {

    /**
     * Value under the middle mark, fractional while dragging and kept between mMin and mMax;
     * mValue is its rounded form.
     */
    private float mPosition;
    private float mLastX;

    public ValuePickerView(Context context) {
        this(context, null);
    }

    public ValuePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRange(int min, int max) {
        super.setRange(min, max);
        // Re-syncs the ruler to the value that the base class may have just clamped into the new
        // range.
        mPosition = mValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Stops a scrolling parent from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves the ruler right, so the value falls; the finger's movement
                // is divided by the tick spacing. At density 2 the spacing is 24 px, so moving 60
                // px left raises the position by 2.5, and the result is clamped to the range.
                mPosition = Math.max(mMin, Math.min(mPosition - (event.getX() - mLastX) / spacing(), mMax));
                mLastX = event.getX();
                // Math.round rounds halves up, so a position of 12.5 picks 13.
                pick(Math.round(mPosition));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the ruler snaps so the picked value's tick sits exactly under the
                // mark.
                mPosition = mValue;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Gap between neighbouring values: 12 dp.
     */
    private float spacing() {
        return 12 * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getWidth() / 2f;
        float bottom = getHeight() - 4 * mDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF222222);
        mPaint.setTextSize(sp(26));
        canvas.drawText(mValue + " " + mUnit, middle, sp(28), mPaint);
        mPaint.setTextSize(sp(11));
        mPaint.setStrokeWidth(mDensity);
        for (int v = mMin; v <= mMax; v++) {
            // The tick's distance from the mark is its distance in values times the spacing; at 24
            // px spacing, value 15 with mPosition 12 lands 72 px right of the middle.
            float x = middle + (v - mPosition) * spacing();
            // Ticks outside the view are skipped, so only about width/spacing ticks are drawn
            // however large the range is.
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every fifth value gets a tick twice as long plus its number; negative multiples of
            // 5, such as -5, also count, since -5 % 5 is 0.
            boolean major = v % 5 == 0;
            float length = (major ? 24 : 12) * mDensity;
            mPaint.setColor(0xFF999999);
            canvas.drawLine(x, bottom - length, x, bottom, mPaint);
            if (major) {
                canvas.drawText(String.valueOf(v), x, bottom - length - 4 * mDensity, mPaint);
            }
        }
        mPaint.setColor(0xFF1B58FF);
        mPaint.setStrokeWidth(3 * mDensity);
        canvas.drawLine(middle, bottom - 36 * mDensity, middle, bottom, mPaint);
    }
}
