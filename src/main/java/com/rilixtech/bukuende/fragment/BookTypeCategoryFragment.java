/*
 * Builds a ViewPager with one page per book type from SongUtil.allBookType and titles each page
 * with the type's name. For each page's content it asks the host activity through
 * OnBookTypeCategoryFragmentListener. The host is cast to that listener in onAttach, so an
 * activity that does not implement it fails there with a ClassCastException. The global menu's
 * share and bookmark actions are also passed on to the host.
 */
package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.model.BookType;
import com.rilixtech.bukuende.utility.SongUtil;

import java.util.List;

/**
 * One page per book type, titled with the type's name; the host activity supplies the fragment
 * of each page.
 */
public class BookTypeCategoryFragment extends Fragment {

    /**
     * Set in onAttach and used by the pager adapter and the menu, so both rely on the fragment
     * being attached.
     */
    OnBookTypeCategoryFragmentListener mCallback;

    public interface OnBookTypeCategoryFragmentListener {
        void OnBookTypeCategoryFragmentActionBookmarkClicked();

        void OnBookTypeCategoryFragmentActionShareClicked();

        /**
         * The fragment to show on the page of this book type.
         */
        Fragment OnBookTypeCategoryFragmentGetFragmentItem(int bookTypeId);
    }

    public static BookTypeCategoryFragment newInstance() {
        return new BookTypeCategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_book_type_category, container, false);
        // Read once per view creation and captured by the adapter, so the page count and titles
        // change only when the view is recreated.
        final List<BookType> bookTypes = SongUtil.allBookType(getActivity());
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it has no fragment yet for the
                // position, so the host may be asked again after pages are destroyed.
                return mCallback.OnBookTypeCategoryFragmentGetFragmentItem(bookTypes.get(position).getId());
            }

            @Override
            public int getCount() {
                return bookTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return bookTypes.get(position).getType();
            }
        });
        return pager;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.global_action_share:
                mCallback.OnBookTypeCategoryFragmentActionShareClicked();
                return true;
            case R.id.global_action_bookmark:
                mCallback.OnBookTypeCategoryFragmentActionBookmarkClicked();
                return true;
            default:
                // Items this fragment does not handle go to the default handling, which returns
                // false.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (OnBookTypeCategoryFragmentListener) activity;
    }
}
