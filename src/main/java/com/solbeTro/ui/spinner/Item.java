/*
 * Abstract base for an entry that exposes an id and a content string.
 */
package com.solbeTro.ui.spinner;

public abstract class Item {
    public abstract String getContent();

    public abstract String getId();
}
