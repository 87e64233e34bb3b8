/*
 * Robolectric tests that drive the home screen and the screens it opens through their views. They
 * check the started intents, dialogs, toasts, list contents and row colors. The expected values
 * come from the bundled test data, such as two catechism languages and five English catechism rows
 * of which two contain "God".
 */
package com.rilixtech.bukuende;

import static com.rilixtech.bukuende.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rilixtech.announcement.AnnouncementActivity;
import com.rilixtech.chatechism.CatechismActivity;
import com.rilixtech.chatechism.CatechismChapterActivity;
import com.rilixtech.fivesola.FiveSolasActivity;
import com.rilixtech.internetblocker.BlockerWithVpnService;
import com.rilixtech.kidung.KidungActivity;
import com.rilixtech.tangiangaleamanami.TangiangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import yuku.alkitab.base.IsiActivity;
import yuku.alkitab.base.MainActivity;
import yuku.alkitab.rilixtech.AboutBibleEndeActivity;
import yuku.alkitab.rilixtech.SupportUsActivity;

/**
 * The home screen, worship mode and the sections it opens that have no test of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * The worship-mode note must appear only on the first start. If the second MainActivity built
     * at the end showed it again, the latest dialog would be a new one that is showing.
     */
    @Test
    public void worshipModeNoteOnFirstStartOnlyAndEveryEntryOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertTrue(texts(note.getWindow().getDecorView()).contains(home.getString(R.string.buku_ende_worship_mode_title)));
        note.dismiss();

        // entries and screens are parallel arrays: a click on entries[i] must start screens[i].
        int[] entries = {R.id.main_bible_rly, R.id.main_buku_nyanyian_hkbp_rly, R.id.main_buku_ende_rly,
                R.id.main_catechism_rly, R.id.main_five_sola_rly, R.id.main_tangiang_rly,
                R.id.main_announcement_rly, R.id.main_about_fab, R.id.main_support_us_mfb};
        Class<?>[] screens = {IsiActivity.class, KidungActivity.class, KidungActivity.class, CatechismActivity.class,
                FiveSolasActivity.class, TangiangActivity.class, AnnouncementActivity.class,
                AboutBibleEndeActivity.class, SupportUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass of the
            // loop sees only the start caused by its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Both song book entries open KidungActivity and differ only in bookSelectedExtra:
            // index 1 expects 0 and index 2 expects 1, which is i - 1.
            if (i == 1 || i == 2) assertEquals(i - 1, started.getIntExtra("bookSelectedExtra", -1));
        }

        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void worshipModeOnWithTheServicesPongAndOffAgain() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a null prepare result, VpnService.prepare reports that no consent is needed, so the
        // click starts the service directly.
        ShadowVpnService.setPrepareResult(null);
        Button button = home.findViewById(R.id.main_block_internet_mfb);
        View ad = home.findViewById(R.id.adView);
        button.performClick();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(BlockerWithVpnService.class.getName(), service.getComponent().getClassName());

        // Robolectric does not run the started intent, so the service is built and given a start
        // command by hand. The assertions after that expect the home screen to react to the
        // running service with normal-mode text, a red button, the limiting toast and a hidden ad.
        ServiceController<BlockerWithVpnService> controller = Robolectric.buildService(BlockerWithVpnService.class).create();
        controller.startCommand(0, 1);
        assertEquals(home.getString(R.string.buku_ende_normal_mode), button.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.red), ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(home.getString(R.string.buku_ende_limiting_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ad.getVisibility());

        // A second click must make the service stop itself and bring back the green worship-mode
        // button and the visible ad.
        button.performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(home.getString(R.string.buku_ende_worship_mode), button.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.green_button), ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(View.VISIBLE, ad.getVisibility());
        controller.destroy();
    }

    @Test
    public void bibleAnnouncementsAndAboutShowTheirContent() {
        // Each screen is checked by text found anywhere in its window. The about text must start
        // with the app name, a newline and the version line, in the order aboutText builds them.
        assertTrue(shown(IsiActivity.class).contains("In the beginning God created the heaven and the earth."));
        assertTrue(shown(AnnouncementActivity.class).contains("Choir practice is on Thursday evening at 19:00."));
        assertTrue(shown(AboutBibleEndeActivity.class).startsWith("Buku Ende\nVersion 1.0"));
    }

    /**
     * Builds and sets up the activity, then runs the pending main-looper tasks so that posted work
     * is shown. It then joins every text in the window with newlines.
     */
    private static String shown(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void supportUsOffersTheDonationsAndAPurchaseAnswersUnpaid() {
        SupportUsActivity activity = Robolectric.buildActivity(SupportUsActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.donate_spinner);
        // The spinner has three items, and position 1 holds a price label.
        assertEquals(3, spinner.getCount());
        assertEquals("Rp 50.000", spinner.getItemAtPosition(1));
        dialog.findViewById(R.id.donate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In this environment the purchase fails, and the toast reports that it did not go
        // through.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The purchase did not go through: "));
        dialog.findViewById(R.id.donate_no_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing no dismisses the dialog, which empties the back stack, so SupportUsActivity
        // must finish.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void catechismLanguagesChapterSearchAndKeptSelection() {
        CatechismActivity languages = Robolectric.buildActivity(CatechismActivity.class).setup().get();
        RecyclerView languageList = languages.findViewById(R.id.language_rv);
        // The test database holds two languages, and position 1 is English, as the title check
        // below confirms.
        assertEquals(2, languageList.getAdapter().getItemCount());
        languageList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent chapterIntent = shadowOf(languages).getNextStartedActivity();

        CatechismChapterActivity chapter = Robolectric.buildActivity(CatechismChapterActivity.class, chapterIntent).setup().get();
        assertEquals("Small Catechism (English)", chapter.getTitle().toString());
        RecyclerView rows = chapter.findViewById(R.id.chapter_rv);
        assertEquals(5, rows.getAdapter().getItemCount());
        EditText search = chapter.findViewById(R.id.search_edt);
        search.setText("God");
        // Typing "God" keeps only the two rows that contain it. Clearing the box matches every row
        // again, because the pattern becomes %%.
        assertEquals(2, rows.getAdapter().getItemCount());
        search.setText("");
        assertEquals(5, rows.getAdapter().getItemCount());
        // Idling the looper lets the rebuilt rows be laid out before a view holder is looked up by
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 is selected and the list is then filtered and cleared. The row must still be
        // highlighted, so the selection has to survive the adapter's list swap.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        search.setText("God");
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(chapter, android.R.color.holo_blue_dark),
                ((ColorDrawable) rows.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());

        // A new activity for the same language must show row 2 as selected while row 1 keeps
        // another color, so the selection outlives the activity that made it.
        CatechismChapterActivity again = Robolectric.buildActivity(CatechismChapterActivity.class, chapterIntent).setup().get();
        RecyclerView kept = again.findViewById(R.id.chapter_rv);
        int selected = ContextCompat.getColor(again, android.R.color.holo_blue_dark);
        assertEquals(selected, ((ColorDrawable) kept.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
        assertNotEquals(selected, ((ColorDrawable) kept.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
    }
}
