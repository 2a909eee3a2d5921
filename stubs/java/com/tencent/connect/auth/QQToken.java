/*
 * Stands in for the QQ Connect SDK's QQToken (com.tencent.connect.auth), which Maven Central does not
 * serve: the openid and access token set on a Tencent instance.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String openId;
    private final String accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
