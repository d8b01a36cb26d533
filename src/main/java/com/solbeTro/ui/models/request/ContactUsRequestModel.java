package com.solbeTro.ui.models.request;

import c.b.b.x.c_2;

public class ContactUsRequestModel {
    @c_2("message")
    private String message;
    @c_2("email")
    private String email;
    @c_2("title")
    private String title;

    /**
     * Arguments come as message, title, email, which is not field order, and all are Strings.
     */
    public ContactUsRequestModel(String message, String title, String email) {
        this.message = message;
        this.title = title;
        this.email = email;
    }
}
