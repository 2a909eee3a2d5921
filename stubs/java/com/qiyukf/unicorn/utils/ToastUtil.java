/*
 * Stands in for the NetEase Qiyu SDK's ToastUtil (com.qiyukf.unicorn.utils), which Maven Central does
 * not serve: a short toast in the context given to Unicorn.init (none before init).
 */
package com.qiyukf.unicorn.utils;

import android.content.Context;
import android.widget.Toast;

import com.qiyukf.unicorn.api.Unicorn;

public class ToastUtil {

    public static void showToast(String text) {
        Context context = Unicorn.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
