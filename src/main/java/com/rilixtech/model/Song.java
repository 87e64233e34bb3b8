package com.rilixtech.model;

import java.io.Serializable;

/**
 * A song of a book. The number is text, such as "24" or "5a"; verses in the lyric are separated
 * by a line of two spaces.
 */
public class Song implements Serializable {
    private final int id;
    private final String number;
    private final String title;
    private final String lyric;
    private final int bookId;

    public Song(int id, String number, String title, String lyric, int bookId) {
        this.id = id;
        this.number = number;
        this.title = title;
        this.lyric = lyric;
        this.bookId = bookId;
    }

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getLyric() {
        return lyric;
    }

    public int getBookId() {
        return bookId;
    }
}
