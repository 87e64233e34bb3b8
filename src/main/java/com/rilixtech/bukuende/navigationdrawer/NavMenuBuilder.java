package com.rilixtech.bukuende.navigationdrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the drawer's entries in the order they are added.
 */
public class NavMenuBuilder {
    private final List<NavDrawerItem> items = new ArrayList<>();

    public NavMenuBuilder addSection(int id, int label) {
        items.add(new NavMenuSection(id, label));
        return this;
    }

    /**
     * The icon is accepted for the drawer's signature; the rows show labels only.
     */
    public NavMenuBuilder addSectionItem(int id, int label, int icon, boolean updateActionBarTitle, boolean checkable) {
        items.add(new NavMenuItem(id, label, updateActionBarTitle, checkable));
        return this;
    }

    public NavDrawerItem[] build() {
        return items.toArray(new NavDrawerItem[0]);
    }
}
