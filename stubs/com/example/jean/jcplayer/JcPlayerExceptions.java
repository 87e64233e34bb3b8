/*
 * Stub: a small working replacement for the JcPlayer library (not served by any registry here).
 */
package com.example.jean.jcplayer;

public class JcPlayerExceptions {

    /**
     * Thrown when the player is asked to move or resume while its playlist is empty.
     */
    public static class AudioListNullPointerException extends Exception {
        public AudioListNullPointerException() {
            super("The playlist is empty");
        }
    }
}
