package widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A whole-number value in a range with a unit, picked by dragging; shared by the picker and slider. */
abstract class ValueView extends View {

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float mDensity;
    int mMin = 0;
    int mMax = 100;
    int mValue = 0;
    String mUnit = "";
    private ValueChangeListener mListener;

    ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** Sets the range; the value is kept within it. */
    public void setRange(int min, int max) {
        mMin = min;
        mMax = Math.max(min, max);
        mValue = Math.max(mMin, Math.min(mValue, mMax));
        invalidate();
    }

    /** The unit shown after the value, e.g. "min". */
    public void setDescri(String unit) {
        mUnit = unit == null ? "" : unit;
        invalidate();
    }

    public void setOnValueChangeListener(ValueChangeListener listener) {
        mListener = listener;
    }

    /** Moves to the value the user dragged to, and tells the listener when it changed. */
    void pick(int value) {
        value = Math.max(mMin, Math.min(value, mMax));
        if (value != mValue) {
            mValue = value;
            if (mListener != null) {
                mListener.onValueChanged(value);
            }
        }
        invalidate();
    }

    float sp(float size) {
        return size * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (300 * mDensity), widthMeasureSpec),
                resolveSize((int) (100 * mDensity), heightMeasureSpec));
    }
}
