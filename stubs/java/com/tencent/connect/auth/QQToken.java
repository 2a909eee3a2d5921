/*
 * Stands in for the QQ Connect SDK's QQToken (com.tencent.connect.auth), which Maven Central does not
 * serve: the openid set on a Tencent instance.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String openId;

    public QQToken(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
