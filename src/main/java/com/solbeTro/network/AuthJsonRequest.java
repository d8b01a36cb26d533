/*
 * A Volley JSON request that adds the saved bearer token and language to every call and turns the
 * server's envelope into ApiCallback calls. Success and error bodies are both parsed with Gson
 * into ServerResponse, and its meta status decides the path. A status of 200 goes to the success
 * callback and other statuses go to the error callback. A 401 in an error body also clears the
 * stored user and restarts at the splash screen. The given progress dialog is dismissed before any
 * callback runs.
 */
package com.solbeTro.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.util.AppUtils;
import com.solbeTro.models.ServerResponse;
import com.solbeTro.ui.activities.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthJsonRequest extends JsonObjectRequest {
    private JSONObject params;
    private Context context;

    AuthJsonRequest(final Context context, final String url,
                    final ApiRequests.ApiCallback callback,
                    final ProgressDialog progressDialog, JSONObject jsonObject,
                    int methodType) {

        // Volley calls this for any 2xx reply, but that HTTP status alone does not mean success
        // here: the envelope's meta status is checked below.
        super(methodType, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only the envelope's meta is logged: the data may hold the account's email and token.
                Log.d("Coders", String.valueOf(response.optJSONObject("meta")));
                if (progressDialog != null) {
                    AppUtils.dismissDialog(progressDialog);
                }
                if (callback != null) {
                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                    ServerResponse serverResponse = null;
                    try {
                        serverResponse = gson.fromJson(response.toString(), ServerResponse.class);
                    } catch (Exception e) {
                        // If the body does not fit ServerResponse, the caller gets the
                        // parsing_error resource. serverResponse then stays null, so the branch
                        // below makes no further callback.
                        e.printStackTrace();
                        callback.onJsonDataLoadingFailure(R.string.parsing_error);
                    }
                    if (serverResponse != null) {
                        // For example, meta status 200 with message "Saved" shows a "Saved" toast
                        // and then passes the data on. An empty message, or the literal text null,
                        // shows no toast.
                        if (serverResponse.getMeta().getStatusNumber() == 200) {
                            if (serverResponse.getMeta().getMessage() != null &&
                                    !serverResponse.getMeta().getMessage().isEmpty() &&
                                    !serverResponse.getMeta().getMessage().equals("null")) {
                                AppUtils.showToast(context, serverResponse.getMeta().getMessage());
                            }
                            callback.onJsonDataLoadedSuccessfully(serverResponse.getData());
                        } else {
                            // Any other meta status reaches the error callback with that status
                            // and the server's message, even though the HTTP reply itself
                            // succeeded.
                            callback.onJsonDataLoadedWithError
                                    (serverResponse.getMeta().getStatusNumber(),
                                            serverResponse.getMeta().getMessage());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.w("Coders", volleyError.toString());
                volleyError.printStackTrace();
                if (progressDialog != null) {
                    AppUtils.dismissDialog(progressDialog);
                }

                try {
                    // Decodes the raw error body with the charset from the response headers,
                    // falling back to UTF-8. A timeout or lost connection has no networkResponse,
                    // so that case ends in the outer catch.
                    String responseBody = new String(volleyError.networkResponse.data,
                            HttpHeaderParser.parseCharset(volleyError.networkResponse.headers, "utf-8"));
                    JSONObject errorJson = new JSONObject(responseBody);
                    Log.w("error", errorJson.toString());
                    com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
                    ServerResponse serverResponse = null;
                    try {
                        serverResponse = gson.fromJson(errorJson.toString(), ServerResponse.class);
                        if (serverResponse.getMeta().getStatusNumber() == 401) {
                            // session no longer valid: clear it and restart from the splash screen
                            Intent intent = new Intent(context, SplashActivity.class);
                            // NEW_TASK lets this start from a context that may not be an Activity,
                            // and CLEAR_TASK drops the back stack so screens of the old session
                            // cannot be returned to.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SharedPreferencesManager.clearUserData(context);
                            context.startActivity(intent);
                        }
                        // The error callback still runs after a 401, so callers get the status
                        // even while the app restarts.
                        callback.onJsonDataLoadedWithError(serverResponse.getMeta().getStatusNumber(),
                                serverResponse.getMeta().getMessage());
                    } catch (Exception e) {
                        callback.onJsonDataLoadedWithError(serverResponse.getMeta().getStatusNumber(),
                                e.getMessage());
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to read or parse the error body, including a missing network
                    // response, is reported as the connection-error resource.
                    callback.onJsonDataLoadingFailure(R.string.error_connection);
                }
            }
        });
        params = jsonObject;
        this.context = context;
        // Field names only: the values include passwords and emails.
        Log.w("params_send", String.valueOf(params.names()));
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The headers are built each time Volley asks for them, so a token or language saved after
        // this request was created is still sent.
        Map<String, String> headers = new HashMap<>();
        SharedPreferencesManager prefManager = new SharedPreferencesManager(context);
        headers.put("Accept", "application/json");
        headers.put("language", prefManager.getLanguage());
        headers.put("Authorization", "Bearer " + prefManager.getToken());
        return headers;
    }
}
