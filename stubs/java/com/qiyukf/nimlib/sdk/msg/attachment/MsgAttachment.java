/*
 * Stands in for the NetEase IM MsgAttachment (com.qiyukf.nimlib.sdk.msg.attachment) inside the Qiyu
 * SDK, which Maven Central does not serve: what a message or notification carries.
 */
package com.qiyukf.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
