/*
 * Stores bookmarks in the app's SQLite database, one row per bookmarked song id, through the
 * shared DatabaseHelper's writable handle that the constructor opens. Bookmarks are created by
 * inserting a song id and reading the new row back. They can be listed all at once, looked up by
 * song id, and deleted either by bookmark id or by song id. Deleting by song id first resolves the
 * bookmark id through the lookup.
 */
package com.rilixtech.bukuende.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rilixtech.bukuende.helper.DatabaseHelper;
import com.rilixtech.bukuende.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDataSource {

    private static final String TAG = "BookmarkDataSource";

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private String[] allColumns = { DatabaseHelper.KEY_ID,
            DatabaseHelper.KEY_SONG_ID };
    private String selectQuery;

    public BookmarkDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Only the song id is written, and the database assigns Id. The new row is then re-read by the
     * id that insert returned. If the insert fails, insert returns -1, the query finds no row, and
     * the returned Bookmark has no setter called on it.
     */
    public Bookmark createBookmark(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_SONG_ID, bookmark.getSongId());
        long insertId = database.insert(DatabaseHelper.TABLE_BOOKMARK, null,
                values);
        Bookmark newBookmark = new Bookmark();

        Cursor c = database.query(DatabaseHelper.TABLE_BOOKMARK,
                allColumns, "Id = " + insertId,
                null, null, null, null);
        if (c != null && c.moveToFirst()) {
            newBookmark.setId(c.getInt(c
                    .getColumnIndex(DatabaseHelper.KEY_ID)));
            newBookmark.setSongId(c.getInt(c
                    .getColumnIndex(DatabaseHelper.KEY_SONG_ID)));
        }
        c.close();

        return newBookmark;
    }

    public List<Bookmark> getAllBookmark() {
        List<Bookmark> bookmarks = new ArrayList<Bookmark>();

        Cursor c = database.query(DatabaseHelper.TABLE_BOOKMARK, allColumns,
                null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Bookmark bookmark = new Bookmark();
                bookmark.setId(c.getInt(c
                        .getColumnIndex(DatabaseHelper.KEY_ID)));
                bookmark.setSongId(c.getInt(c
                        .getColumnIndex(DatabaseHelper.KEY_SONG_ID)));
                bookmarks.add(bookmark);
                c.moveToNext();
            }
        }
        c.close();

        return bookmarks;
    }

    /**
     * Returns the Id of the first bookmark row for the song, or 0 when the song has no bookmark.
     */
    public int getBookmarkWithSongId(int songId) {
        int bookmarkId = 0;

        selectQuery = "SELECT  Id FROM bookmark WHERE SongId = "
                + songId;

        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            bookmarkId = c.getInt(
                    c.getColumnIndex(DatabaseHelper.KEY_ID));
        }
        c.close();

        return bookmarkId;
    }

    /**
     * Removes the row whose Id equals the bookmark's id. The song id is not consulted.
     */
    public void deleteBookmark(Bookmark bookmark) {
        long id = bookmark.getId();
        Log.d(TAG, "bookmark id = " + id);
        database.delete(DatabaseHelper.TABLE_BOOKMARK, "Id = " + id, null);
    }

    /**
     * The bookmark id comes from getBookmarkWithSongId. When the song has no bookmark, that lookup
     * yields 0, and the delete then targets Id 0.
     */
    public void deleteBookmark(int songId) {
        int id = getBookmarkWithSongId(songId);

        database.delete(DatabaseHelper.TABLE_BOOKMARK, "Id = " + id, null);
    }
}
