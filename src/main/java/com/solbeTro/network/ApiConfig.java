package com.solbeTro.network;

public class ApiConfig {
    public static final String getBaseUrl() {
        return "http://203.0.113.10/api/";
    }
}
