/*
 * Copies plain text to the system clipboard from any context.
 */
package com.dorraria.r2customer_escort.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Text helpers.
 */
public class StringUtils {

    /** Puts the text on the clipboard. */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and it replaces whatever primary clip the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
