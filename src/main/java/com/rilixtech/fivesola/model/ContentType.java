/*
 * Enumerates three content kinds: title, subtitle and plain text.
 */
package com.rilixtech.fivesola.model;

public enum ContentType {
    TITLE, SUB_TITLE, TEXT
}
