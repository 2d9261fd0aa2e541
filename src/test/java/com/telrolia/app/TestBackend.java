package com.telrolia.app;

import android.content.Context;

import com.telrolia.app.config.Urls;
import com.telrolia.backend.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Points the app at the backend stand-in (stubs/server). Each {@link #start(Context)} stops the
 * server the previous call started and starts a fresh one on a free local port, so every test
 * begins with the data file's state only (seeded users, no reminders, comments or feedback). It
 * sets the server as the app's host through the app's own setting (Urls.setServerHost) and as the
 * JVM's HTTP proxy (http.proxyHost / http.proxyPort) for the full notice URLs in Urls, which keep
 * their own host name. Requests to 127.0.0.1 itself do not go through the proxy.
 */
public final class TestBackend {

    private static BackendServer sServer;

    private TestBackend() {
    }

    public static synchronized BackendServer start(Context context) {
        if (sServer != null) {
            sServer.stop();
        }
        sServer = new BackendServer().start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
        Urls.setServerHost(context, sServer.url());
        return sServer;
    }

    /** The server of the last start, or null. */
    public static synchronized BackendServer get() {
        return sServer;
    }

    /**
     * Idles the main looper, where Volley and AQuery deliver replies, until the condition holds;
     * fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
