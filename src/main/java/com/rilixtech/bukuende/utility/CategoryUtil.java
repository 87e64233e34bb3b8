package com.rilixtech.bukuende.utility;

import android.content.Context;

import com.rilixtech.bukuende.datasource.SongCategoryDataSource;
import com.rilixtech.bukuende.model.SongCategory;

import java.util.List;

/**
 * All Category utilities methods are stored here
 */
public class CategoryUtil {

    /**
     * All category list
     *
     * @param context   : Context
     * @param bookTypes : String
     * @return List of Song Category
     */
    public static List<SongCategory> allSongCategory(Context context, String bookTypes) {
        // A new data source is built per call. bookTypes is passed straight through to the
        // distinct-category query.
        SongCategoryDataSource songCategoryDS;
        songCategoryDS = new SongCategoryDataSource(context);
        return songCategoryDS.getAllSongCategoryDistinct(bookTypes);
    }

}
