package com.solbeTro.ui.models.response;

import com.google.gson.annotations.SerializedName;

import com.solbeTro.ui.models.BaseRequestModel;
import com.solbeTro.ui.models.RequesterModel;
import com.solbeTro.ui.models.ServiceModel;

/**
 * Groups a service request's base data, its requester and the service it concerns, each readable
 * and replaceable through getters and setters.
 */
public class GetServiceRequestDetailsResponseModel {
    /**
     * SerializedName pins the JSON key Gson uses, so renaming the Java field leaves the mapped key
     * unchanged.
     */
    @SerializedName(value = "base")
    private BaseRequestModel base;
    /**
     * The key matches the field name today; the annotation keeps it fixed if the field is renamed.
     */
    @SerializedName(value = "requester")
    private RequesterModel requester;
    @SerializedName(value = "service")
    private ServiceModel service;

    public BaseRequestModel getBase() {
        return base;
    }

    public RequesterModel getRequester() {
        return requester;
    }

    public ServiceModel getService() {
        return service;
    }

    public void setBase(BaseRequestModel base) {
        this.base = base;
    }

    public void setRequester(RequesterModel requester) {
        this.requester = requester;
    }

    public void setService(ServiceModel service) {
        this.service = service;
    }
}
