package com.rilixtech.model;

/**
 * A song in a book's list, which also knows whether it is already in the playlist.
 */
public class SongHistory extends Song {
    private boolean inPlaylist;

    public SongHistory(Song song, boolean inPlaylist) {
        super(song.getId(), song.getNumber(), song.getTitle(), song.getLyric(), song.getBookId());
        this.inPlaylist = inPlaylist;
    }

    public boolean isInPlaylist() {
        return inPlaylist;
    }

    public void setInPlaylist(boolean inPlaylist) {
        this.inPlaylist = inPlaylist;
    }
}
