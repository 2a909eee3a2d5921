/*
 * Stands in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent), which has no Maven
 * coordinates. Plain stand-in: every call is accepted and nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
