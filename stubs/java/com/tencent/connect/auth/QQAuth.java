/*
 * Stands in for the QQ Connect SDK's QQAuth (com.tencent.connect.auth), which Maven Central does not
 * serve. The app only declares a field of this type.
 */
package com.tencent.connect.auth;

public class QQAuth {
}
