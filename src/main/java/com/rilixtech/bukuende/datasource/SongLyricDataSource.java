package com.rilixtech.bukuende.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.bukuende.helper.DatabaseHelper;
import com.rilixtech.bukuende.model.SongLyric;

/**
 * Reads a song's number, title and lyric from the song and songLyric tables.
 */
public class SongLyricDataSource {

    private SQLiteDatabase database;

    public SongLyricDataSource(Context context) {
        database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Looks the song up by its number; a number that matches no song gives an empty SongLyric.
     */
    public SongLyric getSongLyric(String songNumber) {
        SongLyric songLyric = new SongLyric();
        Cursor c = database.rawQuery("SELECT song.Number, song.Title, songLyric.Lyric FROM song"
                + " JOIN songLyric ON songLyric.SongId = song.Id WHERE song.Number = ?", new String[]{songNumber});
        if (c.moveToFirst()) {
            songLyric.setNumber(c.getString(0));
            songLyric.setTitle(c.getString(1));
            songLyric.setLyric(c.getString(2));
        }
        c.close();
        return songLyric;
    }
}
