package com.solbeTro.ui.models.request;

import c.b.b.x.c_2;

public class GetMyServiceRequestsModel extends BaseRequestModel {
    @c_2("status")
    private String status;

    /**
     * Inherits the fixed limit of 10, and status is stored as given.
     */
    public GetMyServiceRequestsModel(int page, String status) {
        super(page);
        this.status = status;
    }
}
