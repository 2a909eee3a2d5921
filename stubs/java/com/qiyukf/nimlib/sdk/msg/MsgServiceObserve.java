/*
 * Stands in for the NetEase IM MsgServiceObserve (com.qiyukf.nimlib.sdk.msg) inside the Qiyu SDK, which
 * Maven Central does not serve. No server is reached, so no notification ever arrives.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;

public class MsgServiceObserve {

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
    }
}
