package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.CategoryModel;
import com.solbeTro.ui.models.TagModel;

import java.util.ArrayList;

/**
 * Holds the choices for an advanced filter: categories, subcategories, tags and a price range.
 * Both prices are strings, so callers must parse them before comparing or computing; every field
 * is exposed read-only through getters.
 */
public class GetAdvancedFilterResponseModel {
    private ArrayList<CategoryModel> categories;
    private String max_price;
    private String min_price;
    private ArrayList<CategoryModel> subcategories;
    private ArrayList<TagModel> tags;

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public ArrayList<CategoryModel> getSubcategories() {
        return subcategories;
    }

    public ArrayList<TagModel> getTags() {
        return tags;
    }
}
