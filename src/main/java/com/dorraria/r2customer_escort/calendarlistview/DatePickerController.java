/*
 * Callback contract for a calendar picker: it reports one chosen day or a day range, and supplies
 * the largest year.
 */
package com.dorraria.r2customer_escort.calendarlistview;

public interface DatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    int getMaxYear();
}
