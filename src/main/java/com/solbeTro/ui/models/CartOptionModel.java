/*
 * Mutable holder for one option line. It stores product and option ids, category, title, a
 * quantity limit, image, url, description, a list of ValueModel variants, totals, an extra
 * quantity, an optional nested extra option and two boolean flags. No method computes or checks
 * anything, so the totals are whatever was last stored.
 */
package com.solbeTro.ui.models;

import java.util.ArrayList;

public class CartOptionModel {

    /**
     * product_id, url, category and extra_option have getters but no setters, so they stay at 0 or
     * null unless written reflectively.
     */
    private int product_id;
    private String option_id;
    private String category;
    private String title;
    private int quantity_limit;
    private String image;
    private String url;
    private String description;
    /**
     * The getter and setter hand over this list by reference, so edits made through either are
     * shared with the caller.
     */
    private ArrayList<ValueModel> variants;
    private int total_quantity;
    /**
     * total_price and total_quantity are stored values; nothing here sums them from variants or
     * quantities.
     */
    private float total_price;
    private int extra_quantity;
    /**
     * Same type as this class, so options can nest; it is null when no extra option was stored.
     */
    private CartOptionModel extra_option;
    /**
     * isDeleted and isProgress start false and change only through their setters; no other member
     * reads them.
     */
    private boolean isDeleted;
    private boolean isProgress;

    public int getProduct_id() {
        return product_id;
    }


    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public ArrayList<ValueModel> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<ValueModel> variants) {
        this.variants = variants;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity_limit() {
        return quantity_limit;
    }

    public void setQuantity_limit(int quantity_limit) {
        this.quantity_limit = quantity_limit;
    }

    public int getExtra_quantity() {
        return extra_quantity;
    }

    public void setExtra_quantity(int extra_quantity) {
        this.extra_quantity = extra_quantity;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getCategory() {
        return category;
    }


    public CartOptionModel getExtra_option() {
        return extra_option;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
