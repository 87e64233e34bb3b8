/*
 * Gives the app one shared access point to the prepackaged BukuEnde.db, opened through
 * SQLiteAssetHelper, which supplies the database from the app's assets. Its public constants name
 * each table and column, so other code can build queries without literal strings. On a version
 * upgrade the seven known tables are dropped and onCreate is run again.
 */
package com.rilixtech.bukuende.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "BukuEnde.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_SONG = "song";
    public static final String TABLE_SONG_LYRIC = "songLyric";
    public static final String TABLE_SONG_CATEGORY = "songCategory";
    public static final String TABLE_SONG_TO_SONG_CATEGORY = "songToSongCategory";
    public static final String TABLE_BOOK_TYPE = "bookType";
    public static final String TABLE_SONG_TO_BOOK_TYPE = "songToBookType";
    public static final String TABLE_BOOKMARK = "bookmark";

    //Common columns
    public static final String KEY_ID = "Id";

    //Column for song table
    public static final String KEY_SONG_TITLE = "Title";
    public static final String KEY_SONG_NUMBER = "Number";

    //Column for song lyric table
    public static final String KEY_SONG_LYRIC = "Lyric";
    public static final String KEY_SONG_ID = "SongId";
    
    //Column for song category table
    public static final String KEY_CATEGORY = "Category";
    public static final String KEY_SUB_CATEGORY = "SubCategory";

    //Column for song to song category table
    public static final String KEY_SONG_CATEGORY_ID = "SongCategoryId";

    //Column for book type table
    public static final String KEY_BOOK_TYPE_TYPE = "Type";

    //Column for song to book type table
    public static final String KEY_BOOK_TYPE_ID = "BookTypeId";

    /**
     * Lazily created on the first getInstance call and reused afterwards. There is no lock, so
     * creation is meant to happen from one thread.
     */
    private static DatabaseHelper sInstance;
    SQLiteDatabase db;

    /**
     * The application context is stored instead of the caller's, so the long-lived singleton does
     * not keep an Activity alive.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Plain DROP TABLE needs each of the seven tables to exist; a missing one makes execSQL throw
     * and the remaining drops and onCreate do not run.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables
        db.execSQL("DROP TABLE "+ TABLE_SONG);
        db.execSQL("DROP TABLE "+ TABLE_SONG_LYRIC);
        db.execSQL("DROP TABLE "+ TABLE_SONG_CATEGORY);
        db.execSQL("DROP TABLE "+ TABLE_SONG_TO_SONG_CATEGORY);
        db.execSQL("DROP TABLE "+ TABLE_BOOK_TYPE);
        db.execSQL("DROP TABLE "+ TABLE_SONG_TO_BOOK_TYPE);
        db.execSQL("DROP TABLE "+ TABLE_BOOKMARK);

        // Create the tables again
        onCreate(db);
    }
}
