// Stand-in for DragListView (com.lunger.draglistview): a ListView whose rows are dragged after a long press.
// On release the row is moved in the adapter's list (for an ArrayAdapter) and the move is reported through
// MyDragListener.onDragFinish(from, to); releasing a row where it started reports from == to.
package com.lunger.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragListView extends ListView {

    public interface MyDragListener {
        void onDragFinish(int srcPositon, int targetPosition);
    }

    private final GestureDetector gestureDetector;
    private final Paint floatPaint = new Paint();
    private MyDragListener dragListener;
    private int floatColor = Color.WHITE;
    private float floatAlpha = 1f;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragImage;
    private float dragTop;
    private float touchOffset;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setMyDragListener(MyDragListener listener) {
        dragListener = listener;
    }

    public void setDragListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setItemFloatColor(String color) {
        floatColor = Color.parseColor(color);
    }

    public void setItemFloatAlpha(float alpha) {
        floatAlpha = alpha;
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        dragPosition = position;
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            dragImage = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(dragImage));
        }
        touchOffset = y - row.getTop();
        dragTop = row.getTop();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragTop = ev.getY() - touchOffset;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishDrag((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                dragImage = null;
                invalidate();
                break;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void finishDrag(int x, int y) {
        int from = dragPosition;
        int to = pointToPosition(x, y);
        if (to == INVALID_POSITION) {
            to = y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        dragPosition = INVALID_POSITION;
        dragImage = null;
        invalidate();
        if (from != to && getAdapter() instanceof ArrayAdapter) {
            ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
            Object item = adapter.getItem(from);
            adapter.remove(item);
            adapter.insert(item, to);
        }
        if (dragListener != null) {
            dragListener.onDragFinish(from, to);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            floatPaint.setAlpha((int) (255 * floatAlpha));
            floatPaint.setColorFilter(new PorterDuffColorFilter(floatColor, PorterDuff.Mode.MULTIPLY));
            canvas.drawBitmap(dragImage, 0, dragTop, floatPaint);
        }
    }
}
