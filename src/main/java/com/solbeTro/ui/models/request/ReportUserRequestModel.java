/*
 * Pairs a free-text cause with the numeric id of the reported target, and Gson sends them under
 * cause and target_id.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

public class ReportUserRequestModel {
    @SerializedName("cause")
    private String cause;
    @SerializedName("target_id")
    private int targetId;

    public ReportUserRequestModel(String cause, int targetId) {
        this.cause = cause;
        this.targetId = targetId;
    }
}
