/*
 * Stub: a small working replacement for the JcPlayer library (not served by any registry here).
 * Plays a playlist of JcAudio files through MediaPlayer, tells its status listeners, and keeps
 * the notification whose buttons JcPlayerNotificationReceiver turns into calls on getInstance(),
 * the player that last started playing.
 */
package com.example.jean.jcplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.example.jean.jcplayer.JcPlayerExceptions.AudioListNullPointerException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JcAudioPlayer {
    static final int NOTIFICATION_ID = 100;
    private static final String CHANNEL_ID = "jcplayer";
    private static JcAudioPlayer sInstance;

    private final Context context;
    private final List<JcAudio> playlist = new ArrayList<>();
    private final List<JcPlayerView.JcPlayerViewStatusListener> statusListeners = new ArrayList<>();
    private final List<JcPlayerView.OnInvalidPathListener> invalidPathListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                JcStatus status = status();
                for (JcPlayerView.JcPlayerViewStatusListener l : statusListeners) l.onTimeChangedStatus(status);
                handler.postDelayed(this, 1000);
            }
        }
    };
    private MediaPlayer mediaPlayer;
    private JcAudio currentAudio;
    private long nextId = 1;
    private boolean notificationShown;

    JcAudioPlayer(Context context) {
        this.context = context.getApplicationContext();
        if (sInstance == null) sInstance = this;
    }

    /**
     * The player that last started playing (before any has, the first one created), or null when
     * it has been killed.
     */
    public static JcAudioPlayer getInstance() {
        return sInstance;
    }

    long add(JcAudio audio) {
        audio.setId(nextId++);
        playlist.add(audio);
        return audio.getId();
    }

    void remove(JcAudio audio) {
        if (audio == null) return;
        if (audio == currentAudio) {
            stop();
        }
        playlist.remove(audio);
    }

    List<JcAudio> getPlaylist() {
        return playlist;
    }

    JcAudio getCurrentAudio() {
        return currentAudio;
    }

    void addStatusListener(JcPlayerView.JcPlayerViewStatusListener listener) {
        statusListeners.add(listener);
    }

    void addInvalidPathListener(JcPlayerView.OnInvalidPathListener listener) {
        invalidPathListeners.add(listener);
    }

    /**
     * Starts the audio from its beginning, or resumes it when it is the paused current audio.
     */
    void play(JcAudio audio) {
        if (audio == currentAudio && mediaPlayer != null) {
            resume();
            return;
        }
        if (!new File(audio.getPath()).canRead()) {
            for (JcPlayerView.OnInvalidPathListener l : invalidPathListeners) l.onPathError(audio);
            return;
        }
        stop();
        currentAudio = audio;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            for (JcPlayerView.JcPlayerViewStatusListener l : statusListeners) l.onCompletedAudioStatus(status());
        });
        try {
            mediaPlayer.setDataSource(audio.getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            for (JcPlayerView.OnInvalidPathListener l : invalidPathListeners) l.onPathError(audio);
            stop();
            return;
        }
        for (JcPlayerView.JcPlayerViewStatusListener l : statusListeners) l.onPreparedAudioStatus(status());
        mediaPlayer.start();
        sInstance = this;
        for (JcPlayerView.JcPlayerViewStatusListener l : statusListeners) l.onPlayingStatus(status());
        handler.post(ticker);
    }

    private void resume() {
        mediaPlayer.start();
        sInstance = this;
        for (JcPlayerView.JcPlayerViewStatusListener l : statusListeners) l.onContinueAudioStatus(status());
        handler.post(ticker);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pauseAudio() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        for (JcPlayerView.JcPlayerViewStatusListener l : statusListeners) l.onPausedStatus(status());
    }

    /**
     * Resumes the current audio, or starts the first one when none has played yet.
     */
    public void continueAudio() throws AudioListNullPointerException {
        if (playlist.isEmpty()) throw new AudioListNullPointerException();
        play(currentAudio == null ? playlist.get(0) : currentAudio);
    }

    public void nextAudio() throws AudioListNullPointerException {
        move(1);
    }

    public void previousAudio() throws AudioListNullPointerException {
        move(-1);
    }

    /**
     * Plays the audio that many places from the current one, wrapping around the playlist.
     */
    private void move(int step) throws AudioListNullPointerException {
        if (playlist.isEmpty()) throw new AudioListNullPointerException();
        int index = currentAudio == null ? 0 : playlist.indexOf(currentAudio) + step;
        play(playlist.get(Math.floorMod(index, playlist.size())));
        updateNotification();
    }

    private JcStatus status() {
        long position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        return new JcStatus(currentAudio, position, duration);
    }

    private void stop() {
        handler.removeCallbacks(ticker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentAudio = null;
    }

    void createNotification() {
        if (currentAudio == null) return;
        notificationShown = true;
        updateNotification();
    }

    /**
     * Posts the notification again with the current title and a play or pause button.
     */
    public void updateNotification() {
        if (!notificationShown || currentAudio == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(currentAudio.getTitle())
                .addAction(android.R.drawable.ic_media_previous, "Previous", action("PREVIOUS", 1))
                .addAction(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        isPlaying() ? "Pause" : "Play", action(isPlaying() ? "PAUSE" : "PLAY", 2))
                .addAction(android.R.drawable.ic_media_next, "Next", action("NEXT", 3));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent action(String name, int requestCode) {
        Intent intent = new Intent(context, JcPlayerNotificationReceiver.class).putExtra("ACTION", name);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    void kill() {
        stop();
        if (sInstance != this) return;
        if (notificationShown) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
        sInstance = null;
    }
}
