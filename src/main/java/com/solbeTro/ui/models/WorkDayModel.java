/*
 * One bookable date with its working hours and the time the user picked for it. equals and
 * hashCode look at the date alone, so a set or list lookup finds the day whatever its hours or
 * picked time. equalsTime then checks the picked time against those hours through DateUtils.
 */
package com.solbeTro.ui.models;

import com.solbeTro.util.DateUtils;

import java.util.Objects;

/**
 * A date the provider works on, with its hours, and the time picked for it in the reschedule
 * dialog. Two work days are equal when their dates are equal.
 */
public class WorkDayModel {
    private String date;
    private String timeFrom;
    private String timeTo;
    /**
     * The picked time, null until setTime is called.
     */
    private String time;

    /**
     * Every field starts null and is filled in later through the setters.
     */
    public WorkDayModel() {
    }

    public WorkDayModel(String date, String timeFrom, String timeTo) {
        this.date = date;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean equalsDate(WorkDayModel other) {
        // Two work days whose dates are both null count as equal.
        return other != null && Objects.equals(date, other.date);
    }

    /**
     * True when the picked time lies within this day's hours (from inclusive, to exclusive).
     */
    public boolean equalsTime() {
        return DateUtils.isTimeInRange(time, timeFrom, timeTo);
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance with the same date also counts as equal.
        return o instanceof WorkDayModel && equalsDate((WorkDayModel) o);
    }

    @Override
    public int hashCode() {
        // Hashes the date alone, to agree with equals.
        return Objects.hashCode(date);
    }

    @Override
    public String toString() {
        // For example, date d with hours f to t prints "d f - t"; any null field prints as "null".
        return date + " " + timeFrom + " - " + timeTo;
    }
}
