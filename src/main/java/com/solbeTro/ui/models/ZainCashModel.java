/*
 * Holds the link read from the redirect_link JSON key, which Gson maps onto the camel-case field.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.SerializedName;

public class ZainCashModel {
    @SerializedName("redirect_link")
    private String redirectLink;

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }
}
