/*
 * A tappable drawer entry holding its id, a string resource label and two flags read by
 * AbstractNavDrawerActivity.selectItem. If checkable is set, the row is marked checked; if
 * updateActionBarTitle is set, the title becomes the label. The static label helper is shared with
 * NavMenuSection and inflates a row only when no recycled view is given.
 */
package com.rilixtech.bukuende.navigationdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rilixtech.bukuende.R;

/**
 * A tappable drawer entry: its label, and whether it is checkable and renames the action bar.
 */
public class NavMenuItem implements NavDrawerItem {
    /**
     * Equal to 1, one of the two view types NavDrawerAdapter declares, and the only type it
     * enables.
     */
    public static final int ITEM_TYPE = 1;

    private final int id;
    private final int label;
    private final boolean updateActionBarTitle;
    private final boolean checkable;

    /**
     * Package-private, so entries are made through NavMenuBuilder.
     */
    NavMenuItem(int id, int label, boolean updateActionBarTitle, boolean checkable) {
        this.id = id;
        this.label = label;
        this.updateActionBarTitle = updateActionBarTitle;
        this.checkable = checkable;
    }

    @Override
    public boolean updateActionBarTitle() {
        return updateActionBarTitle;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public int getLabel() {
        return label;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, NavDrawerItem navDrawerItem, LayoutInflater inflater) {
        // NavDrawerAdapter passes this same item as navDrawerItem, so its label is shown.
        return label(convertView, parent, inflater, R.layout.navdrawer_item, navDrawerItem.getLabel());
    }

    /**
     * Inflates the layout unless convertView can be reused, and shows the label in it.
     */
    static View label(View convertView, ViewGroup parent, LayoutInflater inflater, int layout, int label) {
        // A recycled view has the same view type, so it already holds the navdrawer_label view
        // this method looks up.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.navdrawer_label)).setText(label);
        return view;
    }
}
