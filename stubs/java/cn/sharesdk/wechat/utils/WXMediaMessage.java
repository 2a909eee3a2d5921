/*
 * Stands in for ShareSDK's WeChat WXMediaMessage (cn.sharesdk.wechat.utils), which Maven Central does
 * not serve: the message's media object only.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
