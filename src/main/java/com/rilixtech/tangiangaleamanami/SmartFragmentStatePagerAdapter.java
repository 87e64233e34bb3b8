package com.rilixtech.tangiangaleamanami;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Holds a list of Fragment to be used.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
  // Sparse array to keep track of registered fragments in memory
  private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

  SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
    // Only the visible page's fragment reaches RESUMED; neighbouring fragments kept in memory stop
    // at STARTED.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
  }

  // Register item when instantiate
  @Override public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // Entries are keyed by position, so a page that is created again replaces its earlier entry.
    registeredFragments.put(position, fragment);
    return fragment;
  }

  // Remove item when destroyed
  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // The entry is dropped before the superclass destroys the fragment.
    registeredFragments.remove(position);
    super.destroyItem(container, position, object);
  }
}
