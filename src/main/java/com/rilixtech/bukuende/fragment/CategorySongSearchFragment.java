/*
 * The fragment lists the songs of one category and narrows the list as the user types in a search
 * box, reporting taps and quick actions to its host activity. newInstance stores the category id
 * in the arguments, and onCreate reads it into mCategoryId, which also serves as the loader id.
 * onActivityCreated builds a three-item QuickAction popup, wires the list and search listeners,
 * and starts the loader. Each text change goes through startLoading, which restarts the loader
 * with the new text, and onLoadFinished hands the result to the adapter. A long click stores the
 * song's id, number and title in fields that the popup handler reads later, so the popup acts on
 * the song most recently long-pressed.
 */
package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.adapter.CategorySongListLoader;
import com.rilixtech.bukuende.adapter.SongAdapter;
import com.rilixtech.bukuende.model.Song;

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Fragment to manage and show song`s search
 */
public class CategorySongSearchFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<List<Song>> {

    /** Tag used for logging */
    private static final String TAG = "CategorySongSearchFragment";

    /** Arguments passed to fragment */
    private static final String CATEGORY_TYPE_ID_ARG = "CATEGORY_ID";

    /** Quick action menus IDs */
    private static final int ID_BOOKMARK = 1;
    private static final int ID_SHARE = 2;
    private static final int ID_COPY = 3;

    /** Callback to parent activity */
    OnCategorySongSearchFragmentListener mCallback;

    /** List of song. */
    private List<Song> mTermList = new ArrayList<Song>();

    /** Adapter used on list to show it */
    private SongAdapter mAdapter;

    /** Song's id on which quick action was executed. */
    private int mSelectedSongId;

    /** Song`s number and title to be shared, copied ... */
    private List<String> mNumberAndTitle = new ArrayList<String>();

    /** Current category id */
    private int mCategoryId;

    /**
     * Interface to communicate with parent activity
     */
    public interface OnCategorySongSearchFragmentListener {
        /**
         * Called when a single song is selected
         * 
         * @param number
         *            This song`s number
         */
        public void OnCategorySongSearchFragmentItemSelected(String number);

        /**
         * Called when the user clicked the bookmark action menu item.
         */
        public void onCategorySongSearchFragmentActionBookmarkClicked();

        /**
         * Called when the user clicked the share action menu item.
         */
        public void onCategorySongSearchFragmentActionShareClicked();

        /**
         * Called when a song is bookmarked from the quick action
         * 
         * @param id
         *            Song ID
         */
        public void onCategorySongSearchFragmentItemBookmarked(int id);

        /**
         * Called when a song is shared from the quick action
         * 
         * @param numberAndTitle
         *            Song`s number and title
         */
        public void onCategorySongSearchFragmentItemShared(
                List<String> numberAndTitle);

        /**
         * Called when a song is copied from the quick action
         * 
         * @param numberAndTitle
         *            Song`s number and title
         */
        public void onCategorySongSearchFragmentItemCopied(
                List<String> numberAndTitle);
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so creation data must
     * go through arguments, as newInstance does, rather than constructor parameters.
     */
    public CategorySongSearchFragment() {
    }

    /**
     * The category id travels in the arguments Bundle so that it survives re-creation; onCreate
     * reads it back under the same key.
     */
    public static CategorySongSearchFragment newInstance(int categoryId) {
        CategorySongSearchFragment categorySongSearchFragment = new CategorySongSearchFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_TYPE_ID_ARG, categoryId);
        categorySongSearchFragment.setArguments(args);
        return categorySongSearchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as mTextToSearch and mSelectedSongId across
        // configuration changes instead of resetting them.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // getArguments() is null for an instance built with the bare constructor, so this line
        // needs the fragment to come from newInstance.
        mCategoryId = getArguments().getInt(CATEGORY_TYPE_ID_ARG);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the two global actions are handled here. Any other item is passed to the
        // superclass, and its result is returned.
        boolean bReturn = true;
        switch (item.getItemId()) {
        case R.id.global_action_share:
            // mCallback is set in onAttach, which runs before the menu can be shown.
            mCallback.onCategorySongSearchFragmentActionShareClicked();
            break;

        case R.id.global_action_bookmark:
            mCallback.onCategorySongSearchFragmentActionBookmarkClicked();
            break;

        default:
            bReturn = super.onOptionsItemSelected(item);
            break;
        }
        return bReturn;
    }

    /** Loading item bar progress */
    private ProgressBar mLoadItemProgressBar;

    /** Empty stub to show empty text */
    private ViewStub mEmptyStub;

    /** Text to be used to filter in list */
    private String mTextToSearch = "";

    /** ListView, so list to show song`s items */
    private ListView mSongListView;

    /** EditText to fill text to be searched */
    private EditText mSearchEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_song_search, container,
                false);

        mLoadItemProgressBar = (ProgressBar) root
                .findViewById(R.id.fragment_song_search_progress_load);

        mEmptyStub = (ViewStub) root
                .findViewById(R.id.fragment_song_search_empty);

        mSongListView = (ListView) root
                .findViewById(R.id.fragment_song_search_list);

        mSearchEditText = (EditText) root
                .findViewById(R.id.fragment_song_search_searchbox_edit);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ActionItem bookmarkItem = new ActionItem(ID_BOOKMARK,
                getString(R.string.action_item_bookmark), getResources()
                        .getDrawable(R.drawable.ic_bookmark_item));

        ActionItem shareItem = new ActionItem(ID_SHARE,
                getString(R.string.action_item_share), getResources()
                        .getDrawable(R.drawable.ic_social_share_item));

        ActionItem copyItem = new ActionItem(ID_COPY,
                getString(R.string.action_item_copy), getResources()
                        .getDrawable(R.drawable.ic_content_copy));

        // All three items go into the same popup, which is shown for the long-pressed row.
        final QuickAction quickAction = new QuickAction(getActivity(), 5);

        quickAction.addActionItem(bookmarkItem);
        quickAction.addActionItem(shareItem);
        quickAction.addActionItem(copyItem);

        // setup the action item click listener
        quickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(QuickAction source, int pos,
                            int actionId) {
                        // The branch is chosen by comparing the item's title with the string
                        // resources, not by actionId. Any title that matches neither bookmark nor
                        // share goes to the copy callback.
                        ActionItem actionItem = quickAction.getActionItem(pos);

                        if (actionItem.getTitle().equals(
                                getString(R.string.action_item_bookmark))) {
                            mCallback
                                    .onCategorySongSearchFragmentItemBookmarked(mSelectedSongId);

                            // Index 0 of mNumberAndTitle is the song number put there by the
                            // long-click listener, so the toast reads as the number followed by
                            // the bookmarked text.
                            Toast.makeText(
                                    getActivity(),
                                    mNumberAndTitle.get(0)
                                            + " "
                                            + getString(R.string.action_item_bookmarked),
                                    Toast.LENGTH_SHORT).show();

                        } else if (actionItem.getTitle().equals(
                                getString(R.string.action_item_share))) {
                            // The same list instance is passed on and is cleared and refilled on
                            // the next long click, so receivers that keep it will see it change.
                            mCallback
                                    .onCategorySongSearchFragmentItemShared(mNumberAndTitle);

                        } else { // works for copy and others
                            mCallback
                                    .onCategorySongSearchFragmentItemCopied(mNumberAndTitle);

                        }
                    }
                });

        // setup on dismiss listener
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        // Init adapter to fill list
        mSongListView.setEmptyView(mEmptyStub);

        // The adapter starts over mTermList, which is empty. Later results reach it through
        // setData in onLoadFinished rather than through mTermList.
        mAdapter = new SongAdapter(getActivity(),
                R.layout.fragment_song_search_items, mTermList);

        mSongListView.setAdapter(mAdapter);

        mSongListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {

                        // The id is kept apart from the number and title because the bookmark
                        // callback takes an id, while the share and copy callbacks take the text
                        // list.
                        mSelectedSongId = mAdapter.getItem(position).getId();

                        // Clearing first keeps the list at exactly two entries, number then title,
                        // whichever song was pressed before.
                        mNumberAndTitle.clear();
                        mNumberAndTitle.add(mAdapter.getItem(position).getNumber());
                        mNumberAndTitle.add(mAdapter.getItem(position).getTitle());

                        quickAction.show(view);

                        // Returning true consumes the long press, so the plain item-click listener
                        // does not also fire and open the song.
                        return true;
                    }
                });

        mSongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                Log.d(TAG, "Item clicked");

                // A plain tap reports the song number, not its id, unlike the bookmark action.
                mCallback
                        .OnCategorySongSearchFragmentItemSelected(mAdapter
                                .getItem(position).getNumber());
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                // We start loading task
                startLoading();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Start loading task
        getLoaderManager().initLoader(mCategoryId, null, this);
    }

    /**
     * Start background task to load songs
     */
    private void startLoading() {
        // Skip reload when the text is unchanged
        if (!mTextToSearch.equals(mSearchEditText.getText().toString())) {
            // save new text
            mTextToSearch = mSearchEditText.getText().toString();

            // Show progress bar
            mLoadItemProgressBar.setVisibility(View.VISIBLE);

            // Start loading task
            getLoaderManager().restartLoader(mCategoryId, null, this);
        }
    }

    /**
     * The loader reads mTextToSearch and mCategoryId when it is built. restartLoader in
     * startLoading builds a new one with the updated text, while initLoader keeps an existing
     * loader under the same id. The first load runs with the empty string, its initial value.
     */
    @Override
    public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        return new CategorySongListLoader(getActivity(), mTextToSearch,
                mCategoryId);
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> loader, List<Song> data) {

        // The progress bar is made visible only in startLoading, so this hides it after a search.
        // The first load from initLoader never shows it.
        mAdapter.setData(data);
        mLoadItemProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {

        // When the loader's data becomes invalid, the adapter is given null instead of the old
        // list.
        mAdapter.setData(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast makes the host activity's listener type a requirement. An activity that
            // doesn't implement it fails at attach time with a message naming the activity,
            // instead of failing later at the first callback.
            mCallback = (OnCategorySongSearchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString()
                            + " must implement OnCategorySongSearchFragmentListener");
        }
    }

}
