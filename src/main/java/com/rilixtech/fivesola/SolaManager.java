package com.rilixtech.fivesola;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.database.helper.DatabaseHelper;
import com.rilixtech.fivesola.model.Sola;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows of the five_sola table through a database obtained from DatabaseHelper and maps each
 * one to a Sola. getInstance keeps one lazily created manager, whose constructor opens a writable
 * database held for its lifetime. Both queries request the same five columns and copy title,
 * description and content into each Sola. getSolas returns every row with no sort order requested;
 * getSolasContains returns rows where any of the three text columns contains the given text,
 * sorted by position. Either method returns an empty list when the cursor is null or has no rows.
 */
public class SolaManager {

    /**
     * Columns requested by both queries; values are read back by name through getColumnIndex, so
     * their order here does not matter.
     */
    private String[] allColumns = {
            "id",
            "title",
            "description",
            "content",
            "position"
    };

    private static SolaManager sInstance;
    private SQLiteDatabase database;

    public SolaManager(Context context) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        database = helper.getWritableDatabase();
    }

    /**
     * The manager is built on the first call only; later calls return it and ignore their Context.
     */
    public static SolaManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SolaManager(context);
        }
        return sInstance;
    }

    public List<Sola> getSolas() {
        List<Sola> lst = new ArrayList<>();
        String table = "five_sola";

        int id;
        String title;
        String description;
        String content;
        int position;
        Sola element;

        // With no selection, grouping or order, this returns every row in the table's default
        // order.
        Cursor cursor = database.query(table, allColumns, null, null, null, null, null);

        // moveToFirst is false for an empty result, which yields an empty list.
        if (cursor == null || !cursor.moveToFirst()) {
            return lst;
        }
        // Walks row by row until the cursor passes the last row, adding one Sola per row.
        while (!cursor.isAfterLast()) {
            // get all the columns
            id = cursor.getInt(cursor.getColumnIndex("id"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            description = cursor.getString(cursor.getColumnIndex("description"));
            content = cursor.getString(cursor.getColumnIndex("content"));
            position = cursor.getInt(cursor.getColumnIndex("position"));

            element = new Sola();
            element.title = title;
            element.description = description;
            element.content = content;

            lst.add(element);
            cursor.moveToNext();
        }
        cursor.close();

        return lst;
    }

    public List<Sola> getSolasContains(String text) {
        List<Sola> lst = new ArrayList<>();
        String table = "five_sola";

        int id;
        String title;
        String description;
        String content;
        int position;
        Sola element;

        // title LIKE '%aaa%' OR description LIKE '%aaa%'
        // OR content LIKE '%aaa%'
        StringBuilder selection = new StringBuilder();
        // Wrapping in % makes LIKE match anywhere in a column: "faith" becomes "%faith%". Any % or
        // _ in the text still acts as a LIKE wildcard.
        String searchText = "%" + text + "%";
        // Three equal arguments, one for each ? placeholder appended below, in the same order.
        String[] selectionArgs = new String[]{searchText, searchText, searchText};

        selection.append("title").append(" LIKE ?");
        selection.append(" OR ").append("description").append(" LIKE ?");
        selection.append(" OR ").append("content").append(" LIKE ?");

        // Results are ordered by the position column, ascending.
        String sortOrder = "position";

        Cursor cursor = database.query(table,
                allColumns, selection.toString(), selectionArgs,
                null, null, sortOrder);

        if (cursor == null || !cursor.moveToFirst()) {
            // A non-null but empty cursor is closed before returning the empty list.
            if (cursor != null) cursor.close();
            return lst;
        }

        while (!cursor.isAfterLast()) {
            // get all the columns
            id = cursor.getInt(cursor.getColumnIndex("id"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            description = cursor.getString(cursor.getColumnIndex("description"));
            content = cursor.getString(cursor.getColumnIndex("content"));
            position = cursor.getInt(cursor.getColumnIndex("position"));

            element = new Sola();
            element.title = title;
            element.description = description;
            element.content = content;

            lst.add(element);
            cursor.moveToNext();
        }
        // Closed once all rows are copied, because the returned Sola objects hold no reference to
        // the cursor.
        cursor.close();

        return lst;
    }
}
