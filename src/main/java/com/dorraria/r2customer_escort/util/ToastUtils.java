package com.dorraria.r2customer_escort.util;

import android.content.Context;

/**
 * Toast for callers that hold a context; shown through ToastUtil with the application context.
 */
public class ToastUtils {

    public static void showToast(Context context, String message) {
        ToastUtil.showShort(message);
    }
}
