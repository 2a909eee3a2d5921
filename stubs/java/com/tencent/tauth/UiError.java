/*
 * Stands in for the QQ Connect SDK's UiError (com.tencent.tauth), which Maven Central does not serve.
 * The app's listeners read nothing from it, so it carries nothing.
 */
package com.tencent.tauth;

public class UiError {
}
