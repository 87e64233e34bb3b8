/*
 * Keeps the playlist table through static methods that each fetch the shared writable database.
 * Every read goes through one joined SELECT that returns each playlist row with its song and the
 * song's book. A left join adds the song file, which becomes null when the song has none.
 * addSongToPlaylist inserts a row and reads it back through that query, and updatePlaylist writes
 * back only the rating, seek position and play flag.
 */
package com.rilixtech.database.playlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.database.controller.SongUtil;
import com.rilixtech.database.helper.DatabaseHelper;
import com.rilixtech.model.Book;
import com.rilixtech.model.Song;
import com.rilixtech.model.SongFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the playlist table: one row per added song, with its rating, seek position and play flag.
 */
public class PlaylistController {

    /**
     * The column order is fixed and query reads by index: 0 to 4 are the song columns
     * SongUtil.from expects, 5 to 9 the playlist row, 10 and 11 the book, and 12 the file number.
     */
    private static final String SELECT = "SELECT s.id, s.number, s.title, s.lyric, s.book_id,"
            + " p.id, p.number, p.rating, p.seek_position, p.current_play,"
            + " b.short_name, b.midi_directory, f.number"
            + " FROM playlist p JOIN song s ON s.id = p.song_id JOIN book b ON b.id = s.book_id"
            + " LEFT JOIN song_file f ON f.song_id = s.id";

    private static SQLiteDatabase db(Context context) {
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Appends the song to the playlist; its row number is one more than the highest so far.
     */
    public static PlaylistWithFile addSongToPlaylist(Context context, Song song) {
        SQLiteDatabase db = db(context);
        ContentValues values = new ContentValues();
        values.put("song_id", song.getId());
        // On an empty playlist MAX gives NULL, so IFNULL makes the first number 1; with numbers 1,
        // 2 and 5 the next one is 6.
        Cursor c = db.rawQuery("SELECT IFNULL(MAX(number), 0) + 1 FROM playlist", null);
        c.moveToFirst();
        values.put("number", c.getInt(0));
        c.close();
        long id = db.insert("playlist", null, values);
        // Reading back by the new row id returns the joined object, with rating, seek position and
        // play flag taken from the table's column defaults, because the insert sets only song_id
        // and number.
        List<PlaylistWithFile> added = query(context, " WHERE p.id = ?", new String[]{String.valueOf(id)});
        return added.get(0);
    }

    public static List<PlaylistWithFile> getAllSongWithFile(Context context) {
        return query(context, " ORDER BY p.number", null);
    }

    public static void updatePlaylist(Context context, PlaylistWithFile playlist) {
        ContentValues values = new ContentValues();
        values.put("rating", playlist.getRating());
        values.put("seek_position", playlist.getSeekPosition());
        values.put("current_play", playlist.isCurrentPlay() ? 1 : 0);
        db(context).update("playlist", values, "id = ?", new String[]{String.valueOf(playlist.getId())});
    }

    public static void removeSongFromPlaylist(Context context, long songId) {
        // Deletes by song id, so every playlist row of that song is removed.
        db(context).delete("playlist", "song_id = ?", new String[]{String.valueOf(songId)});
    }

    private static List<PlaylistWithFile> query(Context context, String where, String[] args) {
        List<PlaylistWithFile> list = new ArrayList<>();
        Cursor c = db(context).rawQuery(SELECT + where, args);
        while (c.moveToNext()) {
            Song song = SongUtil.from(c);
            Book book = new Book(song.getBookId(), c.getString(10), c.getString(11));
            SongFile file = c.isNull(12) ? null : new SongFile(c.getString(12));
            list.add(new PlaylistWithFile(c.getLong(5), song, file, book, c.getInt(6), c.getFloat(7),
                    c.getLong(8), c.getInt(9) == 1));
        }
        c.close();
        return list;
    }
}
