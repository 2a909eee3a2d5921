/*
 * Stands in for the NetEase IM IMMessage (com.qiyukf.nimlib.sdk.msg.model) inside the Qiyu SDK, which
 * Maven Central does not serve.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

public interface IMMessage {

    String getSessionId();

    MsgAttachment getAttachment();
}
