// Stand-in for SwitchButton of the app template's "widget" module (com.hjq.widget), which no registry
// serves: an on/off switch drawn as a track and a thumb. A click flips it before the click listener runs.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Draws a rounded track in the checked or unchecked colour with a white thumb at the right or left
 * end. Each click flips the state and redraws at once, with no animation. It measures 51 by 31 dp
 * unless the layout sets a size.
 */
public class SwitchButton extends View implements Checkable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private int mCheckedColor = 0xFF1B58FF;
    private int mCheckedBorderColor = 0xFF1B58FF;
    private int mUncheckedColor = 0xFFDDDDDD;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Colours of the track when on: its fill and its rim. */
    public void setColor(int checkedColor, int checkedBorderColor) {
        mCheckedColor = checkedColor;
        mCheckedBorderColor = checkedBorderColor;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        float rim = height / 16;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedBorderColor : mUncheckedColor);
        canvas.drawRoundRect(0, 0, width, height, radius, radius, mPaint);
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckedColor);
        canvas.drawRoundRect(rim, rim, width - rim, height - rim, radius - rim, radius - rim, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float cx = mChecked ? width - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2 * rim, mPaint);
    }
}
