/*
 * View ids that the activity, tab adapter, fragment and row holder pass to findViewById to reach
 * their widgets.
 */
package com.rilixtech.tangiangaleamanami;

public final class R$id {
public static final int imgView=0x7f09019d;
public static final int main_tab_layout=0x7f0901f8;
public static final int main_tab_viewpager=0x7f0901f9;
public static final int song_list_rv=0x7f090315;
public static final int tangiang_tv=0x7f090372;
public static final int textView=0x7f09037f;
}
