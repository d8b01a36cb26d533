/*
 * Supplies the server base URL, read from a system property with a built-in fallback.
 */
package com.solbeTro.network;

public class ApiConfig {
    public static final String getBaseUrl() {
        // the backend's address; the setting "solbeTro.baseUrl" points the app at another server
        return System.getProperty("solbeTro.baseUrl", "http://203.0.113.10/api/");
    }
}
