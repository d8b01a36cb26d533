package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.CategoryModel;

import java.util.ArrayList;

/**
 * Recursive category tree node: each CategoryModel comes with a list of child nodes of this same
 * type.
 */
public class GetAllCategoryModel {
    private CategoryModel category;
    private ArrayList<GetAllCategoryModel> children;

    public CategoryModel getCategory() {
        return category;
    }

    public ArrayList<GetAllCategoryModel> getChildren() {
        return children;
    }
}
