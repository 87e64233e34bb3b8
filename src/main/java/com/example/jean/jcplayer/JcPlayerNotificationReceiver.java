/*
 * Handles broadcasts from the player notification by reading the optional "ACTION" string extra
 * and passing it to the shared JcAudioPlayer from getInstance. NEXT and PREVIOUS change track and,
 * if that throws, fall back to continuing the current audio. PLAY and PAUSE change playback and
 * then refresh the notification.
 */
package com.example.jean.jcplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jean.jcplayer.JcPlayerExceptions.AudioListNullPointerException;

/**
 * This BroadCast Receiver class is repsonsible to get intents/broadcasts provided from the player notification.
 */

public class JcPlayerNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JcAudioPlayer jcAudioPlayer = JcAudioPlayer.getInstance();
        // With no player instance there is nothing to control, so the broadcast is ignored.
        if (jcAudioPlayer == null) {
            return;
        }
        // Starting from an empty string means a missing extra falls through to the default case
        // instead of switching on null.
        String actionName = "";
        if (intent.hasExtra("ACTION")) {
            actionName = intent.getStringExtra("ACTION");
        }
        switch (actionName) {
            case "NEXT":
                try {
                    jcAudioPlayer.nextAudio();
                } catch (AudioListNullPointerException e) {
                    // A list failure on NEXT resumes the current track instead.
                    try {
                        jcAudioPlayer.continueAudio();
                    } catch (AudioListNullPointerException exep) {
                        exep.printStackTrace();
                    }
                }
                break;
            case "PLAY":
                try {
                    jcAudioPlayer.continueAudio();
                    // The refresh runs only if continueAudio did not throw.
                    jcAudioPlayer.updateNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "PAUSE":
                jcAudioPlayer.pauseAudio();
                jcAudioPlayer.updateNotification();
                break;
            case "PREVIOUS":
                try {
                    jcAudioPlayer.previousAudio();
                } catch (Exception e) {
                    // Unlike NEXT, any exception from previousAudio, not only the list exception,
                    // triggers the resume fallback.
                    try {
                        jcAudioPlayer.continueAudio();
                    } catch (AudioListNullPointerException exep) {
                        exep.printStackTrace();
                    }
                }
                break;
            // Unknown or missing actions do nothing.
            default:
                break;
        }
    }
}
