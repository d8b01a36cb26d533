/*
 * A read-only pair of hours. No constructor or setter is declared, so the values come only from
 * deserialized data.
 */
package com.solbeTro.ui.models;

/**
 * Today's working hours ("HH:mm:ss" plus offset); both are null on a day off.
 */
public class WorkingTimeModel {
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
