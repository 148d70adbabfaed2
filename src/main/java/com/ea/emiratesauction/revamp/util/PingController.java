/*
 * Runs a repeating ping on one background thread. start schedules a task every periodSeconds, and
 * each run sends a ping through the listener only while the listener reports the activity in the
 * foreground. cancel stops the repetition through the saved handle.
 */
package com.ea.emiratesauction.revamp.util;

import com.ea.emiratesauction.revamp.listener.OnPingNetworkListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PingController {

    /**
     * A single worker thread, so the listener's methods are called on this thread and not on the
     * main thread.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> pingHandle;
    private int periodSeconds;
    private OnPingNetworkListener onPingNetworkListener;

    public PingController(int periodSeconds, OnPingNetworkListener onPingNetworkListener) {
        this.periodSeconds = periodSeconds;
        this.onPingNetworkListener = onPingNetworkListener;
    }

    public void start() throws Exception {

        final Runnable pingRunnable = () -> {
                EALog.info("Ping-run Foreground: " + onPingNetworkListener.isActivityOnForeground());
            if (onPingNetworkListener.isActivityOnForeground()) {
                onPingNetworkListener.sendPingRequest();
            }
        };

        // The first run also waits a full period: with 30, pings fire at 30 s, 60 s, 90 s and so
        // on. A period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException.
        this.pingHandle = scheduler.scheduleAtFixedRate(
                pingRunnable,
                periodSeconds,
                periodSeconds,
                TimeUnit.SECONDS
        );
    }

    public void cancel() {

        try {
            if (pingHandle != null)
                pingHandle.cancel(true);
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    public int getPeriodSeconds() {
        return periodSeconds;
    }
}
