/*
 * Callable that unzips the MIDI resource given at construction through AppUtil.unzipMidiFiles and
 * always returns 0; KidungActivity's callback ignores that value.
 */
package com.rilixtech.kidung;

import android.app.Activity;

import com.rilixtech.kidung.song.util.AppUtil;

import java.util.concurrent.Callable;

public class MyConfigurationTask implements Callable<Integer> {

    private final Activity mActivity;
    private final int mResMidi;

    public MyConfigurationTask(Activity activity, int resMidi) {
        this.mActivity = activity;
        this.mResMidi = resMidi;
    }

    @Override
    public Integer call() {
        AppUtil.unzipMidiFiles(mActivity, mResMidi);

        return 0;
    }
}
