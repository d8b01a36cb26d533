/*
 * Holds one boolean flag, read through isCan; no constructor or setter here assigns it, so a new
 * instance reads false.
 */
package com.solbeTro.ui.models.response;

public class CanCheckoutResponseModel {
    private boolean can;

    public boolean isCan() {
        return can;
    }
}
