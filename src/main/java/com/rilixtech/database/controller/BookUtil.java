/*
 * Runs one query over the book table and builds a Book from each row's id, short name and MIDI
 * folder, returning an empty list when the table has no rows.
 */
package com.rilixtech.database.controller;

import android.content.Context;
import android.database.Cursor;

import com.rilixtech.database.helper.DatabaseHelper;
import com.rilixtech.model.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the song books from the book table, in id order.
 */
public class BookUtil {

    public static List<Book> getBooks(Context context) {
        List<Book> books = new ArrayList<>();
        Cursor c = DatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT id, short_name, midi_directory FROM book ORDER BY id", null);
        while (c.moveToNext()) {
            books.add(new Book(c.getInt(0), c.getString(1), c.getString(2)));
        }
        c.close();
        return books;
    }
}
