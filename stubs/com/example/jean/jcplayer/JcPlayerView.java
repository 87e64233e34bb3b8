/*
 * Stub: a small working replacement for the JcPlayer library (not served by any registry here).
 * A bar with the current title and a play/pause button over its own JcAudioPlayer.
 */
package com.example.jean.jcplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Wraps one JcAudioPlayer in a horizontal bar: a button that pauses while playing and otherwise
 * calls continueAudio, ignoring the empty-playlist exception, beside a title given width 0 and
 * weight 1 so that it fills the rest of the row. A private status listener refreshes the title and
 * button label on pause, continue, play and completion, but not on time changes or preparation;
 * the remaining public methods forward to the player.
 */
public class JcPlayerView extends LinearLayout {

    public interface OnInvalidPathListener {
        void onPathError(JcAudio jcAudio);
    }

    public interface JcPlayerViewStatusListener {
        void onPausedStatus(JcStatus jcStatus);

        void onContinueAudioStatus(JcStatus jcStatus);

        void onPlayingStatus(JcStatus jcStatus);

        void onTimeChangedStatus(JcStatus jcStatus);

        void onCompletedAudioStatus(JcStatus jcStatus);

        void onPreparedAudioStatus(JcStatus jcStatus);
    }

    private final JcAudioPlayer player;
    private final TextView titleView;
    private final Button playPauseButton;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new JcAudioPlayer(context);
        player.addStatusListener(new StateShower());
        titleView = new TextView(context);
        playPauseButton = new Button(context);
        playPauseButton.setText("Play");
        playPauseButton.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                try {
                    player.continueAudio();
                } catch (JcPlayerExceptions.AudioListNullPointerException ignored) {
                    // nothing to play yet
                }
            }
        });
        addView(playPauseButton);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public long addAudio(JcAudio audio) {
        return player.add(audio);
    }

    public void removeAudio(JcAudio audio) {
        player.remove(audio);
    }

    public void playAudio(JcAudio audio) {
        player.play(audio);
    }

    public void pause() {
        player.pauseAudio();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public List<JcAudio> getMyPlaylist() {
        return player.getPlaylist();
    }

    public void registerStatusListener(JcPlayerViewStatusListener listener) {
        player.addStatusListener(listener);
    }

    public void registerInvalidPathListener(OnInvalidPathListener listener) {
        player.addInvalidPathListener(listener);
    }

    public void createNotification() {
        player.createNotification();
    }

    public void kill() {
        player.kill();
    }

    private void showState() {
        JcAudio audio = player.getCurrentAudio();
        titleView.setText(audio == null ? "" : audio.getTitle());
        playPauseButton.setText(isPlaying() ? "Pause" : "Play");
    }

    /**
     * Keeps the bar's title and button in step with the player.
     */
    private class StateShower implements JcPlayerViewStatusListener {
        @Override
        public void onPausedStatus(JcStatus jcStatus) {
            showState();
        }

        @Override
        public void onContinueAudioStatus(JcStatus jcStatus) {
            showState();
        }

        @Override
        public void onPlayingStatus(JcStatus jcStatus) {
            showState();
        }

        @Override
        public void onTimeChangedStatus(JcStatus jcStatus) {
        }

        @Override
        public void onCompletedAudioStatus(JcStatus jcStatus) {
            showState();
        }

        @Override
        public void onPreparedAudioStatus(JcStatus jcStatus) {
        }
    }
}
