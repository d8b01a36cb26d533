/*
 * A plain stand-in for GraphRequest of the Facebook SDK (Facebook's servers cannot be had, and the SDK
 * is not served here), written from the app's calls: the "me" request. Facebook's answer is the
 * account in the system property "facebook.account" (JSON such as {"id":"fb-1","name":"...",
 * "email":"..."}), the one the login was made for; it is cut to the requested "fields" (id and name
 * when none are asked for) and handed to the callback on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Runs on the main thread and returns nothing; the SDK's executeAsync goes to the network in
     * the background and returns a task.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = executeMe();
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse executeMe() {
        String setting = System.getProperty("facebook.account");
        try {
            JSONObject account = setting == null ? null : new JSONObject(setting);
            // Only the user id is matched; the token string goes unchecked, though Facebook's
            // server validates it.
            if (accessToken == null || account == null || !accessToken.getUserId().equals(account.optString("id"))) {
                return new GraphResponse(null, "An active access token must be used to query information about the current user.");
            }
            String fields = parameters.getString("fields", "id,name");
            JSONObject answer = new JSONObject();
            for (String field : fields.split(",")) {
                if (account.has(field.trim())) {
                    answer.put(field.trim(), account.get(field.trim()));
                }
            }
            return new GraphResponse(answer, null);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }
}
