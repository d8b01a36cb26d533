/*
 * Parcelable section with a filter string, a title, a rail_id and a list of ProductModel items.
 * Only filter, title and rail_id travel through a Parcel, in that order, so an instance rebuilt by
 * CREATOR has null items.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SectionModel implements Parcelable {
    private String filter, title;
    private int rail_id;
    private ArrayList<ProductModel> items;

    public SectionModel() {

    }

    /**
     * Read order must match writeToParcel: string, string, then int.
     */
    protected SectionModel(Parcel in) {
        filter = in.readString();
        title = in.readString();
        rail_id = in.readInt();
    }

    public static final Creator<SectionModel> CREATOR = new Creator<SectionModel>() {
        @Override
        public SectionModel createFromParcel(Parcel in) {
            return new SectionModel(in);
        }

        @Override
        public SectionModel[] newArray(int size) {
            return new SectionModel[size];
        }
    };

    /**
     * Static accessor returning the same CREATOR instance as the public field.
     */
    public static Creator<SectionModel> getCREATOR() {
        return CREATOR;
    }

    public String getFilter() {
        return filter;
    }

    public ArrayList<ProductModel> getItems() {
        return items;
    }

    public int getRail_id() {
        return rail_id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filter);
        dest.writeString(title);
        dest.writeInt(rail_id);
    }
}
