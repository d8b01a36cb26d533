/*
 * Holds one service entry's prices, discount, fees, active flag, creation text, rating and
 * price_null flag, and moves it through an Android Parcel. The only constructor reads a Parcel, so
 * outside this package and its subclasses new instances come from CREATOR, and the setters adjust
 * them afterwards. writeToParcel emits the fields in declaration order and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseServiceModel implements Parcelable {

    private int id;
    private String description;
    /**
     * base_price and real_price are stored independently; no method here derives one from the
     * other or from discount_percetage.
     */
    private double base_price;
    private double real_price;
    private double discount_percetage;
    private String per_item;
    private double extra_fees;
    private boolean is_active;
    private String created_at;
    /**
     * A float, unlike the double prices, so it must be written with writeFloat and read with
     * readFloat to keep the byte layout aligned.
     */
    private float rate;
    /**
     * A separate flag; nothing in this class ties its value to the price fields.
     */
    private boolean price_null;


    public static final Creator<BaseServiceModel> CREATOR = new Creator<BaseServiceModel>() {
        @Override
        public BaseServiceModel createFromParcel(Parcel in) {
            return new BaseServiceModel(in);
        }

        @Override
        public BaseServiceModel[] newArray(int size) {
            return new BaseServiceModel[size];
        }
    };

    public boolean isPrice_null() {
        return price_null;
    }

    public void setPrice_null(boolean price_null) {
        this.price_null = price_null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getBase_price() {
        return base_price;
    }

    public void setBase_price(double base_price) {
        this.base_price = base_price;
    }

    public double getDiscount_percetage() {
        return discount_percetage;
    }

    public void setDiscount_percetage(double discount_percetage) {
        this.discount_percetage = discount_percetage;
    }

    public String getPer_item() {
        return per_item;
    }

    public void setPer_item(String per_item) {
        this.per_item = per_item;
    }

    public double getExtra_fees() {
        return extra_fees;
    }

    public void setExtra_fees(double extra_fees) {
        this.extra_fees = extra_fees;
    }

    public boolean is_active() {
        return is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    /**
     * Returning 0 marks that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(description);
        parcel.writeDouble(base_price);
        parcel.writeDouble(real_price);
        parcel.writeDouble(discount_percetage);
        parcel.writeString(per_item);
        parcel.writeDouble(extra_fees);
        // Each boolean goes as one byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (is_active ? 1:0));
        parcel.writeString(created_at);
        parcel.writeFloat(rate);
        parcel.writeByte((byte) (price_null ? 1:0));
    }

    /**
     * Reads in exactly the write order: int, string, three doubles, string, double, byte, string,
     * float, byte.
     */
    protected BaseServiceModel(Parcel in) {
        id = in.readInt();
        description = in.readString();
        base_price = in.readDouble();
        real_price = in.readDouble();
        discount_percetage = in.readDouble();
        per_item = in.readString();
        extra_fees = in.readDouble();
        is_active = in.readByte() != 0;
        created_at = in.readString();
        rate = in.readFloat();
        price_null = in.readByte() != 0;
    }
}
