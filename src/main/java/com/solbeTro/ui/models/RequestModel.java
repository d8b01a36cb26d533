/*
 * Gson-mapped container for three nested parts under the JSON keys base, requester and service.
 * @Expose marks each field for inclusion when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. Accessor names differ from the field names, for example
 * getBaseModel returns baseRequestModel.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestModel {

    @Expose
    @SerializedName("base")
    private BaseRequestModel baseRequestModel;
    @Expose
    @SerializedName("requester")
    private RequesterModel requester;
    @Expose
    @SerializedName("service")
    private ServiceModel service;


    public BaseRequestModel getBaseModel() {
        return baseRequestModel;
    }

    public RequesterModel getRequesterModel() {
        return requester;
    }

    public ServiceModel getServiceModel() {
        return service;
    }

    public void setBaseModel(BaseRequestModel baseRequestModel) {
        this.baseRequestModel = baseRequestModel;
    }

    public void setRequesterModel(RequesterModel requester) {
        this.requester = requester;
    }

    public void setServiceModel(ServiceModel service) {
        this.service = service;
    }


}
