/*
 * A plain stand-in for LoginButton of the Facebook SDK (Facebook's servers cannot be had, and the SDK
 * is not served here), written from the app's calls: a button that, clicked, starts a Facebook login
 * with its permissions and answers the callback registered on it (see LoginManager for where the
 * answer comes from).
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    private List<String> permissions = new ArrayList<>();
    private CallbackManager callbackManager;

    /**
     * Shows no Facebook text or styling of its own, unlike the SDK's button.
     */
    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (callbackManager != null) {
            LoginManager.getInstance().logIn(callbackManager, permissions);
        }
        return true;
    }
}
