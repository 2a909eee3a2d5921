/*
 * Stands in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi); Maven Central serves
 * the WeChat SDK only under another package (com.tencent.mm.opensdk). Plain stand-in: WeChat is not
 * installed, so nobody signs in. Only a test may make it "installed", with setAuthCodeForTests: a
 * SendAuth.Req then starts the app's <package>.wxapi.WXEntryActivity the way the WeChat app would,
 * and handleIntent turns that intent into a SendAuth.Resp with ERR_OK and the test's code.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static final String EXTRA_AUTH_CODE = "com.tencent.mm.sdk.stand_in.auth_code";

    private static volatile String testAuthCode;

    /**
     * FOR TESTS ONLY: a non-null code makes WeChat "installed" and answers sign-in requests with this
     * code; null (the default) means WeChat is not installed.
     */
    public static void setAuthCodeForTests(String code) {
        testAuthCode = code;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return testAuthCode != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String code = testAuthCode;
                if (code == null || !(req instanceof SendAuth.Req)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_AUTH_CODE, code);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
