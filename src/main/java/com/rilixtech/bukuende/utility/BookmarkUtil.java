package com.rilixtech.bukuende.utility;

import android.content.Context;

import com.rilixtech.bukuende.datasource.BookmarkDataSource;
import com.rilixtech.bukuende.model.Bookmark;

/**
 * All Bookmark utilities methods are stored here
 */
public class BookmarkUtil {

    /**
     * Remove bookmark from bookmarks table
     *
     * @param context      : Context
     * @param masterSongId : Integer
     */
    public static void removeBookmark(Context context, int masterSongId) {
        // A fresh data source is built on every call. Bookmarks are matched by song id.
        BookmarkDataSource bookmarkDS;
        bookmarkDS = new BookmarkDataSource(context);
        bookmarkDS.deleteBookmark(masterSongId);
    }

    /**
     * Add bookmark into bookmarks table
     *
     * @param context       : Context
     * @param lastClickedID : Integer
     */
    public static void bookmarkSong(Context context, int lastClickedID) {
        BookmarkDataSource bookmarkDS;
        bookmarkDS = new BookmarkDataSource(context);
        // Only the song id is set, so the other fields keep Bookmark's defaults.
        Bookmark bookmark = new Bookmark();
        bookmark.setSongId(lastClickedID);
        bookmarkDS.createBookmark(bookmark);
    }

}
