package com.solbeTro.ui.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbeTro.ui.models.AttachmentModel;
import com.solbeTro.ui.models.BaseServiceModel;
import com.solbeTro.ui.models.CategoryModel;

import java.util.ArrayList;

/**
 * Service details with category, gallery and comments, made Parcelable so they can pass between
 * components.
 */
public class ServiceDetailsResponse implements Parcelable {

    private BaseServiceModel base;
    private CategoryModel category;
    private ArrayList<AttachmentModel> galary;
    private ArrayList<CommentResponse> comments;

    public ServiceDetailsResponse(BaseServiceModel base, CategoryModel category, ArrayList<AttachmentModel> galary, ArrayList<CommentResponse> comments) {
        this.base = base;
        this.category = category;
        this.galary = galary;
        this.comments = comments;
    }

    /**
     * Reads base, category, galary and comments in the order writeToParcel writes them. Reordering
     * either side shifts every later field. A null list comes back as null, not as an empty list.
     */
    protected ServiceDetailsResponse(Parcel in) {
        base = in.readParcelable(BaseServiceModel.class.getClassLoader());
        category = in.readParcelable(CategoryModel.class.getClassLoader());
        galary = in.createTypedArrayList(AttachmentModel.CREATOR);
        comments = in.createTypedArrayList(CommentResponse.CREATOR);
    }

    public static final Creator<ServiceDetailsResponse> CREATOR = new Creator<ServiceDetailsResponse>() {
        @Override
        public ServiceDetailsResponse createFromParcel(Parcel in) {
            return new ServiceDetailsResponse(in);
        }

        @Override
        public ServiceDetailsResponse[] newArray(int size) {
            return new ServiceDetailsResponse[size];
        }
    };

    public BaseServiceModel getBase() {
        return base;
    }

    public CategoryModel getCategory() {
        return category;
    }

    public ArrayList<CommentResponse> getComments() {
        return comments;
    }

    public ArrayList<AttachmentModel> getGalary() {
        return galary;
    }

    public void setBase(BaseServiceModel base) {
        this.base = base;
    }

    public void setCategory(CategoryModel category) {
        this.category = category;
    }

    public void setComments(ArrayList<CommentResponse> comments) {
        this.comments = comments;
    }

    public void setGalary(ArrayList<AttachmentModel> galary) {
        this.galary = galary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor. writeTypedList takes no flags, so each
     * AttachmentModel and CommentResponse is written without them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(base, flags);
        dest.writeParcelable(category, flags);
        dest.writeTypedList(galary);
        dest.writeTypedList(comments);
    }
}
