package com.solbeTro.ui.models;

import c.b.b.x.c_2;

public class NotificationModel {
    @c_2("id")
    private String id;

    @c_2("title")
    private String title;

    @c_2("body")
    private String body;

    @c_2("type")
    private String type;

    @c_2("image")
    private String image;

    /**
     * Kept as an int, not a boolean, so the stored number is returned unchanged.
     */
    @c_2("public")
    private int isPublic;

    @c_2("object_id")
    private int objectId;

    @c_2("read")
    private boolean isRead;

    @c_2("created_at")
    private String createdAt;

    /**
     * Fills only title, body, createdAt and isRead. id, type and image stay null, and isPublic and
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
