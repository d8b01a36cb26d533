/*
 * Parcelable wrapper around one CategoryModel, letting a category travel between Android
 * components inside this object. writeToParcel hands the nested category to
 * Parcel.writeParcelable. The Parcel constructor reads it back with CategoryModel's class loader,
 * which Android needs to locate that class's CREATOR.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentModel implements Parcelable {
    private CategoryModel base;

    public ParentModel() {

    }

    public ParentModel(CategoryModel base) {
        this.base = base;
    }

    protected ParentModel(Parcel in) {
        base = in.readParcelable(CategoryModel.class.getClassLoader());
    }

    public static final Creator<ParentModel> CREATOR = new Creator<ParentModel>() {
        @Override
        public ParentModel createFromParcel(Parcel in) {
            return new ParentModel(in);
        }

        @Override
        public ParentModel[] newArray(int size) {
            return new ParentModel[size];
        }
    };

    public CategoryModel getBase() {
        return base;
    }

    public void setBase(CategoryModel base) {
        this.base = base;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(base, flags);
    }
}
