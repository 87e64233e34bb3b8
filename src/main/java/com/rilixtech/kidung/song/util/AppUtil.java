package com.rilixtech.kidung.song.util;

import android.app.AlertDialog;
import android.content.Context;

import com.rilixtech.bukuende.R;

public class AppUtil {

    public static void unzipMidiFiles(final Context context, final int fileId) {
        // Status 1 means too little free space. The dialog is shown and nothing is unpacked.
        if (FileUtil.appMidiFolder(context).getStatus() == 1) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.dialog_no_space))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.dialog_ok), (dialog, id) -> {
                        // do nothing
                    });
            builder.create().show();

        } else {
            // The unpack result is stored even when it is an empty string after a failure. That
            // makes isMidiFilesExist return false.
            String outPath = ZipUtil.unpackZip(context, fileId);
            FileUtil.setMidiFilesPath(context, outPath);
        }
    }

    /**
     * to check if midi files exist on this application context
     * or not. If there are no midi files on the application context,
     * it will return 'false'
     * otherwise it will return 'true'
     *
     * @param context - Context of application
     * @return boolean - 'true' or 'false'
     */
    public static boolean isMidiFilesExist(Context context) {
        return FileUtil.isMidiFolderFilesExist(context);
    }
}
