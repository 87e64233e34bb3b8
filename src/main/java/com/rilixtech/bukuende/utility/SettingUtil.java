/*
 * Reads and writes app settings in the default SharedPreferences and applies some of them to views
 * and windows. An ImageView's background becomes either a stored color or a stored image with a
 * chosen scale type, and the keep-screen-on window flag follows a stored switch. A reset writes a
 * fixed set of defaults and then calls ThemeUtils.applyTheme. Three one-shot flags report true
 * only on their first check and store false at once. Every method fetches the preferences again
 * into the shared static field, so calls need no set order.
 */
package com.rilixtech.bukuende.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;

public class SettingUtil {

    /**
     * Keys under which preference values are stored and read. The scale and theme keys hold
     * numbers stored as strings, and the color key holds an int.
     */
    public static final String USE_COLOR_KEY = "useColorPref";
    public static final String BACKGROUND_COLOR_KEY = "bgColorPref";

    public static final String RESET_SETTING_KEY = "resetSettingPref";
    public static final String USE_IMAGE_KEY = "useImagePref";
    public static final String BACKGROUND_IMAGE_KEY = "bgImagePref";
    public static final String IMAGE_BACKGROUND_SCALE_KEY = "imageScaleTypePref";
    public static final String SCREEN_DEVICE_KEY = "screenDevicePref";
    public static final String ENABLE_UTILITY_KEY = "enableUtilityPref";
    public static final String REPAIR_MIDI_FILE_KEY = "repairMidiFilePref";
    public static final String THEME_KEY = "themePref";

    public static final String PREF_MIDI_PATH = "midi_path";

    /**
     * Codes stored as strings under IMAGE_BACKGROUND_SCALE_KEY and mapped to ImageView.ScaleType
     * in setImageBackground. 0 is both the reset value and the value used when the key is unset.
     */
    private static final int CENTER_CROP_SCALE = 0;
    private static final int CENTER_INSIDE_SCALE = 1;
    private static final int CENTER_SCALE = 2;
    private static final int MATRIX_SCALE = 3;
    private static final int FIT_XY_SCALE = 4;
    private static final int FIT_START_SCALE = 5;
    private static final int FIT_CENTER_SCALE = 6;
    private static final int FIT_END_SCALE = 7;

    /**
     * Shared by every method and reassigned at the start of each one before use, so no method
     * depends on another having set it first.
     */
    private static SharedPreferences sharedPreferences;

    public static void setBackground(Context context, ImageView imageBackground) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Color wins by default: with the key unset, the stored color (white if none) is shown
        // instead of an image.
        boolean mUseColor = sharedPreferences.getBoolean(USE_COLOR_KEY, true);
        if (mUseColor) {
            setColorBackground(context, imageBackground);
        } else {
            setImageBackground(context, imageBackground);
        }
    }

    private static void setImageBackground(Context context, ImageView imageBackground) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty path is passed on unchanged when no image was stored. What the view then shows
        // depends on FileUtil.imageFilePathToBitmap.
        String mPath = sharedPreferences.getString(BACKGROUND_IMAGE_KEY, "");
        imageBackground.setImageBitmap(FileUtil.imageFilePathToBitmap(context, mPath));

        // The code is stored as a string, so it is parsed here and must be a decimal integer.
        // Unset gives "0", which is CENTER_CROP, and a stored "4" gives FIT_XY.
        int mScaleType = Integer.parseInt(sharedPreferences.getString(IMAGE_BACKGROUND_SCALE_KEY, "0"));

        switch (mScaleType) {
            case CENTER_CROP_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case CENTER_INSIDE_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case CENTER_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER);
                break;
            case FIT_XY_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case FIT_START_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_START);
                break;
            case FIT_CENTER_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            case FIT_END_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.FIT_END);
                break;
            case MATRIX_SCALE:
                imageBackground.setScaleType(ImageView.ScaleType.MATRIX);
                break;
            // Any code outside 0 to 7, such as "9", falls back to CENTER_CROP, the same as the
            // reset value.
            default:
                imageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }
    }

    private static void setColorBackground(Context context, ImageView imageBackground) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int color;
        // Colors are stored as ARGB ints; with none stored the background is white.
        color = sharedPreferences.getInt(BACKGROUND_COLOR_KEY, Color.WHITE);
        imageBackground.setBackgroundColor(color);
    }

    public static void resetSetting(Activity activity) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit() writes synchronously, so the new values are in storage before
        // ThemeUtils.applyTheme runs below. SCREEN_DEVICE_KEY, REPAIR_MIDI_FILE_KEY,
        // RESET_SETTING_KEY, PREF_MIDI_PATH and the first-time flags are left as they are.
        sharedPreferences.edit().putString(SettingUtil.THEME_KEY, "3").putBoolean(SettingUtil.USE_COLOR_KEY, true)
                .putInt(SettingUtil.BACKGROUND_COLOR_KEY, Color.WHITE).putBoolean(SettingUtil.USE_IMAGE_KEY, false)
                .putString(SettingUtil.BACKGROUND_IMAGE_KEY, "").putString(SettingUtil.IMAGE_BACKGROUND_SCALE_KEY, "0")
                .putBoolean(SettingUtil.ENABLE_UTILITY_KEY, false).commit();

        ThemeUtils.applyTheme(activity);
    }

    public static void keepScreenOn(Activity activity, boolean inStartActivty) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // With the switch on (the default), the flag is added when inStartActivty is true and
        // cleared when it is false. With the switch off, the flag is cleared only on the start
        // call. Example: switch off and inStartActivty false leaves the window flags untouched.
        boolean isTurnOn = sharedPreferences.getBoolean(SettingUtil.SCREEN_DEVICE_KEY, true);
        if (isTurnOn) {
            if (inStartActivty) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            if (inStartActivty) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }


    public static final String IS_FIRST_TIME_USAGE = "isFirstTimeUsage";

    private static boolean firstTimeUsage(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Unset reads as true, so a fresh install counts as first use.
        boolean isFirstTimeUsage = sharedPreferences.getBoolean(IS_FIRST_TIME_USAGE, true);
        return isFirstTimeUsage;
    }

    private static void setFirstTimeUsage(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so a check made right after this one already sees false.
        sharedPreferences.edit().putBoolean(IS_FIRST_TIME_USAGE, false).commit();
    }

    public static boolean isFirstTimeUse(Context context) {
        boolean isFirstTime;
        // The flag is read and then cleared in the same call, so this returns true only once until
        // the value is cleared again, and false on every later call. Calling it just to peek uses
        // up the one true result.
        if (firstTimeUsage(context)) {
            setFirstTimeUsage(context);
            isFirstTime = true;
        } else {
            isFirstTime = false;
        }
        return isFirstTime;
    }

    public final static String IS_FIRST_TIME_TUTORIAL = "isFirstTimeTutorial";

    private static boolean firstTimeTutorial(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isFirstTimeUsage = sharedPreferences.getBoolean(IS_FIRST_TIME_TUTORIAL, true);
        return isFirstTimeUsage;
    }

    private static void setFirstTimeTutorial(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(IS_FIRST_TIME_TUTORIAL, false).commit();
    }

    public static boolean isFirstTimeTutorial(Context context) {
        boolean isFirstTime;
        // Same read-then-clear pattern as isFirstTimeUse, on its own key, so the tutorial and
        // usage flags are used up independently.
        if (firstTimeTutorial(context)) {
            setFirstTimeTutorial(context);
            isFirstTime = true;
        } else {
            isFirstTime = false;
        }
        return isFirstTime;
    }

    public final static String IS_FIRST_TIME_TUTORIAL_SONG = "isFirstTimeTutorialSong";

    private static boolean firstTimeTutorialSong(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isFirstTimeUsage = sharedPreferences.getBoolean(IS_FIRST_TIME_TUTORIAL_SONG, true);
        return isFirstTimeUsage;
    }

    private static void setFirstTimeTutorialSong(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(IS_FIRST_TIME_TUTORIAL_SONG, false).commit();
    }

    public static boolean isFirstTimeTutorialSong(Context context) {
        boolean isFirstTime;
        // Same one-shot pattern again on a third key. The first call returns true and stores
        // false, and later calls return false.
        if (firstTimeTutorialSong(context)) {
            setFirstTimeTutorialSong(context);
            isFirstTime = true;
        } else {
            isFirstTime = false;
        }
        return isFirstTime;
    }
}
