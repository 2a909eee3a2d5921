/*
 * Adapts this package's DatePickerController to the one calendarlistview's adapter expects,
 * forwarding day taps, range selections and the maximum year unchanged.
 */
package com.dorraria.r2customer_escort.calendarlistscreeningview;

import android.content.Context;

/**
 * The months of calendarlistview's SimpleMonthAdapter (and its SelectedDays and CalendarDay), handing the taps
 * to this package's DatePickerController.
 */
public class SimpleMonthAdapter extends com.dorraria.r2customer_escort.calendarlistview.SimpleMonthAdapter {

    public SimpleMonthAdapter(Context context, final DatePickerController controller) {
        // The anonymous controller keeps a reference to controller, which must stay usable for as
        // long as the adapter lives. A null controller is not caught here; it fails only when a
        // callback first runs.
        super(context, new com.dorraria.r2customer_escort.calendarlistview.DatePickerController() {
            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                controller.onDayOfMonthSelected(year, month, day);
            }

            @Override
            public void onDateRangeSelected(SelectedDays<CalendarDay> selectedDays) {
                controller.onDateRangeSelected(selectedDays);
            }

            @Override
            public int getMaxYear() {
                return controller.getMaxYear();
            }
        });
    }
}
