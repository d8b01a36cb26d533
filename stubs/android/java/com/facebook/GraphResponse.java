/*
 * A plain stand-in for GraphResponse of the Facebook SDK (Facebook's servers cannot be had, and the
 * SDK is not served here), written from the app's calls: the answer of a graph request, an object or
 * an error.
 */
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject jsonObject;
    /**
     * Plain text, no getter; the SDK's getError() returns a FacebookRequestError.
     */
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (error == null ? "responseObject: " + jsonObject : "error: " + error) + "}";
    }
}
