/*
 * Groups a DiscountModel with a hint string and a list of integer option ids. It can be built
 * empty and filled through setters, or built in one step; lists are stored by reference as given.
 */
package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.DiscountModel;

import java.util.ArrayList;

public class DiscountResponse {
    private DiscountModel item;
    private String hint;
    /**
     * Integer objects, so entries may be null and unboxing one would throw.
     */
    private ArrayList<Integer> options_ids;

    public DiscountResponse() {
    }

    public DiscountResponse(DiscountModel item, String hint, ArrayList<Integer> options_ids) {
        this.item = item;
        this.hint = hint;
        this.options_ids = options_ids;
    }

    public String getHint() {
        return hint;
    }

    public DiscountModel getItem() {
        return item;
    }

    public ArrayList<Integer> getOptions_ids() {
        return options_ids;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setItem(DiscountModel item) {
        this.item = item;
    }

    public void setOptions_ids(ArrayList<Integer> options_ids) {
        this.options_ids = options_ids;
    }
}
