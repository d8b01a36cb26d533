package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.CategoryModel;
import com.solbeTro.ui.models.CollectionModel;
import com.solbeTro.ui.models.OfferModel;
import com.solbeTro.ui.models.SectionModel;

import java.util.ArrayList;

/**
 * Holds the home screen's content lists: categories, collection, discounts and sections. The
 * discounts list holds OfferModel items, not DiscountModel, so code reading it works with the
 * offer type. All four lists are read-only through getters.
 */
public class HomeResponseModel {
    private ArrayList<CategoryModel> categories;
    private ArrayList<CollectionModel> collection;
    private ArrayList<OfferModel> discounts;
    private ArrayList<SectionModel> sections;

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    public ArrayList<CollectionModel> getCollection() {
        return collection;
    }

    public ArrayList<OfferModel> getDiscounts() {
        return discounts;
    }

    public ArrayList<SectionModel> getSections() {
        return sections;
    }
}
