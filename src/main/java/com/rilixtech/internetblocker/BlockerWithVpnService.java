package com.rilixtech.internetblocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;

public class BlockerWithVpnService extends VpnService {

    public static final String TAG = BlockerWithVpnService.class.getSimpleName();
    /**
     * Static, so the static startMySelf helper and every service instance share one socket thread;
     * startMySelf replaces it, while the instance stopMySelf only stops it.
     */
    private static DatagramSocketThread mDatagramSocketThread;
    private Thread mThread;
    private Builder builder = new Builder();
    private ParcelFileDescriptor mInterface;
    private DatagramChannel tunnel;
    /**
     * Cleared only by stopMySelf. The worker checks it once per 60-second wake-up, so clearing it
     * alone could leave the thread asleep for up to a minute; that is why stopMySelf also
     * interrupts.
     */
    private boolean mKeepAlive = true;

    /**
     * A ping with stopExtra true shuts the service down; any other ping is answered with "pong",
     * which receivers added through registerReceiver hear.
     */
    private BroadcastReceiver pingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isStop = intent.getBooleanExtra("stopExtra", false);
            Log.d(TAG, "isStop = " + isStop);
            if (isStop) {
                stopMySelf();
            } else {
                Log.d(TAG, "Ping received");
                LocalBroadcastManager.getInstance(BlockerWithVpnService.this)
                        .sendBroadcastSync(new Intent("pong"));
            }
        }
    };

    @Override
    public void onCreate() {
        // onCreate runs once per service instance, so repeated starts do not register the receiver
        // twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(pingReceiver, new IntentFilter("ping"));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A start while the worker still runs only answers with the pong, so no second tunnel
        // and interface are opened beside the first.
        if (mThread != null && mThread.isAlive()) {
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("pong"));
            return START_STICKY;
        }
        // b Configure and Start a thread for the VPN.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // a Configure the TUN and get the interface.
                    mInterface = builder.setSession("BlockerWithVpnService")    // Name of the VPN
                            .addAddress("203.0.113.1", 24)
                            .addDnsServer("203.0.113.0")
                            .addRoute("0.0.0.0", 0)
                            .establish();
                    tunnel = DatagramChannel.open();
                    // The channel is connected to loopback at DatagramSocketThread.PORT; protect()
                    // keeps this socket's traffic off the VPN so it is not routed back into the
                    // interface it belongs to.
                    tunnel.connect(new InetSocketAddress("127.0.0.1", DatagramSocketThread.PORT));
                    Log.e("Localhost: ", InetAddress.getLocalHost().toString());
                    protect(tunnel.socket());

                    // An interrupt ends the wait and leaves the loop through the catch below.
                    while (mKeepAlive) {
                        Thread.sleep(60000);
                    }
                } catch (Exception e) {
                    // Reached on interrupt as well as on setup failures; in both cases the finally
                    // below closes the interface.
                    e.printStackTrace();
                } finally {
                    // e. When done, close the interface and reset to null.
                    try {
                        // onDestroy may already have closed and cleared the interface, hence the
                        // null check.
                        if (mInterface != null) {
                            mInterface.close();
                            mInterface = null;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error : " + e.toString());
                    }
                }
            }
        }, "BlockerWithVpnServiceRunnable");
        mThread.start();

        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("pong"));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        // Interrupting wakes the worker from its sleep so its finally runs; the tunnel and
        // interface are also closed here in case the worker has not got that far.
        if (mThread!= null) {
            mThread.interrupt();
        }
        try {
            if (tunnel != null) {
                tunnel.close();
            }
            if (mInterface != null) {
                mInterface.close();
                mInterface = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pingReceiver);
        super.onDestroy();
    }

    /**
     * Runs when a ping carries stopExtra. It clears the flag, stops the socket thread and
     * interrupts the worker before stopSelf, which leads to onDestroy.
     */
    public void stopMySelf() {
        Log.d(TAG, "stopMySelf called");
        mKeepAlive = false;
        if (mDatagramSocketThread != null) {
            mDatagramSocketThread.stopThread();
        }
        mThread.interrupt();
        stopSelf();
    }

    /**
     * The ping is sent synchronously, so the running service's stopMySelf completes before
     * stopService is requested. If no service is running, nothing hears the ping and only
     * stopService takes effect.
     */
    public static void stopMySelf(Context context) {
        Intent intent = new Intent(context, BlockerWithVpnService.class);
        Intent intentPing = new Intent("ping");
        intentPing.putExtra("stopExtra", true);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intentPing);
        context.stopService(intent);
    }

    /**
     * Each call stops the earlier DatagramSocketThread, starts a new one in its place, then starts
     * the service.
     */
    public static void startMySelf(Context context) {
        if (mDatagramSocketThread != null) {
            mDatagramSocketThread.stopThread();
        }
        mDatagramSocketThread = new DatagramSocketThread();
        mDatagramSocketThread.start();

        context.startService(new Intent(context, BlockerWithVpnService.class));
    }

    /**
     * Receivers registered here hear the "pong" sent on each start and on each non-stop ping; pair
     * each one with unRegisterReceiver.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("pong"));
    }

    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
