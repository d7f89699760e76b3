/*
 * Draws sleep segments across the view's width, scaling time linearly from the first segment's
 * start to the last one's end. The same x mapping serves drawing and touch hit-testing, so a bar
 * and its touch area always line up. setValues resets the selection; a touch that lands inside a
 * bar selects it, dims the others and calls the listener once per change.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One night's sleep stages on a time line: each segment {start ms, end ms, status} is a bar whose
 * colour and height tell the status (0-3). Touching a bar selects it and reports its index.
 */
public class SleepStatisView extends View {

    /**
     * Indexed by status 0 to 3; HEIGHTS gives the fraction of the view's height for the same
     * status.
     */
    private static final int[] COLORS = {0xFFFFB74D, 0xFF64B5F6, 0xFF1E50C8, 0xFF9C6ADE};
    private static final float[] HEIGHTS = {0.35f, 0.6f, 1f, 0.8f};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is {start ms, end ms, status}, in time order, since first() and span() read the
     * first and last entries.
     */
    private List<Long[]> mValues = new ArrayList<>();
    /**
     * -1 means nothing is selected and every bar is drawn opaque.
     */
    private int mSelected = -1;
    private OnSelectedChanged mListener;

    public interface OnSelectedChanged {
        void onChanged(int index);
    }

    public SleepStatisView(Context context) {
        this(context, null);
    }

    public SleepStatisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The segments in time order; null clears the chart. */
    public void setValues(List<Long[]> values) {
        mValues = values == null ? new ArrayList<>() : values;
        mSelected = -1;
        invalidate();
    }

    public void setOnSelectedChanged(OnSelectedChanged listener) {
        mListener = listener;
    }

    private long first() {
        return mValues.get(0)[0];
    }

    /**
     * At least 1 ms, so a chart whose first start equals its last end does not divide by zero.
     */
    private long span() {
        return Math.max(1, mValues.get(mValues.size() - 1)[1] - first());
    }

    /**
     * Linear: with first start 0, last end 28,800,000 ms and width 800, the time 3,600,000 maps to
     * x 100.
     */
    private float x(long time) {
        return (time - first()) * (float) getWidth() / span();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Not consumed when empty, so touches pass to views behind.
        if (mValues.isEmpty()) {
            return false;
        }
        // Up and cancel are consumed but change nothing.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Keeps a scrolling parent from taking the drag while the finger moves across bars.
        getParent().requestDisallowInterceptTouchEvent(true);
        for (int i = 0; i < mValues.size(); i++) {
            // Edges are inclusive; a time two bars share goes to the earlier one because the loop
            // breaks at the first hit.
            if (event.getX() >= x(mValues.get(i)[0]) && event.getX() <= x(mValues.get(i)[1])) {
                if (i != mSelected) {
                    mSelected = i;
                    invalidate();
                    if (mListener != null) {
                        mListener.onChanged(i);
                    }
                }
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mValues.isEmpty()) {
            return;
        }
        float height = getHeight();
        for (int i = 0; i < mValues.size(); i++) {
            Long[] segment = mValues.get(i);
            // Out-of-range status is clamped, so 5 draws as 3 and -1 as 0.
            int status = (int) Math.max(0, Math.min(segment[2], COLORS.length - 1));
            mPaint.setColor(COLORS[status]);
            // Once a bar is selected the others are drawn at alpha 120.
            mPaint.setAlpha(mSelected == -1 || mSelected == i ? 255 : 120);
            canvas.drawRect(x(segment[0]), height * (1 - HEIGHTS[status]), x(segment[1]), height, mPaint);
        }
    }
}
