package com.rilixtech.fivesola.model;

/**
 * One row of the five solas list: its text and whether it is a title, a subtitle or body text.
 */
public class SolaContent {
    private final String text;
    private final ContentType contentType;

    public SolaContent(String text, ContentType contentType) {
        this.text = text;
        this.contentType = contentType;
    }

    public String getText() {
        return text;
    }

    public ContentType getContentType() {
        return contentType;
    }
}
