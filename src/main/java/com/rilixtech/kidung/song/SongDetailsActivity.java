/*
 * Shows one song from a book: its numbered title, its lyrics split into verses in a list, and a
 * player loaded with the song's MIDI file when that file exists. A caller builds the launch Intent
 * with createIntent, and onCreate reads the book and song back from those extras, wires the zoom
 * buttons and player listeners, then loadSongDetails fills the title, the lyrics adapter and the
 * player in that order. The zoom buttons resize the title directly and the verse text through the
 * shared adapter. The menu toggles keep-screen-on through SettingUtil, shares the song as plain
 * text, or returns to the caller. The player posts its notification on pause and is killed on
 * destroy.
 */
package com.rilixtech.kidung.song;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;
import com.example.jean.jcplayer.JcStatus;
import com.google.android.material.snackbar.Snackbar;
import com.rilixtech.bukuende.R;
import com.rilixtech.kidung.song.lyrics.SongLyricsAdapter;
import com.rilixtech.kidung.song.util.FileUtil;
import com.rilixtech.kidung.song.util.SettingUtil;
import com.rilixtech.kidung.song.util.TextUtil;
import com.rilixtech.model.Book;
import com.rilixtech.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class SongDetailsActivity extends AppCompatActivity
        implements JcPlayerView.OnInvalidPathListener, JcPlayerView.JcPlayerViewStatusListener {
    public static final String TAG = SongDetailsActivity.class.getSimpleName();

    private JcPlayerView player;
    private Song mSong;
    private Book mBook;
    private SongLyricsAdapter mLyricAdapter;

    private int mCurrentTitleTextSize;
    TextView mTitleText;
    RecyclerView mRvLyrics;

    /**
     * The keys "EXTRA_SONG" and "EXTRA_BOOK" must match the reads in onCreate, which take both
     * values back with getSerializableExtra and cast them.
     */
    public static Intent createIntent(Activity activity, Book book, Song song) {
        Intent intent = new Intent(activity, SongDetailsActivity.class);
        intent.putExtra("EXTRA_SONG", song);
        intent.putExtra("EXTRA_BOOK", book);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_details);

        mTitleText = findViewById(R.id.song_title);
        mRvLyrics = findViewById(R.id.details_rv);
        player = findViewById(R.id.jcplayer);
        // Both listeners are registered before any audio is added, and every callback below has an
        // empty body, so they only satisfy the interfaces.
        player.registerInvalidPathListener(this);
        player.registerStatusListener(this);

        setupOnZoomInClicked();
        setupOnZoomOutClicked();
        // Keep-screen-on is switched on at each start, before the options menu reads the setting.
        SettingUtil.keepScreenOn(this, true);

        Intent intent = getIntent();
        if (intent != null) {
            mBook = (Book) intent.getSerializableExtra("EXTRA_BOOK");
            mSong = (Song) intent.getSerializableExtra("EXTRA_SONG");
        }
        setupActionBar();

        // With no song the title, lyrics list and player are left unset and setup ends here.
        if (mSong == null) {
            return;
        }
        loadSongDetails(mSong);
    }

    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_song_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the icon is made to match the stored setting, and an
        // enabled setting is applied again.
        MenuItem action_screen_on_off = menu.findItem(R.id.action_screen);

        if (SettingUtil.isKeepScreenOn(this)) {
            SettingUtil.keepScreenOn(this, true);
            action_screen_on_off.setIcon(R.drawable.ic_brightness_high_white_24dp);
        } else {
            action_screen_on_off.setIcon(R.drawable.ic_brightness_low_white_24dp);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // RESULT_OK is set before finishing so a caller that waits for a result gets one on
            // Up.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        if (id == R.id.action_share) {
            // The shared text is "number. title", a newline, then the lyrics, for example "12.
            // Title" followed by the verses.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    mSong.getNumber() + ". " + mSong.getTitle() + "\n" + mSong.getLyric()), getString(R.string.share_via)));
            return true;
        }
        if (id == R.id.action_screen) {
            configureScreenOn(item);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPausedStatus(JcStatus jcStatus) {

    }

    @Override
    public void onCompletedAudioStatus(JcStatus jcStatus) {

    }

    @Override
    public void onContinueAudioStatus(JcStatus jcStatus) {

    }

    @Override
    public void onPlayingStatus(JcStatus jcStatus) {

    }

    @Override
    public void onPreparedAudioStatus(JcStatus jcStatus) {

    }

    @Override
    public void onTimeChangedStatus(JcStatus jcStatus) {

    }

    @Override
    public void onPathError(JcAudio jcAudio) {

    }

    void setupOnZoomInClicked() {
        findViewById(R.id.song_details_zoom_in_mfb)
                .setOnClickListener(v -> {
                    // The title size is read in pixels, converted to sp and truncated to int, and
                    // growth is allowed while that value is at most 40. For example 40.5 sp
                    // truncates to 40, passes, and becomes 41.5 sp, while the adapter grows the
                    // verse text one step in step with it.
                    mCurrentTitleTextSize = (int) TextUtil.pixelsToSp(this, mTitleText.getTextSize());
                    float max = 40;
                    if (mCurrentTitleTextSize <= max) {
                        float newTextSize = TextUtil.pixelsToSp(this, mTitleText.getTextSize());
                        mTitleText.setTextSize(COMPLEX_UNIT_SP, newTextSize + 1);
                        mLyricAdapter.increaseTextSize();
                    }
                    Log.d(TAG, String.valueOf(TextUtil.pixelsToSp(this, mTitleText.getTextSize())));
                });
    }

    void setupOnZoomOutClicked() {
        findViewById(R.id.song_details_zoom_out_mfb)
                .setOnClickListener(v -> {
                    // Shrinking mirrors zoom-in with a floor of 12 after truncation, so 12.5 sp
                    // truncates to 12, passes, and becomes 11.5 sp.
                    mCurrentTitleTextSize = (int) TextUtil.pixelsToSp(this, mTitleText.getTextSize());
                    float min = 12;
                    if (mCurrentTitleTextSize >= min) {
                        float newTextSize = TextUtil.pixelsToSp(this, mTitleText.getTextSize());
                        mTitleText.setTextSize(COMPLEX_UNIT_SP, newTextSize - 1);
                        mLyricAdapter.decreaseTextSize();
                    }
                    Log.d(TAG, String.valueOf(mTitleText.getTextSize()));
                });
    }

    /**
     * The title is "number. title"; loadPlayer reads the mBook and mSong fields rather than this
     * parameter.
     */
    private void loadSongDetails(Song song) {
        String title = song.getNumber() + ". " + song.getTitle();
        mTitleText.setText(title);
        setupLyrics(song.getLyric(), mRvLyrics);
        loadPlayer();
    }

    /**
     * Display the lyrics of the selected song
     */
    private void setupLyrics(String lyrics, RecyclerView recyclerView) {
        Log.d(TAG, "Lyrics: " + lyrics);
        // Windows line ends become bare newlines so the verse split pattern, which matches only
        // "\n", also works on CRLF text.
        lyrics = lyrics.replaceAll("\r\n", "\n");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<String> verses = getVersesFrom(lyrics);
        mLyricAdapter = new SongLyricsAdapter(verses);
        recyclerView.setAdapter(mLyricAdapter);
    }

    /**
     * Splits on a newline, exactly two spaces, then a newline, so a line holding two spaces
     * separates verses: "a\n  \nb" gives ["a", "b"]. Text without that separator stays one verse,
     * and String.split drops trailing empty strings.
     */
    private List<String> getVersesFrom(String lyrics) {
        List<String> verses = new ArrayList<>();
        Collections.addAll(verses, lyrics.split("\\n {2}\\n"));
        return verses;
    }

    private void loadPlayer() {
        // The MIDI path comes from the book's MIDI directory and the song number.
        String midiFileName = FileUtil.fileMidiPath(this, mBook.getMidiDirectory(), mSong.getNumber());

        if (!FileUtil.isMidiFileExist(midiFileName)) {
            // When the file is missing a long Snackbar reports it and the player is left with no
            // audio.
            Snackbar.make(findViewById(android.R.id.content),
                    R.string.midi_not_found,
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        // The file is added under the song's title, which is the name the player shows for it.
        player.addAudio(JcAudio.createFromFilePath(mSong.getTitle(), midiFileName));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is asked to post its notification whenever the activity leaves the
        // foreground.
        player.createNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kill releases the player together with the activity.
        player.kill();
    }


    /**
     * Lets the user decide to keep the screen on or let it be like the normal flow
     *
     * @param item {@link MenuItem}
     */
    private void configureScreenOn(MenuItem item) {
        // The stored setting is flipped, a Snackbar reports the new state, and the icon is set to
        // the same one onPrepareOptionsMenu would choose.
        View content = findViewById(android.R.id.content);

        if (SettingUtil.isKeepScreenOn(this)) {
            SettingUtil.keepScreenOn(this, false);
            Snackbar.make(content, R.string.song_screen_not_activated, Snackbar.LENGTH_SHORT).show();
            item.setIcon(R.drawable.ic_brightness_low_white_24dp);
        } else {
            SettingUtil.keepScreenOn(this, true);
            Snackbar.make(content, R.string.song_screen_activated, Snackbar.LENGTH_SHORT).show();
            item.setIcon(R.drawable.ic_brightness_high_white_24dp);
        }
    }
}
