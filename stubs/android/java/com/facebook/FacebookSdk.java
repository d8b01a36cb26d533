/*
 * A plain stand-in for FacebookSdk of the Facebook SDK (Facebook's servers cannot be had, and the SDK is
 * not served here), written from the app's calls only: it keeps the application context, which
 * FacebookInitProvider hands it when the app starts, as the SDK's own provider does.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        // Only stores the context; the SDK also loads its app id from the manifest.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
