/*
 * Callback for a tapped list item, with its position.
 */
package com.solbeTro.ui.callback;

public interface OnItemClickListener<T> {
    void onClick(T item, int position);
}
