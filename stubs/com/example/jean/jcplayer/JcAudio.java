/*
 * Stub: a small working replacement for the JcPlayer library (not served by any registry here).
 * One audio of the player's playlist: a title, a file path and the id the player gives it.
 */
package com.example.jean.jcplayer;

public class JcAudio {
    private long id = -1;
    private final String title;
    private final String path;

    private JcAudio(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public static JcAudio createFromFilePath(String title, String filePath) {
        return new JcAudio(title, filePath);
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
