/*
 * Stands in for the QQ Connect SDK's UserInfo (com.tencent.connect), which Maven Central does not
 * serve. Plain stand-in: a profile is answered only for the user a test signed in (see
 * Tencent.setSignedInUserForTests), with "ret" 0, its nickname and empty gender and picture; for
 * anyone else the listener hears onError. Answers arrive on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String nickname = Tencent.signedInNickname(token.getOpenId());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (nickname == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError());
                }
            });
            return;
        }
        final JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("nickname", nickname);
            profile.put("gender", "");
            profile.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }
}
