package com.rilixtech.model;

import java.io.Serializable;

/**
 * A song book: its id, the short name shown on its tab and the folder of its MIDI files.
 */
public class Book implements Serializable {
    private final int id;
    private final String shortName;
    private final String midiDirectory;

    public Book(int id, String shortName, String midiDirectory) {
        this.id = id;
        this.shortName = shortName;
        this.midiDirectory = midiDirectory;
    }

    public int getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getMidiDirectory() {
        return midiDirectory;
    }
}
