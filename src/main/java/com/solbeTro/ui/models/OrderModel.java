/*
 * Summary of one order that can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel read and write the same eight fields in the same order. A Parcel
 * carries no field names, so that order is the only thing that lines values up. CREATOR is the
 * hook Android uses to rebuild single instances and arrays.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModel implements Parcelable  {
    private int id, total_items, total_cost, is_delivered;
    private String code, status, created_at;
    private boolean can_cancelling;

    public OrderModel() {

    }

    /**
     * Reads must mirror writeToParcel exactly. Swapping two lines would shift every later value,
     * for example reading code's string where total_items' int was written.
     */
    protected OrderModel(Parcel in) {
        id = in.readInt();
        code = in.readString();
        total_items = in.readInt();
        total_cost = in.readInt();
        status = in.readString();
        // The boolean travels as one byte, so any nonzero byte reads back as true.
        can_cancelling = in.readByte() != 0;
        is_delivered = in.readInt();
        created_at = in.readString();
    }

    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public int getIs_delivered() {
        return is_delivered;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_cost() {
        return total_cost;
    }

    public int getTotal_items() {
        return total_items;
    }

    public boolean isCan_cancelling() {
        return can_cancelling;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTotal_cost(int total_cost) {
        this.total_cost = total_cost;
    }

    public void setTotal_items(int total_items) {
        this.total_items = total_items;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeInt(total_items);
        dest.writeInt(total_cost);
        dest.writeString(status);
        // Writes 1 for true and 0 for false, matching the nonzero check on the read side.
        dest.writeByte((byte) (can_cancelling ? 1 : 0));
        dest.writeInt(is_delivered);
        dest.writeString(created_at);
    }
}
