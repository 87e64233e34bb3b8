/*
 * Holds the layout ids, drawer icon and adapter that AbstractNavDrawerActivity reads in onCreate.
 * It can only be filled through the nested Builder, because the class has no setters or
 * constructor arguments. Any value the Builder never sets stays 0 or null and is passed on as is,
 * to setContentView, findViewById, ActionBarDrawerToggle or setAdapter.
 */
package com.rilixtech.bukuende.navigationdrawer;

import android.widget.BaseAdapter;

/**
 * What AbstractNavDrawerActivity needs to set up its drawer: the layout and its view ids, the
 * drawer's adapter and the drawer icon.
 */
public class NavDrawerActivityConfiguration {
    private int mainLayout;
    private int drawerLayoutId;
    private int leftDrawerId;
    /**
     * Id of the ImageView handed to SettingUtil.setBackground.
     */
    private int imageViewBackground;
    /**
     * Drawable id given to ActionBarDrawerToggle.
     */
    private int drawerIcon;
    /**
     * Its items must be NavDrawerItem, because AbstractNavDrawerActivity casts each tapped entry
     * to that type.
     */
    private BaseAdapter adapter;

    public int getMainLayout() {
        return mainLayout;
    }

    public int getDrawerLayoutId() {
        return drawerLayoutId;
    }

    public int getLeftDrawerId() {
        return leftDrawerId;
    }

    public int getImageViewBackground() {
        return imageViewBackground;
    }

    public int getDrawerIcon() {
        return drawerIcon;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public static class Builder {
        /**
         * The Builder fills one instance, and build returns that same instance, so Builder calls
         * made after build still change the returned configuration.
         */
        private final NavDrawerActivityConfiguration conf = new NavDrawerActivityConfiguration();

        public Builder mainLayout(int mainLayout) {
            conf.mainLayout = mainLayout;
            return this;
        }

        public Builder drawerLayoutId(int drawerLayoutId) {
            conf.drawerLayoutId = drawerLayoutId;
            return this;
        }

        public Builder leftDrawerId(int leftDrawerId) {
            conf.leftDrawerId = leftDrawerId;
            return this;
        }

        public Builder imageViewBackground(int imageViewBackground) {
            conf.imageViewBackground = imageViewBackground;
            return this;
        }

        public Builder adapter(BaseAdapter adapter) {
            conf.adapter = adapter;
            return this;
        }

        public Builder drawerIcon(int drawerIcon) {
            conf.drawerIcon = drawerIcon;
            return this;
        }

        public NavDrawerActivityConfiguration build() {
            return conf;
        }
    }
}
