/*
 * Parcelable record of one service: an int id, a nested CategoryModel and an active flag. The
 * Parcel constructor reads id, then the category with CategoryModel's class loader, then the flag
 * as a byte. This matches writeToParcel's order. The three-argument constructor is the other way
 * to build one.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceModel implements Parcelable {
    private int id;
    private boolean is_active;
    private CategoryModel category;

    public ServiceModel(int id, CategoryModel category, boolean is_active) {
        this.id = id;
        this.category = category;
        this.is_active = is_active;
    }

    protected ServiceModel(Parcel in) {
        id = in.readInt();
        category = in.readParcelable(CategoryModel.class.getClassLoader());
        // Any nonzero byte reads back as true. The writer only emits 1 or 0.
        is_active = in.readByte() != 0;
    }

    public static final Creator<ServiceModel> CREATOR = new Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };

    public CategoryModel getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public boolean is_active() {
        return is_active;
    }


    public void setCategory(CategoryModel category) {
        this.category = category;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeParcelable records the category's class name before its own data, so the reader can
        // find that class's CREATOR.
        dest.writeParcelable(category, flags);
        dest.writeByte((byte) (is_active ? 1 : 0));
    }
}
