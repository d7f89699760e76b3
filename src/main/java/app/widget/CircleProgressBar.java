/*
 * Draws a grey full ring, then a blue arc clockwise from the top covering value over max value.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with value / max value (max 100 unless set). */
public class CircleProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private float mMaxValue = 100;
    private float mValue;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 120 dp square; resolveSize honours an exact or at-most size from the parent.
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 8 * getResources().getDisplayMetrics().density;
        // Inset by the stroke width so the stroke, centred on the radius, stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRing.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFE6E9F0);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // Clamped to 0 to 1, and a max of zero or less shows empty; value 30 with max 120 gives
        // 0.25, a 90 degree arc.
        float fraction = mMaxValue <= 0 ? 0 : Math.max(0, Math.min(mValue / mMaxValue, 1));
        mPaint.setColor(0xFF1B58FF);
        // -90 degrees is the top, and a positive sweep runs clockwise.
        canvas.drawArc(mRing, -90, 360 * fraction, false, mPaint);
    }
}
