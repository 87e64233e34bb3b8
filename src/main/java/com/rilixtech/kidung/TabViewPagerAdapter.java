/*
 * Supplies ViewPager2 with one SongFragment per book followed by a single PlaylistFragment, and
 * builds the matching custom tab views. Each fragment is created once per position and kept in
 * registeredFragments, so later createFragment or getRegisteredFragment calls for that position
 * return the same instance; KidungActivity relies on this to reach fragments for playlist updates.
 * Positions 0 to books.size()-1 are books, and position books.size() is the playlist.
 */
package com.rilixtech.kidung;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rilixtech.kidung.song.playlist.PlaylistFragment;
import com.rilixtech.kidung.song.song.SongFragment;
import com.rilixtech.model.Book;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TabViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Entries are only ever added, never removed, so they last as long as the adapter.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private List<String> mTabNames;
    private List<Book> mBooks;
    private Context context;

    TabViewPagerAdapter(Context context, FragmentActivity fragmentActivity, List<Book> books) {
        super(fragmentActivity);
        // get() on a fresh WeakReference returns the argument itself, so this field holds an
        // ordinary strong reference.
        this.context = (new WeakReference<>(context)).get();
        mBooks = books;
        buildTabs(books);
        mTabNames.add(context.getString(R$string.tab_playlist));
    }

    private void buildTabs(List<Book> books) {
        mTabNames = new ArrayList<>();
        for (Book book : books) {
            mTabNames.add(book.getShortName());
        }
    }

    @NonNull @Override public Fragment createFragment(int position) {
        Fragment fragment = getRegisteredFragment(position);
        // Position books.size() is the playlist; checking it first keeps mBooks.get from going out
        // of range.
        if (position == mBooks.size()) {
            if (fragment == null) {
                fragment = PlaylistFragment.newInstance();
                registeredFragments.put(position, fragment);
            }
            return fragment;
        }
        if (fragment == null) {
            fragment = SongFragment.newInstance(mBooks.get(position));
            registeredFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override public int getItemCount() {
        // One extra page for the playlist tab; with no books the pager shows only the playlist.
        return mBooks.size() + 1;
    }

    /**
     * Linear scan for the first book with that id; returns -1 when none matches.
     */
    int getPositionOf(int bookId) {
        for (int i = 0; i < mBooks.size(); i++) {
            if (mBooks.get(i).getId() == bookId) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("InflateParams")
    View getTabView(int position) {
        // Inflated with a null parent, so layout params on my_custom_tab's root are not applied;
        // this is why the lint warning is suppressed above.
        View v = LayoutInflater.from(context).inflate(R$layout.my_custom_tab, null);
        TextView tv = v.findViewById(R$id.textView);
        tv.setText(mTabNames.get(position));

        ImageView img = v.findViewById(R$id.imgView);
        // Only the playlist tab shows the play icon; book tabs hide the image entirely.
        if (position == mBooks.size()) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R$drawable.ic_play_circle_filled_black_24dp);
        } else
            img.setVisibility(View.GONE);

        return v;
    }

    Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
