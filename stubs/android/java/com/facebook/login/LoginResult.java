/*
 * A plain stand-in for LoginResult of the Facebook SDK (Facebook's servers cannot be had, and the SDK
 * is not served here), written from the app's calls: what a successful login hands to onSuccess.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    /**
     * Unlike the SDK's, takes no permission sets.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
