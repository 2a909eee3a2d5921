/*
 * Stands in for the NetEase IM RequestCallbackWrapper (com.qiyukf.nimlib.sdk) inside the Qiyu SDK,
 * which Maven Central does not serve: one callback for every outcome; code 200 is success.
 */
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {

    public abstract void onResult(int code, T result, Throwable exception);
}
