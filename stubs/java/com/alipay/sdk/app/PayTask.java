/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app). Plain stand-in: no payment is made and
 * pay() answers "unpaid" (status 6001, the user cancelled). Only a test may set another answer, with
 * setNextResultForTests.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * FOR TESTS ONLY: the next pay() call answers this result string (for example
     * "resultStatus={9000};memo={};result={...}") instead of "unpaid"; later calls are unpaid again.
     */
    public static synchronized void setNextResultForTests(String result) {
        nextResult = result;
    }

    /** Called off the main thread by the app. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }

    public String getVersion() {
        return "stand-in";
    }
}
