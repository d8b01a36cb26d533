/*
 * Holds a variant option's title, value and hint value as plain mutable strings.
 */
package com.solbeTro.ui.models;

public class VariantOptionModel {
    private String title;
    private String value;
    private String hint_value;

    /**
     * Lets an instance be created empty and filled later through the setters.
     */
    public VariantOptionModel() {
    }

    /**
     * Fills all three fields at once, in the order title, value, hint value.
     */
    public VariantOptionModel(String title, String value, String hint_value) {
        this.title = title;
        this.value = value;
        this.hint_value = hint_value;
    }

    public String getHint_value() {
        return hint_value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setHint_value(String hint_value) {
        this.hint_value = hint_value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
