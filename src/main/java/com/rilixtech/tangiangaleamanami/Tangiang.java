package com.rilixtech.tangiangaleamanami;

import java.io.Serializable;

/**
 * A prayer collection in one language: the tab name and the whole text, one prayer line per row.
 */
public class Tangiang implements Serializable {
    private final String name;
    final String content;

    public Tangiang(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }
}
