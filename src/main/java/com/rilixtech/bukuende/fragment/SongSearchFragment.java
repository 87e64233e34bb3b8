/*
 * Lists the songs of one book, filtered by the text in a search box, and reloads them through a
 * Loader whenever that text changes. The book type id from newInstance is read in onCreate and
 * used both as the loader id and as the book given to SongListLoader. startLoading stores the new
 * search text in mTextToSearch before restarting the loader, so onCreateLoader builds its loader
 * from the updated text. Tapping a row sends the song number to the host. A long press records the
 * song's id, number and title and opens a QuickAction popup whose bookmark, share and copy items
 * call the host. On first use, and only for book type 1, a two-step tutorial covers the search box
 * and then the list. The host activity must implement OnSongSearchFragmentListener.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.espian.showcaseview.ShowcaseView;
import com.espian.showcaseview.targets.ViewTarget;
import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.adapter.SongAdapter;
import com.rilixtech.bukuende.adapter.SongListLoader;
import com.rilixtech.bukuende.model.Song;
import com.rilixtech.bukuende.utility.SettingUtil;

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class SongSearchFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Song>> {
    /**
     * Backing list handed to the adapter at construction; loaded results reach the adapter later
     * through setData.
     */
    private List<Song> mSongList = new ArrayList<Song>();
    private static final String TAG = "SongSearchFragment";
    private static final String BOOK_TYPE_ID_ARG = "BOOK_TYPE_ID";

    /**
     * For ShowCase Dialog
     */
    private ShowcaseView showcaseView;

    /**
     * UI
     */
    private EditText mSearchEditText;
    private ListView mSongListView;
    private ViewStub mEmptyStub;
    /**
     * Made visible when a reload starts in startLoading and hidden again in onLoadFinished.
     */
    private ProgressBar mLoadItemProgressBar;
    private SongAdapter mAdapter;

    /**
     * Select Item in ListView
     */
    private int mSelectedSongId;

    /**
     * Book id from the arguments; it doubles as the loader id for initLoader and restartLoader.
     */
    private int mBookTypeId;
    /**
     * Last searched text; it starts empty, so the first load from initLoader uses an empty query,
     * and startLoading compares against it to skip reloads when the text has not changed.
     */
    private String mTextToSearch = "";

    /**
     * QuickAction Constant
     */
    private static final int ID_BOOKMARK = 1;
    /**
     * Ids given to the action items; the click handler chooses the action by title, not by these
     * ids.
     */
    private static final int ID_SHARE    = 2;
    private static final int ID_COPY     = 3;

    /**
     * Number and title of the long-pressed song
     */
    private List<String> mTitleAndText = new ArrayList<String>();

    /**
     * For Showcaseview
     */
    ShowcaseView.ConfigOptions mOptions = new ShowcaseView.ConfigOptions();

    /**
     * Interface to communicate with activity this fragment is in.
     */
    OnSongSearchFragmentListener mCallback;

    public interface OnSongSearchFragmentListener {
        /**
         * Perform bookmark action
         */
        void onSongSearchFragmentActionBookmarkClicked();

        /**
         * Perform share action
         */
        void onSongSearchFragmentActionShareClicked();

        /**
         * Would be performed when item is clicked
         */
        void onSongSearchFragmentItemSelected(String number);

        /**
         * Would be performed when one of the item is perform with long press
         */
        void onSongSearchFragmentItemBookmarked(int selectedId);

        /**
         * Would be performed when one of the item is perform with long press.
         */
        void onSongSearchFragmentItemShared(List<String> textToShare);

        /**
         * Would be performed when one of the item is perform with long press.
         */
        void onSongSearchFragmentItemCopied(List<String> titleAndText);
    }

    public SongSearchFragment() {
    }

    /**
     * Stores the book id in the arguments so it is still there when the fragment is recreated.
     */
    public static SongSearchFragment newInstance(int bookTypeId) {
        SongSearchFragment fragment = new SongSearchFragment();
        Bundle args = new Bundle();
        args.putInt(BOOK_TYPE_ID_ARG, bookTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Requires arguments set by newInstance; if the key is missing, Bundle.getInt returns 0.
        mBookTypeId = getArguments().getInt(BOOK_TYPE_ID_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song_search, container, false);
        mLoadItemProgressBar = (ProgressBar) rootView.findViewById(R.id.fragment_song_search_progress_load);
        mEmptyStub = (ViewStub) rootView.findViewById(R.id.fragment_song_search_empty);
        mSongListView = (ListView) rootView.findViewById(R.id.fragment_song_search_list);
        mSearchEditText = (EditText) rootView.findViewById(R.id.fragment_song_search_searchbox_edit);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionItem bookmarkItem = new ActionItem(ID_BOOKMARK, getString(R.string.action_item_bookmark), getResources().getDrawable(R.drawable.ic_bookmark_item));
        ActionItem shareItem = new ActionItem(ID_SHARE, getString(R.string.action_item_share), getResources().getDrawable(R.drawable.ic_social_share_item));
        ActionItem copyItem = new ActionItem(ID_COPY, getString(R.string.action_item_copy), getResources().getDrawable(R.drawable.ic_content_copy));
        // create quick action button
        final QuickAction quickAction = new QuickAction(getActivity(), 5);
        quickAction.addActionItem(bookmarkItem);
        quickAction.addActionItem(shareItem);
        quickAction.addActionItem(copyItem);
        //setup the action item click listener
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                final ActionItem actionItem = quickAction.getActionItem(pos);
                // Matches the tapped item by its title against the string resources; any item that
                // is neither bookmark nor share is treated as copy.
                if (actionItem.getTitle().equals(getString(R.string.action_item_bookmark))) {
                    mCallback.onSongSearchFragmentItemBookmarked(mSelectedSongId);
                    // Index 0 holds the song number, so a song numbered "12" gives a toast of "12"
                    // followed by the bookmarked text.
                    Toast.makeText(getActivity(), mTitleAndText.get(0) + " " + getString(R.string.action_item_bookmarked), Toast.LENGTH_SHORT).show();
                } else if (actionItem.getTitle().equals(getString(R.string.action_item_share))) {
                    mCallback.onSongSearchFragmentItemShared(mTitleAndText);
                } else {
                    mCallback.onSongSearchFragmentItemCopied(mTitleAndText);
                }
            }
        });
        //setup on dismiss listener
        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                // do nothing
            }
        });

        // The ListView shows the stub instead of the list whenever the adapter is empty.
        mSongListView.setEmptyView(mEmptyStub);
        mAdapter = new SongAdapter(getActivity(), R.layout.fragment_song_search_items, mSongList);
        mSongListView.setAdapter(mAdapter);
        // pop up menu with information
        mSongListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the long-pressed song for the popup; the list is cleared first, so it
                // always holds exactly the number at index 0 and the title at index 1, and
                // returning true consumes the press.
                mSelectedSongId = mAdapter.getItem(i).getId();
                mTitleAndText.clear();
                mTitleAndText.add(mAdapter.getItem(i).getNumber());
                mTitleAndText.add(mAdapter.getItem(i).getTitle());
                quickAction.show(view);
                return true;
            }
        });
        // Navigate to song
        mSongListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "Item clicked");
                // Passes the song number, not its id, to the host.
                mCallback.onSongSearchFragmentItemSelected(mAdapter.getItem(i).getNumber());
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit; startLoading itself decides whether a reload is needed.
                startLoading();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reuses an existing loader with this id if there is one, for example on the retained
        // instance; otherwise onCreateLoader creates one.
        getLoaderManager().initLoader(mBookTypeId, null, this);
        // Shown only for book type 1 and only on first use; it uses showcase id 111.
        if (SettingUtil.isFirstTimeTutorial(getActivity()) && mBookTypeId == 1) {
            // configure showcaseview
            mOptions.block = true;
            mOptions.hideOnClickOutside = false;
            mOptions.shotType = ShowcaseView.TYPE_ONE_SHOT;
            mOptions.showcaseId = 111;
            mOptions.fadeInDuration = 700;
            mOptions.fadeOutDuration = 700;
            mOptions.centerText = true;
            showcaseView = ShowcaseView.insertShowcaseView(new ViewTarget(mSearchEditText), getActivity(),
                    getString(R.string.showcaseview_edit_title), getString(R.string.showcaseview_edit_text), mOptions);
            showcaseView.setButtonText(getString(R.string.showcaseview_button_next));
            showcaseView.overrideButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOptions.hideOnClickOutside = true;
                    // Second step: moves the highlight to the list, replaces the text and label,
                    // and makes the next button press hide the showcase.
                    showcaseView.setShowcase(new ViewTarget(mSongListView), true);
                    showcaseView.setText(getString(R.string.showcaseview_list_title), getString(R.string.showcaseview_list_text));
                    showcaseView.setButtonText(getString(R.string.showcaseview_button_okay));
                    showcaseView.overrideButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showcaseView.hide();
                        }
                    });
                }
            });
        }
    }

    private void startLoading() {
        // Skips the restart when the box text equals the last search, so repeated callbacks with
        // the same text cause no reload.
        if (!mTextToSearch.equals(mSearchEditText.getText().toString())) {
            mTextToSearch = mSearchEditText.getText().toString();
            mLoadItemProgressBar.setVisibility(View.VISIBLE);
            // restartLoader calls onCreateLoader again, which reads mTextToSearch, so the
            // assignment above has to come first.
            getLoaderManager().restartLoader(mBookTypeId, null, this);
        }
    }

    /**
     * Ignores id and args; the book and query come from the fields, so they must be set before
     * initLoader or restartLoader runs.
     */
    @Override
    public Loader<List<Song>> onCreateLoader(int id, Bundle args) {
        // Load the songs of this book matching the search text
        return new SongListLoader(getActivity(), mBookTypeId, mTextToSearch);
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> songs, List<Song> data) {
        // Replaces the adapter's data with the finished result and hides the progress bar shown by
        // startLoading.
        mAdapter.setData(data);
        mLoadItemProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Song>> loader) {
        // Clear the data in the adapter.
        mAdapter.setData(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Same requirement as the song screen: a host that does not implement the interface
            // causes a ClassCastException that names the activity.
            mCallback = (OnSongSearchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSongSearchFragmentListener");
        }
    }
}
