package com.rilixtech.bukuende.adapter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.rilixtech.bukuende.model.Song;
import com.rilixtech.bukuende.utility.SongUtil;

import java.util.List;

/**
 * Loads the songs of one book type, ordered by number ascending, and filtered by the search text.
 * It caches the last result the same way as the category loader.
 */
public class SongListLoader extends AsyncTaskLoader<List<Song>> {
    private List<Song> mTerms;

    private String mSearchText = null;
    private int mBookTypeId= 0;

    public SongListLoader(Context ctx, int bookTypeId, String searchText) {
        super(ctx);

        mSearchText = searchText;
        mBookTypeId = bookTypeId;
    }

    @Override public List<Song> loadInBackground() {
        // The two true flags choose ordering by song number, ascending.
        return SongUtil.allSongBasedOnBookType(getContext(), mBookTypeId, true, true, mSearchText);
    }

    /**
     * Stores the result as the cache even while stopped. It is passed on only while started.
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
        // Returns any cached list immediately.
        if (mTerms != null) {
            deliverResult(mTerms);
        }
        // Triggers a fresh query only when the content changed or no result exists yet.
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
     * Results from a cancelled load are discarded through releaseResources.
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
