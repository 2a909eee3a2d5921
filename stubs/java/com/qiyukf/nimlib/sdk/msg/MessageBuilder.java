/*
 * Stands in for the NetEase IM MessageBuilder (com.qiyukf.nimlib.sdk.msg) inside the Qiyu SDK, which
 * Maven Central does not serve: builds a message carrying an attachment.
 */
package com.qiyukf.nimlib.sdk.msg;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    public static IMMessage createCustomMessage(final String sessionId, SessionTypeEnum sessionType,
                                                final MsgAttachment attachment) {
        return new IMMessage() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public MsgAttachment getAttachment() {
                return attachment;
            }
        };
    }
}
