/*
 * Holds one weekly schedule entry that offers only getters after construction. Value equality over
 * day, from and to lets a list or set find or drop a duplicate entry.
 */
package com.solbeTro.ui.models;

import java.util.Objects;

/**
 * A weekly working day ("sun" ... "sat") with its hours ("HH:mm:ss" plus offset). Two entries are
 * equal when day and hours are equal.
 */
public class FrequentModel {
    private String day;
    private String from;
    private String to;

    public FrequentModel(String day, String from, String to) {
        this.day = day;
        this.from = from;
        this.to = to;
    }

    public String getDay() {
        return day;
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
        if (!(o instanceof FrequentModel)) return false;
        FrequentModel that = (FrequentModel) o;
        // Objects.equals treats two nulls as equal, so entries with missing hours can still be
        // compared without throwing.
        return Objects.equals(day, that.day) && Objects.equals(from, that.from) && Objects.equals(to, that.to);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal entries always hash alike.
        return Objects.hash(day, from, to);
    }
}
