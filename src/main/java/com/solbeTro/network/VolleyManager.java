/*
 * Holds the app's single Volley request queue and image loader, created lazily by the first
 * getInstance call and bound to the application context so they outlive any screen. Requests are
 * tagged with the caller's tag, or "e" when it is null or empty. cancelAll with the same tag drops
 * them.
 */
package com.solbeTro.network;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.solbeTro.MyApplication;

public class VolleyManager {
    private static VolleyManager instance;
    private static final String TAG = "e";
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private VolleyManager() {
        VolleyLog.DEBUG = true;
        requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        imageLoader = new ImageLoader(this.getRequestQueue(),
                new BitmapCache());
    }

    public static VolleyManager getInstance() {
        if (instance == null)
            instance = new VolleyManager();
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        // Creates the queue only if it was never set; normally the constructor has already done
        // so.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }

        return requestQueue;
    }
}
