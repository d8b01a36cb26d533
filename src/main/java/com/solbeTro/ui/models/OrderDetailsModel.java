/*
 * Read-only holder for one line of order details: three strings, a float cost, an int item count
 * and a list of ValueModel entries. With no setters and only the implicit constructor, every field
 * stays null or zero unless filled from outside this class.
 */
package com.solbeTro.ui.models;

import java.util.ArrayList;

public class OrderDetailsModel {

    private String category, image, title;
    private float cost;
    private int items;
    private ArrayList<ValueModel> variants;

    public String getCategory() {
        return category;
    }

    public float getCost() {
        return cost;
    }

    public String getImage() {
        return image;
    }

    public int getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ValueModel> getVariants() {
        return variants;
    }
}
