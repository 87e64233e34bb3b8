package com.rilixtech.chatechism;

/**
 * Holds int layout ids; the three item_catechism layouts back ChapterAdapter's view types, and
 * item_catechism_language backs each LanguageAdapter row.
 */
public final class R$layout {
    public static final int activity_catechism = 2131492894;
    public static final int activity_catechism_chapter = 2131492895;
    public static final int item_catechism_language = 2131492988;
    public static final int item_catechism_sub_title = 2131492989;
    public static final int item_catechism_text = 2131492990;
    public static final int item_catechism_title = 2131492991;
}
