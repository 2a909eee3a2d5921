/*
 * Stands in for the NetEase Qiyu SDK's SessionCenter (com.qiyukf.unicorn), which Maven Central does not
 * serve. No chat session is ever open here, so every session id is 0 ("closed").
 */
package com.qiyukf.unicorn;

public class SessionCenter {

    private static final SessionCenter INSTANCE = new SessionCenter();

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    public long getSessionId(String account) {
        return 0L;
    }
}
