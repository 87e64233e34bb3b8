package com.rilixtech.chatechism.model;

/**
 * One row of a catechism chapter: its text and whether it is a title, a subtitle or body text.
 */
public class ChapterContent {
    private final String text;
    private final ContentType contentType;

    public ChapterContent(String text, ContentType contentType) {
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
