/*
 * Stands in for okhttputils' AbsCallback (com.lzy.okhttputils.callback), which Maven Central does not
 * serve. parseNetworkResponse runs on okhttp's worker thread; every other method on the main thread.
 */
package com.lzy.okhttputils.callback;

import android.support.annotation.Nullable;
import android.util.Log;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the caller's thread before the request is sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        Log.w("OkHttpUtils", "request failed: " + call.request().url(), e);
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
