/*
 * Holds the meta block of a server reply: message and status text, a numeric status, and paging
 * counters. Nothing here sets the fields, so until a deserializer fills them, strings read null
 * and ints read 0.
 */
package com.solbeTro.models;

/**
 * Getters only. page and totalPages describe
 * paging.
 */
public class MetaModel {
    private String message;
    private String response;
    private String status;
    private int statusNumber;
    private int page;
    private int totalPages;

    public String getMessage() {
        return message;
    }

    public int getPage() {
        return page;
    }

    public String getResponse() {
        return response;
    }

    public int getStatusNumber() {
        return statusNumber;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String getStatus() {
        return status;
    }
}
