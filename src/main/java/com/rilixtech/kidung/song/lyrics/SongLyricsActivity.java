/*
 * Shows a song's lyrics as a titled list of verses, with no player. The song comes from the launch
 * intent under "SongKey", or from the saved state bundle after recreation, and onSaveInstanceState
 * writes it back under the same key. setupLyrics then builds the title and the SongLyricsAdapter
 * from it. The zoom buttons resize the title and the verse text together through that adapter, and
 * the menu toggles keep-screen-on or closes the screen.
 */
package com.rilixtech.kidung.song.lyrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rilixtech.bukuende.R;
import com.rilixtech.kidung.song.util.SettingUtil;
import com.rilixtech.kidung.song.util.StringUtils;
import com.rilixtech.kidung.song.util.TextUtil;
import com.rilixtech.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class SongLyricsActivity extends AppCompatActivity {

    private SongLyricsAdapter mLyricAdapter;

    private int mCurrentTitleTextSize;
    AppCompatTextView mTvTitle;
    RecyclerView mVerseRv;

    private Song mSong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics);

        mVerseRv = findViewById(R.id.details_rv);
        mTvTitle = findViewById(R.id.song_lyric_title_tv);
        setupOnZoomInClicked();
        setupOnZoomOutClicked();
        SettingUtil.keepScreenOn(this, true);

        // On first creation the song is read from the intent; after recreation it is read from the
        // saved bundle, under the same key in both places.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                mSong = (Song) intent.getSerializableExtra("SongKey");
            }
        } else {
            mSong = (Song) savedInstanceState.getSerializable("SongKey");
        }

        // mSong must be non-null here, since setupLyrics reads its title and lyrics.
        setupLyrics(mSong, mVerseRv);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The song is saved so a recreated activity can rebuild the list from the bundle.
        outState.putSerializable("SongKey", mSong);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_song_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon is matched to the stored setting each time the menu is prepared, and an enabled
        // setting is applied again.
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
            // Up closes the screen without setting a result.
            finish();
            return true;
        }
        if (id == R.id.action_screen) {
            configureScreenOn(item);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void setupOnZoomInClicked() {
        findViewById(R.id.song_details_zoom_in_mfb).setOnClickListener(v -> {
            // The sp size is truncated to int before the check against 40, so 40.5 sp passes and
            // grows to 41.5 sp. The verse text grows one step along with it.
            mCurrentTitleTextSize = (int) TextUtil.pixelsToSp(this, mTvTitle.getTextSize());
            float max = 40;
            if (mCurrentTitleTextSize <= max) {
                float newTextSize = TextUtil.pixelsToSp(this, mTvTitle.getTextSize());
                mTvTitle.setTextSize(COMPLEX_UNIT_SP, newTextSize + 1);
                mLyricAdapter.increaseTextSize();
            }
        });
    }

    private void configureScreenOn(MenuItem item) {
        View content = findViewById(android.R.id.content);

        // The stored setting is flipped, a Snackbar reports the new state, and the icon is updated
        // to match.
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

    void setupOnZoomOutClicked() {
        findViewById(R.id.song_details_zoom_out_mfb).setOnClickListener(v -> {
            // The floor is 12 after truncation, so 12.5 sp passes and shrinks to 11.5 sp, with the
            // verse text shrinking one step.
            mCurrentTitleTextSize = (int) TextUtil.pixelsToSp(this, mTvTitle.getTextSize());
            float min = 12;
            if (mCurrentTitleTextSize >= min) {
                float newTextSize = TextUtil.pixelsToSp(this, mTvTitle.getTextSize());
                mTvTitle.setTextSize(COMPLEX_UNIT_SP, newTextSize - 1);
                mLyricAdapter.decreaseTextSize();
            }
        });
    }

    /**
     * Display the lyrics of the selected song
     */
    private void setupLyrics(Song song, RecyclerView recyclerView) {
        String title = song.getTitle();
        // An empty title shows the number alone; otherwise the number and title are formatted
        // through the song_title string resource.
        String songTitle = StringUtils.isEmpty(title) ?
                song.getNumber() :
                getString(R.string.song_title, song.getNumber(), title);
        mTvTitle.setText(songTitle);

        String lyrics = song.getLyric();
        // CRLF becomes "\n" so the verse separator pattern below can match.
        lyrics = lyrics.replaceAll("\r\n", "\n");

        List<String> verses = getVersesFrom(lyrics);
        mLyricAdapter = new SongLyricsAdapter(verses);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLyricAdapter);
    }

    private List<String> getVersesFrom(String lyrics) {
        List<String> verses = new ArrayList<>();
        // A line of exactly two spaces between newlines separates verses: "a\n  \nb" gives ["a",
        // "b"], and trailing empty pieces are dropped.
        Collections.addAll(verses, lyrics.split("\\n {2}\\n"));
        return verses;
    }
}
