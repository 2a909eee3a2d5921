/*
 * Stands in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), which Maven Central does not serve: its
 * name only.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
