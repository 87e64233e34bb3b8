package com.rilixtech.bukuende.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.rilixtech.bukuende.model.FileAndStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * All File utilities methods are stored here
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Holds the last computed name without extension; each midiFileName call overwrites it.
     */
    private static String mResult;

    /**
     * 1024 × 1024 bytes.
     */
    public static final long MEGA_BYTE = 1048576L;

    //Minimum 16 MB for user can continue.
    private static final int MINIMUM_AVAILABLE_SPACE = 16;

    /**
     * Mid file name
     *
     * @param context    : Context
     * @param masterSongNumber : String
     * @return string
     */
    public static String midiFileName(Context context, String masterSongNumber) {
        mResult = "";
        // Numbers without a letter are zero-padded to three digits: "7" gives "be007.mid", "24"
        // gives "be024.mid" and "236" gives "be236.mid". An empty string also takes the
        // single-character branch and gives "be00.mid".
        if (masterSongNumber.length() > 1) {
            //If song number ends with an alphabetic letter (e.g 364A)
            if (isLetter(masterSongNumber.charAt(masterSongNumber.length() - 1))) {
                // The trailing letter is left out of the three-digit padding: "5A" gives "be005A",
                // "36A" gives "be036A" and "364A" gives "be364A".
                if (masterSongNumber.length() == 2)
                    mResult = "be00" + masterSongNumber;
                else if (masterSongNumber.length() == 3)
                    mResult = "be0" + masterSongNumber;
                else if (masterSongNumber.length() == 4)
                    mResult = "be" + masterSongNumber;
            } else {
                //If song number doesn't end with an alphabetic letter (e.g 24 or 236)
                if (masterSongNumber.length() == 2)
                    mResult = "be0" + masterSongNumber;
                else if (masterSongNumber.length() == 3)
                    mResult = "be" + masterSongNumber;
            }
        } else {
            //Single character song number (e.g 1 or 3)
            mResult = "be00" + masterSongNumber;
        }
        Log.d(TAG, "Result fileName = " + mResult);
        // The extension is added after logging, so the log shows the bare name.
        return mResult + ".mid";
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only a fully mounted volume counts as writable; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Unlike the writable check, a read-only mount is also accepted here.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    private static boolean isLetter(char ch) {
        // Only ASCII letters count, so a letter from another alphabet at the end is treated as a
        // digit-style number.
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))
            return true;
        else
            return false;
    }

    /**
     * PREF_MIDI_PATH
     *
     * @param context : Context
     * @return string
     */
    public static String getMidiFilesPath(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "" when no folder has been chosen yet, which the existence checks treat as "not
        // set".
        return sp.getString(SettingUtil.PREF_MIDI_PATH, "");
    }

    /**
     * PREF_MIDI_PATH
     *
     * @param context       : Context
     * @param midiFilesPath : String
     */
    public static void setMidiFilesPath(Context context, String midiFilesPath) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes the path synchronously before this method returns.
        sp.edit().putString(SettingUtil.PREF_MIDI_PATH, midiFilesPath).commit();
    }

    /**
     * PREF_MIDI_PATH
     *
     * @param context           : Context
     * @param masterSongNumber        : String
     * @return string
     */
    public static String filePath(Context context, String masterSongNumber) {
        // With a stored folder "/x/midi" and number "24" the result is "/x/midi/be024.mid".
        return getMidiFilesPath(context) + "/" + FileUtil.midiFileName(context, masterSongNumber);
    }

    /**
     * @param context
     * @return boolean
     */
    public static boolean isMidiFolderFilesExist(Context context) {
        boolean isMidiFolderFilesExist = false;
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(SettingUtil.PREF_MIDI_PATH, "");
        Log.d(TAG, "Path PREF_MIDI_PATH " + path);
        // An unset path skips the file system and leaves the result false.
        if (!path.equals("")) {
            File file = new File(path);
            // True only when the folder exists, is readable and lists at least one entry.
            if (file.exists() && file.canRead() && file.list().length > 0)
                isMidiFolderFilesExist = true;
            else
                isMidiFolderFilesExist = false;
        }
        return isMidiFolderFilesExist;
    }

    /**
     * @param filePath
     * @param context
     * @return boolean
     */
    public static boolean isMidiFileExist(Context context, String filePath) {
        boolean isMidiFileExist = false;
        // An empty path returns false without touching the file system.
        if (!filePath.equals("")) {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                isMidiFileExist = true;
            } else {
                isMidiFileExist = false;
            }
        }
        return isMidiFileExist;
    }

    /**
     * @param context
     * @return FileAndStatus
     */
    public static FileAndStatus appMidiFolder(Context context) {
        // Status codes set here: 4 for writable external storage, 5 for external storage that is
        // not writable, 0 for internal storage with enough space, and 1 for internal storage below
        // the minimum. The file is always set, even for status 1.
        FileAndStatus fileAndStatus = new FileAndStatus();
        File midiFolder;
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            Log.d("ZipUtil", "External storage check.");
            // The free space reported by DiskUtils is compared against MINIMUM_AVAILABLE_SPACE,
            // 16; falling short moves the choice to internal storage.
            if (DiskUtils.freeSpace(true) >= MINIMUM_AVAILABLE_SPACE) {   //if minimum 16MB available external storage
                Log.d("ZipUtil", "pass minimum External space.");
                if (isExternalStorageWritable()) {
                    Log.d("ZipUtil", "isExternalStorageWritable.");
                    // Appending "" keeps the same path as the app's external files directory.
                    midiFolder = new File(context.getExternalFilesDir(null), "");
                    fileAndStatus.setFile(midiFolder);
                    fileAndStatus.setStatus(4);
                } else {
                    Log.d("ZipUtil", "isExternalStorageReadable.");
                    midiFolder = new File(context.getExternalFilesDir(null), "");
                    fileAndStatus.setFile(midiFolder);
                    fileAndStatus.setStatus(5);
                }
            } else { //no available external free space
                // Internal storage is used even when it also lacks space; only the status tells
                // the caller.
                midiFolder = context.getFilesDir();
                Log.d("ZipUtil", "internal storage check.");
                if (DiskUtils.freeSpace(false) >= MINIMUM_AVAILABLE_SPACE) {  //if minimum 16MB available internal storage
                    Log.d("ZipUtil", "pass minimum internal space.");
                    fileAndStatus.setFile(midiFolder);
                    fileAndStatus.setStatus(0);
                } else {  //if there's no available internal free space
                    Log.d("ZipUtil", "no internal space.");
                    fileAndStatus.setFile(midiFolder);
                    fileAndStatus.setStatus(1);
                }
            }
        } else { // No external storage directory
            midiFolder = context.getFilesDir();
            if (DiskUtils.freeSpace(false) >= MINIMUM_AVAILABLE_SPACE) {
                fileAndStatus.setFile(midiFolder);
                fileAndStatus.setStatus(0);
            } else {
                fileAndStatus.setFile(midiFolder);
                fileAndStatus.setStatus(1);
            }
        }
        return fileAndStatus;
    }

    public static String uriToFilePath(Context context, String uri) {
        String absFilePath = null;

        if (Uri.parse(uri).getScheme().equals("content")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(Uri.parse(uri), proj, null, null, null);

            if (cursor != null) {
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no such column; the finally block still closes the cursor.
                    int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
                    if (cursor.moveToFirst()) {
                        absFilePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        if (Uri.parse(uri).getScheme().equals("file")) {
            absFilePath = Uri.parse(uri).getPath();
        }

        return absFilePath;
    }

    public static Bitmap imageFilePathToBitmap(Context context, String imageFileNamePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Returns null when the file is missing, after logging a warning. The stream is closed
        // once decoded.
        try (FileInputStream stream = new FileInputStream(imageFileNamePath)) {
            // With null options the whole image is decoded at full size, and decodeStream returns
            // null when the file is not a decodable image.
            bitmap = BitmapFactory.decodeStream(stream, null, null);
        } catch (IOException e) {
            Log.w(FileUtil.class.getSimpleName(), e.getMessage());
        }
        return bitmap;
    }
}
