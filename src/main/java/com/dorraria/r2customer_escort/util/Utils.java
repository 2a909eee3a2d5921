/*
 * Converts dp to pixels with the application's display density, and starts activities with
 * optional flags and extras.
 */
package com.dorraria.r2customer_escort.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorraria.r2customer_escort.base.BaseApplication;

/**
 * Screen units and activity starts.
 */
public class Utils {

    public static int dip2px(int dp) {
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: with density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * density + 0.5f);
    }

    /** Starts cls; flags -1 means none. */
    public static void startActivity(Context context, Class<?> cls, int flags) {
        startActivity(context, cls, flags, null);
    }

    /** Starts cls with the extras; flags -1 means none. */
    public static void startActivity(Context context, Class<?> cls, int flags, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (flags != -1) {
            intent.addFlags(flags);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A context that is not an activity, such as the application, has no task to start into,
        // so the new activity gets its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
