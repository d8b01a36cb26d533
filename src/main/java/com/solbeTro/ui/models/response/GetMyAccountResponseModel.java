package com.solbeTro.ui.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbeTro.ui.models.SocialMediaModel;
import com.solbeTro.ui.models.SubscriptionModel;
import com.solbeTro.ui.models.UserModel;

import java.util.ArrayList;

/**
 * Bundles a user, their subscription and a list of social media entries into one Parcelable so the
 * account can pass between Android components. The Parcel constructor reads user, subscription and
 * social_media in the order writeToParcel writes them, and CREATOR calls that constructor when the
 * system rebuilds the object.
 */
public class GetMyAccountResponseModel implements Parcelable {
    private UserModel user;
    private SubscriptionModel subscription;
    private ArrayList<SocialMediaModel> social_media;

    public GetMyAccountResponseModel(UserModel user, SubscriptionModel subscription, ArrayList<SocialMediaModel> social_media) {
        this.user = user;
        this.subscription = subscription;
        this.social_media = social_media;
    }

    protected GetMyAccountResponseModel(Parcel in) {
        user = in.readParcelable(UserModel.class.getClassLoader());
        subscription = in.readParcelable(SubscriptionModel.class.getClassLoader());
        // Yields null, not an empty list, when social_media was null at write time.
        social_media = in.createTypedArrayList(SocialMediaModel.CREATOR);
    }

    public static final Creator<GetMyAccountResponseModel> CREATOR = new Creator<GetMyAccountResponseModel>() {
        @Override
        public GetMyAccountResponseModel createFromParcel(Parcel in) {
            return new GetMyAccountResponseModel(in);
        }

        @Override
        public GetMyAccountResponseModel[] newArray(int size) {
            return new GetMyAccountResponseModel[size];
        }
    };

    public ArrayList<SocialMediaModel> getSocial_media() {
        return social_media;
    }

    public SubscriptionModel getSubscription() {
        return subscription;
    }

    public UserModel getUser() {
        return user;
    }

    public void setSocial_media(ArrayList<SocialMediaModel> social_media) {
        this.social_media = social_media;
    }

    public void setSubscription(SubscriptionModel subscription) {
        this.subscription = subscription;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; reordering one side makes every later read take
        // the wrong field.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(subscription, flags);
        // writeTypedList takes no flags, so each SocialMediaModel is written without the flags
        // passed to this method.
        dest.writeTypedList(social_media);
    }


}
