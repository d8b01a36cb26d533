package com.solbeTro.ui.models.request;

import c.b.b.x.c_2;

public class BaseRequestModel {

    @c_2("limit")
    private int limit;
    @c_2("page")
    private int page;

    /**
     * limit is fixed at 10, and page is stored without any check.
     */
    public BaseRequestModel(int page) {
        this.page = page;
        limit = 10;
    }
}
