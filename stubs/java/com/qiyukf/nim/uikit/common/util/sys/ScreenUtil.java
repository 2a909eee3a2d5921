/*
 * Stands in for the NetEase IM UI kit's ScreenUtil (com.qiyukf.nim.uikit.common.util.sys) inside the
 * Qiyu SDK, which Maven Central does not serve: screen sizes from the system display metrics.
 */
package com.qiyukf.nim.uikit.common.util.sys;

import android.content.res.Resources;

public class ScreenUtil {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
