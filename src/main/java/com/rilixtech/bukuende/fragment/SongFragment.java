/*
 * Shows one song's numbered title and lyric, lets the reader scale both texts with zoom buttons,
 * and binds the shared AudioWife player to the song's MIDI file when that file exists. The song
 * number arrives in the argument bundle from newInstance and is read in onActivityCreated. There
 * it is used both to look up the lyric through SongUtil and to build the file path through
 * FileUtil. The player is loaded in onActivityCreated and onResume and released in onPause, so
 * every return to the foreground rebinds it. SettingUtil.keepScreenOn is called with true in
 * onCreate, onResume and on a matching preference change, and with false in onPause and
 * onDestroyView. Share and bookmark menu actions go to the host activity, which must implement
 * OnSongFragmentClickListener.
 */
package com.rilixtech.bukuende.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.espian.showcaseview.ShowcaseView;
import com.espian.showcaseview.targets.ViewTarget;
import com.rilixtech.bukuende.R;
import com.rilixtech.bukuende.model.SongLyric;
import com.rilixtech.bukuende.utility.FileUtil;
import com.rilixtech.bukuende.utility.SettingUtil;
import com.rilixtech.bukuende.utility.SongUtil;
import com.rilixtech.bukuende.utility.TextUtil;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import nl.changer.audiowife.AudioWife;

public class SongFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Argument key under which newInstance stores the song number and onActivityCreated reads it
     * back.
     */
    private static final String SONG_NUMBER = "song_number";
    /**
     * Upper bound in whole sp checked before zooming in; because the test is <=, a title at
     * exactly 40 sp still grows to 41 sp, and only then does the next click stop.
     */
    private final int MAX_FONT_SIZE = 40;
    /**
     * Lower bound for zooming out; because the test is >=, a title at exactly 12 sp still shrinks
     * to 11 sp before further clicks are ignored.
     */
    private final int MIN_FONT_SIZE = 12;
    private static final String TAG = "SongFragment";

    /**
     * Showcase
     */
    private ShowcaseView showcaseView;

    /**
     * Zoom Control
     */
    private ZoomControls mZoomControl;
    /**
     * Title size in sp, truncated to an int and recomputed on every zoom click; only the title is
     * checked against the bounds, and the lyric just follows with the same one-sp step.
     */
    private int mCurrentTitleTextSize;

    /**
     * UI
     */
    private TextView mTitleText;
    private TextView mLyricText;

    /**
     * For Audio
     */
    private View mPlayMedia;
    private View mPauseMedia;
    private SeekBar mMediaSeekBar;
    private TextView mPlaybackTime;
    /**
     * Uri of this song's MIDI file, or null when FileUtil reports no file; the play click listener
     * uses null to show an alert.
     */
    private Uri mUri;
    /**
     * Song number from the arguments, or an empty string when none was given; it is also what the
     * share action passes to the host.
     */
    private String mSongNumber;

    /**
     * For Showcaseview
     */
    ShowcaseView.ConfigOptions mOptions = new ShowcaseView.ConfigOptions();

    /**
     * To communicate with the activity
     */
    OnSongFragmentClickListener mCallback;

    /**
     * Callbacks to the host activity
     */
    public static interface OnSongFragmentClickListener {
        /**
         * bookmark this song
         */
        void onSongFragmentActionBookmarkClicked();

        /**
         * Perform share action
         */
        void onSongFragmentActionShareSongClicked(String songNumber);
    }

    public SongFragment() {
    }

    /**
     * Stores the number in the arguments bundle instead of a field, so the fragment manager keeps
     * it when it recreates the fragment.
     */
    public static SongFragment newInstance(String songNumber) {
        SongFragment fragment = new SongFragment();
        Bundle args = new Bundle();
        args.putString(SONG_NUMBER, songNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so fields such as mSongNumber stay
        // while the views are rebuilt through onCreateView.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        SettingUtil.keepScreenOn(getActivity(), true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.song_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two items handled here; any other item is passed to the superclass
        // and its result returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                mCallback.onSongFragmentActionShareSongClicked(mSongNumber);
                break;
            case R.id.action_bookmark:
                // Unlike share, bookmark passes no song number, so the host has to know which song
                // is showing.
                mCallback.onSongFragmentActionBookmarkClicked();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);

        mTitleText = (TextView) rootView.findViewById(R.id.song_title);
        mLyricText = (TextView) rootView.findViewById(R.id.song_text);
        mZoomControl = (ZoomControls) rootView.findViewById(R.id.song_zoom_control_text);
        mZoomControl.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the pixel size to sp for the bound check; title and lyric each grow by
                // 1 sp from their own current size, so the gap between them is kept.
                mCurrentTitleTextSize = (int) TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize());
                if (mCurrentTitleTextSize <= MAX_FONT_SIZE) {
                    mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize()) + 1);
                    mLyricText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TextUtil.pixelsToSp(getActivity(), mLyricText.getTextSize()) + 1);
                }
                Log.d(TAG, "Zoom In");
                Log.d(TAG, String.valueOf(TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize())));
            }
        });

        mZoomControl.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentTitleTextSize = (int) TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize());
                if (mCurrentTitleTextSize >= MIN_FONT_SIZE) {
                    mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize()) - 1);
                    mLyricText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TextUtil.pixelsToSp(getActivity(), mLyricText.getTextSize()) - 1);
                }
                Log.d(TAG, "Zoom Out");
                // Logs the raw pixel size, while zoom-in logs the size in sp.
                Log.d(TAG, String.valueOf(mTitleText.getTextSize()));
            }
        });

        mPlayMedia = rootView.findViewById(R.id.play);
        mPauseMedia = rootView.findViewById(R.id.pause);
        mMediaSeekBar = (SeekBar) rootView.findViewById(R.id.media_seekbar);
        mPlaybackTime = (TextView) rootView.findViewById(R.id.playback_time);

        mPlayMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only handles the no-file case, showing an alert Crouton when mUri
                // is null.
                if (mUri == null) {
                    Crouton.showText(getActivity(), getString(R.string.song_midi_not_exist), Style.ALERT);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments or no song number key, the empty string is still passed on to SongUtil
        // and FileUtil.
        if (bundle != null && bundle.containsKey(SONG_NUMBER)) {
            mSongNumber = bundle.getString(SONG_NUMBER);
        } else {
            mSongNumber = "";
        }
        SongLyric songLyric = SongUtil.songLyric(getActivity(), mSongNumber);
        // For example, number "12" and title "Foo" give the heading "12. Foo".
        String songTitle = songLyric.getNumber() + ". " + songLyric.getTitle();
        mTitleText.setText(songTitle);
        mLyricText.setText(songLyric.getLyric());
        loadPlayer();
        // First-run tutorial in two steps: it highlights the zoom control first, and its Next
        // button moves the highlight to the play button. Showcase id 222 keeps it apart from the
        // search screen's tutorial, which uses 111.
        if (SettingUtil.isFirstTimeTutorialSong(getActivity())) {
            // configure showcaseview
            mOptions.block = true;
            mOptions.hideOnClickOutside = false;
            mOptions.shotType = ShowcaseView.TYPE_ONE_SHOT;
            mOptions.showcaseId = 222;
            mOptions.fadeInDuration = 700;
            mOptions.fadeOutDuration = 700;
            showcaseView = ShowcaseView.insertShowcaseView(new ViewTarget(mZoomControl), getActivity(),
                    getString(R.string.showcaseview_zoom_title), getString(R.string.showcaseview_zoom_text), mOptions);
            showcaseView.setButtonText(getString(R.string.showcaseview_button_next));
            showcaseView.overrideButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOptions.hideOnClickOutside = true;
                    // Second step: the same showcase is retargeted to the play button, gets new
                    // text and an Okay label, and its button handler is replaced so the next press
                    // hides it.
                    showcaseView.setShowcase(new ViewTarget(mPlayMedia), true);
                    showcaseView.setText(getString(R.string.showcaseview_play_title), getString(R.string.showcaseview_play_text));
                    showcaseView.setButtonText(getString(R.string.showcaseview_button_okay));
                    showcaseView.overrideButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showcaseView.hide();
                        }
                    });
                }
            });
        }
    }

    /**
     * Points the AudioWife singleton at this song's file, or at null when the file is absent, and
     * binds it to this fragment's views. This runs every time onActivityCreated or onResume runs.
     */
    private void loadPlayer() {
        String fileName = FileUtil.filePath(getActivity(), mSongNumber);
        Log.d(TAG, "filename = " + fileName);
        // A missing file leaves mUri null, and the player is then initialised with null.
        if (FileUtil.isMidiFileExist(getActivity(), fileName)) {
            mUri = Uri.parse(fileName);
        } else {
            mUri = null;
        }

        // Re-initialises the singleton and binds it to this fragment's current views; this is
        // needed after each onPause because onPause releases it.
        AudioWife.getInstance().init(getActivity(), mUri).setPlayView(mPlayMedia).setPauseView(mPauseMedia).setSeekBar(mMediaSeekBar)
                .setPlaytime(mPlaybackTime);

        AudioWife.getInstance().addOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume called");
        // Called again because onPause passed false.
        SettingUtil.keepScreenOn(getActivity(), true);
        loadPlayer();
        // Registered only while resumed and unregistered in onPause, so the register and
        // unregister calls stay paired.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView called");
        // Also passes false when the view is torn down, in addition to onPause.
        SettingUtil.keepScreenOn(getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the shared player whenever the fragment leaves the foreground; onResume loads
        // it again.
        AudioWife.getInstance().release();
        // Matches the registration in onResume.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        Log.d(TAG, "onPause called");
        SettingUtil.keepScreenOn(getActivity(), false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the callback interface; a failing cast is rethrown
            // with a message that names the activity.
            mCallback = (OnSongFragmentClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSongFragmentClickListener");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Key is checked for null before the comparison; only the screen setting key triggers a
        // new keepScreenOn(true) call, and the new preference value is not read here.
        if (key != null && key.equals(SettingUtil.SCREEN_DEVICE_KEY)) {
            SettingUtil.keepScreenOn(getActivity(), true);
        }
    }
}
