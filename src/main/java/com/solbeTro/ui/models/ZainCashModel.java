package com.solbeTro.ui.models;

import c.b.b.x.c_2;

/**
 * Holds one link string; the field name is camelCase and its annotation string is snake_case.
 */
public class ZainCashModel {
    @c_2("redirect_link")
    private String redirectLink;

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }
}
