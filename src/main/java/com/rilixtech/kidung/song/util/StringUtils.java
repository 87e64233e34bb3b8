package com.rilixtech.kidung.song.util;

public class StringUtils {

    /**
     * True for null or a string of length 0.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
