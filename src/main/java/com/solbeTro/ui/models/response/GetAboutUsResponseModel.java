package com.solbeTro.ui.models.response;

/**
 * Holds a content string and its key, exposed only through getters.
 */
public class GetAboutUsResponseModel {
    private String content;
    private String key;

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }
}
