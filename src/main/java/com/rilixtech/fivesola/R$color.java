package com.rilixtech.fivesola;

/**
 * Holds the int colour resource ids used for unselected FiveSolaAdapter rows.
 */
public final class R$color {
    public static final int colorBackground = 2131099715;
    public static final int colorDefaultText = 2131099720;
}
