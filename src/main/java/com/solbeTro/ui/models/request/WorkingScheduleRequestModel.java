package com.solbeTro.ui.models.request;

import c.b.b.x.c_2;

import java.util.ArrayList;

/**
 * Built either for a single month or for a month range.
 */
public class WorkingScheduleRequestModel {

    @c_2("year")
    private String year;
    @c_2("month")
    private String month;
    @c_2("month_range")
    private ArrayList<String> monthRange;

    /**
     * Leaves monthRange null.
     */
    public WorkingScheduleRequestModel(String year, String month) {
        this.year = year;
        this.month = month;
    }

    public WorkingScheduleRequestModel(String year, ArrayList<String> monthRange) {
        this.year = year;
        month = month;
        this.monthRange = monthRange;
    }
}
