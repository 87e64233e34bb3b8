package com.rilixtech.kidung.song.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public static String unpackZip(Context context, int fileId) {

        InputStream is;
        String outputDir;

        try {
            String filename;
            Resources resources = context.getResources();
            // Entries are written relative to the app files dir.
            outputDir = FileUtil.appMidiFolder(context).getFile().getAbsolutePath();
            is = resources.openRawResource(fileId);
            // Closing the zip stream, on success or failure, also closes the raw resource.
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;

                while ((ze = zis.getNextEntry()) != null) {
                    filename = ze.getName();
                    if (ze.isDirectory()) {
                        // Directory entries create their folders here. A file is written directly to
                        // its path, so its parent folder must already exist from an earlier entry.
                        File file = new File(outputDir + "/" + filename);
                        file.mkdirs();
                        continue;
                    }

                    // Copies each entry in chunks of up to 1024 bytes until the entry ends. The
                    // file is closed even when a read or write fails.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(outputDir + "/" + filename)) {
                        while ((count = zis.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }
                    zis.closeEntry();
                }
            }

        } catch (IOException e) {
            // An IOException gives an empty path, which callers treat as "no midi files".
            return "";
        }

        // The returned path assumes the archive holds a top-level "midi" folder.
        return outputDir + "/midi";
    }
}
