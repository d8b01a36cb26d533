/*
 * Gson-mapped notification record with id, title, body, type, image, a public marker, an object
 * id, a read flag and creation text, exposed through getters only.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("type")
    private String type;

    @SerializedName("image")
    private String image;

    /**
     * The JSON key "public" is a Java keyword, so it is bound to isPublic; it arrives as an int,
     * not a boolean.
     */
    @SerializedName("public")
    private int isPublic;

    @SerializedName("object_id")
    private int objectId;

    @SerializedName("read")
    private boolean isRead;

    @SerializedName("created_at")
    private String createdAt;

    /**
     * Sets only title, body, createdAt and isRead; id, type and image stay null, and isPublic and
     * objectId stay 0.
     */
    public NotificationModel(String title, String body, String createdAt, boolean isRead) {
        this.title = title;
        this.body = body;
        this.createdAt = createdAt;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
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

    public boolean isRead() {
        return isRead;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
