/*
 * Lists the songs of one book with a live search box, loading rows through a Loader whose id is
 * the book id and whose query is the last search text. The book arrives through the arguments
 * bundle created by newInstance and is read in onCreate. It must be set before onCreateView runs,
 * because setupUI starts the loader with its id. Typing restarts the loader only when the text
 * really changes; results replace the adapter's rows. Row taps and add-to-playlist taps go to the
 * host activity through OnSongFragmentListener, and the host can push playlist changes back
 * through refreshSongByPlaylist.
 */
package com.rilixtech.kidung.song.song;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rilixtech.bukuende.R;
import com.rilixtech.model.Book;
import com.rilixtech.model.Song;
import com.rilixtech.model.SongHistory;

import java.util.ArrayList;
import java.util.List;

public class SongFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<SongHistory>> {

    private static final String TAG = SongFragment.class.getSimpleName();

    EditText mSearchEditText;
    ProgressBar mLoadItemProgressBar;
    RecyclerView mRecyclerView;

    private Book mBook;
    private SongAdapter mAdapter;
    private OnSongFragmentListener mCallback;

    /**
     * The list used to resolve click positions into songs; after each load it points at the
     * loader's result, which holds the same items in the same order as the adapter's own list.
     */
    private List<SongHistory> mSongs;
    /**
     * Holds the query of the last started load; starting from the empty string means the first
     * keystroke always triggers a reload.
     */
    private String mTextToSearch = "";

    public SongFragment() {
    }

    public static SongFragment newInstance(Book book) {
        SongFragment songFragment = new SongFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_BOOK", book);
        songFragment.setArguments(bundle);
        return songFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        Bundle bundle = getArguments();
        // Without arguments mBook stays null, but setupUI and onCreateLoader both read its id.
        if (bundle == null) return;

        mBook = (Book) bundle.getSerializable("EXTRA_BOOK");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ende_song, container, false);

        mSearchEditText = rootView.findViewById(R.id.song_searchbox_edt);
        mLoadItemProgressBar = rootView.findViewById(R.id.fragment_song_search_progress_load);
        mRecyclerView = rootView.findViewById(R.id.song_list_rv);
        setupUI();
        return rootView;
    }

    private void setupUI() {
        setupRecyclerView();

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                startLoading();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // initLoader reuses an existing loader with this id if one is alive, so a recreated view
        // receives the last result instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(mBook.getId(), null, this);
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts empty so clicks and getItemCount work before the first load finishes.
        mSongs = new ArrayList<>();
        mAdapter = new SongAdapter(mSongs, new SongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mCallback.onSongItemSelected(mBook, mSongs.get(position));
                Log.d(TAG, "onItemClick");
            }

            @Override
            public void onSongAddToPlaylistClicked(int position) {
                onItemAddToPlaylist(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void onItemAddToPlaylist(int position) {
        // The flag is changed on the item itself, and notifyItemChanged rebinds that one row so
        // the adapter hides its add button.
        mSongs.get(position).setInPlaylist(true);
        mAdapter.notifyItemChanged(position);

        Song song = mSongs.get(position);
        mCallback.onSongItemAddToPlaylist(mBook, song);

        View rootView = getView();
        if (rootView != null) {
            // getView can be null once the view is destroyed, so the confirmation is skipped then.
            String songAddedToPlaylist = getString(R.string.song_added_to_playlist, song.getTitle());
            Snackbar.make(rootView, songAddedToPlaylist, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans linearly and updates only the first song with this id; if none matches, nothing
     * changes.
     */
    public void refreshSongByPlaylist(long songId, boolean inPlaylist) {
        int position;

        Log.d(TAG, "Song id = " + songId);
        for (position = 0; position < mSongs.size(); position++) {
            if (mSongs.get(position).getId() == songId) {
                mSongs.get(position).setInPlaylist(inPlaylist);
                mAdapter.notifyItemChanged(position);
                break;
            }
        }
    }

    private void startLoading() {
        // For example, with the last query "1" and the box now "12", the query becomes "12", the
        // progress bar appears and the loader restarts; an event that leaves the text at "12" does
        // nothing.
        if (!mTextToSearch.equals(mSearchEditText.getText().toString())) {
            mTextToSearch = mSearchEditText.getText().toString();
            mLoadItemProgressBar.setVisibility(View.VISIBLE);
            LoaderManager.getInstance(this).restartLoader(mBook.getId(), null, this);
        }
    }

    @NonNull
    @Override
    public Loader<List<SongHistory>> onCreateLoader(int id, @Nullable Bundle args) {
        // Reads the current search text and book id, which is why startLoading stores the text
        // before restarting.
        return new SongLoader(getActivity(), mTextToSearch, mBook.getId());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<SongHistory>> loader, List<SongHistory> songs) {
        mSongs = songs;
        mAdapter.swap(songs);
        // Hides the bar that startLoading showed.
        mLoadItemProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<SongHistory>> loader) {
        if (mAdapter != null) {
            // swap ignores null, so the displayed rows stay until the next load delivers data.
            mAdapter.swap(null);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException that names the context.
            mCallback = (OnSongFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSongFragmentListener");
        }
    }

    public interface OnSongFragmentListener {
        void onSongItemSelected(Book book, Song song);

        void onSongItemAddToPlaylist(Book book, Song song);
    }
}
