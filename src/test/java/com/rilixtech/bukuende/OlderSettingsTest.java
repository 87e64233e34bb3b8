/*
 * Drives MainActivity's settings screen and the drawer's rate, about, suggestion and donate
 * entries, and also covers the donate reminder shown at launch. setUp resets singletons and
 * unpacks the MIDI files. Each test then starts the activity itself, and tearDown relies on that
 * start having happened. Settings are reached through the fragment tagged SETTING_FRAGMENT_TAG and
 * its preference list. Results are read back from default shared preferences, started intents,
 * dialogs and toasts. The reminder tests seed the "DonateToDev" preferences before start, which
 * sets the launch count or install date that the reminder reads.
 */
package com.rilixtech.bukuende;

import static com.rilixtech.bukuende.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rilixtech.bukuende.fragment.SettingFragment;
import com.rilixtech.bukuende.utility.AppUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older screens' settings, rating, about, suggestion, donate and the donate reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preferences that the settings screen writes to, read back directly in the
     * asserts.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        AppUtil.unzipMidiFiles(context);
    }

    @After
    public void tearDown() {
        // No null check: it works only because every test here calls start.
        controller.pause().stop().destroy();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drawerItem(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingFragment settings() {
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up afresh on each call, after idling, instead of being cached, so later steps see
        // whichever fragment holds the tag at that moment.
        return (SettingFragment) controller.get().getSupportFragmentManager().findFragmentByTag(MainActivity.SETTING_FRAGMENT_TAG);
    }

    /** Taps the preference's row in the settings list and confirms the dialog it opens. */
    private void tapAndConfirm(String key) {
        ListView list = settings().getView().findViewById(android.R.id.list);
        Preference preference = settings().findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched to the preference by identity against the adapter's items; the
            // click passes a null view and uses the position as id.
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        }
        // Fails with a NullPointerException if the tap opened no alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowEditRestartResetAndRepairMidi() {
        start();
        drawerItem(4);
        // The theme row shows its default summary text.
        assertTrue(texts(settings().getView()).containsAll(java.util.List.of("Theme", "Light with dark action bar")));

        CheckBoxPreference useImage = (CheckBoxPreference) settings().findPreference("useImagePref");
        CheckBoxPreference useColor = (CheckBoxPreference) settings().findPreference("useColorPref");
        // The two checkboxes exclude each other in both directions: checking one clears the other,
        // and clearing one checks the other.
        useImage.setChecked(true);
        assertFalse(useColor.isChecked());
        useImage.setChecked(false);
        assertTrue(useColor.isChecked());
        useColor.setChecked(false);
        assertTrue(useImage.isChecked());
        useColor.setChecked(true);
        assertFalse(useImage.isChecked());

        ((ListPreference) settings().findPreference("bgColorPref")).setValue("#E3F2FD");
        // The picked hex string is stored as an int colour with full alpha under the same key.
        assertEquals(0xFFE3F2FD, (long) prefs.getInt("bgColorPref", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the background view already carries the new colour.
        assertEquals(0xFFE3F2FD, (long) ((ColorDrawable) controller.get().findViewById(R.id.iv_background).getBackground()).getColor());

        ((ListPreference) settings().findPreference("themePref")).setValue("1");
        shadowOf(Looper.getMainLooper()).idle();
        // Value "1" applies OldTheme_DeviceDefault, read from the theme id Robolectric records for
        // the activity.
        assertEquals(R.style.OldTheme_DeviceDefault, (int) shadowOf(controller.get()).callGetThemeResId());
        assertTrue(texts(settings().getView()).contains("Device default light"));
        // dark text over the white background
        assertTrue(Color.luminance(((TextView) settings().getView().findViewById(android.R.id.title)).getCurrentTextColor()) < 0.5f);

        // Reset puts the theme back to "3" and the background back to white.
        tapAndConfirm("resetSettingPref");
        assertEquals("3", prefs.getString("themePref", ""));
        assertEquals(Color.WHITE, prefs.getInt("bgColorPref", 0));

        File midi = new File(prefs.getString("midi_path", ""), "be024.mid");
        // The delete must succeed, which proves the file existed; the repair must then write it
        // again.
        assertTrue(midi.delete());
        tapAndConfirm("repairMidiFilePref");
        assertTrue(midi.isFile());
    }

    @Test
    public void ratingOpensTheAppsMarketPage() {
        start();
        drawerItem(6);
        // Position 6 is Rate this app, which starts a view intent for the app's market page.
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals("market://details?id=com.rilixtech.bukuende", rating.getDataString());
    }

    @Test
    public void aboutShowsTheAppName() {
        start();
        drawerItem(7);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog's texts, joined by newlines, hold the app name followed by the version
        // line.
        assertTrue(String.join("\n", texts(about.getWindow().getDecorView())).contains("Buku Ende\nVersion 1.0"));
    }

    @Test
    public void suggestionRefusesAnEmptyMessageAndSendsByEmailOrShare() {
        start();
        drawerItem(8);
        Dialog suggestion = ShadowDialog.getLatestDialog();
        suggestion.findViewById(R.id.suggestion_send_via_email_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty message shows a prompt inside the dialog and starts no intent.
        assertTrue(texts(suggestion.getWindow().getDecorView()).contains("Please insert your Suggestion"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Choosing the critique option changes the subject suffix from Suggestion to Critique, as
        // the two subjects below show.
        suggestion.findViewById(R.id.suggestion_critique_radio).performClick();
        ((EditText) suggestion.findViewById(R.id.suggestion_message_text)).setText("More songs, please");
        suggestion.findViewById(R.id.suggestion_send_via_email_button).performClick();
        // The email intent comes wrapped in a chooser, and EXTRA_INTENT holds the send intent
        // itself.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Buku Ende-Critique", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More songs, please", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Reopening gives a fresh dialog with the default option, so its subject ends in
        // Suggestion.
        drawerItem(8);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.suggestion_message_text)).setText("An idea");
        again.findViewById(R.id.suggestion_send_via_share_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Buku Ende-Suggestion", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share path adds a newline and the social share account string after the message.
        assertEquals("An idea\n" + activity.getString(R.string.suggestion_social_share_account), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void donateFromTheDrawerListsTheValuesAndAnswersUnpaid() {
        start();
        drawerItem(9);
        Dialog donate = ShadowDialog.getLatestDialog();
        // The spinner opens with Rp 10.000 selected.
        assertEquals("Rp 10.000", ((Spinner) donate.findViewById(R.id.donate_spinner)).getSelectedItem());
        donate.findViewById(R.id.donate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase attempt ends in a toast that starts with the purchase error text;
        // startsWith allows for further detail after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.donate_purchase_error)));
    }

    @Test
    public void donateReminderShowsOnTheTenthLaunchOnce() {
        SharedPreferences reminder = context.getSharedPreferences("DonateToDev", 0);
        // The test expects each start to add one to this count: the first start shows nothing, the
        // second adds the donate fragment, and the third shows nothing again.
        reminder.edit().putInt("sta_launch_times", 8).commit();
        start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DONATE_FRAGMENT_TAG));
        // The activity is destroyed before the next start, so only one instance is alive at a
        // time.
        controller.pause().stop().destroy();
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DONATE_FRAGMENT_TAG).isAdded());
        controller.pause().stop().destroy();
        start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DONATE_FRAGMENT_TAG));
    }

    @Test
    public void donateReminderShowsThreeDaysAfterInstall() {
        SharedPreferences reminder = context.getSharedPreferences("DonateToDev", 0);
        // An install date exactly three days back is enough for the first start to show the
        // reminder.
        reminder.edit().putLong("sta_install_date", System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS).commit();
        start();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.DONATE_FRAGMENT_TAG).isAdded());
    }
}
