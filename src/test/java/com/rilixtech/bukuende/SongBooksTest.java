/*
 * Robolectric tests that drive the song book screens end to end: the book tabs, search, song
 * details, playlist and lyrics, and the player's notification actions. Each test begins from
 * setUp, which drops the app's static singletons and makes every media source playable. The test
 * then starts KidungActivity through open or openWithPlaylist and reaches each ViewPager2 page's
 * RecyclerView through list, which pumps the main looper until background loading has filled it.
 * Player behaviour is checked through JcPlayerView.isPlaying, through row icons and through
 * TitleRecorder, which collects the title of each audio that starts. Persistence is checked by
 * destroying one activity and opening another over the same database.
 */
package com.rilixtech.bukuende;

import static com.rilixtech.bukuende.TestSupport.texts;
import static com.rilixtech.bukuende.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.jean.jcplayer.JcPlayerNotificationReceiver;
import com.example.jean.jcplayer.JcPlayerView;
import com.example.jean.jcplayer.JcStatus;
import com.google.android.material.tabs.TabLayout;
import com.rilixtech.database.controller.BookUtil;
import com.rilixtech.database.controller.SongUtil;
import com.rilixtech.database.playlist.PlaylistController;
import com.rilixtech.kidung.KidungActivity;
import com.rilixtech.kidung.song.SongDetailsActivity;
import com.rilixtech.kidung.song.lyrics.SongLyricsActivity;
import com.rilixtech.kidung.song.util.AppUtil;
import com.rilixtech.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The song books: tabs, MIDI files, search, song details, playlist, lyrics and the player's
 * notification actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SongBooksTest {
    /**
     * The application Robolectric creates for the current test. It is used for database,
     * preference and util calls made outside any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Nulls the static sInstance fields by reflection. Without this, a helper created in an
        // earlier test would still hold that test's application and database.
        TestSupport.resetSingletons();
        // Every data source reports a 60000 ms duration with no preparation delay, so
        // MediaPlayer.prepare succeeds for any unpacked MIDI path and playback time can advance.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private ActivityController<KidungActivity> open(int book) {
        // The plain Activity only supplies a context for createIntent. setup then runs the real
        // activity through create, start and resume with book index book selected (0 is BN, 1 is
        // BE).
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        return Robolectric.buildActivity(KidungActivity.class, KidungActivity.createIntent(home, R.raw.midi, book)).setup();
    }

    /**
     * Returns the RecyclerView with the given id on pager page page once its adapter holds exactly
     * count items; waitFor fails with "timed out" after ten seconds otherwise. For example,
     * list(activity, 2, R.id.playlist_rv, 0) waits for the Playlist tab's empty list.
     */
    private static RecyclerView list(KidungActivity activity, int page, int id, int count) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + page) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
        // The fragment can exist before its view is created and before its list loads in the
        // background, so the view and the item count are awaited separately.
        waitFor(() -> fragment.getView() != null && ((RecyclerView) fragment.getView().findViewById(id)).getAdapter().getItemCount() == count);
        // A last idle lets the rows lay out, because later findViewHolderForAdapterPosition calls
        // return null for rows that are not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView().findViewById(id);
    }

    /**
     * The folder into which the app unpacks the MIDI archive, as recorded under "midi_path" in the
     * default preferences.
     */
    private static String midiPath() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("midi_path", "");
    }

    @Test
    public void openingTheSecondBookShowsItsTabAndUnpacksTheMidiFiles() {
        // Index 1 opens the second book, so the tab at position 1 should be the selected one.
        KidungActivity activity = open(1).get();
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab label sits in its custom view's textView, not in the tab's own text.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(List.of("BN", "BE", "Playlist"), names);
        assertEquals(1, tabs.getSelectedTabPosition());
        // Unpacking happens off the main thread, so the test waits for a file from the BE folder
        // and then expects the BN files to be present as well.
        waitFor(() -> new File(midiPath(), "be/005a.MID").isFile());
        assertTrue(new File(midiPath(), "bn/024.MID").isFile());
    }

    @Test
    public void searchingABookNarrowsItsSongs() {
        KidungActivity activity = open(0).get();
        // The first book holds three songs in the test data, so the full list has three rows
        // before any search.
        RecyclerView songs = list(activity, 0, R.id.song_list_rv, 3);
        EditText search = activity.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.song_searchbox_edt);
        // Each setText re-filters the list in the background. A word leaves one row, the song
        // number "24" leaves only "24. Praise God", and text that matches nothing empties the
        // list.
        search.setText("grace");
        waitFor(() -> songs.getAdapter().getItemCount() == 1);
        search.setText("24");
        waitFor(() -> songs.getAdapter().getItemCount() == 1 && texts(songs).contains("24. Praise God"));
        search.setText("nothing like this");
        waitFor(() -> songs.getAdapter().getItemCount() == 0);
    }

    @Test
    public void songDetailsShowVersesZoomKeepScreenShareAndTheMidiPlayer() {
        // Unpacking synchronously here makes song 3's MIDI file exist before the details screen
        // looks for it.
        AppUtil.unzipMidiFiles(context, R.raw.midi);
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        // Song id 3 is "24. Praise God" in the first book. Its three verses and its single MIDI
        // entry are asserted below.
        Intent withMidi = SongDetailsActivity.createIntent(home, BookUtil.getBooks(context).get(0), SongUtil.getSongWith(context, 3));
        SongDetailsActivity details = Robolectric.buildActivity(SongDetailsActivity.class, withMidi).setup().get();
        TextView title = details.findViewById(R.id.song_title);
        assertEquals("24. Praise God", title.getText().toString());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.details_rv)).getAdapter().getItemCount());
        // The rows bind on a later looper pass, so the looper is idled before reading the verse
        // texts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(details.findViewById(R.id.details_rv)).contains("Praise God, from whom all blessings flow;\nPraise Him, all creatures here below;"));
        assertEquals(1, ((JcPlayerView) details.findViewById(R.id.jcplayer)).getMyPlaylist().size());

        // One zoom-in step must enlarge the title. Two zoom-out steps then bring it below the
        // starting size.
        float size = title.getTextSize();
        details.findViewById(R.id.song_details_zoom_in_mfb).performClick();
        assertTrue(title.getTextSize() > size);
        details.findViewById(R.id.song_details_zoom_out_mfb).performClick();
        details.findViewById(R.id.song_details_zoom_out_mfb).performClick();
        assertTrue(title.getTextSize() < size);

        // From the default state, the keep-screen action shows the song_screen_not_activated
        // message and leaves FLAG_KEEP_SCREEN_ON unset on the window.
        shadowOf(details).clickMenuItem(R.id.action_screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(details.getWindow().getDecorView()).contains(details.getString(R.string.song_screen_not_activated)));
        assertEquals(0, details.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sharing starts a chooser that wraps the real send intent, whose EXTRA_TEXT begins with
        // the title, a newline and the first verse.
        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("24. Praise God\nPraise God, from whom"));

        // Song id 2 has no MIDI file, so its details show "MIDI not found" and the player's
        // playlist stays empty.
        Intent withoutMidi = SongDetailsActivity.createIntent(home, BookUtil.getBooks(context).get(0), SongUtil.getSongWith(context, 2));
        SongDetailsActivity noMidi = Robolectric.buildActivity(SongDetailsActivity.class, withoutMidi).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(noMidi.getWindow().getDecorView()).contains("MIDI not found"));
        assertEquals(0, ((JcPlayerView) noMidi.findViewById(R.id.jcplayer)).getMyPlaylist().size());
    }

    @Test
    public void addingASongPutsItInThePlaylistWhichPersists() {
        // The controller is kept so that this activity can be destroyed before a second one checks
        // what was persisted.
        ActivityController<KidungActivity> controller = open(0);
        KidungActivity activity = controller.get();
        RecyclerView songs = list(activity, 0, R.id.song_list_rv, 3);
        // Waiting for the empty Playlist page first makes sure that page exists before the song is
        // added.
        list(activity, 2, R.id.playlist_rv, 0);
        // Adding song 1 hides its add button (INVISIBLE, not GONE) and shows a confirmation
        // message on the window.
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_song_add_to_player_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, songs.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_song_add_to_player_btn).getVisibility());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Holy, Holy, Holy added to the playlist"));
        // a playlist empty at load still follows the player: the added song shows its progress
        waitFor(() -> new File(midiPath(), "bn/001.MID").isFile());
        // The playlist page picks up the new song without being reloaded.
        RecyclerView added = list(activity, 2, R.id.playlist_rv, 1);
        added.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playlist_play_btn).performClick();
        // Advancing the looper clock two seconds lets the player's periodic time updates reach the
        // row, which grows the progress view's weight above zero.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View progress = added.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playlist_progress_view);
        assertTrue(((LinearLayout.LayoutParams) progress.getLayoutParams()).weight > 0);
        // Destroying the first activity means the second one can only learn of the playlist from
        // stored data.
        controller.pause().stop().destroy();

        // The new activity reloads the playlist from the database, and the book list hides the add
        // button of a song that is already in it.
        KidungActivity again = open(0).get();
        RecyclerView playlist = list(again, 2, R.id.playlist_rv, 1);
        assertTrue(texts(playlist).contains("1. Holy, Holy, Holy"));
        RecyclerView songsAgain = list(again, 0, R.id.song_list_rv, 3);
        assertEquals(View.INVISIBLE, songsAgain.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_song_add_to_player_btn).getVisibility());
    }

    /** Unpacks the MIDI files and puts songs 1 and 24 of the first book into the playlist. */
    private ActivityController<KidungActivity> openWithPlaylist() {
        // Unpacking here makes both songs have readable files when the player first loads the
        // playlist.
        AppUtil.unzipMidiFiles(context, R.raw.midi);
        // Entries are stored in insertion order, so row 0 is song 1 ("Holy, Holy, Holy") and row 1
        // is song id 3 ("Praise God").
        PlaylistController.addSongToPlaylist(context, SongUtil.getSongWith(context, 1));
        PlaylistController.addSongToPlaylist(context, SongUtil.getSongWith(context, 3));
        return open(0);
    }

    @Test
    public void playlistPlaysRatesDeletesWithUndoAndOpensTheLyrics() {
        KidungActivity activity = openWithPlaylist().get();
        RecyclerView playlist = list(activity, 2, R.id.playlist_rv, 2);
        RecyclerView songs = list(activity, 0, R.id.song_list_rv, 3);
        JcPlayerView player = activity.findViewById(R.id.jcplayer);
        List<String> playing = new ArrayList<>();
        // The last element of playing is always the audio most recently started, which is how
        // later steps check which song a button chose.
        player.registerStatusListener(new TitleRecorder(playing));
        View row = playlist.findViewHolderForAdapterPosition(0).itemView;
        // The same button toggles: the first click starts song 1 and the second pauses it.
        row.findViewById(R.id.item_playlist_play_btn).performClick();
        assertTrue(player.isPlaying());
        row.findViewById(R.id.item_playlist_play_btn).performClick();
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // After the pause, the row's button shows the play drawable, identified here by the
        // resource it was created from.
        assertEquals(R.drawable.ic_play_circle_filled_white_24dp, shadowOf(((ImageView) playlist.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_playlist_play_btn)).getDrawable()).getCreatedFromResId());
        // resume song 1, then play row 1, whose number equals that song id: row 0 shows "play" again
        row.findViewById(R.id.item_playlist_play_btn).performClick();
        playlist.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_playlist_play_btn).performClick();
        // One second of looper time lets the player's status changes rebind the rows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_play_circle_filled_white_24dp, shadowOf(((ImageView) playlist.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_playlist_play_btn)).getDrawable()).getCreatedFromResId());

        ((RatingBar) row.findViewById(R.id.item_playlist_rating_bar)).setRating(4);
        // A rating set on the bar is stored at once and read back through the playlist query with
        // zero tolerance.
        assertEquals(4f, PlaylistController.getAllSongWithFile(context).get(0).getRating(), 0f);

        // Deleting row 0 removes it from both the list and the database, and shows song 1's add
        // button again in the book list.
        playlist.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playlist_delete_btn).performClick();
        waitFor(() -> playlist.getAdapter().getItemCount() == 1);
        assertEquals(1, PlaylistController.getAllSongWithFile(context).size());
        assertEquals(View.VISIBLE, songs.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_song_add_to_player_btn).getVisibility());
        // The snackbar's action undoes the delete, bringing back both the row and the stored
        // entry.
        activity.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> playlist.getAdapter().getItemCount() == 2);
        assertEquals(2, PlaylistController.getAllSongWithFile(context).size());
        // The restored row must be bound before its play button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // the restored first row plays its own song
        playlist.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playlist_play_btn).performClick();
        // After the undo, the restored row has to start song 1 itself, not the audio that row 0
        // held before.
        assertEquals("Holy, Holy, Holy", playing.get(playing.size() - 1));

        // Clicking the row body, not a button, asks for the lyrics screen. Robolectric only
        // records the started intent, so the lyrics activity is built from that intent by hand.
        playlist.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lyricsIntent = shadowOf(activity).getNextStartedActivity();
        SongLyricsActivity lyrics = Robolectric.buildActivity(SongLyricsActivity.class, lyricsIntent).setup().get();
        TextView title = lyrics.findViewById(R.id.song_lyric_title_tv);
        assertEquals("1. Holy, Holy, Holy", title.getText().toString());
        RecyclerView verses = lyrics.findViewById(R.id.details_rv);
        // Song 1 has two verses.
        assertEquals(2, verses.getAdapter().getItemCount());
        float size = title.getTextSize();
        lyrics.findViewById(R.id.song_details_zoom_in_mfb).performClick();
        assertTrue(title.getTextSize() > size);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping verse 1's text marks that verse's row with the blue_hard background.
        View verse = verses.findViewHolderForAdapterPosition(1).itemView;
        verse.findViewById(R.id.song_details_item_txt).performClick();
        assertEquals(ContextCompat.getColor(lyrics, R.color.blue_hard), ((ColorDrawable) verse.getBackground()).getColor());
        // zooming binds the verses again, here to other rows (as in a long song): the highlight
        // stays on verse 1 alone
        verses.getRecycledViewPool().setMaxRecycledViews(0, 1);
        // With only one spare holder of view type 0 in the pool, the rebinding after zoom-out can
        // move holders between positions. The loop then proves that only position 1 is blue.
        lyrics.findViewById(R.id.song_details_zoom_out_mfb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            View bound = verses.findViewHolderForAdapterPosition(i).itemView;
            boolean blue = bound.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) bound.getBackground()).getColor() == ContextCompat.getColor(lyrics, R.color.blue_hard);
            assertEquals(i == 1, blue);
        }
    }

    @Test
    public void aSongWithoutAFileLeavesTheLaterRowsPlayingTheirOwnSongs() {
        // Deleting song 1's song_file row before opening leaves the first playlist entry without a
        // file, while song id 3 keeps its file.
        com.rilixtech.database.helper.DatabaseHelper.getInstance(context).getWritableDatabase()
                .delete("song_file", "song_id = ?", new String[]{"1"});
        KidungActivity activity = openWithPlaylist().get();
        RecyclerView playlist = list(activity, 2, R.id.playlist_rv, 2);
        JcPlayerView player = activity.findViewById(R.id.jcplayer);
        List<String> playing = new ArrayList<>();
        player.registerStatusListener(new TitleRecorder(playing));
        // Row 1 has to start "Praise God" and nothing else, even though the entry before it has no
        // file.
        playlist.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_playlist_play_btn).performClick();
        assertEquals(List.of("Praise God"), playing);
        // Clicking the file-less row 0 afterwards must leave the player playing.
        playlist.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playlist_play_btn).performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void notificationActionsDriveThePlayer() {
        ActivityController<KidungActivity> controller = openWithPlaylist();
        KidungActivity activity = controller.get();
        RecyclerView playlist = list(activity, 2, R.id.playlist_rv, 2);
        JcPlayerView player = activity.findViewById(R.id.jcplayer);
        List<String> playing = new ArrayList<>();
        player.registerStatusListener(new TitleRecorder(playing));
        // Starting song 1 gives the player a current audio, which the notification needs.
        playlist.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_playlist_play_btn).performClick();

        ((ViewPager2) activity.findViewById(R.id.main_tab_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing the activity brings up the player notification, which has three actions.
        controller.pause();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(manager).getAllNotifications().get(0).actions.length);

        // the song's details, with a player of their own, opened and closed meanwhile
        ActivityController<SongDetailsActivity> details = Robolectric.buildActivity(SongDetailsActivity.class,
                SongDetailsActivity.createIntent(activity, BookUtil.getBooks(context).get(0), SongUtil.getSongWith(context, 3))).setup();
        // The receiver is created directly and given the same "ACTION" extras that the
        // notification buttons send.
        JcPlayerNotificationReceiver receiver = new JcPlayerNotificationReceiver();
        // PAUSE acts on the list's player even though the details screen built its own player in
        // the meantime.
        receiver.onReceive(context, new Intent().putExtra("ACTION", "PAUSE"));
        assertFalse(player.isPlaying());
        // Closing the details screen must leave the list player's notification in place.
        details.pause().stop().destroy();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        receiver.onReceive(context, new Intent().putExtra("ACTION", "PLAY"));
        assertTrue(player.isPlaying());
        // NEXT moves from song 1 to "Praise God", and PREVIOUS returns to "Holy, Holy, Holy".
        receiver.onReceive(context, new Intent().putExtra("ACTION", "NEXT"));
        assertEquals("Praise God", playing.get(playing.size() - 1));
        receiver.onReceive(context, new Intent().putExtra("ACTION", "PREVIOUS"));
        assertEquals("Holy, Holy, Holy", playing.get(playing.size() - 1));
    }

    /** Records the title of every audio that starts playing. */
    private static class TitleRecorder implements JcPlayerView.JcPlayerViewStatusListener {
        /**
         * The same list that the test reads, so the test sees each title as soon as it is added.
         */
        private final List<String> titles;

        TitleRecorder(List<String> titles) {
            this.titles = titles;
        }

        /**
         * Only fresh starts are recorded; the other callbacks do nothing.
         */
        @Override
        public void onPlayingStatus(JcStatus status) {
            titles.add(status.getJcAudio().getTitle());
        }

        @Override
        public void onPausedStatus(JcStatus status) {
        }

        /**
         * A resume of a paused audio arrives here and is not recorded, so it never changes the
         * last title.
         */
        @Override
        public void onContinueAudioStatus(JcStatus status) {
        }

        @Override
        public void onTimeChangedStatus(JcStatus status) {
        }

        @Override
        public void onCompletedAudioStatus(JcStatus status) {
        }

        @Override
        public void onPreparedAudioStatus(JcStatus status) {
        }
    }
}
