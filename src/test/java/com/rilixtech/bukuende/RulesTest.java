/*
 * Checks small rules away from the main screens. It covers how the two FileUtil classes build MIDI
 * file names from song numbers, the MIDI folder status, and the lyric for an unknown song. It also
 * covers the player's notification receiver with no playlist and the socket thread that binds a
 * loopback port.
 */
package com.rilixtech.bukuende;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.example.jean.jcplayer.JcAudioPlayer;
import com.example.jean.jcplayer.JcPlayerNotificationReceiver;
import com.example.jean.jcplayer.JcPlayerView;
import com.rilixtech.bukuende.utility.SongUtil;
import com.rilixtech.internetblocker.DatagramSocketThread;
import com.rilixtech.kidung.song.util.FileUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on: MIDI file names, free space, unknown songs, the player's
 * notification actions without a playlist, and the worship mode's loopback socket.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void midiFileNamesArePaddedToThreeDigitsAndKeepALetter() {
        // This FileUtil pads the number to three digits, lowers a trailing letter and adds ".MID".
        assertEquals("005.MID", FileUtil.midiFileName("5"));
        assertEquals("024.MID", FileUtil.midiFileName("24"));
        assertEquals("005a.MID", FileUtil.midiFileName("5A"));
        assertEquals("123a.MID", FileUtil.midiFileName("123a"));
        // The context version adds the prefix "be", pads to three digits, keeps the letter's case
        // and ends in ".mid", so "5A" gives "be005A.mid".
        assertEquals("be007.mid", com.rilixtech.bukuende.utility.FileUtil.midiFileName(context, "7"));
        assertEquals("be005A.mid", com.rilixtech.bukuende.utility.FileUtil.midiFileName(context, "5A"));
        assertEquals("be364A.mid", com.rilixtech.bukuende.utility.FileUtil.midiFileName(context, "364A"));
    }

    @Test
    public void theMidiFolderHasRoomOnTheRealDisk() {
        // The folder check for the MIDI files must report status 0.
        assertEquals(0, com.rilixtech.kidung.song.util.FileUtil.appMidiFolder(context).getStatus());
    }

    @Test
    public void anUnknownSongNumberGivesAnEmptyLyric() throws Exception {
        TestSupport.resetSingletons();
        // Number 999 has no song: the call returns an object whose lyric is null instead of
        // throwing, while number 2 still resolves.
        assertNull(SongUtil.songLyric(context, "999").getLyric());
        assertEquals("Amazing Grace", SongUtil.songLyric(context, "2").getTitle());
    }

    @Test
    public void notificationActionsWithAnEmptyPlaylistKeepThePlayerStill() {
        JcPlayerView view = new JcPlayerView(context, null);
        JcPlayerNotificationReceiver receiver = new JcPlayerNotificationReceiver();
        // Every action, the unknown "OTHER" included, has to leave the view not playing.
        for (String action : new String[]{"NEXT", "PREVIOUS", "PLAY", "PAUSE", "OTHER"}) {
            receiver.onReceive(context, new Intent().putExtra("ACTION", action));
            assertFalse(view.isPlaying());
        }
        // After kill the player's singleton is gone, and a later PLAY broadcast must not throw.
        view.kill();
        assertNull(JcAudioPlayer.getInstance());
        receiver.onReceive(context, new Intent().putExtra("ACTION", "PLAY"));
    }

    @Test
    public void theWorshipModeSocketDropsDatagramsUntilStopped() throws Exception {
        DatagramSocketThread thread = new DatagramSocketThread();
        thread.start();
        try (DatagramSocket sender = new DatagramSocket()) {
            byte[] data = {1, 2, 3};
            // Port 8087 on loopback is where the thread listens; a small datagram is sent there to
            // see the thread keep running after it.
            sender.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 8087));
        }
        // Gives the thread time to receive the packet before checking that it is still alive.
        Thread.sleep(200);
        assertTrue(thread.isAlive());
        thread.stopThread();
        // Waits at most two seconds for the thread to end after stopThread.
        thread.join(2000);
        assertFalse(thread.isAlive());
        // Binding the same port throws if the thread still holds it, so this line checks that the
        // port was released.
        new DatagramSocket(8087, InetAddress.getLoopbackAddress()).close();
    }
}
