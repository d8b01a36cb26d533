/*
 * Adapts the item list to an AutoCompleteTextView used as a fixed picker. The filter never narrows
 * the list by the typed text, and a chosen row's content becomes the field's text.
 */
package com.solbeTro.ui.spinner;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemAdapter for an AutoCompleteTextView used as a picker: the list is never narrowed by the
 * field's text, so every item stays offered after one has been picked, and a picked item is
 * written into the field as its content.
 */
public class ItemArrayAdapter extends ItemAdapter {
    private final List<Item> mItems;

    public ItemArrayAdapter(Context context, List<Item> items) {
        super(context, items);
        // A copy, so later changes to the caller's list do not change what the filter offers.
        mItems = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is ignored, so the result is always the full list whatever the
                // user typed.
                results.values = mItems;
                results.count = mItems.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only redraws: the adapter's items are never swapped for the filter result, so it
                // keeps showing the list it was built with.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Called when a row is picked; the field's text becomes that item's content.
                return ((Item) resultValue).getContent();
            }
        };
    }
}
