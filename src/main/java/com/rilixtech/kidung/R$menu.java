/*
 * Holds one menu resource identifier as a static int constant.
 */
package com.rilixtech.kidung;

public final class R$menu {
    public static final int menu_song_details = 2131558415;
}
