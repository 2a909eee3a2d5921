/*
 * Stands in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase); Maven Central serves the
 * WeChat SDK only under another package (com.tencent.mm.opensdk).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** Compile-time constants: the app uses them as switch labels. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
