package com.dorraria.r2customer_escort.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorraria.r2customer_escort.base.BaseApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * All server requests go through one AsyncHttpClient. Each request carries the stored login
 * token (param "token") and goes to the host named by the system property "r2.server" when it is
 * set (path and query kept), else to the URL as written.
 */
public class HttpUtil {

    private static final String SERVER_PROPERTY = "r2.server";

    // Each request runs in its own HttpContext: the client's shared one is written by every request running at the
    // same time, so one could take up another's connection and fail with "Connection has been shut down".
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
        }
    };

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(serverUrl(url), withToken(params), responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(serverUrl(url), withToken(params), responseHandler);
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = hostStart + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String rest = url.substring(pathStart);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }

    private static RequestParams withToken(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        String token = BaseApplication.getInstance().getSp().getString("token", "");
        if (!TextUtils.isEmpty(token) && !params.has("token")) {
            params.put("token", token);
        }
        return params;
    }
}
