/*
 * Stands in for the NetEase Qiyu SDK's ConsultSource (com.qiyukf.unicorn.api), which Maven Central does
 * not serve: where a consultation was started from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
