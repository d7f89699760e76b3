// Stand-in for CalendarView's CalendarLayout (com.haibin.calendarview): a container whose CalendarView shows
// the whole month when expanded and only the selected week when shrunk (without animation).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Switches the first CalendarView found depth first among its children between month and week
 * mode, ignoring duration; false means no calendar was found or the mode was already set.
 */
public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean expand(int duration) {
        return setExpanded(true);
    }

    public boolean shrink(int duration) {
        return setExpanded(false);
    }

    private boolean setExpanded(boolean expand) {
        CalendarView calendarView = findCalendarView(this);
        if (calendarView == null || expanded == expand) {
            return false;
        }
        expanded = expand;
        calendarView.setWeekMode(!expand);
        return true;
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
