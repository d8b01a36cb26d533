/*
 * Holds a service provider's user record, working time, offered services and an overall rate as a
 * float. It can be built empty and filled through setters, or built in one step; the services list
 * is stored by reference as given.
 */
package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.ServiceModel;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.ui.models.WorkingTimeModel;

import java.util.ArrayList;

public class ServiceProviderDetailsResponse {
    private UserModel user;
    private WorkingTimeModel working_time;
    private ArrayList<ServiceModel> services;
    /**
     * A primitive float, so an unset rate reads as 0.0f rather than null and cannot be told apart
     * from a real zero.
     */
    private float total_rate;

    /**
     * Leaves every reference null and total_rate at 0.0f until the setters run.
     */
    public ServiceProviderDetailsResponse() {}

    public ServiceProviderDetailsResponse(UserModel user, WorkingTimeModel working_time, ArrayList<ServiceModel> services, float total_rate) {
        this.user = user;
        this.working_time = working_time;
        this.services = services;
        this.total_rate = total_rate;
    }

    public ArrayList<ServiceModel> getServices() {
        return services;
    }

    public float getTotal_rate() {
        return total_rate;
    }

    public UserModel getUser() {
        return user;
    }

    public WorkingTimeModel getWorking_time() {
        return working_time;
    }

    public void setServices(ArrayList<ServiceModel> services) {
        this.services = services;
    }

    public void setTotal_rate(float total_rate) {
        this.total_rate = total_rate;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setWorking_time(WorkingTimeModel working_time) {
        this.working_time = working_time;
    }
}
