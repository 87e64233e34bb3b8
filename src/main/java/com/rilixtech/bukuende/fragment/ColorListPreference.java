package com.rilixtech.bukuende.fragment;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list of colours ("#RRGGBB" values) whose choice is stored as an int colour, the form
 * SettingUtil reads the background colour in.
 */
public class ColorListPreference extends ListPreference {

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Color.parseColor(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.format("#%06X", getPersistedInt(Color.WHITE) & 0xFFFFFF);
    }
}
