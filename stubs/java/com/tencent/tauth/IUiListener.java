/*
 * Stands in for the QQ Connect SDK's IUiListener (com.tencent.tauth), which Maven Central does not
 * serve.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
