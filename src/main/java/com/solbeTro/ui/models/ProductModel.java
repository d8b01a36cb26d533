/*
 * Summary data for one product: five strings, three booleans, five ints and a float selling price.
 * Fields can only be read, except continue_selling, is_wished and isProgress, which have setters.
 * Those three are the only values callers can change after creation.
 */
package com.solbeTro.ui.models;

public class ProductModel {
    private String title, description, category, main_media, brand_name;
    /**
     * isProgress is read through isProgress() and written through setProgress(). is_wished instead
     * uses isIs_wished and setIs_wished.
     */
    private boolean is_wished, has_discount, isProgress;
    private int id, available_quantity, type, continue_selling, count;
    private float selling_price;

    public int getAvailable_quantity() {
        return available_quantity;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * continue_selling is an int, not a boolean, so callers compare its value rather than test it
     * directly.
     */
    public int getContinue_selling() {
        return continue_selling;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getMain_media() {
        return main_media;
    }

    public float getSelling_price() {
        return selling_price;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isHas_discount() {
        return has_discount;
    }

    public boolean isIs_wished() {
        return is_wished;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setContinue_selling(int continue_selling) {
        this.continue_selling = continue_selling;
    }

    public void setIs_wished(boolean is_wished) {
        this.is_wished = is_wished;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }
}
