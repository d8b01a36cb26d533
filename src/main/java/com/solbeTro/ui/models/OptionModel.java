/*
 * Plain data holder for one product option: ids, quantity and price numbers, a hint string, a list
 * of VariantOptionModel entries and a list of DiscountModel entries. Callers fill it either
 * through the ten-argument constructor or through the empty constructor followed by setters. They
 * read it back through the matching getters. Nothing is computed here.
 */
package com.solbeTro.ui.models;

import java.util.ArrayList;

public class OptionModel {
    private int id, quantity_limit, price_increment, extra_quantity, target_option_id;
    private float base_price, new_price;
    private ArrayList<VariantOptionModel> variants;
    private ArrayList<DiscountModel> discounts;
    private String hint;

    /**
     * Leaves every int and float at zero, and the lists and hint at null, until a setter runs.
     */
    public OptionModel() {

    }

    /**
     * Both prices arrive as int and widen to float on assignment, so a basePrice of 15 is stored
     * as 15.0. The two lists are stored as passed, so later changes the caller makes to them show
     * through getVariants and getDiscounts.
     */
    public OptionModel(int id, int quantity_limit, int price_increment, int basePrice, int newPrice,
                       int extra_quantity, ArrayList<VariantOptionModel> variants, String hint, int target_option_id,
                       ArrayList<DiscountModel> discounts) {
        this.id = id;
        this.quantity_limit = quantity_limit;
        this.price_increment = price_increment;
        base_price = basePrice;
        new_price = newPrice;
        this.extra_quantity = extra_quantity;
        this.variants = variants;
        this.hint = hint;
        this.target_option_id = target_option_id;
        this.discounts = discounts;
    }

    public float getBase_price() {
        return base_price;
    }

    public ArrayList<DiscountModel> getDiscounts() {
        return discounts;
    }

    public int getExtra_quantity() {
        return extra_quantity;
    }

    public String getHint() {
        return hint;
    }

    public int getId() {
        return id;
    }

    public float getNew_price() {
        return new_price;
    }

    public int getPrice_increment() {
        return price_increment;
    }

    public int getQuantity_limit() {
        return quantity_limit;
    }

    public int getTarget_option_id() {
        return target_option_id;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this model's
     * contents.
     */
    public ArrayList<VariantOptionModel> getVariants() {
        return variants;
    }

    public void setBase_price(float base_price) {
        this.base_price = base_price;
    }

    public void setDiscounts(ArrayList<DiscountModel> discounts) {
        this.discounts = discounts;
    }

    public void setExtra_quantity(int extra_quantity) {
        this.extra_quantity = extra_quantity;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setNew_price(float new_price) {
        this.new_price = new_price;
    }

    public void setPrice_increment(int price_increment) {
        this.price_increment = price_increment;
    }

    public void setQuantity_limit(int quantity_limit) {
        this.quantity_limit = quantity_limit;
    }

    public void setTarget_option_id(int target_option_id) {
        this.target_option_id = target_option_id;
    }

    public void setVariants(ArrayList<VariantOptionModel> variants) {
        this.variants = variants;
    }
}
