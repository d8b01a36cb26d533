package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.CartOptionModel;

import java.util.ArrayList;

/**
 * Holds a cart's id, its options, a separate online_option list of the same CartOptionModel type
 * and the total price as a float, all exposed read-only.
 */
public class GetMyCartResponseModel {
    private int id;
    private ArrayList<CartOptionModel> options;
    private float total_price;
    private ArrayList<CartOptionModel> online_option;

    public int getId() {
        return id;
    }

    public ArrayList<CartOptionModel> getOnline_option() {
        return online_option;
    }

    public ArrayList<CartOptionModel> getOptions() {
        return options;
    }

    public float getTotal_price() {
        return total_price;
    }
}
