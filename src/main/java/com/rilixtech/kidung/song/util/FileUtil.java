package com.rilixtech.kidung.song.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;

/**
 * Helper methods for locating and checking midi files.
 */
public class FileUtil {

    // result file name
    private static String mResult;

    /**
     * get preference path where midi files are stored
     *
     * @param context  the context reference
     * @return path of midi files
     */
    public static String getMidiFilesPath(Context context) {
        // Returns an empty path when there is no context or no path has been stored.
        if (context == null) {
            return "";
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("midi_path", "");
    }

    /**
     * set preference path of folder that contain midi files
     *
     * @param folderPath midi files path location
     */
    public static void setMidiFilesPath(Context context, String folderPath) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("midi_path", folderPath).apply();
    }

    /**
     * midi file path for play
     *
     * @param className folder name inside the midi files path
     * @param fileName  file name of composition
     * @return midi file name
     */
    public static String fileMidiPath(Context context, String className, String fileName) {
        // Example: a path P, class "a" and file "12" give "P/a/012.MID".
        return getMidiFilesPath(context) + "/" + className + "/" + midiFileName(fileName);
    }

    /**
     * Midi file name
     *
     * @param fileName file name
     * @return file name
     */
    public static String midiFileName(String fileName) {
        Log.i("songNumber", fileName);
        // Lowercasing first makes a letter suffix lowercase, while the extension stays ".MID".
        fileName = fileName.toLowerCase();
        Log.i("songNumber", fileName);

        // Pads the number to three digits and keeps any trailing letter. For example, "5" gives
        // "005", "12" gives "012", "12a" gives "012a" and "123a" stays "123a".
        if (fileName.length() > 1) {
            if (isLetter(fileName.charAt(fileName.length() - 1))) {
                if (fileName.length() == 2)
                    mResult = "00" + fileName;
                else if (fileName.length() == 3)
                    mResult = "0" + fileName;
                else if (fileName.length() == 4)
                    mResult = fileName;
            }
            else {
                if (fileName.length() == 2)
                    mResult = "0" + fileName;
                else if (fileName.length() == 3)
                    mResult = fileName;
            }
        }
        else {
            mResult = "00" + fileName;
        }
        Log.d("FileUtil", "Result fileName = " + mResult);
        return mResult + ".MID";
    }

    private static boolean isLetter(char s) {
        return (s >= 'a' && s <= 'z') || (s >= 'A' && s <= 'Z');
    }

    /**
     * Folder where midi files are unpacked (the application files dir).
     * Status is 0 when there is enough free space, otherwise 1.
     *
     * @return FileAndStatus class object
     */
    public static FileAndStatus appMidiFolder(Context context) {
        FileAndStatus fileAndStatus = new FileAndStatus();
        // The folder is the files dir whatever the status. Only the status reflects free space.
        File folder = context.getFilesDir();

        long free = DiskUtils.freeSpace(false);

        // The free space must be at least 16, in the units DiskUtils.freeSpace returns.
        int minimumSpace = 16;
        if (free >= minimumSpace) {
            fileAndStatus.setFile(folder);
            fileAndStatus.setStatus(0);
        } else {
            fileAndStatus.setFile(folder);
            fileAndStatus.setStatus(1);
        }

        return fileAndStatus;
    }

    /**
     * to check if the stored midi folder exists, is readable and
     * is not empty. If not, it will return 'false'
     * otherwise it will return 'true'
     *
     * @param context - Context of application
     * @return boolean - 'true' or 'false'
     */
    public static boolean isMidiFolderFilesExist(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pathPref = sharedPreferences.getString("midi_path", "");

        Log.d("FileUtil", "MidiPrefPath: " + pathPref);

        // An empty path means nothing has been stored yet, or the unpack failed.
        if (pathPref.equals("")) {
            return false;
        } else {
            File file = new File(pathPref);
            return file.exists()
                    && file.canRead()
                    && file.list().length > 0;
        }
    }

    /**
     * Method to check that midi file exists
     *
     * @param fileName path to midi file
     * @return 'true' if exist otherwise 'false'
     */
    public static boolean isMidiFileExist(String fileName) {
        // An empty name is rejected before any File is created.
        if (fileName.equals("")) {
            return false;
        } else {
            File file = new File(fileName);
            return file.exists() && file.canRead();
        }
    }
}
