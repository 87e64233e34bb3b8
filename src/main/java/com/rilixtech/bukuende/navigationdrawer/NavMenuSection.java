/*
 * A drawer section header. Its getType returns SECTION_TYPE, so NavDrawerAdapter disables it. Both
 * flags are false, so it is never checked and never changes the title. It is drawn with the
 * navdrawer_section layout through NavMenuItem.label.
 */
package com.rilixtech.bukuende.navigationdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rilixtech.bukuende.R;

/**
 * A drawer section header; it cannot be tapped or checked.
 */
public class NavMenuSection implements NavDrawerItem {
    /**
     * Equal to 0, the view type kept apart from ITEM_TYPE 1 so section rows are recycled only as
     * section rows.
     */
    public static final int SECTION_TYPE = 0;

    private final int id;
    private final int label;

    NavMenuSection(int id, int label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public boolean updateActionBarTitle() {
        return false;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return SECTION_TYPE;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public int getLabel() {
        return label;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, NavDrawerItem navDrawerItem, LayoutInflater inflater) {
        return NavMenuItem.label(convertView, parent, inflater, R.layout.navdrawer_section, navDrawerItem.getLabel());
    }
}
