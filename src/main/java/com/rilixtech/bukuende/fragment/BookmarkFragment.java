/*
 * Lists the songs from SongUtil.allBookmarkedSong, with an empty view shown when there are none. A
 * tap passes the song's number to the host. A long press asks for confirmation; the host is then
 * given the song's id to delete, and the row is removed from the adapter. The host activity must
 * implement OnBookmarkFragmentListener, because it is cast in onAttach.
 */
package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.adapter.SongAdapter;
import com.rilixtech.bukuende.model.Song;
import com.rilixtech.bukuende.utility.SongUtil;

/**
 * Lists the bookmarked songs: a tap opens the song, a long press offers to delete the bookmark.
 */
public class BookmarkFragment extends Fragment {

    OnBookmarkFragmentListener mCallback;

    public interface OnBookmarkFragmentListener {
        /**
         * Deletion is reported by song id and selection by song number, the two keys the Song rows
         * carry.
         */
        void onBookmarkSongItemDeleted(int songId);

        void onBookmarkItemSelected(String songNumber);

        void onBookmarkSongActionShareClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        ListView listView = rootView.findViewById(R.id.bookmark_list);
        // The empty view also appears after the last bookmark is deleted, because it follows the
        // adapter's count.
        listView.setEmptyView(rootView.findViewById(R.id.bookmark_empty));
        final SongAdapter adapter = new SongAdapter(getActivity(), R.layout.fragment_song_search_items,
                SongUtil.allBookmarkedSong(getActivity()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                mCallback.onBookmarkItemSelected(adapter.getItem(position).getNumber()));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            final Song song = adapter.getItem(position);
            new AlertDialog.Builder(getActivity())
                    .setTitle(song.getNumber() + ". " + song.getTitle())
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        // The host deletes the stored bookmark. The next line only updates the
                        // rows on screen, so both steps are needed to keep them in step.
                        mCallback.onBookmarkSongItemDeleted(song.getId());
                        adapter.remove(song);
                    })
                    .setNegativeButton(R.string.setting_cancel, null)
                    .show();
            // Returning true marks the long press as handled.
            return true;
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global_menu, menu);
        // Only the share action is left in this menu, so the bookmark case is not handled below.
        menu.removeItem(R.id.global_action_bookmark);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.global_action_share) {
            mCallback.onBookmarkSongActionShareClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (OnBookmarkFragmentListener) activity;
    }
}
