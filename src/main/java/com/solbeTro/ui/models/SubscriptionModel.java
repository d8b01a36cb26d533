/*
 * Parcelable record of a subscription with an int id, an expiry string and a name. Its only
 * constructor is protected and reads from a Parcel, so code outside this package gets instances
 * through CREATOR. Once an instance exists, the setters allow edits.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionModel implements Parcelable {
    private int id;
    private String expire_at, name;

    protected SubscriptionModel(Parcel in) {
        id = in.readInt();
        expire_at = in.readString();
        name = in.readString();
    }

    public static final Creator<SubscriptionModel> CREATOR = new Creator<SubscriptionModel>() {
        @Override
        public SubscriptionModel createFromParcel(Parcel in) {
            return new SubscriptionModel(in);
        }

        @Override
        public SubscriptionModel[] newArray(int size) {
            return new SubscriptionModel[size];
        }
    };

    /**
     * The accessor pair is named ExpireAt, while the field stays expire_at.
     */
    public String getExpireAt() {
        return expire_at;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setExpireAt(String expireAt) {
        this.expire_at = expireAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order id, expire_at, name must match the read order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(expire_at);
        dest.writeString(name);
    }
}
