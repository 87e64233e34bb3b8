/*
 * Plain holder for a song's number, title and lyric. All three start null and stay null when
 * SongLyricDataSource finds no matching song.
 */
package com.rilixtech.bukuende.model;

/**
 * A song's number and title with its lyric.
 */
public class SongLyric {
    private String number;
    private String title;
    private String lyric;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }
}
