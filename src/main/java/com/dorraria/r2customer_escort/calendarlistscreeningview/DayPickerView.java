/*
 * Reuses calendarlistview's month list and changes only how its adapter is wired, so that this
 * package's controller receives the date callbacks.
 */
package com.dorraria.r2customer_escort.calendarlistscreeningview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month list of calendarlistview, reporting to this package's DatePickerController.
 */
public class DayPickerView extends com.dorraria.r2customer_escort.calendarlistview.DayPickerView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DatePickerController datePickerController) {
        // Each call builds and sets a new adapter, dropping the previous adapter and its
        // selection.
        setAdapter(new SimpleMonthAdapter(getContext(), datePickerController));
    }
}
