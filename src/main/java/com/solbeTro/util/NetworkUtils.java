/*
 * Small static helpers for the app's network work: a connectivity check, the device's Android ID,
 * a blocking image download, and a pair of calls that lock and unlock a form while a request runs.
 * showLoading and hideLoading share the static sDisabledByLoading map and are meant to be called
 * as a pair on the same view tree. hideLoading re-enables only what showLoading recorded, so
 * together they leave each view's own enabled state as they found it.
 */
package com.solbeTro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the device counts as offline instead of the call throwing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the call gives null, which is also reported as false.
        return info != null && info.isConnected();
    }

    /**
     * The id that tells this device apart, sent as device_guid.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceGuid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Downloads and decodes an image on the calling thread; null when it cannot be loaded.
     */
    public static Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, from a malformed URL to a read error, gives null. decodeStream also
            // returns null for data that is not an image.
            return null;
        }
    }

    /**
     * Views that showLoading turned off; hideLoading turns back on only these, so views the screen
     * disabled itself stay disabled.
     */
    private static final Map<View, Boolean> sDisabledByLoading = new WeakHashMap<>();

    /**
     * While a request runs, the form's fields lose focus and take no input; hideLoading gives the
     * input back.
     */
    public static void showLoading(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.clearFocus();
            // Only views that are enabled now are recorded. For example, a button the screen had
            // already disabled is skipped here, so hideLoading never enables it.
            if (child.isEnabled()) {
                child.setEnabled(false);
                sDisabledByLoading.put(child, true);
            }
            // The method recurses so that fields nested in inner layouts are locked too. Each
            // group is handled as a child one level up, so the root passed in is never disabled
            // itself.
            if (child instanceof ViewGroup) {
                showLoading((ViewGroup) child);
            }
        }
    }

    public static void hideLoading(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // remove both tests the record and clears it, so calling hideLoading a second time
            // enables nothing more.
            if (sDisabledByLoading.remove(child) != null) {
                child.setEnabled(true);
            }
            if (child instanceof ViewGroup) {
                hideLoading((ViewGroup) child);
            }
        }
    }
}
