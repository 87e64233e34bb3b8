/*
 * An ArrayAdapter of NavDrawerItem whose rows are drawn by each item's own getView. It declares
 * two view types, SECTION_TYPE 0 and ITEM_TYPE 1, so the list recycles section rows and item rows
 * separately. Only ITEM_TYPE rows are enabled.
 */
package com.rilixtech.bukuende.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Arrays;

/**
 * Drawer rows, each drawn by its own NavDrawerItem; sections are not enabled.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {
    private final LayoutInflater inflater;

    public NavDrawerAdapter(Context context, int textViewResourceId) {
        // The resource id goes to the superclass, but getView below never uses it.
        super(context, textViewResourceId);
        inflater = LayoutInflater.from(context);
    }

    public void setData(NavDrawerItem[] items) {
        clear();
        // setData replaces the whole list, so rows come out in the array's order.
        addAll(Arrays.asList(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavDrawerItem item = getItem(position);
        return item.getView(convertView, parent, item, inflater);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns each item's type directly, so every type must lie between 0 and
        // 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getType() == NavMenuItem.ITEM_TYPE;
    }
}
