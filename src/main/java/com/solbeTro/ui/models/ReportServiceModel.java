/*
 * Gson-mapped record joining a CreatorModel, a BaseRequestModel and a ServiceModel with a cause
 * text, a creation time string and a read flag. Every field has a getter and a setter, so callers
 * can also build or edit an instance by hand.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.SerializedName;

public class ReportServiceModel {

    @SerializedName("id")
    private int id;
    @SerializedName("creator")
    private CreatorModel creator;
    @SerializedName("request")
    private BaseRequestModel request;
    @SerializedName("service")
    private ServiceModel service;
    @SerializedName("cause")
    private String cause;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Boxed Boolean, so it is null when nothing has set it, for example when the JSON has no read
     * key.
     */
    @SerializedName("read")
    private Boolean read;

    public String getCause() {
        return cause;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public CreatorModel getCreator() {
        return creator;
    }

    public int getId() {
        return id;
    }

    public Boolean getRead() {
        return read;
    }

    public BaseRequestModel getRequest() {
        return request;
    }

    public ServiceModel getService() {
        return service;
    }

    /**
     * Returns the same value as getRead. Unboxing the result in a boolean context throws
     * NullPointerException while read is null.
     */
    public Boolean isRead() {
        return read;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreator(CreatorModel creator) {
        this.creator = creator;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    /**
     * This overload takes a primitive and autoboxes it, so it never stores null. The Boolean
     * overload above can.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRequest(BaseRequestModel request) {
        this.request = request;
    }

    public void setService(ServiceModel service) {
        this.service = service;
    }
}
