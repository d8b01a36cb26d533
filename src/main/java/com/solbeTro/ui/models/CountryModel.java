/*
 * Read-only country record with id, code, name, flag icon and state key; with no setters or
 * constructor, fields stay 0 or null unless filled reflectively.
 */
package com.solbeTro.ui.models;

public class CountryModel {
    private int id;
    private String code;
    private String name;
    private String flag_icon;
    private String state_key;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFlag_icon() {
        return flag_icon;
    }

    public String getState_key() {
        return state_key;
    }
}
