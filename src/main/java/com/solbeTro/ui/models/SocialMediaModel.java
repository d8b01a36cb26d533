/*
 * One social link passed between components as a Parcelable. Type, link and icon are written and
 * read in that order, all as strings, so the parcel constructor and writeToParcel must change
 * together.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One social link of the account: its type (facebook, twitter, ...), the link or user name, and
 * the icon's URL.
 */
public class SocialMediaModel implements Parcelable {
    private String type;
    private String link;
    private String icon;

    protected SocialMediaModel(Parcel in) {
        type = in.readString();
        link = in.readString();
        icon = in.readString();
    }

    /**
     * The system finds this field by name when it unparcels single SocialMediaModel objects or
     * arrays of them.
     */
    public static final Creator<SocialMediaModel> CREATOR = new Creator<SocialMediaModel>() {
        @Override
        public SocialMediaModel createFromParcel(Parcel in) {
            return new SocialMediaModel(in);
        }

        @Override
        public SocialMediaModel[] newArray(int size) {
            return new SocialMediaModel[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the order of the constructor's reads. A null string is written as null and read
        // back as null.
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(icon);
    }
}
