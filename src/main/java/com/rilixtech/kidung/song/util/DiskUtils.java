package com.rilixtech.kidung.song.util;

import android.os.Environment;

import java.io.File;

/**
 * Free space of the device's storage, in megabytes.
 */
public class DiskUtils {
    private static final long MEGA_BYTE = 1048576L;

    /**
     * @param external true for the external storage, false for the internal data storage
     * @return the available megabytes
     */
    public static long freeSpace(boolean external) {
        File folder = external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        // The space of the volume that holds the folder, measured from its nearest existing parent.
        while (!folder.exists() && folder.getParentFile() != null) {
            folder = folder.getParentFile();
        }
        return folder.getUsableSpace() / MEGA_BYTE;
    }
}
