/*
 * Draws one month as a title row, a weekday row and a seven-column day grid, and turns taps into
 * days for the OnDayClickListener. setMonth fixes the year, the month, the blank cells before the
 * 1st and the day count, which onMeasure, onDraw and getDayAt all read; until it is called the day
 * count is 0 and the grid stays empty. Days are compared as integer keys, so marking the range and
 * refusing past days need no Calendar per cell. The selection object belongs to the adapter and is
 * read again at each draw.
 */
package com.dorraria.r2customer_escort.calendarlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * One month of a DayPickerView: the month name, the weekday names (Sunday first) and the day grid.
 * The ends of the selected range are drawn in a circle, the days between on a light band; days
 * before today are grey and can't be tapped.
 */
public class SimpleMonthView extends View {

    /**
     * Gets the tapped day with a zero-based month; blank cells and days before today never reach
     * it.
     */
    public interface OnDayClickListener {
        void onDayClick(SimpleMonthAdapter.CalendarDay day);
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_WEEK = Color.parseColor("#999999");
    private static final int COLOR_PAST = Color.parseColor("#CCCCCC");
    private static final int COLOR_SELECTED = Color.parseColor("#FF8E8E");
    private static final int COLOR_RANGE = Color.parseColor("#FFE3E3");

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Heights in pixels, fixed at construction from dp values.
     */
    private final int mTitleHeight;
    private final int mWeekHeight;
    private final int mRowHeight;
    private OnDayClickListener mOnDayClickListener;
    /**
     * Shared with the adapter and read at each draw, so a changed range shows once the view
     * redraws.
     */
    private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> mSelectedDays;
    private int mYear;
    private int mMonth;
    /** Empty cells before the 1st. */
    private int mOffset;
    private int mDaysInMonth;

    public SimpleMonthView(Context context) {
        super(context);
        mTitleHeight = dp(44);
        mWeekHeight = dp(30);
        mRowHeight = dp(44);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        mOnDayClickListener = onDayClickListener;
    }

    /**
     * @param month zero-based
     */
    public void setMonth(int year, int month, SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        mYear = year;
        mMonth = month;
        mSelectedDays = selectedDays;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the date set next counts when the weekday
        // and the month length are read.
        calendar.clear();
        calendar.set(year, month, 1);
        // Sunday gives 0 and Saturday 6, which is the column of the 1st.
        mOffset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        mDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The row count, and so the height, can differ from one month to the next, hence a new
        // layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int getRows() {
        // Rounds the cells up to whole weeks: a month that starts on a Saturday (offset 6) with 31
        // days needs (6 + 31 + 6) / 7 = 6 rows.
        return (mOffset + mDaysInMonth + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from the rows alone; the parent's height spec is not used.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mTitleHeight + mWeekHeight + getRows() * mRowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        mTextPaint.setColor(COLOR_TEXT);
        mTextPaint.setTextSize(sp(16));
        canvas.drawText(mYear + "年" + (mMonth + 1) + "月", getWidth() / 2f, baseline(0, mTitleHeight), mTextPaint);
        mTextPaint.setColor(COLOR_WEEK);
        mTextPaint.setTextSize(sp(13));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), baseline(mTitleHeight, mWeekHeight), mTextPaint);
        }
        int today = todayKey();
        // -1 means nothing is selected; while a range is open, last equals first, so only one
        // circle is drawn.
        int first = mSelectedDays == null || mSelectedDays.getFirst() == null ? -1 : key(mSelectedDays.getFirst());
        int last = mSelectedDays == null || mSelectedDays.getLast() == null ? first : key(mSelectedDays.getLast());
        float radius = Math.min(cellWidth, mRowHeight) / 2f - dp(3);
        mTextPaint.setTextSize(sp(15));
        for (int day = 1; day <= mDaysInMonth; day++) {
            int cell = mOffset + day - 1;
            float centerX = cellWidth * (cell % 7 + 0.5f);
            int top = mTitleHeight + mWeekHeight + (cell / 7) * mRowHeight;
            int dayKey = key(mYear, mMonth, day);
            int textColor = dayKey < today ? COLOR_PAST : COLOR_TEXT;
            if (first != -1 && (dayKey == first || dayKey == last)) {
                mFillPaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(centerX, top + mRowHeight / 2f, radius, mFillPaint);
                textColor = Color.WHITE;
            } else if (first != -1 && dayKey > Math.min(first, last) && dayKey < Math.max(first, last)) {
                mFillPaint.setColor(COLOR_RANGE);
                canvas.drawRect(centerX - cellWidth / 2f, top + mRowHeight / 2f - radius, centerX + cellWidth / 2f, top + mRowHeight / 2f + radius, mFillPaint);
            }
            mTextPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), centerX, baseline(top, mRowHeight), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture coming to this view, so ACTION_UP
        // arrives; the tap is taken on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = getDayAt(event.getX(), event.getY());
            if (day > 0 && key(mYear, mMonth, day) >= todayKey() && mOnDayClickListener != null) {
                mOnDayClickListener.onDayClick(new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day));
            }
        }
        return true;
    }

    /**
     * The day under a point, or 0 if there is none.
     */
    private int getDayAt(float x, float y) {
        int gridTop = mTitleHeight + mWeekHeight;
        if (y < gridTop || x < 0 || x >= getWidth()) {
            return 0;
        }
        // Row times seven plus column: with a width of 700, a point at x 350 in the second grid
        // row gives cell 7 + 3 = 10.
        int cell = ((int) (y - gridTop) / mRowHeight) * 7 + (int) (x * 7 / getWidth());
        int day = cell - mOffset + 1;
        // Cells outside the month, including any below the last row, give 0.
        return day >= 1 && day <= mDaysInMonth ? day : 0;
    }

    private static int todayKey() {
        Calendar now = Calendar.getInstance();
        return key(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    private static int key(SimpleMonthAdapter.CalendarDay day) {
        return key(day.getYear(), day.getMonth(), day.getDay());
    }

    /** A number that orders days by date. */
    private static int key(int year, int month, int day) {
        // With the zero-based month, 7 March 2025 gives 2025*10000 + 2*100 + 7 = 20250207; months
        // and days stay below 100, so a larger key is always a later day.
        return year * 10000 + month * 100 + day;
    }

    private float baseline(int top, int height) {
        // ascent is negative, so this places the baseline where the middle of the text sits at the
        // middle of the box.
        return top + height / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
    }

    private int dp(float value) {
        // Truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
