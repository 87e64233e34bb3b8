/*
 * Runs one background query for the songs of a book whose number or title contains the search
 * text. An EXISTS column in the query marks the songs that are already in the playlist. The loader
 * keeps the last list: on a new start it hands that list back at once and reloads only when the
 * list is missing or the content has changed. A reset drops the list.
 */
package com.rilixtech.kidung.song.song;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.rilixtech.database.controller.SongUtil;
import com.rilixtech.database.helper.DatabaseHelper;
import com.rilixtech.model.SongHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the songs of one book whose number or title contains the search text, in id order, each
 * marked when it is already in the playlist.
 */
public class SongLoader extends AsyncTaskLoader<List<SongHistory>> {
    private final String mSearchText;
    private final int mBookId;
    private List<SongHistory> mSongs;

    public SongLoader(Context context, String searchText, int bookId) {
        super(context);
        mSearchText = searchText;
        mBookId = bookId;
    }

    @Override
    public List<SongHistory> loadInBackground() {
        // The same pattern is bound to both number and title, so the text "5" matches the numbers
        // "5a" and "15" and any title that contains 5.
        String like = "%" + mSearchText + "%";
        Cursor c = DatabaseHelper.getInstance(getContext()).getReadableDatabase().rawQuery(
                "SELECT id, number, title, lyric, book_id,"
                        + " EXISTS (SELECT 1 FROM playlist WHERE playlist.song_id = song.id)"
                        + " FROM song WHERE book_id = ? AND (number LIKE ? OR title LIKE ?) ORDER BY id",
                new String[]{String.valueOf(mBookId), like, like});
        List<SongHistory> songs = new ArrayList<>();
        while (c.moveToNext()) {
            songs.add(new SongHistory(SongUtil.from(c), c.getInt(5) == 1));
        }
        c.close();
        return songs;
    }

    @Override
    public void deliverResult(List<SongHistory> data) {
        mSongs = data;
        // The list is cached even while the loader is stopped, so onStartLoading can deliver it on
        // the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mSongs != null) {
            deliverResult(mSongs);
        }
        if (takeContentChanged() || mSongs == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mSongs = null;
    }
}
