package com.rilixtech.chatechism.model;

/**
 * Lists the three kinds of chapter row; ChapterAdapter maps each one to a layout.
 */
public enum ContentType {
	TITLE,
	SUB_TITLE,
	TEXT
}
