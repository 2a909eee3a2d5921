/*
 * Stands in for the NetEase IM InvocationFuture (com.qiyukf.nimlib.sdk) inside the Qiyu SDK, which Maven
 * Central does not serve: the pending answer of a request.
 */
package com.qiyukf.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallbackWrapper<T> callback);
}
