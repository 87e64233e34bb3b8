/*
 * Gives screens one-call access to songs, lyrics, book types and categories. Each method builds a
 * new data source object from the given context, forwards its arguments unchanged and returns that
 * source's result as is. No state is kept between calls, so methods may be called in any order,
 * and each call creates its own data source.
 */
package com.rilixtech.bukuende.utility;

import android.content.Context;

import com.rilixtech.bukuende.datasource.BookTypeDataSource;
import com.rilixtech.bukuende.datasource.SongCategoryDataSource;
import com.rilixtech.bukuende.datasource.SongDataSource;
import com.rilixtech.bukuende.datasource.SongLyricDataSource;
import com.rilixtech.bukuende.model.BookType;
import com.rilixtech.bukuende.model.Song;
import com.rilixtech.bukuende.model.SongCategory;
import com.rilixtech.bukuende.model.SongLyric;

import java.util.ArrayList;
import java.util.List;

public class SongUtil {

    // to show list song
    public static List<Song> allSong(Context context, String alphabet, boolean isAscendingOrder) {
        // The result comes from SongDataSource.getAllSong with the alphabet and sort direction
        // exactly as given.
        List<Song> listSong = new ArrayList<Song>();
        SongDataSource songDS = new SongDataSource(context);
        listSong = songDS.getAllSong(alphabet, isAscendingOrder);
        return listSong;
    }

    // to show list song
    public static List<Song> allSong(Context context) {
        // No filter or order arguments are passed, so which songs come back and in what order is
        // decided by SongDataSource.getAllSong().
        List<Song> listSong = new ArrayList<Song>();
        SongDataSource songDS = new SongDataSource(context);
        listSong = songDS.getAllSong();
        return listSong;
    }

    // for live search song
    public static List<Song> allSong(Context context, String searchKey) {
        // The search key is passed through with no trimming or null check, so an empty or null key
        // reaches the data source as is.
        List<Song> listSong = new ArrayList<Song>();
        SongDataSource songDS = new SongDataSource(context);
        listSong = songDS.getAllSong(searchKey);
        return listSong;
    }

    public static String[] allSongTitle(Context context) {
        String[] allSongTitle;
        // Returns the title array from SongDataSource directly; its length and order are set
        // there.
        SongDataSource songDS = new SongDataSource(context);
        allSongTitle = songDS.getAllSongTitle();
        return allSongTitle;
    }

    public static String[] allSongNumberWithTitle(Context context) {
        String[] allSongNumberWithTitle;
        // Same pattern as allSongTitle; the text of each entry is whatever
        // getAllSongNumberWithTitle returns.
        SongDataSource songDS = new SongDataSource(context);
        allSongNumberWithTitle = songDS.getAllSongNumberWithTitle();
        return allSongNumberWithTitle;
    }

    public static SongLyric songLyric(Context context, String songNumber) {
        // The lookup is by song number as a string, and handling of an unknown number is left to
        // SongLyricDataSource.getSongLyric.
        SongLyricDataSource songLyricDS = new SongLyricDataSource(context);
        SongLyric mSongLyric = new SongLyric();
        mSongLyric = songLyricDS.getSongLyric(songNumber);
        return mSongLyric;

    }

    public static List<BookType> allBookType(Context context) {
        List<BookType> listBookType;
        // Book types are fetched from BookTypeDataSource on every call; nothing is cached here.
        BookTypeDataSource bookTypeDS = new BookTypeDataSource(context);
        listBookType = bookTypeDS.getAllBookType();
        return listBookType;
    }

    public static List<Song> allSongBasedOnBookType(Context context, int bookTypeId, boolean isOrderedByNumberOrTitle,
            boolean isAscendingOrder) {
        List<Song> listSong = new ArrayList<Song>();
        // Both flags are forwarded as given, and their effect on sort column and direction is
        // fixed by SongDataSource.getAllSongBasedOnBookType.
        SongDataSource songDS = new SongDataSource(context);
        listSong = songDS.getAllSongBasedOnBookType(bookTypeId, isOrderedByNumberOrTitle, isAscendingOrder);
        return listSong;
    }

    // for search song filter with book type
    public static List<Song> allSongBasedOnBookType(Context context, int bookTypeId, boolean isOrderedByNumberOrTitle,
            boolean isAscendingOrder, String searchKey) {
        List<Song> listSong = new ArrayList<Song>();
        // Same query as the overload above, narrowed by searchKey, which is forwarded without
        // checks.
        SongDataSource songDS = new SongDataSource(context);
        listSong = songDS.getAllSongBasedOnBookType(bookTypeId, isOrderedByNumberOrTitle, isAscendingOrder, searchKey);
        return listSong;
    }

    public static List<Song> allBookmarkedSong(Context context) {
        List<Song> listSong = new ArrayList<Song>();
        // Bookmark filtering happens in SongDataSource.getAllSongBasedOnBookmark, which takes no
        // arguments besides the context used to build it.
        SongDataSource songDS = new SongDataSource(context);
        listSong = songDS.getAllSongBasedOnBookmark();
        return listSong;
    }

    public static List<SongCategory> allSongCategory(Context context) {
        List<SongCategory> listSongCategory = new ArrayList<SongCategory>();
        // Categories are read through a new SongCategoryDataSource each call, the same way songs
        // are.
        SongCategoryDataSource songCategoryDS = new SongCategoryDataSource(context);
        listSongCategory = songCategoryDS.getAllSongCategory();
        return listSongCategory;
    }

    public static List<SongCategory> allSongCategoryDistinct(Context context) {
        List<SongCategory> listSongCategory = new ArrayList<SongCategory>();
        // Differs from allSongCategory only in the data source method called, so any
        // de-duplication is done there, not here.
        SongCategoryDataSource songCategoryDS = new SongCategoryDataSource(context);
        listSongCategory = songCategoryDS.getAllSongCategoryDistinct();
        return listSongCategory;
    }

    public static List<Song> allSong(Context context, int categoryId, String searchKey) {
        // Filters by category id together with a search key and returns the data source's list
        // directly.
        SongDataSource songDS = new SongDataSource(context);
        return songDS.getAllSong(categoryId, searchKey);
    }

}
