/*
 * Stands in for the old WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi); Maven Central
 * serves the WeChat SDK only under another package (com.tencent.mm.opensdk).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
