/*
 * onCreate builds a PreferenceManager by reflection. addPreferencesFromResource then inflates
 * preference XML into that manager's screen, and onActivityCreated binds the screen to the
 * ListView made in onCreateView. The screen is bound only there, so preferences are added before
 * onActivityCreated for this class to show them. Every reflective call goes through invoke, which
 * turns any lookup or call failure into an IllegalStateException naming the method.
 */
package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support Fragment that shows android.preference preferences in a list, as the framework's
 * PreferenceFragment does for framework fragments. The PreferenceManager calls it needs are not
 * public, so they are reached by reflection.
 */
public abstract class PreferenceCompatFragment extends Fragment {
    /**
     * Passed to the PreferenceManager constructor together with the activity.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager mPreferenceManager;
    private ListView mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // getActivity() is available here because onCreate runs after the fragment is
            // attached.
            mPreferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            // Any failure, such as the constructor not being found, stops creation instead of
            // leaving the manager null.
            throw new IllegalStateException("No PreferenceManager", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new ListView(getActivity());
        mList.setId(android.R.id.list);
        return mList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PreferenceScreen screen = getPreferenceScreen();
        // The screen is null when no preferences were added, and then nothing is bound.
        if (screen != null) {
            screen.bind(mList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the manager the activity is going away, through the same reflective path as the
        // other calls.
        invoke("dispatchActivityDestroy", new Class<?>[0]);
    }

    public PreferenceManager getPreferenceManager() {
        return mPreferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) invoke("getPreferenceScreen", new Class<?>[0]);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen goes in as the root, so a second resource adds to it; on the first
        // call it is still null.
        PreferenceScreen screen = (PreferenceScreen) invoke("inflateFromResource",
                new Class<?>[]{android.content.Context.class, int.class, PreferenceScreen.class},
                getActivity(), preferencesResId, getPreferenceScreen());
        // Makes the inflated screen the one getPreferenceScreen returns and onActivityCreated
        // binds.
        invoke("setPreferences", new Class<?>[]{PreferenceScreen.class}, screen);
    }

    public Preference findPreference(CharSequence key) {
        return mPreferenceManager.findPreference(key);
    }

    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            // The parameter types must match the declared method exactly; a mismatch fails with
            // NoSuchMethodException, which is wrapped below.
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(mPreferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name, e);
        }
    }
}
