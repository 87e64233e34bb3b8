/*
 * Decides once per launch whether to ask the user for a donation, using counters kept in a private
 * preferences file. Constructing the class is the trigger. It records the install time on the
 * first run, increments the launch count and reloads the values into static fields. It then posts
 * a ShowDonateDialogEvent on the default EventBus when either threshold is met. Right after
 * posting it sets the opt-out flag, so the event fires at most once per install.
 */
package com.rilixtech.bukuende.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import com.rilixtech.bukuende.bus.ShowDonateDialogEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * Donate dialog for the app users.<br></br>
 * This dialog will appear once only.
 */
public class DonateToDev {
    private static final String TAG = DonateToDev.class.getSimpleName();
    /**
     * log() writes to Logcat only when this is true, so every status line is silent as the code
     * stands.
     */
    public static final boolean DEBUG = false;

    private static final String PREF_NAME = "DonateToDev";
    private static final String KEY_INSTALL_DATE = "sta_install_date";
    private static final String KEY_LAUNCH_TIMES = "sta_launch_times";
    private static final String KEY_OPT_OUT = "sta_opt_out";

    /**
     * Default days before the app users confirm friendly to give away some donation.
     */
    public static final int INSTALL_DAYS = 3;
    /**
     * Default launch times before the app users confirm friendly to give away some donation.
     */
    public static final int LAUNCH_TIMES = 10;

    /**
     * Static copies of the stored values, refreshed by each showDialog call and read by
     * shouldShowDonateToDevDialog.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    public DonateToDev(Context context) {
        // Show donate dialog if needed.
        showDialog(context);
    }

    public static DonateToDev initDialog(Context context) {
        DonateToDev donateDialog = new DonateToDev(context);
        return donateDialog;
    }

    /**
     * @param context    activity context
     */
    private void showDialog(Context context) {
        // Mode 0 is MODE_PRIVATE, so only this app reads the file.
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        // A stored 0 means no install date has been written yet, which marks the very first
        // launch.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            Date now = new Date();
            editor.putLong(KEY_INSTALL_DATE, now.getTime());
            log("First install: " + now.toString());
        }
        int launch_times = pref.getInt(KEY_LAUNCH_TIMES, 0);
        launch_times++;
        editor.putInt(KEY_LAUNCH_TIMES, launch_times);
        log("Launch times; " + launch_times);
        // commit() writes synchronously, so the reads just below see the new launch count and
        // install date.
        editor.commit();

        mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = pref.getBoolean(KEY_OPT_OUT, false);
        printStatus(context);

        showDonationToDevIfNeeded(context);
    }

    private void showDonationToDevIfNeeded(final Context context) {
        if (shouldShowDonateToDevDialog()) {
            EventBus.getDefault().post(new ShowDonateDialogEvent());
            // Setting opt-out after posting makes every later launch return false at the first
            // check.
            setOptOut(context, true);
        }
    }

    /**
     * Opt-out wins, then either rule is enough. For example, launch 10 on day one returns true,
     * and launch 2 four days after install also returns true.
     */
    private static boolean shouldShowDonateToDevDialog() {
        if (mOptOut) {
            return false;
        } else {
            if (mLaunchTimes >= LAUNCH_TIMES) {
                return true;
            }
            // 86,400,000 ms per day times 3 gives 259,200,000 ms since the stored install time.
            long threshold = DateUtils.DAY_IN_MILLIS * INSTALL_DAYS;
            if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
                return true;
            }
        }
        return false;
    }

    /** Clear data in shared preferences.
     *
     * @param context  activity context
     */
    private void clearSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.commit();
    }

    /** Store whether the donate dialog should no longer be shown
     *
     * @param context  activity context
     * @param optOut   Donate dialog showed
     */
    private void setOptOut(final Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.commit();
    }

    private void printStatus(Context context) {
        // Reads the preferences file directly rather than the static copies, so it shows what was
        // committed.
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        log("*** DonateToDev Status ***");
        log("Install Date: " + new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
        log("Launch Times: " + pref.getInt(KEY_LAUNCH_TIMES, 0));
        log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));
    }

    private void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
}
