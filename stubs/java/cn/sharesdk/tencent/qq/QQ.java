/*
 * Stands in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which Maven Central does not serve: its
 * name only.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
