package com.ea.emiratesauction.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.PhrasesVO;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: the stand-in server, started once for the test JVM, and the app's local-build setting pointed at it. */
public final class TestApp {
    private static StubServer server;

    private TestApp() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Stores the server's address as the splash's "Enter Base URL" dialog does (Util.setLocalIP's key). */
    public static StubServer pointAppAtServer() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("local_ip", server().url()).commit();
        return server;
    }

    /** Keeps the server's phrases (GET /v2/phrases) as the splash stores them. */
    public static void loadPhrases() {
        try (InputStream in = new URL(server().url() + "/v2/phrases").openStream()) {
            PhrasesManager.getInstance().setPhrasesData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), PhrasesVO.class));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: network answers arrive on other threads. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Loads a page as a web view does (characters a URL may not hold percent-encoded) with its cookies, or posts its form. */
    public static String fetch(String url, String cookies, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("{", "%7B").replace("}", "%7D")).openConnection();
        if (cookies != null) c.setRequestProperty("Cookie", cookies);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
