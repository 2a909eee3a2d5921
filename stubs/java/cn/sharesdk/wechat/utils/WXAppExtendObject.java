/*
 * Stands in for ShareSDK's WeChat WXAppExtendObject (cn.sharesdk.wechat.utils), which Maven Central does
 * not serve: a type of media object only.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
