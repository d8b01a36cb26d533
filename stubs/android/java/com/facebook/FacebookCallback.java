/*
 * A plain stand-in for FacebookCallback of the Facebook SDK (Facebook's servers cannot be had, and the
 * SDK is not served here), written from the app's calls: how a login answers.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
