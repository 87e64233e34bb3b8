/*
 * Contract for navigation drawer entries: id, type, int label, checkability, title-update flag,
 * and building their own row view.
 */
package com.rilixtech.bukuende.navigationdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface NavDrawerItem {

    boolean updateActionBarTitle();

    int getId();

    int getType();

    boolean isCheckable();

    int getLabel();

    View getView(View convertView, ViewGroup parent, final NavDrawerItem navDrawerItem, LayoutInflater mInflater);

}
