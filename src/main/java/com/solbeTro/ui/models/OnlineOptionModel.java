/*
 * Read-only option record holding a currency, total price, option id, title, description, url,
 * image, maximum quantity and total quantity. There are no setters or constructors, so values stay
 * at 0 or null unless written reflectively.
 */
package com.solbeTro.ui.models;

public class OnlineOptionModel {

    private String currency;
    /**
     * A bare float paired with the separate currency string; the amount carries no currency of its
     * own.
     */
    private float total_price;
    private String option_id;
    private String title;
    private String description;
    private String url;
    private String image;
    private int max_quantity;
    private int total_quantity;

    public String getCurrency() {
        return currency;
    }

    public float getTotal_price() {
        return total_price;
    }

    public String getOption_id() {
        return option_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public int getMax_quantity() {
        return max_quantity;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }
}
