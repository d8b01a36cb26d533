/*
 * Carries one comment as a Parcelable: its base data, author, related service, parent comment and
 * child comments, so parent and children links form a tree. The Parcel constructor and
 * writeToParcel handle the five fields in the same order. The parent and each child are themselves
 * CommentResponse objects, read and written recursively through this same class.
 */
package com.solbeTro.ui.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbeTro.ui.models.BaseCommentModel;
import com.solbeTro.ui.models.BaseServiceModel;
import com.solbeTro.ui.models.UserModel;

import java.util.ArrayList;

public class CommentResponse implements Parcelable {
    private BaseCommentModel base;
    private UserModel user;
    private BaseServiceModel service;

    private CommentResponse parent;
    private ArrayList<CommentResponse> children;

    public CommentResponse(BaseCommentModel base, UserModel user, BaseServiceModel service, CommentResponse parent, ArrayList<CommentResponse> children) {
        this.base = base;
        this.user = user;
        this.service = service;
        this.parent = parent;
        this.children = children;
    }

    protected CommentResponse(Parcel in) {
        base = in.readParcelable(BaseCommentModel.class.getClassLoader());
        user = in.readParcelable(UserModel.class.getClassLoader());
        service = in.readParcelable(BaseServiceModel.class.getClassLoader());
        // The parent is rebuilt as a separate object, so after unparceling it is not the same
        // instance as any comment that lists this one among its children.
        parent = in.readParcelable(CommentResponse.class.getClassLoader());
        // Returns null, not an empty list, when a null children list was written.
        children = in.createTypedArrayList(CommentResponse.CREATOR);
    }

    public static final Creator<CommentResponse> CREATOR = new Creator<CommentResponse>() {
        @Override
        public CommentResponse createFromParcel(Parcel in) {
            return new CommentResponse(in);
        }

        @Override
        public CommentResponse[] newArray(int size) {
            return new CommentResponse[size];
        }
    };

    public BaseCommentModel getBase() {
        return base;
    }

    public ArrayList<CommentResponse> getChildren() {
        return children;
    }

    public CommentResponse getParent() {
        return parent;
    }

    public BaseServiceModel getService() {
        return service;
    }

    public UserModel getUser() {
        return user;
    }

    public void setBase(BaseCommentModel base) {
        this.base = base;
    }

    public void setChildren(ArrayList<CommentResponse> children) {
        this.children = children;
    }

    public void setParent(CommentResponse parent) {
        this.parent = parent;
    }

    public void setService(BaseServiceModel service) {
        this.service = service;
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
        // This order must match the Parcel constructor; swapping two writes makes every later read
        // take the wrong field.
        dest.writeParcelable(base, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(service, flags);
        dest.writeParcelable(parent, flags);
        // writeTypedList takes no flags, so each child is written without the flags passed to this
        // method.
        dest.writeTypedList(children);
    }
}
