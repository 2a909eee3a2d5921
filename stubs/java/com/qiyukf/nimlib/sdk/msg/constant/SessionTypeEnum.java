/*
 * Stands in for the NetEase IM SessionTypeEnum (com.qiyukf.nimlib.sdk.msg.constant) inside the Qiyu
 * SDK, which Maven Central does not serve. Only the customer-service session type is used.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    Ysf
}
