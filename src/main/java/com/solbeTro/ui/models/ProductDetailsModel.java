/*
 * Gathers what is held about one product: the ProductModel itself, its options, variants, image
 * strings, similar products, DiscountResponse entries, a discount hint and a has_discount flag.
 * Data comes in through the six-argument constructor or the setters. Neither of these assigns
 * similar_products or has_discount, so those stay null and false unless filled from outside this
 * class.
 */
package com.solbeTro.ui.models;

import com.solbeTro.ui.models.response.DiscountResponse;

import java.util.ArrayList;

public class ProductDetailsModel {
    private ProductModel product;
    private ArrayList<OptionModel> options;
    private ArrayList<VariantModel> variants;
    private ArrayList<String> images;
    private ArrayList<ProductModel> similar_products;
    private ArrayList<DiscountResponse> discounts;
    private String discount_hint;
    private boolean has_discount;

    public ProductDetailsModel() {

    }

    /**
     * Lists are stored by reference, so later changes the caller makes to them appear in this
     * model.
     */
    public ProductDetailsModel(ProductModel product, ArrayList<OptionModel> options,
                               ArrayList<VariantModel> variants, ArrayList<String> images,
                               ArrayList<DiscountResponse> discounts, String discount_hint) {
        this.product = product;
        this.options = options;
        this.variants = variants;
        this.images = images;
        this.discounts = discounts;
        this.discount_hint = discount_hint;
    }

    public String getDiscount_hint() {
        return discount_hint;
    }

    public ArrayList<DiscountResponse> getDiscounts() {
        return discounts;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<OptionModel> getOptions() {
        return options;
    }

    public ProductModel getProduct() {
        return product;
    }

    public ArrayList<ProductModel> getSimilar_products() {
        return similar_products;
    }

    public ArrayList<VariantModel> getVariants() {
        return variants;
    }

    public boolean isHas_discount() {
        return has_discount;
    }

    public void setDiscount_hint(String discount_hint) {
        this.discount_hint = discount_hint;
    }

    public void setDiscounts(ArrayList<DiscountResponse> discounts) {
        this.discounts = discounts;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    /**
     * Assigns the same options field as setOptions below, so either call has the same effect.
     */
    public void setOption(ArrayList<OptionModel> options) {
        this.options = options;
    }

    public void setOptions(ArrayList<OptionModel> options) {
        this.options = options;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public void setVariants(ArrayList<VariantModel> variants) {
        this.variants = variants;
    }
}
