/*
 * Entry points for calling the backend through Volley. Each method shows the progress dialog if
 * one is given, builds either a JSON request or a multipart request carrying files, sets the same
 * timeout policy, and queues the request under a tag on the shared VolleyManager queue. The
 * request object later dismisses the dialog and reports the outcome through ApiCallback.
 */
package com.solbeTro.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.solbeTro.util.AppUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequests {
    public static void sendJsonRequest(final Context context, final String url,
                                       ApiCallback callback,
                                       ProgressDialog progressDialog, JSONObject jsonObject,
                                       int requestType, String tag) {

        if (progressDialog != null) {
            AppUtils.showDialog(progressDialog);
        }
        Request<JSONObject> request = new AuthJsonRequest(context, url, callback, progressDialog, jsonObject, requestType);
        // With a 120000 ms timeout and zero retries, a slow request fails once after two minutes
        // and is not sent again, so the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyManager.getInstance().addToRequestQueue(request, tag);
    }


    public static void sendMultipartRequest(final Context context, final String url,
                                            ApiCallback callback,
                                            ProgressDialog progressDialog, JSONObject jsonObject,
                                            Map<String, File> files, int requestType, String tag) {
        Log.d("Coders", url);

        if (progressDialog != null) {
            AppUtils.showDialog(progressDialog);
        }
        Request<JSONObject> request = new MultipartRequest(context, url, callback, progressDialog,
                jsonObject, files, requestType);
        request.setRetryPolicy(new DefaultRetryPolicy(120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyManager.getInstance().addToRequestQueue(request, tag);
    }


    /**
     * There are three outcomes: the data from a successful envelope, a status and message from the
     * server, or a string resource id describing a local failure.
     */
    public interface ApiCallback {
        void onJsonDataLoadedSuccessfully(JsonElement response);

        void onJsonDataLoadedWithError(int statusCode, String msg);

        void onJsonDataLoadingFailure(int error);
    }
}
