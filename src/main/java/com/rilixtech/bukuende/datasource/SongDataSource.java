/*
 * Reads songs from the app's SQLite database through the shared DatabaseHelper handle opened in
 * the constructor. It offers plain lists of titles or "number. title" strings, Song lists filtered
 * by category, book type, bookmark, title prefix or a search key, and single lookups of a song id
 * by number or of whether a title exists. Category, book type and bookmark queries join the song
 * table with a link table whose SongId matches song.Id. Search keys are bound as LIKE parameters.
 * Every query builds each Song from the Id, Number and Title columns.
 */
package com.rilixtech.bukuende.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rilixtech.bukuende.helper.DatabaseHelper;
import com.rilixtech.bukuende.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongDataSource {

    private static final String TAG = "SongDataSource";

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private String[] allColumns = { DatabaseHelper.KEY_ID,
            DatabaseHelper.KEY_SONG_TITLE, DatabaseHelper.KEY_SONG_NUMBER };
    /**
     * Holds the most recent raw query text. It is shared by the methods that build one and is
     * overwritten on each call.
     */
    private String selectQuery;

    public SongDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * The cursor starts before its first row, so each moveToNext fills the next slot. The array is
     * sized from getCount, so every row gets a slot, in table order.
     */
    public String[] getAllSongTitle() {
        String[] songTitles;
        int i = 0;

        Cursor c = database.query(DatabaseHelper.TABLE_SONG, allColumns,
                null, null, null, null, null);
        if (c.getCount() > 0) {
            songTitles = new String[c.getCount()];
                while (c.moveToNext()) {
                    songTitles[i] = c.getString(
                            c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE));
                    i++;
                }
        } else
            songTitles = new String[] {};
        c.close();

        return songTitles;
    }

    /**
     * Each entry is the song number, a period and a space, then the title. Number "12" with title
     * "X" becomes "12. X". An empty table gives an empty array.
     */
    public String[] getAllSongNumberWithTitle() {
        String[] songNumbers;
        int i = 0;

        Cursor c = database.query(DatabaseHelper.TABLE_SONG, allColumns,
                null, null, null, null, null);
        if (c.getCount() > 0) {
            songNumbers = new String[c.getCount()];
                while (c.moveToNext()) {
                    songNumbers[i] = c.getString(
                            c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER))
                            + ". "
                            + c.getString(
                            c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE));
                    i++;
                }
        } else
            songNumbers = new String[] {};
        c.close();

        return songNumbers;
    }

    /**
     * Returns every song in table order, with no filter.
     */
    public ArrayList<Song> getAllSong() {
        ArrayList<Song> songs = new ArrayList<Song>();

        Cursor c = database.query(DatabaseHelper.TABLE_SONG, allColumns,
                null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSong(int categoryId, String searchKey) {
        List<Song> songs = new ArrayList<Song>();

        // The join has no ON clause. The WHERE ties songToSongCategory.SongId to song.Id and keeps
        // one category, whose id is concatenated into the text. A song matches when its number or
        // title contains searchKey. For example, key "3" matches numbers "3" and "13" and any
        // title with a 3 in it.
        selectQuery = "SELECT song.Id, song.Title, song.Number FROM song"
                + " JOIN songToSongCategory"
                + " WHERE songToSongCategory.SongCategoryId = "
                + categoryId + " AND "
                + "songToSongCategory.SongId = song.Id AND "
                + "(Number LIKE ? OR Title LIKE ?)";
        Log.d(TAG, "getAllSong selectQuery = " + selectQuery);

        Cursor c = database.rawQuery(selectQuery, new String[]{"%" + searchKey + "%", "%" + searchKey + "%"});
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSongBasedOnBookType(int bookTypeId, boolean isOrderedByNumberOrTitle, boolean isAscendingOrder) {
        List<Song> songs = new ArrayList<Song>();

        // The book type id is concatenated into the query, and the link table's SongId ties each
        // row to its song.
        selectQuery = "SELECT song.Id, song.Number, song.Title FROM song JOIN songToBookType WHERE songToBookType.BookTypeId = " + bookTypeId +
                " AND songToBookType.SongId = song.Id";
        // true sorts by song number and false by title. A descending request appends DESC after
        // the sort column.
        if(isOrderedByNumberOrTitle) selectQuery += " ORDER BY song.Number";
        else selectQuery += " ORDER BY song.Title";
        if(!isAscendingOrder) selectQuery = selectQuery + " DESC ";

        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSongBasedOnBookType(int bookTypeId, boolean isOrderedByNumberOrTitle, boolean isAscendingOrder, String searchKey) {
        List<Song> songs = new ArrayList<Song>();

        // Same join, ordering and direction as the overload above, with the number-or-title
        // contains filter added through two bound %key% parameters.
        selectQuery = "SELECT song.Id, song.Number, song.Title FROM song JOIN songToBookType WHERE songToBookType.BookTypeId = " + bookTypeId +
                " AND songToBookType.SongId = song.Id AND (Number LIKE ? OR Title LIKE ?)";
        if(isOrderedByNumberOrTitle) selectQuery += " ORDER BY song.Number";
        else selectQuery += " ORDER BY song.Title";
        if(!isAscendingOrder) selectQuery = selectQuery + " DESC ";

        Cursor c = database.rawQuery(selectQuery, new String[]{"%" + searchKey + "%", "%" + searchKey + "%"});
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSongBasedOnBookmark() {
        List<Song> songs = new ArrayList<Song>();

        // Returns each song that has a bookmark row. A song appears once per bookmark row that
        // names it, in whatever order SQLite produces.
        selectQuery = "SELECT song.Id, song.Number, song.Title FROM song JOIN bookmark WHERE song.Id = bookmark.SongId";

        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSongBasedOnCategory(int categoryId) {
        List<Song> songs = new ArrayList<Song>();

        // Returns the songs linked to one category through songToSongCategory, with no search
        // filter and no ORDER BY.
        selectQuery = "SELECT song.Id, song.Number, song.Title FROM song JOIN songToSongCategory WHERE songToSongCategory.SongCategoryId = " + categoryId +
                " AND songToSongCategory.SongId = song.Id";

        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSong(String alphabet, boolean isAscendingOrder) {
        List<Song> songs = new ArrayList<Song>();

        // The pattern is the given text followed by %, so it matches titles that start with it.
        // For example, "A" matches "Amazing".
        selectQuery = "SELECT  * FROM song WHERE Title LIKE ?";
        // ORDER BY is added only for descending. An ascending request has no ORDER BY and gets the
        // rows in SQLite's own order.
        if (!isAscendingOrder) selectQuery = selectQuery + " ORDER BY Title DESC ";

        Cursor c = database.rawQuery(selectQuery, new String[]{alphabet + "%"});
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public List<Song> getAllSong(String searchKey) {
        List<Song> songs = new ArrayList<Song>();

        // Matches songs whose number or title contains searchKey anywhere, with no category or
        // book type restriction and no ordering.
        selectQuery = "SELECT  * FROM " + DatabaseHelper.TABLE_SONG
                + " WHERE " + DatabaseHelper.KEY_SONG_NUMBER
                + " LIKE ? OR "
                + DatabaseHelper.KEY_SONG_TITLE
                + " LIKE ?";

        Cursor c = database.rawQuery(selectQuery, new String[]{"%" + searchKey + "%", "%" + searchKey + "%"});
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                Song song = new Song();
                song.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                song.setNumber(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_NUMBER)));
                song.setTitle(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SONG_TITLE)));
                songs.add(song);
                c.moveToNext();
            }
        }
        c.close();

        return songs;
    }

    public int getSongId(String songNumber) {
        int songId = 0;

        // The number is quoted with sqlEscapeString and compared for equality. The first match's
        // Id is returned, or 0 when none matches.
        selectQuery = "SELECT  Id FROM song WHERE Number = "
                + DatabaseUtils.sqlEscapeString(songNumber);

        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            songId = c.getInt(
                    c.getColumnIndex(DatabaseHelper.KEY_ID));
        }
        c.close();

        return songId;
    }

    /**
     * True when at least one song has exactly this title, and false otherwise. getCount is read
     * only after moveToFirst has found a row.
     */
    public boolean isSongExisted(String songTitle) {
        boolean isSongExisted = true;
        int count = 0;

        selectQuery = "SELECT  * FROM song WHERE Title = ?";

        Log.d(TAG, "Query = " + selectQuery);
        Cursor cursor = database.rawQuery(selectQuery, new String[]{songTitle});
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getCount();
        }
        cursor.close();

        if (count > 0) isSongExisted = true;
        else isSongExisted = false;

        return isSongExisted;
    }
}
