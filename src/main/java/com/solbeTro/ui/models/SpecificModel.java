/*
 * Holds one dated schedule entry, fixed once built, with value equality over date, from and to, so
 * a list can find or remove a matching entry.
 */
package com.solbeTro.ui.models;

import java.util.Objects;

/**
 * A single date ("yyyy-MM-dd") with its hours ("HH:mm:ss" plus offset), used both for extra work
 * days and for holidays. Two entries are equal when date and hours are equal.
 */
public class SpecificModel {
    private String date;
    private String from;
    private String to;

    public SpecificModel(String date, String from, String to) {
        this.date = date;
        this.from = from;
        this.to = to;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpecificModel)) return false;
        SpecificModel that = (SpecificModel) o;
        // The same date with different hours counts as a different entry.
        return Objects.equals(date, that.date) && Objects.equals(from, that.from) && Objects.equals(to, that.to);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, so equal entries land in the same bucket of a HashSet or
        // HashMap.
        return Objects.hash(date, from, to);
    }
}
