/*
 * Holds a fixed id and content pair as an Item; getDefaultCancel builds one with a hard-coded id.
 */
package com.solbeTro.ui.spinner;

public class SpinnerItem extends Item {

    private String id;
    private String content;

    public SpinnerItem(String id, String content) {
        this.id = id;
        this.content = content;
    }

    /**
     * Every cancel item gets the id "-1", whatever its content, so cancel items share one id.
     */
    public static SpinnerItem getDefaultCancel(String content) {
        return new SpinnerItem("-1", content);
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getId() {
        return id;
    }
}
