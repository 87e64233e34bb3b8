package com.rilixtech.database.playlist;

import com.rilixtech.model.Book;
import com.rilixtech.model.Song;
import com.rilixtech.model.SongFile;

/**
 * A playlist row with its song, the song's MIDI file (null when it has none) and its book, plus
 * the row's own number, rating, saved seek position, play flag and the id of its audio in the
 * player.
 */
public class PlaylistWithFile {
    private final long id;
    private final Song song;
    private final SongFile songFile;
    private final Book book;
    private final int number;
    private float rating;
    private long seekPosition;
    private boolean currentPlay;
    private long audioId = -1;

    PlaylistWithFile(long id, Song song, SongFile songFile, Book book, int number, float rating,
                     long seekPosition, boolean currentPlay) {
        this.id = id;
        this.song = song;
        this.songFile = songFile;
        this.book = book;
        this.number = number;
        this.rating = rating;
        this.seekPosition = seekPosition;
        this.currentPlay = currentPlay;
    }

    public long getId() {
        return id;
    }

    public Song getSong() {
        return song;
    }

    public long getSongId() {
        return song.getId();
    }

    public SongFile getSongFile() {
        return songFile;
    }

    public Book getBook() {
        return book;
    }

    public int getNumber() {
        return number;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public boolean isCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(boolean currentPlay) {
        this.currentPlay = currentPlay;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }
}
