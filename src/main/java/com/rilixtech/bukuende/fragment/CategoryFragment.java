/*
 * Lists song categories from CategoryUtil.allSongCategory, filtered by the search box text and
 * reloaded on every change of that text. Two lists are kept in the same order: mCategories holds
 * the SongCategory objects and mAdapter only their names. A tapped row's position therefore
 * indexes straight into mCategories to find the id handed to the host. The host activity must
 * implement OnCategoryFragmentListener, and the share and bookmark menu actions also go to it.
 */
package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.model.SongCategory;
import com.rilixtech.bukuende.utility.CategoryUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the song categories, narrowed by the search box; a tap reports the category's id.
 */
public class CategoryFragment extends Fragment {

    OnCategoryFragmentListener mCallback;
    /**
     * Always the same length and order as the adapter's rows, because load refills both from one
     * result.
     */
    private final List<SongCategory> mCategories = new ArrayList<>();
    /**
     * Created in onCreateView, so load must not run before the view exists.
     */
    private ArrayAdapter<String> mAdapter;

    public interface OnCategoryFragmentListener {
        void onCategoryActionBookmarkClicked();

        void onCategoryActionShareClicked();

        void onCategoryFragmentItemClicked(int categoryId);
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song_search, container, false);
        ListView listView = rootView.findViewById(R.id.fragment_song_search_list);
        listView.setEmptyView(rootView.findViewById(R.id.fragment_song_search_empty));
        // Starts empty; load fills it.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                mCallback.onCategoryFragmentItemClicked(mCategories.get(position).getId()));
        EditText searchEditText = rootView.findViewById(R.id.fragment_song_search_searchbox_edit);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke queries the categories again.
                load(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher fires only on a change, so this first load fills the list before anything is
        // typed.
        load("");
        return rootView;
    }

    private void load(String searchKey) {
        // Both lists are cleared before refilling; otherwise old entries would shift the positions
        // the click handler relies on.
        mCategories.clear();
        mCategories.addAll(CategoryUtil.allSongCategory(getActivity(), searchKey));
        mAdapter.clear();
        for (SongCategory category : mCategories) {
            mAdapter.add(category.getCategory());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.global_action_share:
                mCallback.onCategoryActionShareClicked();
                return true;
            case R.id.global_action_bookmark:
                mCallback.onCategoryActionBookmarkClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (OnCategoryFragmentListener) activity;
    }
}
