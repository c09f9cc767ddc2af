// Stand-in for the Miaozhen ad monitoring SDK (com.miaozhen.mzmonitor.MZMonitor), which no registry
// serves: each tracking call sends its tracking URL with an HTTP GET on a background thread; display
// and video tracking hand back a new track id.
package com.miaozhen.mzmonitor;

import android.content.Context;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class MZMonitor {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private MZMonitor() {
    }

    /** Tracks an impression of the view: sends the URL and returns the track id. */
    public static Long adTrackDisplay(Context context, String url, View view) {
        return startTrack(url);
    }

    /** Tracks a video impression of the view with its play type: sends the URL and returns the track id. */
    public static Long adTrackVideo(Context context, String url, View view, Integer type) {
        return startTrack(url);
    }

    /** Tracks a click: sends the URL. */
    public static void adTrackClick(Context context, String url) {
        send(url);
    }

    /** Ends a display or video track: its one GET went out when it started, so nothing is left to send. */
    public static void adTrackStop(Long id) {
    }

    private static Long startTrack(String url) {
        send(url);
        return NEXT_ID.getAndIncrement();
    }

    private static void send(final String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    while (in.read() != -1) {
                        // drains the answer
                    }
                    in.close();
                } catch (Exception ignored) {
                    // a failed track is dropped
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
