/*
 * Drives MainActivity under Robolectric through its drawer, the song search list for a book type,
 * the song text screen, the long-press quick actions, the categories and the bookmarks. Each test
 * checks what shows on screen, what is stored in the database, what lands on the clipboard and
 * which intents are started. Before each test setUp runs TestSupport.resetSingletons and sets up
 * fake media durations. The test then starts the activity with start or with startUnpacked, and
 * that choice decides whether the first-start MIDI unpacking happens. The helpers idle the main
 * looper before they read fragments by the activity's tags, so queued fragment transactions have
 * been committed first.
 */
package com.rilixtech.bukuende;

import static com.rilixtech.bukuende.TestSupport.texts;
import static com.rilixtech.bukuende.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.espian.showcaseview.ShowcaseView;
import com.rilixtech.bukuende.datasource.BookmarkDataSource;
import com.rilixtech.bukuende.utility.AppUtil;
import com.rilixtech.bukuende.utility.BookmarkUtil;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The older screens' drawer, song search by book type, song text, quick actions, categories and
 * bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Null until start runs; tearDown checks it, so a test that fails before starting does not
     * throw a second time in teardown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Every media source the player opens reports a 60000 ms duration and no preparation
        // delay, so play can reach its playing state without a real file being decoded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        // Lifecycle is taken down in order pause, stop, destroy, and only when a test actually
        // started the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start() {
        // setup() moves the activity through create, start, resume and visible; the idle after it
        // runs work posted during startup, such as fragment commits.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts with the MIDI files already in place, so no first-start croutons queue up. */
    private void startUnpacked() {
        // Must run before start so the activity already finds the files at launch.
        AppUtil.unzipMidiFiles(context);
        start();
    }

    private View fragmentView(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // A missing fragment for the tag makes getView throw a NullPointerException, which fails
        // the test at the lookup.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private ListView songList(int count) {
        // The song list sits in the first child fragment of the book-type fragment, so it is
        // reached through that fragment's child fragment manager, not the activity's own.
        Fragment bookTypes = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOKTYPE_CATEGORY_FRAGMENT_TAG);
        ListView list = bookTypes.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.fragment_song_search_list);
        // The adapter fills after loading; waiting for the exact expected count keeps the test
        // from reading a half-filled list.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private void drawerItem(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // performItemClick needs a row view, so the adapter builds a fresh one with a null
        // convertView; the position doubles as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String decorText() {
        shadowOf(Looper.getMainLooper()).idle();
        // Joins every text in the whole window, so messages drawn over the content, such as the
        // MIDI notices and showcases, can be searched with contains.
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /** Long-presses the row and taps the quick action at actionIndex (bookmark, share, copy). */
    private static void quickAction(ListView list, int row, int actionIndex) {
        // Calls the long-click listener directly instead of simulating a touch, then takes the
        // popup from Robolectric's record of the latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup has to be showing before the tap and gone after it, so each action also proves
        // that the popup dismisses itself.
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView()).getChildAt(actionIndex).performClick();
        assertFalse(popup.isShowing());
    }

    private String sharedText() {
        // Consumes the started intent, so the next call sees the one after it; the share comes
        // wrapped in a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startShowsTheDrawerAndTheFirstBookTypeAndUnpacksTheMidiFiles() {
        start();
        // The prepare notice shows because nothing was unpacked before this start.
        assertTrue(decorText().contains(activity.getString(R.string.prepare_midi)));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Ten entries in the order asserted below; the drawerItem positions used in both test
        // classes follow it, for example 2 for Categories, 3 for Bookmarks and 4 for Settings.
        assertEquals(10, drawer.getAdapter().getCount());
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            labels.append(texts(drawer.getAdapter().getView(i, null, drawer))).append(' ');
        }
        // Each entry's texts come back as a list, whose toString adds the brackets.
        assertEquals("[Main] [Songs] [Categories] [Bookmarks] [Settings] [More] [Rate this app] [About] [Suggestion] [Donate] ",
                labels.toString());
        assertTrue(texts(songList(3)).contains("Holy, Holy, Holy"));

        // Unpacking finishes later than the start, so the wait ends only once be024.mid exists
        // under the folder stored in midi_path.
        waitFor(() -> new File(PreferenceManager.getDefaultSharedPreferences(context).getString("midi_path", ""), "be024.mid").isFile());
        waitFor(() -> {
            // Moves the main looper's clock one second on each poll, so delayed messages such as
            // the finish notice get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return decorText().contains(activity.getString(R.string.finish_midi));
        });
    }

    @Test
    public void searchOpensTheSongTextWithZoomMissingMidiAlertAndTutorialOnce() {
        startUnpacked();
        ListView list = songList(3);
        ((EditText) activity.findViewById(R.id.fragment_song_search_searchbox_edit)).setText("grace");
        // "grace" narrows the three rows down to one.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        View song = fragmentView(MainActivity.SONG_FRAGMENT_TAG);
        TextView title = song.findViewById(R.id.song_title);
        assertEquals("2. Amazing Grace", title.getText().toString());
        assertTrue(((TextView) song.findViewById(R.id.song_text)).getText().toString().startsWith("Amazing grace!"));

        float size = title.getTextSize();
        ((ViewGroup) song.findViewById(R.id.song_zoom_control_text)).getChildAt(1).performClick();
        assertTrue(title.getTextSize() > size);

        // Play reports a missing MIDI file for this song, even though the unpacked files are in
        // place.
        song.findViewById(R.id.play).performClick();
        assertTrue(decorText().contains(activity.getString(R.string.song_midi_not_exist)));
        // Exactly one zoom tutorial showcase is present; reopening the same song after going back
        // must not add a second one.
        assertEquals(1, showcases("Make the text larger or smaller."));
        activity.getSupportFragmentManager().popBackStackImmediate();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, showcases("Make the text larger or smaller."));
    }

    /**
     * Counts ShowcaseView overlays attached directly to the decor view whose texts include the
     * given text.
     */
    private int showcases(String text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView && texts(decor.getChildAt(i)).contains(text)) count++;
        }
        return count;
    }

    @Test
    public void quickActionsBookmarkShareAndCopyASong() {
        startUnpacked();
        ListView list = songList(3);
        // Row 2 holds song number 24, which is stored under song id 3, as the toast and the saved
        // bookmark show; action 0 is bookmark.
        quickAction(list, 2, 0);
        assertEquals("24 bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals(3, new BookmarkDataSource(context).getAllBookmark().get(0).getSongId());

        quickAction(list, 2, 1);
        // peek leaves the intent queued, so sharedText can still consume it afterwards.
        Intent share = shadowOf(activity).peekNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Buku Ende", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = sharedText();
        // The quick-action share joins the title and the lyrics with no separator, unlike the song
        // menu share further down, which puts a newline between them.
        assertTrue(shared.startsWith("24. Praise GodPraise God, from whom all blessings flow;"));
        assertTrue(shared.endsWith("\n\nhttps://play.google.com/store/apps/details?id=com.rilixtech.bukuende"));

        quickAction(list, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy writes "number = title" followed directly by the lyrics.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("24 = Praise GodPraise God"));
    }

    @Test
    public void categoriesSearchAndTheirSongsWithQuickActions() {
        startUnpacked();
        drawerItem(2);
        View categories = fragmentView(MainActivity.CATEGORY_FRAGMENT_TAG);
        ListView list = categories.findViewById(R.id.fragment_song_search_list);
        // Each search term leaves exactly one category, and clearing the box brings back all
        // three, with "Pujian" first.
        assertEquals(3, list.getAdapter().getCount());
        EditText search = categories.findViewById(R.id.fragment_song_search_searchbox_edit);
        search.setText("Natal");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("Pujian");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        assertEquals("Pujian", list.getAdapter().getItem(0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Opening a category pushes a song search screen that lists only that category's two
        // songs.
        ListView songs = fragmentView(MainActivity.CATEGORY_SONG_SEARCH_FRAGMENT_TAG).findViewById(R.id.fragment_song_search_list);
        waitFor(() -> songs.getAdapter().getCount() == 2);
        quickAction(songs, 0, 1);
        assertTrue(sharedText().startsWith("1. Holy, Holy, HolyHoly, holy, holy!"));
    }

    @Test
    public void bookmarksOpenTheirSongAndDelete() {
        // Songs with ids 1 and 3 are bookmarked before start, so the bookmark screen lists both as
        // soon as it opens.
        AppUtil.unzipMidiFiles(context);
        BookmarkUtil.bookmarkSong(context, 1);
        BookmarkUtil.bookmarkSong(context, 3);
        start();
        drawerItem(3);
        ListView list = fragmentView(MainActivity.BOOKMARK_FRAGMENT_TAG).findViewById(R.id.bookmark_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("1. Holy, Holy, Holy",
                ((TextView) fragmentView(MainActivity.SONG_FRAGMENT_TAG).findViewById(R.id.song_title)).getText().toString());
        activity.getSupportFragmentManager().popBackStackImmediate();

        // A null view is passed, so the listener must work from the position alone; row 1 is the
        // second bookmark.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // Confirming the alert deletes the bookmark; the idle lets the list refresh before the
        // counts are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list and the database both drop to one bookmark.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new BookmarkDataSource(context).getAllBookmark().size());
    }

    @Test
    public void songScreenMenuSharesTheSongAndOpensBookmarks() {
        startUnpacked();
        ListView list = songList(3);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The song menu's share puts a newline between title and lyrics; passing shared as the
        // message shows the actual text if the check fails.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        String shared = sharedText();
        assertTrue(shared, shared.startsWith("24. Praise God\nPraise God, from whom all blessings flow;"));
        // the MIDI player works again after the screen was left and resumed
        controller.pause().resume();
        View song = fragmentView(MainActivity.SONG_FRAGMENT_TAG);
        song.findViewById(R.id.play).performClick();
        // The pause button becoming visible is how the test sees playback start once the screen
        // has been paused and resumed.
        assertEquals(View.VISIBLE, song.findViewById(R.id.pause).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        // Nothing was bookmarked in this test, so the bookmark screen opened from the song menu
        // shows its empty message.
        assertTrue(decorText().contains(activity.getString(R.string.bookmark_empty)));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainActivity.BOOKMARK_FRAGMENT_TAG).isVisible());
    }
}
