/*
 * A plain stand-in for CallbackManager of the Facebook SDK (Facebook's servers cannot be had, and the
 * SDK is not served here), written from the app's calls: the activity hands it its results, and it
 * passes the ones of a Facebook request to the callback registered for that request code.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
