package com.dorraria.r2customer_escort.calendarlistview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The date screens rest on two rules of the picker: its months run from the current month to
 * December of getMaxYear(), and two taps on days report the range to the controller.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPickerViewTest {

    private static class RecordingController implements DatePickerController {
        final List<String> tappedDays = new ArrayList<>();
        final List<String> ranges = new ArrayList<>();

        @Override
        public void onDayOfMonthSelected(int year, int month, int day) {
            tappedDays.add(year + "-" + month + "-" + day);
        }

        @Override
        public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
            ranges.add(selectedDays.getFirst() + " " + selectedDays.getLast());
        }

        @Override
        public int getMaxYear() {
            return Calendar.getInstance().get(Calendar.YEAR) + 1;
        }
    }

    @Test
    public void monthsRunToDecemberOfMaxYearAndTwoTapsSelectARange() {
        RecordingController controller = new RecordingController();
        DayPickerView dayPickerView = new DayPickerView(RuntimeEnvironment.getApplication(), null);
        dayPickerView.setController(controller);
        SimpleMonthAdapter adapter = (SimpleMonthAdapter) dayPickerView.getAdapter();

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        assertEquals(24 - month, adapter.getItemCount());
        assertEquals(year + "-" + (month + 1) + "-1", adapter.getMonthAt(0).toString());
        assertEquals((year + 1) + "-12-1", adapter.getMonthAt(adapter.getItemCount() - 1).toString());

        // The first tap opens the range, the second closes it (a later day in the next year),
        // the third opens a new one.
        adapter.onDayClick(new SimpleMonthAdapter.CalendarDay(year + 1, 2, 10));
        adapter.onDayClick(new SimpleMonthAdapter.CalendarDay(year + 1, 3, 5));
        adapter.onDayClick(new SimpleMonthAdapter.CalendarDay(year + 1, 4, 1));

        assertEquals(3, controller.tappedDays.size());
        assertEquals((year + 1) + "-2-10", controller.tappedDays.get(0));
        assertEquals(1, controller.ranges.size());
        assertEquals((year + 1) + "-3-10 " + (year + 1) + "-4-5", controller.ranges.get(0));
    }
}
