/*
 * Wraps a list of DiscountResponse items; the constructor and setter keep the caller's list
 * itself, so later edits to it show here.
 */
package com.solbeTro.ui.models;

import com.solbeTro.ui.models.response.DiscountResponse;

import java.util.ArrayList;

public class DiscountProductModel {
    private ArrayList<DiscountResponse> items;

    public DiscountProductModel(ArrayList<DiscountResponse> items) {
        this.items = items;
    }

    public ArrayList<DiscountResponse> getItems() {
        return items;
    }

    public void setItems(ArrayList<DiscountResponse> items) {
        this.items = items;
    }
}
