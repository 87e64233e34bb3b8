package com.rilixtech.internetblocker;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Holds the loopback UDP socket on port 8087 that the blocker's tunnel connects to, and drops
 * every datagram that arrives, until stopThread() closes it.
 */
public class DatagramSocketThread extends Thread {
    private static final String TAG = DatagramSocketThread.class.getSimpleName();
    static final int PORT = 8087;

    private volatile boolean mRunning = true;
    private DatagramSocket mSocket;

    public DatagramSocketThread() {
        super("DatagramSocketThread");
    }

    @Override
    public void run() {
        byte[] buffer = new byte[32767];
        try {
            synchronized (this) {
                if (!mRunning) return;
                mSocket = new DatagramSocket(PORT, InetAddress.getLoopbackAddress());
            }
            while (mRunning) {
                mSocket.receive(new DatagramPacket(buffer, buffer.length));
            }
        } catch (IOException e) {
            // closed by stopThread, or the port is taken
            Log.d(TAG, "socket ended: " + e);
        }
    }

    public synchronized void stopThread() {
        mRunning = false;
        if (mSocket != null) {
            mSocket.close();
        }
        interrupt();
    }
}
