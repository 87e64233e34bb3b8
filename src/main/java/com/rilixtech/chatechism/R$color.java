package com.rilixtech.chatechism;

/**
 * Holds the int colour resource ids that ChapterAdapter uses for unselected rows.
 */
public final class R$color {
    public static final int colorBackground = 2131099715;
    public static final int colorDefaultText = 2131099720;
}
