/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context of
 * its own can reach the application context through getInstance.
 */
package com.solbeTro;

import android.app.Application;

/**
 * The manifest's application class. It keeps itself in a static field so that code without a
 * Context of its own (VolleyManager) can reach the application context.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance returns null if it is called before the
        // application's onCreate has run.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
