/*
 * Shows one tab per song book plus a final playlist tab in a ViewPager2, and prepares MIDI files
 * on the first run or after the stored database marker changes. onCreate reads the extras set by
 * createIntent, loads the books through BookUtil, builds the tabs with TabViewPagerAdapter, then
 * runs configureApp. configureApp unzips the MIDI resource in a TaskRunner background task, with
 * snackbars shown before and after. The song and playlist fragments call back through the two
 * listener interfaces: picking a song opens its details, additions go to PlaylistController and
 * the playlist tab, and playlist deletes or restores refresh the matching book's SongFragment.
 */
package com.rilixtech.kidung;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rilixtech.database.controller.BookUtil;
import com.rilixtech.database.playlist.PlaylistController;
import com.rilixtech.database.playlist.PlaylistWithFile;
import com.rilixtech.kidung.song.SongDetailsActivity;
import com.rilixtech.kidung.song.lyrics.SongLyricsActivity;
import com.rilixtech.kidung.song.playlist.PlaylistFragment;
import com.rilixtech.kidung.song.song.SongFragment;
import com.rilixtech.kidung.song.util.AppUtil;
import com.rilixtech.model.Book;
import com.rilixtech.model.Song;

import java.util.ArrayList;
import java.util.List;

public class KidungActivity extends AppCompatActivity implements SongFragment.OnSongFragmentListener,
        PlaylistFragment.PlaylistListener {

    public static final String TAG = KidungActivity.class.getSimpleName();

    /**
     * Each book's short name in book order, then the playlist label, so index books.size() is the
     * playlist tab.
     */
    private List<String> mTabNames;
    private List<Book> mSongBooks;
    private TabViewPagerAdapter mTabAdapter;
    TabLayout  mTabLayout;

    ViewPager2 mViewPager;

    /**
     * onCreate needs both extras. bookSelected is a tab index and is ignored unless it is below
     * the book count.
     */
    public static Intent createIntent(Activity activity, int midiRes, int bookSelected) {
        Intent intent = new Intent(activity, KidungActivity.class);
        intent.putExtra("midiExtra", midiRes);
        intent.putExtra("bookSelectedExtra", bookSelected);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Only a missing extras bundle throws. A bundle that lacks a key yields 0 from getInt, so
        // book tab 0 is selected and resource id 0 is passed on.
        if (extras == null) {
            throw new RuntimeException("Need MidiRes");
        }
        int bookSelected = extras.getInt("bookSelectedExtra");
        int midiRes = extras.getInt("midiExtra");

        setContentView(R$layout.activity_kidung);

        mTabLayout = findViewById(R$id.main_tab_layout);
        mViewPager = findViewById(R$id.main_tab_viewpager);

        mSongBooks = BookUtil.getBooks(this);
        setupViewPager(mViewPager, mSongBooks, bookSelected);
        configureApp(midiRes);
    }

    public void configureApp(int midiRes) {
        Log.d(TAG, "Configure application");
        // isDatabaseChanged also records the new marker, so only the first launch after a change
        // sees true.
        boolean changed = isDatabaseChanged();
        if (changed) {
            extractMidiFiles(midiRes);
        } else {
            // With the marker unchanged, files are extracted only when AppUtil reports them
            // missing.
            boolean midiExists = AppUtil.isMidiFilesExist(this);
            if (midiExists) {
                Log.d(TAG, "Midi exist");
                return;
            }
            Log.d(TAG, "midi not exist");
            extractMidiFiles(midiRes);
        }
    }

    private void extractMidiFiles(int midiRes) {
        View view = findViewById(android.R.id.content);
        Snackbar.make(view, R$string.prepare_midi, Snackbar.LENGTH_LONG).show();

        // The callback shows the finish snackbar on the same content view and ignores the task's
        // Integer result.
        new TaskRunner().executeAsync(new MyConfigurationTask(this, midiRes), (result) -> {
            Snackbar.make(view, R$string.finish_midi, Snackbar.LENGTH_LONG).show();
        });
    }

    /**
     * Any stored KIDUNG_DB_VER other than 6, including the default 0 on a first run, writes 6 and
     * returns true. For example, a stored 5 writes 6 and returns true, and the next launch reads 6
     * and returns false without writing.
     */
    private boolean isDatabaseChanged() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int lastDatabaseVersionCode = preferences.getInt("KIDUNG_DB_VER", 0);
        if (lastDatabaseVersionCode == 6) {
            return false;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("KIDUNG_DB_VER", 6);
            editor.apply();
            return true;
        }
    }

    private void buildTabNames(List<Book> books) {
        mTabNames = new ArrayList<>();
        for (Book book : books) {
            mTabNames.add(book.getShortName());
        }
    }

    private void setupViewPager(ViewPager2 viewPager, List<Book> books, int bookSelected) {
        mTabAdapter = new TabViewPagerAdapter(getBaseContext(), this, books);
        viewPager.setAdapter(mTabAdapter);
        // An offscreen limit of books.size()+1 covers every page, the books plus the playlist, so
        // all pages are kept around the current one.
        viewPager.setOffscreenPageLimit(books.size() + 1);

        buildTabNames(books);
        // Appended last so the label index matches the adapter's playlist position, books.size().
        mTabNames.add(getString(R$string.tab_playlist));
        new TabLayoutMediator(mTabLayout, viewPager, (tab, position) -> {
            tab.setText(mTabNames.get(position));
        }).attach();

        // Runs after attach(), because the mediator is what creates the tabs. Each tab gets the
        // adapter's custom view in place of the plain text set above.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mTabAdapter.getTabView(i));
            }
        }

        // With 3 books, a bookSelected of 3 (the playlist tab) or more leaves the pager on tab 0.
        if (bookSelected < books.size()) {
            viewPager.setCurrentItem(bookSelected);
        }
    }

    // region interfaces: OnSongFragmentListener
    @Override
    public void onSongItemSelected(Book book, Song song) {
        goToDetailActivity(book, song);
        Log.d(TAG, "onSongItemSelected called");
    }

    @Override
    public void onSongItemAddToPlaylist(Book book, Song song) {
        addToPlaylist(book, song);
    }

    // endregion interfaces: OnSongFragmentListener

    // region Intent route to next Activity or Fragment
    private void goToDetailActivity(Book book, Song song) {
        startActivity(SongDetailsActivity.createIntent(this, book, song));
    }

    // endregion

    private void refreshSongFragmentByPlaylist(int bookId, long playlistId, boolean isRestored) {
        // createFragment returns the fragment cached for that position, creating and caching one
        // if none exists yet.
        int pos = mTabAdapter.getPositionOf(bookId);
        SongFragment fragment = (SongFragment) mTabAdapter.createFragment(pos);
        fragment.refreshSongByPlaylist(playlistId, isRestored);
    }

    private void addToPlaylist(Book book, Song song) {
        // The song is saved first. The playlist tab, at index mSongBooks.size(), is told only if
        // its fragment has already been created.
        PlaylistWithFile playlistWithFile = PlaylistController.addSongToPlaylist(this, song);

        PlaylistFragment fragment = (PlaylistFragment) mTabAdapter.getRegisteredFragment(mSongBooks.size());
        if (fragment != null) {
            fragment.addToPlaylist(book, playlistWithFile);
        }
    }

    @Override
    public void onItemPlaylistClick(Song song) {
        Intent intent = new Intent(this, SongLyricsActivity.class);
        // The Song goes in as an extra under "SongKey" for SongLyricsActivity to read.
        intent.putExtra("SongKey", song);
        startActivity(intent);
    }

    @Override
    public void onItemPlaylistDeleted(int bookId, long playlistId) {
        // false marks a delete and true a restore for refreshSongByPlaylist.
        refreshSongFragmentByPlaylist(bookId, playlistId, false);
    }

    @Override public void onItemPlaylistRestore(int bookId, long playlistId) {
        refreshSongFragmentByPlaylist(bookId, playlistId, true);
    }
}
