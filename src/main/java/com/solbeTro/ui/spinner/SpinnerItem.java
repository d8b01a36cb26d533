package com.solbeTro.ui.spinner;

public class SpinnerItem extends Item {

    private String id;
    private String code;

    public SpinnerItem(String id, String code) {
        this.id = id;
        this.code = code;
    }

    /**
     * Cancel entry always has id "-1", so callers can recognise it by getId.
     */
    public static SpinnerItem getDefaultCancel(String code) {
        return new SpinnerItem("-1", code);
    }

    @Override
    public String getContent() {
        return code;
    }

    @Override
    public String getId() {
        return id;
    }
}
