/*
 * Carries paging for list requests: the caller supplies the page number, and limit is always fixed
 * at 10 per page.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

public class BaseRequestModel {

    @SerializedName("limit")
    private int limit;
    @SerializedName("page")
    private int page;

    public BaseRequestModel(int page) {
        this.page = page;
        limit = 10;
    }
}
