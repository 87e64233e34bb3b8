/*
 * Plain holder for one bookmark: its own id and the id of the song it points to.
 */
package com.rilixtech.bukuende.model;

/**
 * A bookmarked song.
 */
public class Bookmark {
    private int id;
    private int songId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }
}
