/*
 * Holds the message, title and email that Gson sends under matching keys.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

public class ContactUsRequestModel {
    @SerializedName("message")
    private String message;
    @SerializedName("email")
    private String email;
    @SerializedName("title")
    private String title;

    /**
     * Takes message, title and email in that order, all strings, so the compiler cannot catch them
     * being swapped.
     */
    public ContactUsRequestModel(String message, String title, String email) {
        this.message = message;
        this.title = title;
        this.email = email;
    }
}
