/*
 * Stands in for the NetEase Qiyu SDK's YSFOptions (com.qiyukf.unicorn.api), which Maven Central does
 * not serve: the options Unicorn.init takes; the stand-in has none to set.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
