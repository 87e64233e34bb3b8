/*
 * Reads song categories, each with a category and a sub-category, from the app's SQLite database
 * through the shared DatabaseHelper handle opened in the constructor. One query returns every row
 * as stored. Another collapses rows to one per category. A third filters by a search key on either
 * column and presents category and sub-category joined into one label. Each result row becomes a
 * SongCategory with the same three fields filled.
 */
package com.rilixtech.bukuende.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.bukuende.helper.DatabaseHelper;
import com.rilixtech.bukuende.model.SongCategory;

import java.util.ArrayList;

public class SongCategoryDataSource {

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private String[] allColumns = { DatabaseHelper.KEY_ID,
            DatabaseHelper.KEY_CATEGORY,
            DatabaseHelper.KEY_SUB_CATEGORY };

    public SongCategoryDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns every category row with no filter or ordering, or an empty list when the table has
     * no rows.
     */
    public ArrayList<SongCategory> getAllSongCategory() {
        ArrayList<SongCategory> songCategories =
                new ArrayList<SongCategory>();

        Cursor c = database.query(DatabaseHelper.TABLE_SONG_CATEGORY, allColumns,
                null, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                SongCategory songCategory = new SongCategory();
                songCategory.setId(c.getInt(
                        c.getColumnIndex(DatabaseHelper.KEY_ID)));
                songCategory.setCategory(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_CATEGORY)));
                songCategory.setSubCategory(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SUB_CATEGORY)));
                songCategories.add(songCategory);
                c.moveToNext();
            }
        }
        c.close();

        return songCategories;
    }

    public ArrayList<SongCategory> getAllSongCategoryDistinct() {
        ArrayList<SongCategory> songCategories =
                new ArrayList<SongCategory>();

        // GROUP BY Category returns one row per distinct category. The Id and SubCategory in each
        // row are bare columns, so SQLite takes them from one row of the group without saying
        // which. ORDER BY Id then sorts those representative rows by the Id that was picked.
        String selectQuery = "SELECT * FROM songCategory"
                + " GROUP BY Category"
                + " ORDER BY Id";
        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                SongCategory songCategory = new SongCategory();
                songCategory.setId(c.getInt(
                        c.getColumnIndex(DatabaseHelper.KEY_ID)));
                songCategory.setCategory(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_CATEGORY)));
                songCategory.setSubCategory(c.getString(
                        c.getColumnIndex(
                                DatabaseHelper.KEY_SUB_CATEGORY)));
                songCategories.add(songCategory);
                c.moveToNext();
            }
        }
        c.close();

        return songCategories;
    }

    public ArrayList<SongCategory> getAllSongCategoryDistinct(String searchKey) {
        ArrayList<SongCategory> songCategories =
                new ArrayList<SongCategory>();

        // The CASE replaces the Category column in the result. A row with category A and
        // sub-category B comes back with category "A - B". When the sub-category is empty, or NULL
        // (where <> yields NULL and the ELSE branch runs), the plain category is kept. The query
        // has no grouping, so every matching row appears, ordered by Id.
        String selectQuery = "SELECT "
                + DatabaseHelper.KEY_ID + ", "
                + " CASE WHEN " + DatabaseHelper.KEY_SUB_CATEGORY + " <> '' "
                + "THEN (" + DatabaseHelper.KEY_CATEGORY + " || ' - '|| "
                + DatabaseHelper.KEY_SUB_CATEGORY + ") "
                + "ELSE " + DatabaseHelper.KEY_CATEGORY + " "
                + "END AS " + DatabaseHelper.KEY_CATEGORY + ", "
                + DatabaseHelper.KEY_SUB_CATEGORY + " "
                + "FROM " + DatabaseHelper.TABLE_SONG_CATEGORY + " WHERE "
                + DatabaseHelper.KEY_CATEGORY
                + " LIKE ? OR " + DatabaseHelper.KEY_SUB_CATEGORY
                + " LIKE ? "
                + "ORDER BY " + DatabaseHelper.KEY_ID;
        // searchKey is wrapped as %key% for both columns, and a match in either one keeps the row.
        // A null key turns into the text "%null%".
        Cursor c = database.rawQuery(selectQuery, new String[]{"%" + searchKey + "%", "%" + searchKey + "%"});
        // Because of the alias, reading KEY_CATEGORY returns the combined label. The sub-category
        // is still filled from its own column.
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                SongCategory songCategory = new SongCategory();
                songCategory.setId(c.getInt(
                        c.getColumnIndex(DatabaseHelper.KEY_ID)));
                songCategory.setCategory(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_CATEGORY)));
                songCategory.setSubCategory(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_SUB_CATEGORY)));
                songCategories.add(songCategory);
                c.moveToNext();
            }
        }
        c.close();

        return songCategories;
    }
}
