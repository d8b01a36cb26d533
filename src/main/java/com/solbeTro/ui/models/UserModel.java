/*
 * Carries a user's profile, counters, location, presence flags and city, and lets the whole object
 * be passed through Android Parcels. writeToParcel writes every field in one fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * sequences must always change together. The city is carried as a Gson JSON string and the social
 * media entries as a typed list built with SocialMediaModel's own creator. Getters and setters
 * read and replace fields directly with no checks.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class UserModel implements Parcelable {

    /**
     * Field names are in snake case, so a Gson mapping without SerializedName annotations would
     * use them unchanged as JSON keys, such as postal_code or order_count.
     */
    private int id;
    private String name;
    private String email;
    private String image;
    private String phone;
    private String postal_code;
    private String address;
    private String first_login;
    private String provider_name;
    private int order_count;
    private String account_type;
    private String main_currency;
    private int unread_notification;
    private int cart_items;
    private ArrayList<SocialMediaModel> social_media;
    /**
     * Both default to 0.0 when never set, and they are written and read with lng first, then lat.
     */
    private double lng, lat;
    private boolean is_online, is_online_update;
    private String details;
    private CityModel city;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so reading out of order would silently shift every later value, for example reading an int
     * where a string was written.
     */
    protected UserModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        email = in.readString();
        image = in.readString();
        phone = in.readString();
        postal_code = in.readString();
        address = in.readString();
        first_login = in.readString();
        provider_name = in.readString();
        order_count = in.readInt();
        account_type = in.readString();
        main_currency = in.readString();
        unread_notification = in.readInt();
        cart_items = in.readInt();
        // Rebuilds the list with SocialMediaModel.CREATOR, so SocialMediaModel must stay
        // Parcelable. A null list written by writeTypedList comes back as null, not as an empty
        // list.
        social_media = in.createTypedArrayList(SocialMediaModel.CREATOR);
        lng = in.readDouble();
        lat = in.readDouble();
        // Each boolean is carried as a single byte, and any nonzero byte reads as true, which
        // matches the 1 or 0 that writeToParcel writes.
        is_online = in.readByte() != 0;
        is_online_update = in.readByte() != 0;
        details = in.readString();
        // CityModel is not Parcelable, so the city travels as its JSON.
        city = new Gson().fromJson(in.readString(), CityModel.class);
    }

    /**
     * Android uses this public static CREATOR to rebuild one UserModel, or to allocate an array of
     * them, on the receiving side, and the field must keep that exact name.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    public String getAccount_type() {
        return account_type;
    }

    public String getAddress() {
        return address;
    }

    public int getCart_items() {
        return cart_items;
    }

    public CityModel getCity() {
        return city;
    }

    public String getDetails() {
        return details;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_login() {
        return first_login;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMain_currency() {
        return main_currency;
    }

    public String getName() {
        return name;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public ArrayList<SocialMediaModel> getSocial_media() {
        return social_media;
    }

    public int getUnread_notification() {
        return unread_notification;
    }

    public boolean isIs_online() {
        return is_online;
    }

    public boolean isIs_online_update() {
        return is_online_update;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCart_items(int cart_items) {
        this.cart_items = cart_items;
    }

    public void setCity(CityModel city) {
        this.city = city;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_online(boolean is_online) {
        this.is_online = is_online;
    }

    public void setIs_online_update(boolean is_online_update) {
        this.is_online_update = is_online_update;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMain_currency(String main_currency) {
        this.main_currency = main_currency;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public void setSocial_media(ArrayList<SocialMediaModel> social_media) {
        this.social_media = social_media;
    }

    public void setUnread_notification(int unread_notification) {
        this.unread_notification = unread_notification;
    }

    /**
     * Writes all 21 fields in the order the constructor reads them, so any new field has to go at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(image);
        dest.writeString(phone);
        dest.writeString(postal_code);
        dest.writeString(address);
        dest.writeString(first_login);
        dest.writeString(provider_name);
        dest.writeInt(order_count);
        dest.writeString(account_type);
        dest.writeString(main_currency);
        dest.writeInt(unread_notification);
        dest.writeInt(cart_items);
        dest.writeTypedList(social_media);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
        dest.writeByte((byte) (is_online ? 1 : 0));
        dest.writeByte((byte) (is_online_update ? 1 : 0));
        dest.writeString(details);
        // Gson turns a null city into the text null, and fromJson reads that back as null, so a
        // missing city survives the round trip.
        dest.writeString(new Gson().toJson(city));
    }
}
