/*
 * Pair of strings, a product name and a product count, with getters and setters. The count is kept
 * as a String, so any arithmetic on it needs parsing by the caller. The empty constructor leaves
 * both fields null.
 */
package com.solbeTro.ui.models;

public class ParentCategoryDetailsModel {
    private String name_product, count_product;

    public ParentCategoryDetailsModel() {
    }

    public ParentCategoryDetailsModel(String name_product, String count_product) {
        this.name_product = name_product;
        this.count_product = count_product;
    }

    public String getCount_product() {
        return count_product;
    }

    public String getName_product() {
        return name_product;
    }

    public void setCount_product(String count_product) {
        this.count_product = count_product;
    }

    public void setName_product(String name_product) {
        this.name_product = name_product;
    }
}
