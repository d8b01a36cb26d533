/*
 * A category that can be passed between screens as a Parcelable, carrying its parent as a nested
 * Parcelable. Fields are written and read back in the order id, title, parent.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category or a type (a category with a parent). The id is kept as a String, as the spinners
 * read it; parent is null for a top-level category.
 */
public class CategoryModel implements Parcelable {
    private String id;
    private String title;
    private ParentModel parent;

    protected CategoryModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        // The class loader lets the parcel rebuild the nested ParentModel. A null parent written
        // by writeParcelable comes back as null.
        parent = in.readParcelable(ParentModel.class.getClassLoader());
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ParentModel getParent() {
        return parent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // writeParcelable records the class first, so the nested value can be rebuilt. It must
        // stay third to match the constructor's reads.
        dest.writeParcelable(parent, flags);
    }
}
