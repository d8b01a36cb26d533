package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.OrderDetailsModel;

import java.util.ArrayList;

/**
 * Holds one order: id, code, status string, detail lines, total cost as a float and an item count.
 * Nothing here checks total_items against the size of details, so the two values are independent.
 */
public class OrderDetailsResponseModel {
    private String code;
    private ArrayList<OrderDetailsModel> details;
    private int id;
    private String status;
    private float total_cost;
    private int total_items;

    public String getCode() {
        return code;
    }

    public ArrayList<OrderDetailsModel> getDetails() {
        return details;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public float getTotal_cost() {
        return total_cost;
    }

    public int getTotal_items() {
        return total_items;
    }
}
