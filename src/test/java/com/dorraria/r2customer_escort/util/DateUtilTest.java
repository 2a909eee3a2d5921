/*
 * Checks DateUtil with JUnit 4. It reads both an unpadded date (2017-3-5) and a padded date with a
 * time (2017-05-01 18:00), converts between epoch values and text, and compares dates and times.
 * The expected values come from GregorianCalendar in the default time zone.
 */
package com.dorraria.r2customer_escort.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.GregorianCalendar;

public class DateUtilTest {

    @Test
    public void readsThePickerAndOrderDateForms() {
        // 2017-03-05 fell on a Sunday and 2017-05-01 on a Monday. getWeek must accept both forms.
        assertEquals("星期日", DateUtil.getWeek("2017-3-5").getChineseName());
        assertEquals("星期一", DateUtil.getWeek("2017-05-01 18:00").getChineseName());
        assertEquals(2017, DateUtil.getYear("2017-05-01 18:00"));
        // getMonth is expected to give 4 for May, so it counts months from 0 like Calendar. getDay
        // gives the plain day, 1.
        assertEquals(4, DateUtil.getMonth("2017-05-01 18:00"));
        assertEquals(1, DateUtil.getDay("2017-05-01 18:00"));
        assertEquals("2017-05-01", DateUtil.getDate("2017-5-1"));
        assertEquals("18:00", DateUtil.getTimeHHMM("2017-05-01 18:00"));
    }

    @Test
    public void convertsBetweenMillisAndText() {
        // Month 4 is May, because GregorianCalendar counts months from 0.
        long millis = new GregorianCalendar(2017, 4, 1, 18, 5).getTimeInMillis();
        assertEquals("2017-05-01 18:05", DateUtil.transformToData(millis, "yyyy-MM-dd HH:mm"));
        assertEquals("2017-05-01", DateUtil.transformToData(millis));
        // A timestamp that includes seconds is reformatted to the Chinese date pattern, and the
        // time is dropped.
        assertEquals("2017年05月01日", DateUtil.StringToString("2017-05-01 18:05:00", "yyyy年MM月dd日"));
        // dataOne is expected to return whole seconds rather than milliseconds: local midnight
        // divided by 1000.
        assertEquals(String.valueOf(new GregorianCalendar(2017, 4, 1).getTimeInMillis() / 1000), DateUtil.dataOne("2017-5-1"));
    }

    @Test
    public void comparesDatesAndTimes() {
        // Only the sign is checked, so any positive or negative value passes. Equal times must
        // give exactly 0.
        assertTrue(DateUtil.compare_date1("2017-5-10", "2017-5-9") > 0);
        assertTrue(DateUtil.compare_date1("2017-5-9", "2017-5-10") < 0);
        assertTrue(DateUtil.compare_date2("18:00", "09:00") > 0);
        assertEquals(0, DateUtil.compare_date2("09:00", "09:00"));
    }
}
