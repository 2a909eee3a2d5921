/*
 * Stands in for the NetEase Qiyu SDK's UnreadCountChangeListener (com.qiyukf.unicorn.api), which Maven
 * Central does not serve.
 */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
