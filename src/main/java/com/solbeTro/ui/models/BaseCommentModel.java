/*
 * A comment that can travel in a Bundle or Intent as a Parcelable. A parcel carries no field
 * names, so the parcel constructor and writeToParcel must handle id, content and created_at in the
 * same order.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The comment itself: its id, text and creation time ("yyyy-MM-dd HH:mm" plus offset).
 */
public class BaseCommentModel implements Parcelable {
    private int id;
    private String content;
    private String created_at;

    protected BaseCommentModel(Parcel in) {
        id = in.readInt();
        content = in.readString();
        created_at = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single objects and arrays from a
     * parcel.
     */
    public static final Creator<BaseCommentModel> CREATOR = new Creator<BaseCommentModel>() {
        @Override
        public BaseCommentModel createFromParcel(Parcel in) {
            return new BaseCommentModel(in);
        }

        @Override
        public BaseCommentModel[] newArray(int size) {
            return new BaseCommentModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor: the int first, then the two strings.
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(created_at);
    }
}
