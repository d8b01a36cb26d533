/*
 * A deserializer that maps by field name needs user and access_token to match the JSON keys
 * exactly.
 */
package com.solbeTro.ui.models;

/**
 * A signed-in session as the server returns it: the user and the bearer token.
 */
public class LoginModel {
    private UserModel user;
    private String access_token;

    public UserModel getUser() {
        return user;
    }

    public String getAccess_token() {
        return access_token;
    }
}
