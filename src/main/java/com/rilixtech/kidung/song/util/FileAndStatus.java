package com.rilixtech.kidung.song.util;

import java.io.File;

/**
 * A folder with a status code: 0 when it has enough free space, 1 when it has not.
 */
public class FileAndStatus {
    private File file;
    private int status;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
