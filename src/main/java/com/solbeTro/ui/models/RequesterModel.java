/*
 * A read-only view of a customer. No constructor or setter assigns the fields, so they get values
 * only through field-based deserialization.
 */
package com.solbeTro.ui.models;

/**
 * The customer who made a service request.
 */
public class RequesterModel {
    private int id;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
