package com.solbeTro.ui.models.request;

import c.b.b.x.c_2;

public class ChangeServiceRequestPriceRequestModel {

    @c_2("price")
    private float price;
    @c_2("extra_fees")
    private int extraFees;
    @c_2("per_item")
    private String perItem;
    @c_2("discount_percetage")
    private String discountPercetage;
    @c_2("sp_details")
    private String spDetails;

    /**
     * Unlike AddEditServiceRequestModel, extraFees is an int here and discountPercetage is a
     * String, so callers must convert.
     */
    public ChangeServiceRequestPriceRequestModel(float price, int extraFees, String perItem, String discountPercetage, String spDetails) {
        this.price = price;
        this.extraFees = extraFees;
        this.perItem = perItem;
        this.discountPercetage = discountPercetage;
        this.spDetails = spDetails;
    }
}
