/*
 * Record read by Gson, where each field's @SerializedName gives its JSON key. For createdAt,
 * isRead, isPublic and objectId the key differs from the Java name. Only title, body, createdAt
 * and isRead can be set through the constructor. There are no setters, so the other fields keep
 * their defaults unless Gson fills them.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.SerializedName;

public class ReportModel {
    @SerializedName("title")
    private String title;
    @SerializedName("id")
    private String id;
    @SerializedName("body")
    private String body;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;
    @SerializedName("read")
    private boolean isRead;
    /**
     * Java forbids a field named public, so the annotation maps that key onto isPublic. The value
     * is an int, not a boolean.
     */
    @SerializedName("public")
    private int isPublic;
    @SerializedName("object_id")
    private int objectId;

    public ReportModel(String title, String body, String createdAt, boolean isRead) {
        this.title = title;
        this.body = body;
        this.createdAt = createdAt;
        this.isRead = isRead;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isRead() {
        return isRead;
    }
}
