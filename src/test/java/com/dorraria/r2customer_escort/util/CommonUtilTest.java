/*
 * Checks CommonUtil's static helpers with JUnit 4: mobile, landline and mail checks; password
 * rules on length, spaces, Chinese text and emoji; and conversions between date text and
 * epoch-millisecond strings. The expected values come from GregorianCalendar, so they use the
 * default time zone.
 */
package com.dorraria.r2customer_escort.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.GregorianCalendar;

public class CommonUtilTest {

    @Test
    public void validatesPhoneNumbersAndMail() {
        assertTrue(CommonUtil.isMobileNO("13812345678"));
        // The test expects a number one digit short of the eleven above to fail, and an
        // eleven-digit number starting with 2 to fail as well.
        assertFalse(CommonUtil.isMobileNO("1381234567"));
        assertFalse(CommonUtil.isMobileNO("23812345678"));

        // The test expects both a dashed and an undashed area-code form to pass, and a bare
        // five-digit string to fail.
        assertTrue(CommonUtil.isFixedPhone("010-12345678"));
        assertTrue(CommonUtil.isFixedPhone("075512345678"));
        assertFalse(CommonUtil.isFixedPhone("12345"));

        assertTrue(CommonUtil.isEmail("hr@company.com.cn"));
        assertFalse(CommonUtil.isEmail("hr@company"));
    }

    @Test
    public void validatesPasswords() {
        assertTrue(CommonUtil.isPasswordValid("abc123!"));
        // Five characters must fail, seventeen must fail, and an inner space must fail, while the
        // seven-character abc123! above passes.
        assertFalse(CommonUtil.isPasswordValid("abc12"));
        assertFalse(CommonUtil.isPasswordValid("abcdefgh123456789"));
        assertFalse(CommonUtil.isPasswordValid("abc 123"));
        assertTrue(CommonUtil.isCN("密码abc"));
        // The two escapes form one UTF-16 surrogate pair, which is a single code point outside the
        // Basic Multilingual Plane.
        assertTrue(CommonUtil.containsEmoji("abc\uD83D\uDE00"));
        assertFalse(CommonUtil.containsEmoji("abc123"));
    }

    @Test
    public void convertsOrderTimesAndDayCounts() throws Exception {
        // GregorianCalendar counts months from 0, so month 2 is March. The expected value is the
        // local epoch milliseconds for 2017-03-05 09:30, written as a decimal string.
        long millis = new GregorianCalendar(2017, 2, 5, 9, 30).getTimeInMillis();
        assertEquals(String.valueOf(millis), CommonUtil.datas("2017-03-05 09:30"));
        // The Chinese-pattern date must map to local midnight of the same day, also as a
        // millisecond string.
        assertEquals(String.valueOf(new GregorianCalendar(2017, 2, 5).getTimeInMillis()), CommonUtil.data("2017年03月05日"));
        // The expected result is 8 minus 5, so the end date is counted and the start date is not.
        assertEquals(3, CommonUtil.daysBetween("2017-03-05", "2017-03-08"));
        // Converting back keeps only the date and drops the 09:30.
        assertEquals("2017-03-05", CommonUtil.transformToDatas(millis));
    }
}
