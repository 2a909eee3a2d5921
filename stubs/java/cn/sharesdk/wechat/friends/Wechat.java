/*
 * Stands in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which Maven Central does not serve: its
 * name only.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
