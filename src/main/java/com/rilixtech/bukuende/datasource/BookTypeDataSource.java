/*
 * Reads book types from the app's SQLite database through the shared DatabaseHelper instance. A
 * writable handle is opened once in the constructor and reused by every query. getAllBookType
 * turns each row of the book type table into a BookType, and getBookTypeId looks up one id by its
 * exact type text.
 */
package com.rilixtech.bukuende.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.rilixtech.bukuende.helper.DatabaseHelper;
import com.rilixtech.bukuende.model.BookType;

import java.util.ArrayList;

public class BookTypeDataSource {

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private String[] allColumns = { DatabaseHelper.KEY_ID,
            DatabaseHelper.KEY_BOOK_TYPE_TYPE };
    /**
     * Holds the last raw query built by getBookTypeId and is overwritten on each call.
     */
    private String selectQuery;

    public BookTypeDataSource(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }

    public ArrayList<BookType> getAllBookType() {
        ArrayList<BookType> bookTypes = new ArrayList<BookType>();

        Cursor c = database.query(DatabaseHelper.TABLE_BOOK_TYPE, allColumns,
                null, null, null, null, null);
        // moveToFirst returns false on an empty table, so an empty list is returned.
        if (c != null && c.moveToFirst()) {
            while (!c.isAfterLast()) {
                BookType bookType = new BookType();
                bookType.setId(c.getInt(
                        c.getColumnIndex(DatabaseHelper.KEY_ID)));
                bookType.setType(c.getString(
                        c.getColumnIndex(DatabaseHelper.KEY_BOOK_TYPE_TYPE)));
                bookTypes.add(bookType);
                c.moveToNext();
            }
        }
        c.close();

        return bookTypes;
    }

    public int getBookTypeId(String bookType) {
        int bookTypeId = 0;

        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so the
        // whole value is compared as one string literal.
        selectQuery = "SELECT  Id FROM bookType WHERE Type = "
                + DatabaseUtils.sqlEscapeString(bookType);

        Cursor c = database.rawQuery(selectQuery, null);
        // Only the first matching row is read. When nothing matches, the result stays 0.
        if (c != null && c.moveToFirst()) {
            bookTypeId = c.getInt(
                    c.getColumnIndex(DatabaseHelper.KEY_ID));
        }
        c.close();

        return bookTypeId;
    }
}
