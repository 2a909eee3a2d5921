/*
 * Stands in for the NetEase IM CustomNotification (com.qiyukf.nimlib.sdk.msg.model) inside the Qiyu
 * SDK, which Maven Central does not serve: a notification pushed by the chat server.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class CustomNotification {

    private SessionTypeEnum sessionType;
    private MsgAttachment attachment;

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }
}
