/*
 * An index strip of 27 entries, A to Z and then #, split into equal vertical bands. A touch or
 * move maps the finger's y to a band. The listener is called only when the band differs from the
 * last one. The optional text view shows the letter while the finger is down and is hidden again
 * on lift or cancel. onDraw highlights the chosen band in blue.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index strip beside a contact list: touching or sliding over a letter reports it,
 * and shows it large in the given text view until the finger lifts.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is chosen; onDraw compares each index with it, so -1 highlights none.
     */
    private int mChosen = -1;
    private TextView mTextView;
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /** The view that shows the touched letter while the finger is down. */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lift and cancel clear the choice, so the next touch reports its letter again even if it
        // is the same one.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChosen = -1;
            if (mTextView != null) {
                mTextView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Maps y to one of 27 bands. With a height of 540 px, y = 100 gives 100/540*27 = 5.0,
        // which is "F". Math.max keeps a zero height before layout from dividing by zero. The cast
        // truncates toward zero, so a y just above the top, such as -10, gives -0.5 and then 0,
        // which is "A".
        int index = (int) (event.getY() / Math.max(1, getHeight()) * LETTERS.length);
        // Only a change of band reports, so sliding within one letter does not repeat the
        // callback. A y at or below the bottom gives 27 and is ignored, and the previous letter
        // stays chosen.
        if (index != mChosen && index >= 0 && index < LETTERS.length) {
            mChosen = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextView != null) {
                mTextView.setText(LETTERS[index]);
                mTextView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Every action is consumed so the view keeps receiving the move events of the same
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal cell of height/27.
        float cell = getHeight() / (float) LETTERS.length;
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The text fills 80 % of a cell but is capped at 14 sp, so a tall strip does not get huge
        // letters.
        mPaint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChosen ? 0xFF1B58FF : 0xFF666666);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}
