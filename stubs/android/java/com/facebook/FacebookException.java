/*
 * A plain stand-in for FacebookException of the Facebook SDK (Facebook's servers cannot be had, and the
 * SDK is not served here), written from the app's calls: the error a login hands to onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
