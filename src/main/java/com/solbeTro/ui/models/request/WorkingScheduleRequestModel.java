/*
 * Asks for a schedule by year, plus either one month or a list of months. Each constructor leaves
 * the other month field null, and Gson's default output omits null fields, so only the chosen form
 * is sent.
 */
package com.solbeTro.ui.models.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkingScheduleRequestModel {

    @SerializedName("year")
    private String year;
    @SerializedName("month")
    private String month;
    @SerializedName("month_range")
    private ArrayList<String> monthRange;

    /**
     * Sets month, leaving monthRange null.
     */
    public WorkingScheduleRequestModel(String year, String month) {
        this.year = year;
        this.month = month;
    }

    /**
     * Sets monthRange, leaving month null.
     */
    public WorkingScheduleRequestModel(String year, ArrayList<String> monthRange) {
        this.year = year;
        this.monthRange = monthRange;
    }
}
