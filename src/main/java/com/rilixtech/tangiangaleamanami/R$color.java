/*
 * Color resource ids that TangiangAdapter resolves with ContextCompat.getColor for row colours.
 */
package com.rilixtech.tangiangaleamanami;

public final class R$color {
public static final int blue_hard=0x7f06002e;
public static final int colorDefaultBackground=0x7f060047;
public static final int colorDefaultText=0x7f060048;
}
