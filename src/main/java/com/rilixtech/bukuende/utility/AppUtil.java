package com.rilixtech.bukuende.utility;

import android.app.AlertDialog;
import android.content.Context;

import com.rilixtech.bukuende.R;

/**
 * Unpacks the MIDI files of the older screens and tells whether they are there.
 */
public class AppUtil {

    /**
     * Shows a dialog when there is too little free space (status 1); otherwise unpacks the
     * archive and stores the folder, an empty path after a failure.
     */
    public static void unzipMidiFiles(Context context) {
        if (FileUtil.appMidiFolder(context).getStatus() == 1) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.dialog_no_space))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.dialog_ok), null)
                    .show();
        } else {
            FileUtil.setMidiFilesPath(context, ZipUtil.unpackZip(context));
        }
    }

    public static boolean isMidiFilesExist(Context context) {
        return FileUtil.isMidiFolderFilesExist(context);
    }
}
