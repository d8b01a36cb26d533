/*
 * Adds a status filter to the paging request, and Gson also serializes the inherited fields, so
 * page, limit and status are all sent.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

public class GetMyServiceRequestsModel extends BaseRequestModel {
    @SerializedName("status")
    private String status;

    public GetMyServiceRequestsModel(int page, String status) {
        super(page);
        this.status = status;
    }
}
