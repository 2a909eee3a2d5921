package com.dorraria.r2customer_escort.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions of the date pickers, order and detail screens. Date text is read as epoch
 * milliseconds (digits only), "yyyy-MM-dd HH:mm[:ss]", "yyyy-M-d" / "yyyy-MM-dd" or "HH:mm".
 */
public class DateUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};

    public enum Week {
        SUNDAY("星期日"), MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"),
        THURSDAY("星期四"), FRIDAY("星期五"), SATURDAY("星期六");

        private final String chineseName;

        Week(String chineseName) {
            this.chineseName = chineseName;
        }

        public String getChineseName() {
            return chineseName;
        }
    }

    /** The text as a date, or null if it is none of the known forms. */
    public static Date StringToDate(String str) {
        if (str == null) {
            return null;
        }
        str = str.trim();
        if (str.matches("\\d{9,}")) {
            return new Date(Long.parseLong(str));
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static Calendar calendar(String str) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(StringToDate(str));
        return calendar;
    }

    public static Week getWeek(String date) {
        return Week.values()[calendar(date).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    public static int getYear(String date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** The month, 0-based as in Calendar: January is 0. */
    public static int getMonth(String date) {
        return calendar(date).get(Calendar.MONTH);
    }

    public static int getDay(String date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /** Full years from the birthday to today; 0 for no birthday. */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static String transformToData(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Milliseconds to "yyyy-MM-dd". */
    public static String transformToData(long millis) {
        return transformToData(millis, "yyyy-MM-dd");
    }

    /** Any known date text to the given pattern; the text unchanged if it does not parse. */
    public static String StringToString(String str, String pattern) {
        Date date = StringToDate(str);
        return date == null ? str : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** The date part as "yyyy-MM-dd". */
    public static String getDate(String str) {
        return StringToString(str, "yyyy-MM-dd");
    }

    /** The time part as "HH:mm". */
    public static String getTimeHHMM(String str) {
        return StringToString(str, "HH:mm");
    }

    /** Epoch seconds of the date as text; "" if it does not parse. */
    public static String dataOne(String str) {
        Date date = StringToDate(str);
        return date == null ? "" : String.valueOf(date.getTime() / 1000);
    }

    /** Milliseconds to "yyyy-MM-dd HH:mm" (message times). */
    public static String formatData(long millis) {
        return transformToData(millis, "yyyy-MM-dd HH:mm");
    }

    /** Dates ("yyyy-M-d"): positive when end is after begin, 0 when equal, negative before. */
    public static int compare_date1(String end, String begin) {
        return StringToDate(end).compareTo(StringToDate(begin));
    }

    /** Times ("HH:mm"): positive when first is after second, 0 when equal, negative before. */
    public static int compare_date2(String first, String second) {
        return StringToDate(first).compareTo(StringToDate(second));
    }
}
