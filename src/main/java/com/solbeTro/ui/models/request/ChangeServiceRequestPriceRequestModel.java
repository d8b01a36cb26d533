/*
 * Holds a revised price, extra fees, per-item unit, discount percentage and sp_details text for
 * Gson to send, with every value fixed at construction.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

public class ChangeServiceRequestPriceRequestModel {

    @SerializedName("price")
    private float price;
    /**
     * Extra fees are an int and the discount a string here, so they serialize as a JSON number and
     * a JSON string respectively.
     */
    @SerializedName("extra_fees")
    private int extraFees;
    @SerializedName("per_item")
    private String perItem;
    @SerializedName("discount_percetage")
    private String discountPercetage;
    @SerializedName("sp_details")
    private String spDetails;

    public ChangeServiceRequestPriceRequestModel(float price, int extraFees, String perItem, String discountPercetage, String spDetails) {
        this.price = price;
        this.extraFees = extraFees;
        this.perItem = perItem;
        this.discountPercetage = discountPercetage;
        this.spDetails = spDetails;
    }
}
