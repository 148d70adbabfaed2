// Part of the stand-ins for Firebase Realtime Database and Cloud Firestore (not served by any registry): the polling of the stand-in server both share.
package com.google.firebase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * One background thread (a daemon of the given name) that runs {@link #poll()} every second, and
 * the main thread's handler to tell listeners on.
 */
public abstract class Poller {

    private static final long POLL_MS = 1000;

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final ScheduledExecutorService poller;

    protected Poller(String threadName) {
        poller = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
        poller.scheduleWithFixedDelay(this::poll, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
    }

    protected abstract void poll();

    /** The JSON of a GET's 200 answer, refused's for 401/403, missing for 404, or an IOException when it failed. */
    protected static Object get(String address, Supplier<Object> refused, Object missing) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try {
                int status = connection.getResponseCode();
                if (status == 401 || status == 403) {
                    return refused.get();
                }
                if (status == 404) {
                    return missing;
                }
                if (status != 200) {
                    return new IOException("HTTP " + status);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    return JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8));
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return e;
        } catch (RuntimeException e) {
            return new IOException(e);
        }
    }

    /** The app's local-build setting ("local_ip" in the default shared preferences), without a trailing slash. */
    protected static String baseUrl() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) {
                return "";
            }
            String url = PreferenceManager.getDefaultSharedPreferences(app).getString("local_ip", "");
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
