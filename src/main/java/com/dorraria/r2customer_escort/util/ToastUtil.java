/*
 * Shows short toasts through the application context, so callers need no context of their own.
 */
package com.dorraria.r2customer_escort.util;

import android.widget.Toast;

import com.dorraria.r2customer_escort.base.BaseApplication;

/**
 * Short toasts shown with the application context.
 */
public class ToastUtil {

    public static void showShort(String message) {
        Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId goes to Toast.makeText's int overload, which reads it as a string resource.
     */
    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
