// Stand-in for CalendarView (com.haibin.calendarview): a week bar over a month grid drawn on a Canvas. A tap
// selects a day, a horizontal swipe turns the month (the week, when shrunk by CalendarLayout), and days given
// to setSchemeDate are drawn in their scheme colour. The week bar is a plain row of weekday names, or the
// WeekBar subclass named by the layout attribute app:week_bar_view (a class with a (Context) constructor).
// Only single selection is made; weeks start on Sunday.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds today, the selected day, the shown month and the grid's week anchor; taps and flings in
 * MonthGrid go through select and showMonth, which notify the listeners, and onDraw rebuilds every
 * cell from dayAt on each pass.
 */
public class CalendarView extends LinearLayout {
    /**
     * Fixed at Sunday and not read from the layout, unlike the library, whose week_start attribute
     * can start weeks on Monday or Saturday.
     */
    private static final int WEEK_START = 1;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelectOutOfRange(Calendar calendar);

        void onMultiSelectOutOfSize(Calendar calendar, int maxSize);

        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final WeekBar weekBar;
    private final MonthGrid grid;
    private final Calendar today = Calendar.of(java.util.Calendar.getInstance());
    private Calendar selected = today;
    private int shownYear = today.getYear();
    private int shownMonth = today.getMonth();
    private Map<String, Calendar> schemes = new HashMap<>();
    private int curDayTextColor = Color.RED;
    private int curMonthTextColor = Color.BLACK;
    private int otherMonthTextColor = 0xFFBBBBBB;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = createWeekBar(context, attrs);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new MonthGrid(context);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(WEEK_START);
        weekBar.onDateSelected(selected, WEEK_START, false);
    }

    private static WeekBar createWeekBar(Context context, AttributeSet attrs) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("week_bar_view".equals(attrs.getAttributeName(i))) {
                className = attrs.getAttributeValue(i);
            }
        }
        if (className != null) {
            try {
                return (WeekBar) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("week_bar_view " + className, e);
            }
        }
        WeekBar bar = new WeekBar(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(names[java.util.Calendar.SUNDAY + (WEEK_START - 1 + i) % 7]);
            bar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Shows today's month and selects today. */
    public void scrollToCurrent() {
        if (!today.isSameDay(selected)) {
            select(copy(today), false);
        } else {
            showMonth(today.getYear(), today.getMonth());
        }
    }

    /** Marks the days of the map (keyed by Calendar.toString()) with their scheme colours. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes != null ? schemes : new HashMap<>();
        grid.invalidate();
    }

    /** The least and most days of a range selection (-1: no limit); ignored, as only single days are selected. */
    public void setSelectRange(int minRange, int maxRange) {
    }

    /**
     * The two lunar colours are ignored because this stub draws no lunar text, unlike the library,
     * whose default month view shows lunar dates under the day numbers.
     */
    public void setTextColor(int curDayTextColor, int curMonthTextColor, int otherMonthTextColor,
                             int curMonthLunarTextColor, int otherMonthLunarTextColor) {
        this.curDayTextColor = curDayTextColor;
        this.curMonthTextColor = curMonthTextColor;
        this.otherMonthTextColor = otherMonthTextColor;
        grid.invalidate();
    }

    /** The listener is told the current selection at once, then every new one. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(copy(selected), false);
        }
    }

    /** Ignored, as only single days are selected. */
    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    void setWeekMode(boolean weekMode) {
        grid.weekMode = weekMode;
        grid.weekAnchor = selected;
        grid.requestLayout();
        grid.invalidate();
    }

    /** A copy of the day carrying its scheme, if it has one. */
    private Calendar copy(Calendar day) {
        Calendar copy = new Calendar();
        copy.setYear(day.getYear());
        copy.setMonth(day.getMonth());
        copy.setDay(day.getDay());
        Calendar scheme = schemes.get(day.toString());
        if (scheme != null) {
            copy.setScheme(scheme.getScheme());
            copy.setSchemeColor(scheme.getSchemeColor());
        }
        return copy;
    }

    /**
     * No year range is checked here, so onCalendarOutOfRange is never called, unlike the library,
     * which reports a tapped day outside its range through it instead of selecting it.
     */
    private void select(Calendar day, boolean isClick) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, isClick);
            return;
        }
        selected = day;
        grid.weekAnchor = day;
        showMonth(day.getYear(), day.getMonth());
        weekBar.onDateSelected(day, WEEK_START, isClick);
        grid.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void showMonth(int year, int month) {
        if (year == shownYear && month == shownMonth) {
            return;
        }
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        grid.invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    /** The day shown in a cell: row and column of the month grid, or of the week row in week mode. */
    private Calendar dayAt(int row, int column, boolean weekMode, Calendar weekAnchor) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        if (weekMode) {
            date.set(weekAnchor.getYear(), weekAnchor.getMonth() - 1, weekAnchor.getDay());
            date.add(java.util.Calendar.DAY_OF_MONTH, -((weekAnchor.getWeek() - (WEEK_START - 1) + 7) % 7) + column);
        } else {
            date.set(shownYear, shownMonth - 1, 1);
            int offset = (date.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7;
            date.add(java.util.Calendar.DAY_OF_MONTH, row * 7 + column - offset);
        }
        return Calendar.of(date);
    }

    private final class MonthGrid extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float dp = getResources().getDisplayMetrics().density;
        private final GestureDetector gestures;
        boolean weekMode;
        Calendar weekAnchor = selected;

        MonthGrid(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int column = Math.min(6, (int) (e.getX() / (getWidth() / 7f)));
                    int row = (int) (e.getY() / (48 * dp));
                    select(copy(dayAt(weekMode ? 0 : row, column, weekMode, weekAnchor)), true);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) < Math.abs(velocityY)) {
                        return false;
                    }
                    turn(velocityX < 0 ? 1 : -1);
                    return true;
                }
            });
        }

        /** Shows the next (1) or previous (-1) month, or week in week mode. */
        private void turn(int direction) {
            java.util.Calendar date = java.util.Calendar.getInstance();
            date.clear();
            if (weekMode) {
                date.set(weekAnchor.getYear(), weekAnchor.getMonth() - 1, weekAnchor.getDay());
                date.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
                weekAnchor = Calendar.of(date);
            } else {
                date.set(shownYear, shownMonth - 1, 1);
                date.add(java.util.Calendar.MONTH, direction);
            }
            showMonth(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = weekMode ? 1 : 6;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rows * 48 * dp));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = 48 * dp;
            float radius = Math.min(cellWidth, cellHeight) * 0.4f;
            paint.setTextSize(15 * dp);
            for (int row = 0; row < (weekMode ? 1 : 6); row++) {
                for (int column = 0; column < 7; column++) {
                    Calendar day = dayAt(row, column, weekMode, weekAnchor);
                    float x = cellWidth * (column + 0.5f);
                    float y = cellHeight * (row + 0.5f);
                    Calendar scheme = schemes.get(day.toString());
                    boolean inMonth = weekMode || day.getMonth() == shownMonth;
                    int textColor = day.isSameDay(today) ? curDayTextColor
                            : inMonth ? curMonthTextColor : otherMonthTextColor;
                    if (scheme != null) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(scheme.getSchemeColor());
                        canvas.drawCircle(x, y, radius, paint);
                        textColor = Color.WHITE;
                    }
                    if (day.isSameDay(selected)) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2 * dp);
                        paint.setColor(curDayTextColor);
                        canvas.drawCircle(x, y, radius, paint);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(textColor);
                    canvas.drawText(String.valueOf(day.getDay()), x, y - (paint.descent() + paint.ascent()) / 2, paint);
                }
            }
        }
    }
}
