/*
 * Extends NestedViewPager only to make touch interception tolerant of two exception types thrown
 * by the superclass.
 */
package com.zallalin.watches.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hjq.widget.layout.NestedViewPager;

/**
 *  图片显示 ViewPager
 */
public final class PhotoViewPager extends NestedViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On IllegalArgumentException or ArrayIndexOutOfBoundsException the pager reports false,
        // leaving that event to the child views instead of letting the exception propagate through
        // touch dispatch.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ignored) {
            return false;
        }
    }
}
