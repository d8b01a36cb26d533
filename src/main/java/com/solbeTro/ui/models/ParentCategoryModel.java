/*
 * Holds a single category name string, set through the constructor or the setter. The empty
 * constructor leaves it null.
 */
package com.solbeTro.ui.models;

public class ParentCategoryModel {
    private String name_category;

    public ParentCategoryModel() {
    }

    public ParentCategoryModel(String name_category) {
        this.name_category = name_category;
    }

    public String getName_category() {
        return name_category;
    }

    public void setName_category(String name_category) {
        this.name_category = name_category;
    }
}
