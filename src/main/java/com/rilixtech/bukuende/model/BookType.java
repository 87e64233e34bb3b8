package com.rilixtech.bukuende.model;

/**
 * A book type (the tabs of the song list).
 */
public class BookType {
    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
