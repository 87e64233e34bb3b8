/*
 * Stub: a small working replacement for the AudioWife library (not served by any registry here).
 * One MediaPlayer for one file, bound to play and pause views, a seek bar and a play-time text.
 * With a null uri nothing is loaded and the views keep their own listeners.
 */
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A lazily created singleton holds at most one prepared MediaPlayer. init releases the previous
 * player and clears completion listeners, so listeners must be added after init, and a failed
 * prepare leaves nothing loaded. The play and pause views get click handlers only if a player
 * exists when they are set, so init must come before binding them. While playing, a main-thread
 * runnable updates the seek bar and the m:ss text every second, and it stops rescheduling once
 * playback stops.
 */
public class AudioWife {
    private static AudioWife sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) handler.postDelayed(this, 1000);
        }
    };
    private MediaPlayer mediaPlayer;
    private View playView;
    private View pauseView;
    private SeekBar seekBar;
    private TextView playTime;

    public static AudioWife getInstance() {
        if (sInstance == null) sInstance = new AudioWife();
        return sInstance;
    }

    /**
     * Loads the file at uri, releasing whatever was loaded before; a null uri loads nothing.
     */
    public AudioWife init(Context context, Uri uri) {
        release();
        if (uri == null) return this;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            return this;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            showPlay(true);
            for (MediaPlayer.OnCompletionListener l : completionListeners) l.onCompletion(mp);
        });
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        if (mediaPlayer != null) view.setOnClickListener(v -> play());
        showPlay(true);
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        if (mediaPlayer != null) view.setOnClickListener(v -> pause());
        showPlay(true);
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        bar.setMax(mediaPlayer == null ? 0 : mediaPlayer.getDuration());
        bar.setProgress(0);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser && mediaPlayer != null) mediaPlayer.seekTo(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return this;
    }

    public AudioWife setPlaytime(TextView view) {
        playTime = view;
        showProgress();
        return this;
    }

    public void addOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListeners.add(listener);
    }

    public void play() {
        if (mediaPlayer == null) return;
        mediaPlayer.start();
        showPlay(false);
        handler.post(progress);
    }

    public void pause() {
        if (mediaPlayer == null) return;
        mediaPlayer.pause();
        showPlay(true);
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        completionListeners.clear();
    }

    private void showPlay(boolean playVisible) {
        if (playView != null) playView.setVisibility(playVisible ? View.VISIBLE : View.GONE);
        if (pauseView != null) pauseView.setVisibility(playVisible ? View.GONE : View.VISIBLE);
    }

    private void showProgress() {
        int position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        if (seekBar != null) seekBar.setProgress(position);
        if (playTime != null) {
            playTime.setText(String.format(Locale.US, "%d:%02d", position / 60000, position / 1000 % 60));
        }
    }
}
