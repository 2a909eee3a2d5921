/*
 * Writes verbose log lines through android.util.Log, under the caller's tag or the app's fixed
 * tag.
 */
package com.dorraria.r2customer_escort.util;

import android.util.Log;

/**
 * Verbose log lines.
 */
public class LogUtil {

    private static final String TAG = "r2customer_escort";

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
