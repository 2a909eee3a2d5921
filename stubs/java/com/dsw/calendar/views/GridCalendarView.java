/*
 * Stands in for dsw's GridCalendarView (com.dsw.calendar.views), which has no published Maven
 * coordinates. A working replacement: a month grid that starts at the current month, with "<" and ">"
 * to move between months; days given in setCalendarInfos are highlighted and show their des text.
 */
package com.dsw.calendar.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.entity.CalendarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GridCalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int MARK_TEXT_COLOR = Color.WHITE;
    private static final int MARK_BACKGROUND = Color.parseColor("#f23030");

    private final Calendar month = Calendar.getInstance();
    private final TextView titleView;
    private final LinearLayout grid;
    private List<CalendarInfo> calendarInfos = new ArrayList<>();

    public GridCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("<", TEXT_COLOR);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        TextView next = cell(">", TEXT_COLOR);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        titleView = cell("", TEXT_COLOR);
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout weekRow = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            weekRow.addView(cell(weekDay, TEXT_COLOR), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        showMonth();
    }

    private void showMonth() {
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH) + 1;
        titleView.setText(year + "年" + monthOfYear + "月");
        grid.removeAllViews();
        int leadingBlanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cellIndex = 0; cellIndex < leadingBlanks + days; cellIndex++) {
            if (cellIndex % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(7);
                grid.addView(row);
            }
            TextView dayView;
            if (cellIndex < leadingBlanks) {
                dayView = cell("", TEXT_COLOR);
            } else {
                int day = cellIndex - leadingBlanks + 1;
                CalendarInfo info = find(year, monthOfYear, day);
                if (info == null) {
                    dayView = cell(String.valueOf(day), TEXT_COLOR);
                } else {
                    dayView = cell(day + "\n" + info.des, MARK_TEXT_COLOR);
                    dayView.setBackgroundColor(MARK_BACKGROUND);
                }
            }
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private CalendarInfo find(int year, int month, int day) {
        for (CalendarInfo info : calendarInfos) {
            if (info.year == year && info.month == month && info.day == day) {
                return info;
            }
        }
        return null;
    }

    private TextView cell(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        return view;
    }
}
