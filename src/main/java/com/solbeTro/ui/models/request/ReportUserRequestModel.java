package com.solbeTro.ui.models.request;

import c.b.b.x.c_2;

public class ReportUserRequestModel {
    @c_2("cause")
    private String cause;
    @c_2("target_id")
    private int targetId;

    /**
     * cause comes first, then targetId, and neither is checked.
     */
    public ReportUserRequestModel(String cause, int targetId) {
        this.cause = cause;
        this.targetId = targetId;
    }
}
