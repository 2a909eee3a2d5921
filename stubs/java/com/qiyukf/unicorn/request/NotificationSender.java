/*
 * Stands in for the NetEase Qiyu SDK's NotificationSender (com.qiyukf.unicorn.request), which Maven
 * Central does not serve. Nothing can be sent: the future answers code 415 (no connection).
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.model.attachment.order.OrderListRequest;

public class NotificationSender {

    private static final int CODE_NO_CONNECTION = 415;

    public static InvocationFuture<Void> sendNotification(OrderListRequest request, String sessionId, boolean persist) {
        return new InvocationFuture<Void>() {
            @Override
            public void setCallback(RequestCallbackWrapper<Void> callback) {
                callback.onResult(CODE_NO_CONNECTION, null, null);
            }
        };
    }
}
