/*
 * Holds one attachment entry (an id, a selection flag, a url, an integer kind code, an image-type
 * tag, type and size strings, and an optional File) and lets it cross an Android Parcel. The
 * constructors each fill a different subset of fields. Any field a constructor skips keeps its
 * declared default, so typeAttachment stays -1 and imageType stays "path" unless set.
 * writeToParcel and the Parcel constructor form a pair, and each must handle exactly the bytes the
 * other produces. BaseRequestModel holds a list of these entries.
 */
package com.solbeTro.ui.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.VideoView;

import java.io.File;

/**
 * Attachment entry that can travel through a Parcel. The fields id, isCLicked, url,
 * typeAttachment, imageType, type, size and gallery are written and read in that fixed order.
 */
public class AttachmentModel implements Parcelable {

    private int id;
    private boolean isCLicked;
    private String url;
    /**
     * The default -1 survives only through the no-arg constructor; every other constructor and the
     * Parcel path assign their own value.
     */
    private int typeAttachment = -1;
    /**
     * "path" is kept by the no-arg, url-only and (url, kind, clicked) constructors; the others
     * overwrite it, possibly with null.
     */
    private String imageType = "path";
    private String type;
    private String size;
    private File gallery;

    /**
     * Android reads this public static field to rebuild instances from a Parcel; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<AttachmentModel> CREATOR = new Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel in) {
            return new AttachmentModel(in);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };

    public File getGallery() {
        return gallery;
    }

    public void setGallery(File gallery) {
        this.gallery = gallery;
    }

    public AttachmentModel(int id, boolean isCLicked, String url,int typeAttachment,String imageType,String type,String size,File gallery) {
        this.id = id;
        this.isCLicked = isCLicked;
        this.url = url;
        this.typeAttachment=typeAttachment;
        this.imageType = imageType;
        this.type = type;
        this.size = size;
        this.gallery = gallery;
    }

    protected AttachmentModel(Parcel in) {
        id = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isCLicked = in.readByte() != 0;
        url = in.readString();
        typeAttachment=in.readInt();
        imageType = in.readString();
        type = in.readString();
        size = in.readString();
        // The cast is needed because readSerializable returns Serializable; java.io.File is
        // Serializable, so the object written by writeToParcel comes back as a File.
        gallery = (File) in.readSerializable();
    }

    public AttachmentModel() {
    }

    /**
     * Url-only entries get kind code 3; id stays 0, isCLicked false, imageType "path", and type,
     * size and gallery null.
     */
    public AttachmentModel(String url) {
        this.url = url;
        this.typeAttachment=3;

    }

    public AttachmentModel(String url,int typeAttachment, String imageType,File gallery) {
        this.url = url;
        this.typeAttachment=typeAttachment;
        this.imageType=imageType;
        this.gallery=gallery;
    }

    public AttachmentModel(String url,int typeAttachment, boolean isCLicked) {
        this.isCLicked = isCLicked;
        this.url = url;
        this.typeAttachment=typeAttachment;

    }
    public AttachmentModel(String url,int typeAttachment, boolean isCLicked, String imageType) {
        this.isCLicked = isCLicked;
        this.url = url;
        this.typeAttachment=typeAttachment;
        this.imageType = imageType;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getTypeAttachment() {
        return typeAttachment;
    }

    public void setTypeAttachment(int typeAttachment) {
        this.typeAttachment = typeAttachment;
    }

    public int getId() {
        return id;
    }

    /**
     * Only prints a fixed marker line to standard output; the argument and the model's fields are
     * left untouched.
     */
    public void onChange(VideoView holder) {
        System.out.println("-----onChange----");
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCLicked() {
        return isCLicked;
    }

    public void setCLicked(boolean CLicked) {
        isCLicked = CLicked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Returning 0 says the parcel holds no file descriptors; the File goes as a serialized object,
     * not an open descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reorder a write here only together with the matching read in the Parcel constructor.
     * Otherwise each later field reads bytes meant for another; for example, swapping the url and
     * typeAttachment writes makes the constructor read a string where an int was written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeByte((byte) (isCLicked ? 1 : 0));
        parcel.writeString(url);
        parcel.writeInt(typeAttachment);
        parcel.writeString(imageType);
        parcel.writeString(type);
        parcel.writeString(size);
        parcel.writeSerializable(gallery);
    }
}
