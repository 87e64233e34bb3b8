package com.rilixtech.bukuende.navigationdrawer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.utility.SettingUtil;
import com.rilixtech.bukuende.utility.ThemeUtils;

/**
 * An activity with a navigation drawer: the subclass gives the layout and the drawer's entries,
 * and is told the id of each tapped entry. The background image view follows the settings.
 */
public abstract class AbstractNavDrawerActivity extends FragmentActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private NavDrawerActivityConfiguration mNavConf;

    protected abstract NavDrawerActivityConfiguration getNavDrawerConfiguration();

    protected abstract void onNavItemSelected(int id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before the layout is inflated to take effect.
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        mNavConf = getNavDrawerConfiguration();
        setContentView(mNavConf.getMainLayout());

        SettingUtil.setBackground(this, (ImageView) findViewById(mNavConf.getImageViewBackground()));

        mDrawerLayout = findViewById(mNavConf.getDrawerLayoutId());
        mDrawerList = findViewById(mNavConf.getLeftDrawerId());
        mDrawerList.setAdapter(mNavConf.getAdapter());
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> selectItem(position));

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mNavConf.getDrawerIcon(),
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Reports a tapped entry's id, checks it when it is checkable and closes the drawer.
     */
    private void selectItem(int position) {
        NavDrawerItem item = (NavDrawerItem) mNavConf.getAdapter().getItem(position);
        onNavItemSelected(item.getId());
        if (item.isCheckable()) {
            mDrawerList.setItemChecked(position, true);
        }
        if (item.updateActionBarTitle()) {
            setTitle(item.getLabel());
        }
        mDrawerLayout.closeDrawer(mDrawerList);
    }
}
