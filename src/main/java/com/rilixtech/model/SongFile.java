package com.rilixtech.model;

/**
 * The MIDI file of a song; its number names the file in the book's MIDI folder.
 */
public class SongFile {
    private final String number;

    public SongFile(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
