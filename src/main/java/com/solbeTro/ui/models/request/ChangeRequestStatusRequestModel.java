/*
 * Holds a status change for Gson to send: the new status, a start date and start time, and a
 * cause. Each value is a plain string, and its format is whatever the caller passes in. Setters
 * allow changes after construction.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

public class ChangeRequestStatusRequestModel {
    @SerializedName("cause")
    private String cause;
    /**
     * The Java name is date, but the value is sent under start_at_date.
     */
    @SerializedName("start_at_date")
    private String date;
    @SerializedName("new_status")
    private String newStatus;
    /**
     * The Java name is time, but the value is sent under start_at_time.
     */
    @SerializedName("start_at_time")
    private String time;

    /**
     * Takes newStatus, date, time and cause in that order, which differs from the field order; the
     * last three are all strings, so the compiler cannot catch them being swapped.
     */
    public ChangeRequestStatusRequestModel(String newStatus, String date, String time, String cause) {
        this.newStatus = newStatus;
        this.date = date;
        this.time = time;
        this.cause = cause;
    }

    public String getCause() {
        return cause;
    }

    public String getDate() {
        return date;
    }

    public String getNewStatus() {
        return newStatus;
    }

    public String getTime() {
        return time;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
