/*
 * Stands in for the QQ Connect SDK's Tencent (com.tencent.tauth), which Maven Central does not serve.
 * Plain stand-in: QQ can't be reached, so login signs nobody in (the listener hears onCancel). Only a
 * test may sign a QQ user in, with setSignedInUserForTests: login then hands the listener the
 * openid, access_token and expires_in, and UserInfo.getUserInfo the nickname. Answers arrive on the
 * main thread, as they would after QQ's own screen closed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static String testOpenId;
    private static String testNickname;

    private String openId;
    private String accessToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * FOR TESTS ONLY: the QQ user that login() then signs in; null signs nobody in (the default).
     */
    public static synchronized void setSignedInUserForTests(String openId, String nickname) {
        testOpenId = openId;
        testNickname = nickname;
    }

    /** For the stand-in's UserInfo: the nickname of the test user with this openid, or null. */
    public static synchronized String signedInNickname(String openId) {
        return openId != null && openId.equals(testOpenId) ? testNickname : null;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    /** Returns 0 when a sign-in is answered, -1 when nobody can be signed in. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String signedIn;
        synchronized (Tencent.class) {
            signedIn = testOpenId;
        }
        if (signedIn == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
            return -1;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", signedIn);
            response.put("access_token", "stand-in-token-" + signedIn);
            response.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken(openId);
    }

    /** No QQ screen is ever started, so there is no result to take. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
