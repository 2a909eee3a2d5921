/*
 * Stands in for the NetEase IM Observer (com.qiyukf.nimlib.sdk) inside the Qiyu SDK, which Maven
 * Central does not serve.
 */
package com.qiyukf.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}
