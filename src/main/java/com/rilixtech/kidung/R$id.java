/*
 * Static int view identifiers passed to findViewById. KidungActivity looks up main_tab_layout and
 * main_tab_viewpager in its content view.
 */
package com.rilixtech.kidung;

public final class R$id {
    public static final int action_screen = 2131296329;
    public static final int action_share = 2131296330;
    public static final int details_rv = 2131296575;
    public static final int fragment_song_search_progress_load = 2131296634;
    /**
     * imgView and textView are read from each inflated my_custom_tab view in
     * TabViewPagerAdapter.getTabView, not from the activity layout.
     */
    public static final int imgView = 2131296669;
    public static final int item_playlist_anti_progress_view = 2131296678;
    public static final int item_playlist_cv = 2131296679;
    public static final int item_playlist_delete_btn = 2131296680;
    public static final int item_playlist_play_btn = 2131296681;
    public static final int item_playlist_progress_view = 2131296682;
    public static final int item_playlist_rating_bar = 2131296683;
    public static final int item_playlist_title_tv = 2131296684;
    public static final int item_song_add_to_player_btn = 2131296685;
    public static final int item_song_number_and_title_tv = 2131296687;
    public static final int item_song_rly = 2131296688;
    public static final int jcplayer = 2131296690;
    /**
     * Looked up by KidungActivity.onCreate after it sets activity_kidung as its content view,
     * together with main_tab_viewpager below.
     */
    public static final int main_tab_layout = 2131296760;
    public static final int main_tab_viewpager = 2131296761;
    public static final int playlist_empty_tv = 2131296959;
    public static final int playlist_rv = 2131296961;
    public static final int song_details_item_txt = 2131297041;
    public static final int song_details_zoom_in_mfb = 2131297042;
    public static final int song_details_zoom_out_mfb = 2131297043;
    public static final int song_list_rv = 2131297045;
    public static final int song_lyric_title_tv = 2131297046;
    public static final int song_searchbox_edt = 2131297047;
    public static final int song_title = 2131297048;
    public static final int textView = 2131297151;
}
