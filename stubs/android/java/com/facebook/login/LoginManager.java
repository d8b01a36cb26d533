/*
 * A plain stand-in for LoginManager of the Facebook SDK (Facebook's servers cannot be had, and the SDK
 * is not served here), written from the app's calls. Facebook's login screen is replaced by a
 * setting: the system property "facebook.account" holds the account that signs in, as JSON such as
 * {"id":"fb-1","name":"...","email":"..."}. Without it the login is cancelled; JSON without an "id"
 * is an error. The answer comes back, on the main thread, through the callback manager as the login
 * screen's result would.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    /** The request code of Facebook's login. */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_ACCOUNT = "com.facebook.login.ACCOUNT";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * A manager not made by CallbackManager.Factory fails the cast with ClassCastException, where
     * the SDK throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return true;
            }
            try {
                JSONObject account = new JSONObject(data.getStringExtra(EXTRA_ACCOUNT));
                // The token is a random UUID rather than one Facebook issues, and it is not made
                // the current token.
                AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), account.getString("id"));
                callback.onSuccess(new LoginResult(accessToken));
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
            }
            return true;
        });
    }

    /** The permissions are granted as asked; the account in the setting answers. */
    public void logIn(CallbackManager callbackManager, Collection<String> permissions) {
        String account = System.getProperty("facebook.account");
        int resultCode = account == null || account.trim().isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        Intent data = new Intent().putExtra(EXTRA_ACCOUNT, account);
        new Handler(Looper.getMainLooper()).post(() -> callbackManager.onActivityResult(LOGIN_REQUEST_CODE, resultCode, data));
    }

    /** No session is kept on this side, so there is nothing to end. */
    public void logOut() {
    }
}
