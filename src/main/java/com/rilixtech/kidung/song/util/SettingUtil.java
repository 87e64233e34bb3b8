package com.rilixtech.kidung.song.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

public class SettingUtil {

    private static SharedPreferences sharedPreferences;

    /**
     * Enable/disable keeping device screen on
     *
     * @param context          - Context
     * @param keepScreenIsOn - the value of enable/disable keep screen on
     */
    public static void keepScreenOn(Activity context, boolean keepScreenIsOn) {
        // Persists the choice and also applies it to this activity's window right away. Other
        // activities have to read isKeepScreenOn and apply the flag themselves.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("screenDevicePref", keepScreenIsOn);
        // apply() writes the preference asynchronously, while the window flag changes at once.
        editor.apply();

        if (keepScreenIsOn) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * to check value of preference 'Keep Screen On'
     *
     * @param context - Context
     * @return - true or false
     */
    public static boolean isKeepScreenOn(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses the same key as keepScreenOn, and defaults to off when the preference was never
        // set.
        return sharedPreferences.getBoolean("screenDevicePref", false);
    }
}
