package com.dorraria.r2customer_escort.calendarlistscreeningview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * The months of a DayPickerView, from the current month to December of the controller's
 * getMaxYear(). A tap on a day tells the controller onDayOfMonthSelected; the first tap starts a
 * range, the second ends it and tells the controller onDateRangeSelected, the next starts anew.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> implements SimpleMonthView.OnDayClickListener {

    private final Context mContext;
    private final DatePickerController mController;
    private final int mFirstYear;
    private final int mFirstMonth;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController datePickerController) {
        mContext = context;
        mController = datePickerController;
        Calendar calendar = Calendar.getInstance();
        mFirstYear = calendar.get(Calendar.YEAR);
        mFirstMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public int getItemCount() {
        return Math.max(0, (mController.getMaxYear() - mFirstYear) * 12 + 12 - mFirstMonth);
    }

    /**
     * The month shown at a position, as its first day.
     */
    public CalendarDay getMonthAt(int position) {
        int months = mFirstMonth + position;
        return new CalendarDay(mFirstYear + months / 12, months % 12, 1);
    }

    /**
     * The position of a month, counted from the current month.
     */
    public int getPositionOf(CalendarDay day) {
        return (day.getYear() - mFirstYear) * 12 + day.getMonth() - mFirstMonth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView monthView = new SimpleMonthView(mContext);
        monthView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthView.setOnDayClickListener(this);
        return new ViewHolder(monthView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CalendarDay month = getMonthAt(position);
        holder.monthView.setMonth(month.getYear(), month.getMonth(), selectedDays);
    }

    @Override
    public void onDayClick(CalendarDay day) {
        mController.onDayOfMonthSelected(day.getYear(), day.getMonth(), day.getDay());
        if (selectedDays.getFirst() != null && selectedDays.getLast() == null) {
            selectedDays.setLast(day);
            mController.onDateRangeSelected(selectedDays);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows an earlier range as selected; the next tap starts a new one.
     */
    public void setSelectedDays(CalendarDay first, CalendarDay last) {
        selectedDays.setFirst(first);
        selectedDays.setLast(last);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleMonthView monthView;

        ViewHolder(SimpleMonthView monthView) {
            super(monthView);
            this.monthView = monthView;
        }
    }

    /**
     * A day; the month is zero-based. toString() gives "yyyy-M-d", for example "2025-3-7".
     */
    public static class CalendarDay {
        private final int year;
        private final int month;
        private final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        @Override
        public String toString() {
            return year + "-" + (month + 1) + "-" + day;
        }
    }

    /**
     * The first and the last tapped day of a range; last is null while the range is open.
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
