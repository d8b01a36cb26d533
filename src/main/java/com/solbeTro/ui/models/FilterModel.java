/*
 * Carries filter choices (tag ids, price strings, and category and subcategory ids) through an
 * Android Parcel. writeToParcel sends the two ids and then the two lists, and the Parcel
 * constructor reads them in that same order. That order is not the field declaration order.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FilterModel implements Parcelable {
    private ArrayList<String> tagIds;
    private ArrayList<String> price;
    private String categoryId;
    private String subCategoryId;

    /**
     * Leaves all four fields null, so callers must set or null-check the lists before use.
     */
    public FilterModel() {
    }

    protected FilterModel(Parcel in) {
        categoryId = in.readString();
        subCategoryId = in.readString();
        // createStringArrayList builds a fresh ArrayList, so the rebuilt model never shares lists
        // with the one that was written.
        tagIds = in.createStringArrayList();
        price = in.createStringArrayList();
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    public ArrayList<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(ArrayList<String> tagIds) {
        this.tagIds = tagIds;
    }

    public ArrayList<String> getPrice() {
        return price;
    }

    public void setPrice(ArrayList<String> price) {
        this.price = price;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(subCategoryId);
        // The lists come after the two strings; keep this order matched with the reads in the
        // Parcel constructor, or strings would be read from list data.
        dest.writeStringList(tagIds);
        dest.writeStringList(price);
    }
}
