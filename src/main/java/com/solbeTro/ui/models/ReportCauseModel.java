/*
 * One selectable cause in a list: an id and a text that Gson maps from the JSON keys named in
 * @SerializedName, plus a local selected flag.
 */
package com.solbeTro.ui.models;

import com.google.gson.annotations.SerializedName;

public class ReportCauseModel {

    @SerializedName("id")
    private int id;
    @SerializedName("cotent")
    private String cotent;
    /**
     * Starts false and carries no annotation, so Gson would map it under its own field name if the
     * JSON had that key.
     */
    private boolean selected = false;

    public ReportCauseModel(String cotent) {
        this.cotent = cotent;
    }

    public String getCotent() {
        return cotent;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCotent(String cotent) {
        this.cotent = cotent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
