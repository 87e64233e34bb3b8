/*
 * Layout resource ids inflated for the activity, each tab, each fragment page and each paragraph
 * row.
 */
package com.rilixtech.tangiangaleamanami;

public final class R$layout {
public static final int activity_tangiang=0x7f0c0045;
public static final int custom_tab=0x7f0c0054;
public static final int fragment_tangiang=0x7f0c0078;
public static final int item_tangiang=0x7f0c0096;
}
