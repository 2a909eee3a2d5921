/*
 * Stands in for the NetEase Qiyu SDK's YSFUserInfo (com.qiyukf.unicorn.api), which Maven Central does
 * not serve: the user the chat is held with.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String authToken;
    /** A JSON array of {key, value} items. */
    public String data;
}
