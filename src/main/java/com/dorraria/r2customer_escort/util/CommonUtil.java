package com.dorraria.r2customer_escort.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorraria.r2customer_escort.BuildConfig;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Validators, money/date formatting and small helpers shared by the screens.
 */
public class CommonUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Area code (optional, with or without "-") plus a 7 or 8 digit number, or a 400/800 number. */
    private static final Pattern FIXED_PHONE = Pattern.compile("^((0\\d{2,3}-?)?\\d{7,8}|[48]00-?\\d{3}-?\\d{4})$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 6 to 16 digits, letters or common ASCII symbols. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The application id; DetailDB names the app's database after it. */
    public static String getAppPackageName() {
        return BuildConfig.APPLICATION_ID;
    }

    /** Money text with two decimals and thousands separators: "1500" gives "1,500.00". Text that is no number is returned as it is. */
    public static String formatMoney(String money) {
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(money.trim()));
        } catch (RuntimeException e) {
            return money;
        }
    }

    /** Starts cls with the given flags; from a context that is no activity the new task flag is added. */
    public static void startActivity(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isFixedPhone(String phone) {
        return phone != null && FIXED_PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** True when the text holds a Chinese character. */
    public static boolean isCN(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** True when the text holds an emoji or pictograph. */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if ((codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                    || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                    || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /** The text without leading and trailing blanks; "" for null. */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /** Cuts the text to at most max characters. */
    public static String getLimitSubstring(String str, int max) {
        if (str == null || str.length() <= max) {
            return str;
        }
        return str.substring(0, max);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Milliseconds to a date "yyyy-MM-dd". */
    public static String transformToDatas(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** "yyyy年MM月dd日" to epoch milliseconds as text; "" if it does not parse. */
    public static String data(String time) {
        return millis(time, "yyyy年MM月dd日");
    }

    /** "yyyy-MM-dd HH:mm" to epoch milliseconds as text; "" if it does not parse. */
    public static String datas(String time) {
        return millis(time, "yyyy-MM-dd HH:mm");
    }

    private static String millis(String time, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime());
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /** Days from start to end, both "yyyy-MM-dd". */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long diff = format.parse(end).getTime() - format.parse(start).getTime();
        return (int) Math.round((double) diff / DAY_MILLIS);
    }

    /** Remaining milliseconds as {hours, minutes, seconds}; zeros when none remain. */
    public static long[] getTimes(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return new long[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /** Decodes the image file scaled down to about 480 x 800. */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= 480 && options.outHeight / (sampleSize * 2) >= 800) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
