/*
 * Stands in for the NetEase Qiyu customer-service SDK's Unicorn (com.qiyukf.unicorn.api), which Maven
 * Central does not serve. Plain stand-in: the chat service can't be reached, so opening it only shows
 * a toast, there are never unread messages, and nothing is sent.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    private static Context applicationContext;

    /** imageLoader would load the chat's images; there is no chat here, and the app passes null. */
    public static boolean init(Context context, String appKey, YSFOptions options, Object imageLoader) {
        applicationContext = context.getApplicationContext();
        return true;
    }

    /** The context given to init, or null before it; for the stand-in's ToastUtil. */
    public static Context getContext() {
        return applicationContext;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static int getUnreadCount() {
        return 0;
    }

    /** The count never changes here, so the listener is never called. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }
}
