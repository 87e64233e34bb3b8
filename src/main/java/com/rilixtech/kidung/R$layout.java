/*
 * Static int layout resource identifiers; activity_kidung is KidungActivity's content view, and
 * TabViewPagerAdapter.getTabView inflates my_custom_tab once for each tab.
 */
package com.rilixtech.kidung;

public final class R$layout {
    public static final int activity_kidung = 2131492909;
    public static final int activity_lyrics = 2131492910;
    public static final int activity_song_details = 2131492926;
    public static final int fragment_ende_song = 2131492978;
    public static final int fragment_playlist = 2131492982;
    public static final int item_ende_song = 2131492993;
    public static final int item_playlist = 2131493004;
    public static final int item_song_lyrics = 2131493013;
    public static final int my_custom_tab = 2131493093;
}
