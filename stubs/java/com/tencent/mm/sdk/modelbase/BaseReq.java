/*
 * Stands in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase); Maven Central serves the
 * WeChat SDK only under another package (com.tencent.mm.opensdk).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
