/*
 * A generic page wrapper for list endpoints. Gson reads it through the SerializedName keys, so the
 * Java field names may differ from the JSON.
 */
package com.solbeTro.ui.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a paged list: {"items":[...], "total_pages":N}. Subclasses fix T so Gson can read
 * the items' type.
 */
public class BaseResponseModel<T> {
    @SerializedName("items")
    private ArrayList<T> items;
    @SerializedName("total_pages")
    private int totalPages;

    /**
     * Raw on purpose: the list screens are typed by their response model (BaseActivity<T> with
     * T = the response) and hand these items to addToList(ArrayList<T>); at run time the list
     * holds the item models their adapters expect.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getItems() {
        // Null when the response had no items key.
        return items;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
