/*
 * Holds one selectable value for a spinner built on Item, along with its title, type, hint and
 * variant id. getId exposes the numeric id as text, and the raw value doubles as the displayed
 * content.
 */
package com.solbeTro.ui.models;

import com.solbeTro.ui.spinner.Item;

public class ValueModel extends Item {
    private String value;
    private String title;
    private String type;
    private String hint_value;
    private int id;
    private int variant_id;

    public String getHint_value() {
        return hint_value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public int getVariant_id() {
        return variant_id;
    }

    /**
     * The int id is converted to a string because Item's getId returns a String; for example, id 7
     * becomes "7".
     */
    @Override
    public String getId() {
        return String.valueOf(id);
    }

    @Override
    public String getContent() {
        return value;
    }
}
