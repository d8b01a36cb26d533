/*
 * A plain stand-in for AccessToken of the Facebook SDK (Facebook's servers cannot be had, and the SDK
 * is not served here), written from the app's calls: the token a login issues, and
 * the account it was issued to.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    /**
     * Unlike the SDK's, takes no application id or permissions.
     */
    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
