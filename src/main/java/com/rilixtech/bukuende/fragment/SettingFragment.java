package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.utility.AppUtil;
import com.rilixtech.bukuende.utility.FileUtil;
import com.rilixtech.bukuende.utility.SettingUtil;
import com.rilixtech.bukuende.utility.ThemeUtils;

/**
 * Settings screen for theme and background. It keeps the use-image and use-color check boxes
 * mutually exclusive with at least one checked, and reapplies the theme when a visual setting
 * changes.
 */
public class SettingFragment extends PreferenceCompatFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	// Debugging
	private static final String TAG = "SettingFragment";

	private static final String IMAGE_MIME_TYPE = "image/*";
	private static final int CHOOSE_IMAGE_REQUEST = 1;

	private Preference mBackgroundImagePref;
	private ListPreference mImageBackgroundListPref;
	private CheckBoxPreference mUseImageCheckBoxPref;
	private CheckBoxPreference mUseColorCheckBoxPref;
	private ListPreference mThemeListPreference;

	private boolean mUseImageFlag = false;
	private boolean mUseColorFlag = true;

	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load preference from preferences.xml
		addPreferencesFromResource(R.xml.preferences);

		PreferenceManager manager = getPreferenceManager();

		// The change listener is registered here and again in onResume, and onPause unregisters
		// it. Changes made while the fragment is paused are not handled.
		sharedPreferences = manager.getSharedPreferences();

		// Register event on preference change
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

		// Set summary of theme preference
		mThemeListPreference = (ListPreference) findPreference(SettingUtil.THEME_KEY);
		// getEntry() is null when the stored value matches none of the list entries, so the stored
		// theme must be one of them for this line to succeed.
		mThemeListPreference.setSummary(mThemeListPreference.getEntry()
				.toString());

		// Initialization of check box to select to show the background image or
		// not.
		// This it is necessary to be sure that one of two options are
		// selected(showing image or showing color).
		mUseImageCheckBoxPref = (CheckBoxPreference) findPreference(SettingUtil.USE_IMAGE_KEY);

		mBackgroundImagePref = findPreference(SettingUtil.BACKGROUND_IMAGE_KEY);
		// The stored path replaces the summary only when one is set. An empty value keeps the
		// summary from the XML.
		if (!sharedPreferences.getString(SettingUtil.BACKGROUND_IMAGE_KEY, "").equals("")) {
			mBackgroundImagePref.setSummary(sharedPreferences.getString(
					SettingUtil.BACKGROUND_IMAGE_KEY, ""));
		}

		findPreference(SettingUtil.BACKGROUND_IMAGE_KEY).setOnPreferenceClickListener(this);

		mImageBackgroundListPref = (ListPreference) findPreference(SettingUtil.IMAGE_BACKGROUND_SCALE_KEY);
		mImageBackgroundListPref.setSummary(mImageBackgroundListPref
				.getEntry().toString());

		// Initialization of check box to select to use a solid color
		// background
		mUseColorCheckBoxPref = (CheckBoxPreference) findPreference(SettingUtil.USE_COLOR_KEY);

		findPreference(SettingUtil.REPAIR_MIDI_FILE_KEY).setOnPreferenceClickListener(this);

		findPreference(SettingUtil.RESET_SETTING_KEY).setOnPreferenceClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Register event on preference change
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregister event on preference change
		sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.d(TAG, "Call onSharedPreferenceChanged");

		// Null keys are ignored.
		if (key != null) {
			if (key.equals(SettingUtil.THEME_KEY)) {
				mThemeListPreference.setSummary(mThemeListPreference.getEntry()
						.toString());

				ThemeUtils.applyTheme(getActivity());
			} else if (key.equals(SettingUtil.IMAGE_BACKGROUND_SCALE_KEY)) {
				mImageBackgroundListPref.setSummary(mImageBackgroundListPref
						.getEntry().toString());

				ThemeUtils.applyTheme(getActivity());
			} else if (key.equals(SettingUtil.USE_IMAGE_KEY)) {

				// Checking the image box unchecks the color box. setChecked persists the value,
				// which re-enters this method for useColorPref. That pass sees the image box
				// checked and changes nothing more.
				mUseImageFlag = sharedPreferences
						.getBoolean(SettingUtil.USE_IMAGE_KEY, false);

				// If settings tell us to use the background image then we
				// uncheck
				// the color preference
				if (mUseImageFlag) {

					mUseColorCheckBoxPref.setChecked(!mUseImageFlag);
				} else {
					// Both boxes unchecked is not allowed, so the color box is turned back on as
					// the fallback.
					mUseColorFlag = sharedPreferences.getBoolean(SettingUtil.USE_COLOR_KEY,
							true);

					// If none of preferences is checked, this means the
					// settings
					// of this preference is corrupted, then we are going to
					// select
					// by default the one used for color background
					if (mUseImageFlag == mUseColorFlag) {
						mUseColorCheckBoxPref.setChecked(true);
					}
				}

			} else if (key.equals(SettingUtil.USE_COLOR_KEY)) {

				// Mirror of the useImagePref branch with the roles swapped. Here the image box is
				// the fallback when both end up unchecked.
				mUseColorFlag = sharedPreferences.getBoolean(SettingUtil.USE_COLOR_KEY,
						true);

				// If settings tell us to use solid color then we uncheck the
				// image preference
				if (mUseColorFlag) {
					// Save settings to preference
					mUseImageCheckBoxPref.setChecked(!mUseColorFlag);
				} else {
					mUseImageFlag = sharedPreferences.getBoolean(
							SettingUtil.USE_IMAGE_KEY, false);

					// If none of preferences is checked, this means the
					// settings
					// of this preference is corrupted, then we are going to
					// select
					// by default the one used for image background
					if (mUseColorFlag == mUseImageFlag) {
						mUseImageCheckBoxPref.setChecked(true);
					}
				}

			} else if (key.equals(SettingUtil.BACKGROUND_COLOR_KEY)) {
				ThemeUtils.applyTheme(getActivity());
			}
		}

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals(SettingUtil.BACKGROUND_IMAGE_KEY)) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

			if (preference.getKey().equals(SettingUtil.BACKGROUND_IMAGE_KEY)) {
				intent.setType(IMAGE_MIME_TYPE);
			} else {
				return false;

			}

			// Launched from the fragment so the result comes back to this fragment's
			// onActivityResult under CHOOSE_IMAGE_REQUEST. If no app handles the content request,
			// the error is only logged.
			try {
				startActivityForResult(intent, CHOOSE_IMAGE_REQUEST);
			} catch (ActivityNotFoundException e) {
				// No compatible file manager was found.
				Log.w(TAG, e.getMessage());
			}
		} else if (preference.getKey().equals(SettingUtil.REPAIR_MIDI_FILE_KEY)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(
					getActivity().getString(R.string.setting_repair_midi_title))
					.setMessage(
							getActivity().getString(
									R.string.setting_repair_midi_message))
					.setCancelable(true)
					.setPositiveButton(
							getActivity().getString(
									R.string.setting_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									// Runs only after the user confirms. Cancel and back do
									// nothing.
									AppUtil.unzipMidiFiles(getActivity());
								}
							})
					.setNegativeButton(
							getActivity().getString(
									R.string.setting_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else if (preference.getKey().equals(SettingUtil.RESET_SETTING_KEY)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(
					getActivity().getString(R.string.setting_reset_setting_title))
					.setMessage(
							getActivity().getString(
									R.string.setting_reset_setting_message))
					.setCancelable(true)
					.setPositiveButton(
							getActivity().getString(
									R.string.setting_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									// Settings are reset only after confirmation.
									SettingUtil.resetSetting(getActivity());

								}
							})
					.setNegativeButton(
							getActivity().getString(
									R.string.setting_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// Unknown keys return false so the click is not reported as handled.
			return false;
		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// File selected
		if (resultCode == Activity.RESULT_OK
				&& requestCode == CHOOSE_IMAGE_REQUEST && data != null) {
			// Get uri
			String imageUri = data.getDataString();

			// Transform uri to path
			String szPath = FileUtil.uriToFilePath(getActivity(), imageUri);

			// When the picked content yields no file path, the preference is left unchanged.
			// commit writes synchronously, so the summary below reads the new path. The change
			// listener has no branch for bgImagePref, hence the explicit applyTheme.
			if (szPath != null) {
				// Save path to preferences
				findPreference(SettingUtil.BACKGROUND_IMAGE_KEY).getEditor()
						.putString(SettingUtil.BACKGROUND_IMAGE_KEY, szPath).commit();
				mBackgroundImagePref.setSummary(sharedPreferences.getString(
						SettingUtil.BACKGROUND_IMAGE_KEY, ""));

				// apply changes to background
				ThemeUtils.applyTheme(getActivity());
			}

		}
	}

}
