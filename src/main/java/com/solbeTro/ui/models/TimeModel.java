/*
 * Time slot for one date string: either a from/to range supplied by the caller, or a full day
 * whose bounds come from DateUtils.getDayStartTime and getDayEndTime. Four constructors cover both
 * kinds, with and without a day number. isFullDay records which kind was built, and id is only set
 * through its setter.
 */
package com.solbeTro.ui.models;

import com.solbeTro.util.DateUtils;

public class TimeModel {

    private int id;
    private int day;
    private String timeFrom;
    private String timeTo;
    private boolean isFullDay;
    private String date;

    public TimeModel(String timeFrom, String timeTo, String date) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.date = date;
        // day and id stay 0 when this constructor is used.
        isFullDay = false;
    }

    public TimeModel(String timeFrom, String timeTo, String date, int day) {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.date = date;
        isFullDay = false;
        this.day = day;
    }

    /**
     * Bounds are fetched from DateUtils once here and stored as strings. setTimeFrom or setTimeTo
     * can still overwrite them while isFullDay stays true.
     */
    public TimeModel(String date) {
        this.date = date;
        isFullDay = true;
        timeFrom = DateUtils.getDayStartTime();
        timeTo = DateUtils.getDayEndTime();
    }

    public TimeModel(String date, int day) {
        this.date = date;
        isFullDay = true;
        timeFrom = DateUtils.getDayStartTime();
        timeTo = DateUtils.getDayEndTime();
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public int getId() {
        return id;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public boolean isFullDay() {
        return isFullDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Changing this flag leaves timeFrom and timeTo as they are, so the caller must keep the three
     * consistent.
     */
    public void setFullDay(boolean fullDay) {
        isFullDay = fullDay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }
}
