package com.rilixtech.chatechism;

/**
 * Holds int view ids; the adapters' view holders look up text_tv and item_language_text_btn.
 */
public final class R$id {
    public static final int chapter_rv = 2131296530;
    public static final int item_language_text_btn = 2131296676;
    public static final int language_rv = 2131296720;
    public static final int search_edt = 2131297012;
    public static final int text_tv = 2131297156;
}
