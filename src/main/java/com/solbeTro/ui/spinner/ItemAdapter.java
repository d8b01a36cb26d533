/*
 * Builds spinner rows in code, one plain TextView per Item, and uses the same row both for the
 * closed spinner and for its drop-down list.
 */
package com.solbeTro.ui.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbeTro.R;

import java.util.List;

/**
 * Spinner adapter for Items: each row is a TextView (id tv_content) showing the item's content.
 */
public class ItemAdapter extends ArrayAdapter<Item> {

    public ItemAdapter(Context context, List<Item> items) {
        // The resource id is 0 because no layout is inflated; bindRow creates the row views
        // itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    private View bindRow(int position, View convertView, ViewGroup parent) {
        // Recycled views passed back in are always TextViews that this method created, so the cast
        // holds.
        TextView tvContent = (TextView) convertView;
        if (tvContent == null) {
            tvContent = new TextView(parent.getContext());
            // Gives the new view the tv_content id, so code that looks views up by that id finds
            // it.
            tvContent.setId(R.id.tv_content);
            // Converts 12 dp to pixels: at density 2.0 this gives 24 px, and at 1.5 it gives 18
            // px.
            int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            tvContent.setPadding(padding, padding, padding, padding);
        }
        tvContent.setText(getItem(position).getContent());
        return tvContent;
    }
}
