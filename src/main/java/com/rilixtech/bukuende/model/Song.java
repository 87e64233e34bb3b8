package com.rilixtech.bukuende.model;

/**
 * A song row of the song table: id, number (text such as "24" or "5A") and title.
 */
public class Song {
    private int id;
    private String number;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
