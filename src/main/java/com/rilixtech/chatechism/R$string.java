package com.rilixtech.chatechism;

/**
 * Holds a single int string resource id.
 */
public final class R$string {
    public static final int small_catechism_of = 2131821237;
}
