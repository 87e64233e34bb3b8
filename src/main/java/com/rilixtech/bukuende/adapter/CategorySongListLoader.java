package com.rilixtech.bukuende.adapter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.rilixtech.bukuende.model.Song;
import com.rilixtech.bukuende.utility.SongUtil;

import java.util.List;

/**
 * Loads the songs of one category that match the search text on a background thread. It caches the
 * last result so that restarting the loader hands it back without querying again.
 */
public class CategorySongListLoader extends AsyncTaskLoader<List<Song>> {
    private List<Song> mTerms;

    private String mSearchText = null;
    private int mCategoryId= 0;

    public CategorySongListLoader(Context ctx, String searchText,
            int categoryId) {
        super(ctx);

        mSearchText = searchText;
        mCategoryId = categoryId;
    }

    /**
     * Runs off the main thread. It filters by both the category id and the search text given to
     * the constructor.
     */
    @Override public List<Song> loadInBackground() {
        return SongUtil.allSong(getContext(), mCategoryId, mSearchText);
    }

    /**
     * Keeps the newest list as the cached result. Delivers it only while started, so a stopped
     * loader still holds it for the next start.
     */
    @Override public void deliverResult(List<Song> data) {
        if (isReset()) {
            // An async query came in while the loader is reset
            releaseResources(data);
            return;
        }
        List<Song> oldData = mTerms;
        mTerms = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // Invalidate the old dataset. We don't need it any more.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override protected void onStartLoading() {
        // Hands the cached list back right away, before any reload finishes.
        if (mTerms != null) {
            deliverResult(mTerms);
        }
        // Queries again only if the content was flagged as changed or nothing is cached yet.
        if (takeContentChanged() || mTerms == null) {
            forceLoad();
        }
    }

    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override protected void onReset() {
        onStopLoading();

        // At this point we can release the resources associated with 'mTerms'.
        if (mTerms != null) {
            releaseResources(mTerms);
            mTerms = null;
        }
    }

    /**
     * A load cancelled midway still produced a list, so it is released here, not delivered.
     */
    @Override public void onCanceled(List<Song> terms) {
        super.onCanceled(terms);
        releaseResources(terms);
    }

    private void releaseResources(List<Song> term) {
        // For a simple List<> there is nothing to do. For something
        // like a Cursor, we would close it here.
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }
}
