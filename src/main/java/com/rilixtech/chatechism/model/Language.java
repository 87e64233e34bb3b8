package com.rilixtech.chatechism.model;

import java.io.Serializable;

/**
 * A catechism language: the title shown on its button and the id of its rows in the catechism
 * table.
 */
public class Language implements Serializable {
    private final int id;
    private final String title;

    public Language(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
