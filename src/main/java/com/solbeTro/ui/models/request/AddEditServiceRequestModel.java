/*
 * Holds a service's category, description, price, extra fees, discount percentage, active flag,
 * per-item unit and attached picture ids, for Gson to send under each field's SerializedName key.
 * Every value is set once by the constructor and can be replaced afterwards through the setters.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddEditServiceRequestModel {

    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("description")
    private String description;
    /**
     * The key is sent exactly as spelled here, so editing the annotation text changes the payload
     * the receiver sees.
     */
    @SerializedName("discount_percetage")
    private float discountPercetage;
    @SerializedName("extra_fees")
    private float extraFees;
    /**
     * Sent as a JSON number rather than a JSON boolean.
     */
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("per_item")
    private String perItem;
    /**
     * A null list is left out of Gson's default output, while an empty list is sent as [].
     */
    @SerializedName("pic_ids")
    private ArrayList<Integer> picIds;
    @SerializedName("price")
    private float price;

    /**
     * The argument order differs from the field order, and extraFees, discountPercetage and price
     * are three adjacent floats, so swapping two of them still compiles and sends the wrong
     * values.
     */
    public AddEditServiceRequestModel(int categoryId, String description, int isActive, String perItem,
                                      float extraFees, float discountPercetage, float price, ArrayList<Integer> picIds) {
        this.categoryId = categoryId;
        this.description = description;
        this.isActive = isActive;
        this.perItem = perItem;
        this.extraFees = extraFees;
        this.discountPercetage = discountPercetage;
        this.price = price;
        this.picIds = picIds;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public float getDiscountPercetage() {
        return discountPercetage;
    }

    public float getExtraFees() {
        return extraFees;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getPerItem() {
        return perItem;
    }

    public ArrayList<Integer> getPicIds() {
        return picIds;
    }

    public float getPrice() {
        return price;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountPercetage(float discountPercetage) {
        this.discountPercetage = discountPercetage;
    }

    public void setExtraFees(float extraFees) {
        this.extraFees = extraFees;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setPerItem(String perItem) {
        this.perItem = perItem;
    }

    public void setPicIds(ArrayList<Integer> picIds) {
        this.picIds = picIds;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
