package com.teltatia.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltatia.launcher.stubs.ReplacementServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the replacement server of stubs/ once and points the JVM's HTTP proxy at it. */
public final class TestServer {
    private static ReplacementServer server;

    private TestServer() {
    }

    public static synchronized int start() {
        if (server == null) {
            try {
                server = ReplacementServer.start(0, new File("stubs/data"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        proxyTo(server.port());
        return server.port();
    }

    /** Points the proxy at a closed port: every backend call fails. */
    public static void down() {
        proxyTo(1);
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds (or 10 s pass); true if it held. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
