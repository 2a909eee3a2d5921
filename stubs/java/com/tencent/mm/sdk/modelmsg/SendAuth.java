/*
 * Stands in for the old WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg); Maven Central serves the
 * WeChat SDK only under another package (com.tencent.mm.opensdk). A sign-in request and its answer.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The authorization code the app trades for an access token. */
        public String code;
    }
}
