/*
 * Stands in for the NetEase Qiyu SDK's UnicornImageLoader (com.qiyukf.unicorn.api), which Maven Central
 * does not serve: the image loader Unicorn.init takes; the stand-in loads no chat images.
 */
package com.qiyukf.unicorn.api;

public interface UnicornImageLoader {
}
