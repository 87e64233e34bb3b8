package com.rilixtech.database.controller;

import android.content.Context;
import android.database.Cursor;

import com.rilixtech.database.helper.DatabaseHelper;
import com.rilixtech.model.Song;

/**
 * Reads single songs from the song table.
 */
public class SongUtil {

    /**
     * Returns the song with this id, or null when there is none.
     */
    public static Song getSongWith(Context context, int id) {
        Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT id, number, title, lyric, book_id FROM song WHERE id = ?",
                new String[]{String.valueOf(id)});
        Song song = c.moveToFirst() ? from(c) : null;
        c.close();
        return song;
    }

    /**
     * Builds a Song from the cursor's first five columns: id, number, title, lyric and book id.
     */
    public static Song from(Cursor c) {
        return new Song(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4));
    }
}
