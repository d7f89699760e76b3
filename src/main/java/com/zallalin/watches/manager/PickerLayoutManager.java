/*
 * Lays out a vertical RecyclerView as a picker wheel. onMeasure sizes the column from the first
 * row and sets equal top and bottom padding, so any row can sit in the middle. The attached
 * LinearSnapHelper settles each scroll on the nearest row. fadeRows dims rows by their distance
 * from the middle after each layout and scroll. report tells the listener when the middle row
 * changes, after a finished layout or when a scroll goes idle. mPendingPosition holds the wanted
 * row while nothing is laid out.
 */
package com.zallalin.watches.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical wheel for a picker column: it shows a few rows, pads the list so that the first and
 * last row can reach the middle, snaps a row to the middle and reports that row as picked.
 */
public final class PickerLayoutManager extends LinearLayoutManager {

    /** Rows shown at once; the middle one is the picked one. */
    private static final int VISIBLE_ROWS = 3;

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    /**
     * The last position asked for by scrollToPosition, or picked when a scroll went idle.
     * getPickedPosition returns it, clamped to the item range, while no rows are laid out.
     */
    private int mPendingPosition;
    /**
     * Starts at NO_POSITION, so the first report with rows always reaches the listener; after
     * that, reports fire only when the pick changes.
     */
    private int mLastReported = RecyclerView.NO_POSITION;
    private OnPickerListener mListener;

    private PickerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /** Called whenever the picked row changes (after a scroll settles or a new layout). */
    public interface OnPickerListener {
        void onPicked(RecyclerView recyclerView, int position);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        mListener = listener;
    }

    /** The row in the middle of the column, or the last row scrolled to while nothing is laid out. */
    public int getPickedPosition() {
        if (getChildCount() == 0 || getHeight() == 0) {
            // For example, a pending 7 with 5 items gives 4, and any pending value with 0 items
            // gives 0.
            return Math.max(0, Math.min(mPendingPosition, getItemCount() - 1));
        }
        float middle = getHeight() / 2f;
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The distance from the row's centre to the column's centre, using decorated bounds.
            // For example, in a 150-high column a row from 50 to 100 has its centre at 75 and a
            // distance of 0.
            float distance = Math.abs((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - middle);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return getPosition(closest);
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        view.setClipToPadding(false);
        // The snap helper is attached only when no fling listener is set, because
        // attachToRecyclerView throws IllegalStateException if one already exists.
        if (view.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int rowWidth = 0;
        int rowHeight = 0;
        if (state.getItemCount() > 0) {
            // Only row 0 is measured, so every row is taken to be as tall as the first.
            View row = recycler.getViewForPosition(0);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            row.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, params.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height));
            rowWidth = row.getMeasuredWidth();
            rowHeight = row.getMeasuredHeight();
            recycler.recycleView(row);
        }
        int width = chooseSize(widthSpec, rowWidth, 0);
        // chooseSize takes an exact height from the spec; otherwise it uses three rows, so rows of
        // 40 give 120.
        int height = chooseSize(heightSpec, rowHeight * VISIBLE_ROWS, 0);
        if (mRecyclerView != null && rowHeight > 0) {
            // For example, a height of 120 with rows of 40 gives 40 of padding above and below, so
            // row 0 and the last row can reach the middle band.
            int padding = Math.max(0, (height - rowHeight) / 2);
            // Padding is set only when it differs, because setPadding asks for a new layout.
            if (mRecyclerView.getPaddingTop() != padding || mRecyclerView.getPaddingBottom() != padding) {
                mRecyclerView.setPadding(0, padding, 0, padding);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        fadeRows();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Pre-layout passes show a passing state, so only the real layout reports.
        if (!state.isPreLayout()) {
            report();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        fadeRows();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Saves the settled row so it still answers when no children are laid out later.
            mPendingPosition = getPickedPosition();
            report();
        }
    }

    private void report() {
        if (getItemCount() == 0) {
            return;
        }
        int picked = getPickedPosition();
        if (picked != mLastReported) {
            mLastReported = picked;
            if (mListener != null) {
                mListener.onPicked(mRecyclerView, picked);
            }
        }
    }

    /** Rows away from the middle are drawn fainter. */
    private void fadeRows() {
        float middle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((getDecoratedTop(child) + getDecoratedBottom(child)) / 2f - middle);
            float rowHeight = Math.max(1, child.getHeight());
            // Alpha drops by half for each row height from the centre and stops at 0.3: the
            // centred row is 1.0, one row away is 0.5, and two rows away is 0.3.
            child.setAlpha(Math.max(0.3f, 1f - 0.5f * distance / rowHeight));
        }
    }

    public static final class Builder {

        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PickerLayoutManager build() {
            return new PickerLayoutManager(mContext);
        }
    }
}
