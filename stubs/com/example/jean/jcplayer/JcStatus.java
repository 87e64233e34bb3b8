/*
 * Stub: a small working replacement for the JcPlayer library (not served by any registry here).
 * What a status listener is told: the audio, its position and its duration in milliseconds.
 */
package com.example.jean.jcplayer;

public class JcStatus {
    private final JcAudio jcAudio;
    private final long currentPosition;
    private final long duration;

    JcStatus(JcAudio jcAudio, long currentPosition, long duration) {
        this.jcAudio = jcAudio;
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public JcAudio getJcAudio() {
        return jcAudio;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }
}
