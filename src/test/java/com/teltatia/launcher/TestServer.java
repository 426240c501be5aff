package com.teltatia.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.teltatia.launcher.stubs.ReplacementServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the replacement server of stubs/ once and points the JVM's HTTP proxy at it (and
 * utilcode at this test's application).
 */
public final class TestServer {
    private static ReplacementServer server;
    private static ServerSocket silent;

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

    /**
     * Stops the server and points the proxy at a port that takes connections and never answers:
     * every call to the backend, IP lookup and weather services times out.
     */
    public static synchronized void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
        try {
            if (silent == null) {
                silent = new ServerSocket(0, 200, InetAddress.getLoopbackAddress());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        proxyTo(silent.getLocalPort());
    }

    /**
     * Sets the host up as a device: the permissions the manifest asks for granted (Aria checks
     * them), external storage mounted (else Aria logs its errors to ./nulllog) and 1 GiB free on
     * the app's storage (Aria checks the download folder's free space).
     */
    public static void device() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getDataDir(), 262144, 262144, 262144);
    }

    private static void proxyTo(int port) {
        // utilcode keeps the first test's application unless told this test's one
        Utils.init(RuntimeEnvironment.getApplication());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds (or 30 s
     * pass); true if it held.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
