package com.rilixtech.tangiangaleamanami;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for adding the fragment to the tab.
 */
public class TabViewPagerAdapter extends SmartFragmentStatePagerAdapter {
  private List<Tangiang> mTangiangs;
  private List<String> mTabNames;
  private Context context;

  TabViewPagerAdapter(Context context, FragmentManager fm, List<Tangiang> tangiangs) {
    super(fm);
    this.context = new WeakReference<>(context).get();
    this.mTangiangs = tangiangs;
    buildTabs(tangiangs);
  }

  /**
   * Titles are kept in the same order as the tangiangs, so index i names page i. An empty list gives
   * no tabs.
   */
  private void buildTabs(List<Tangiang> tangiangs) {
    mTabNames = new ArrayList<>();
    for (Tangiang tangiang : tangiangs) {
      mTabNames.add(tangiang.getName());
    }
  }

  @Override public Fragment getItem(int position) {
    // A new fragment is built on each call, and its Tangiang is passed through the fragment's
    // arguments.
    return TangiangFragment.newInstance(mTangiangs.get(position));
  }

  @Override public int getCount() {
    return mTangiangs.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    return mTabNames.get(position);
  }

  // Returns the View that represents the Tab on the TabLayout
  @SuppressLint("InflateParams")
  View getTabView(int position) {

    // The Tab is the View with the layout custom_tab.xml
    View view = LayoutInflater.from(context).inflate(R$layout.custom_tab, null);

    // Get the TextView and ImageView from the view that represents the Tab,
    // set the text and hide the image
    TextView label_tab = view.findViewById(R$id.textView);
    label_tab.setText(mTabNames.get(position));

    ImageView icon_tab = view.findViewById(R$id.imgView);
    icon_tab.setVisibility(View.GONE);

    return view;
  }
}
