package com.rilixtech.fivesola;

/**
 * Holds the int view ids that the activity and the adapter's view holder look up.
 */
public final class R$id {
    public static final int content_rv = 2131296553;
    public static final int search_edt = 2131297012;
    public static final int text_tv = 2131297156;
}
