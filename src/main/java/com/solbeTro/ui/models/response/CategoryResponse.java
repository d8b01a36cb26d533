/*
 * Wraps a CategoryModel together with a list of child CategoryResponse nodes, so instances nest
 * into a category tree, and adapts each node to the spinner Item type by forwarding getContent and
 * getId to the wrapped category.
 */
package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.CategoryModel;
import com.solbeTro.ui.spinner.Item;

import java.util.ArrayList;

public class CategoryResponse extends Item {
    CategoryModel category;
    ArrayList<CategoryResponse> children;

    public CategoryResponse() {
    }

    public CategoryResponse(CategoryModel category, ArrayList<CategoryResponse> children) {
        this.category = category;
        this.children = children;
    }

    public CategoryModel getCategory() {
        return category;
    }

    public ArrayList<CategoryResponse> getChildren() {
        return children;
    }

    @Override
    public String getContent() {
        // Throws NullPointerException if category is null, as after the no-arg constructor with no
        // later setCategory call.
        return category.getTitle();
    }

    @Override
    public String getId() {
        return category.getId();
    }

    public void setCategory(CategoryModel category) {
        this.category = category;
    }

    public void setChildren(ArrayList<CategoryResponse> children) {
        this.children = children;
    }
}
