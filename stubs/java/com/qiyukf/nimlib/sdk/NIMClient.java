/*
 * Stands in for the NetEase IM client (com.qiyukf.nimlib.sdk) inside the Qiyu SDK, which Maven Central
 * does not serve. Only the message observer service exists.
 */
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {

    private static final MsgServiceObserve MSG_SERVICE_OBSERVE = new MsgServiceObserve();

    /** Only MsgServiceObserve is served; any other class gives null. */
    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass == MsgServiceObserve.class ? serviceClass.cast(MSG_SERVICE_OBSERVE) : null;
    }
}
