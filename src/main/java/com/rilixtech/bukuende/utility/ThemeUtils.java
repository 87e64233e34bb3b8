package com.rilixtech.bukuende.utility;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.rilixtech.bukuende.R;

/**
 * Applies the theme chosen under "themePref": "1" device default light, "2" light, anything else
 * ("3", the default) light with a dark action bar.
 */
public class ThemeUtils {

    public static void onActivityCreateSetTheme(Activity activity) {
        String theme = PreferenceManager.getDefaultSharedPreferences(activity).getString(SettingUtil.THEME_KEY, "3");
        switch (theme) {
            case "1":
                activity.setTheme(R.style.OldTheme_DeviceDefault);
                break;
            case "2":
                activity.setTheme(R.style.OldTheme_Light);
                break;
            default:
                activity.setTheme(R.style.OldTheme);
                break;
        }
    }

    /**
     * Restarts the activity, so the chosen theme and background take effect.
     */
    public static void applyTheme(Activity activity) {
        activity.recreate();
    }
}
