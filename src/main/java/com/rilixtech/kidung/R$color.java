/*
 * Holds four color resource identifiers as static int constants for code in this package.
 */
package com.rilixtech.kidung;

public final class R$color {
    public static final int blue_hard = 2131099694;
    public static final int colorDefaultBackground = 2131099719;
    public static final int colorDefaultText = 2131099720;
    public static final int red = 2131099888;
}
