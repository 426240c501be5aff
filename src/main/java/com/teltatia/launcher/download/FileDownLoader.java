/*
 * Streams one HTTP GET per call into a file named after the URL under the app's cache/download
 * folder. download hands fetch to a new thread through the overridable start hook, and fetch
 * reports every stage by posting to a main-looper Handler, so listener calls arrive on the UI
 * thread in posting order: onStart, any onDownLoading, then exactly one of onSuccess or onFailed.
 * The instance is a process-wide singleton whose folder comes from the first context passed in.
 */
package com.teltatia.launcher.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into the cache folder, on a worker thread; the listener is called
 * on the main thread.
 */
public class FileDownLoader {
    private static FileDownLoader instance;
    protected final File folder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AsyncLoaderListener {
        void onStart();

        void onDownLoading(int progress, String savePath, String fileName);

        void onSuccess(File file);

        void onFailed(String message);
    }

    protected FileDownLoader(Context context) {
        // Resolved once from the application context; the context itself is not kept.
        folder = new File(context.getApplicationContext().getCacheDir(), "download");
    }

    public static synchronized FileDownLoader getDownLoader(Context context) {
        if (instance == null) {
            instance = new FileDownLoader(context);
        }
        return instance;
    }

    public void download(final String url, final AsyncLoaderListener listener) {
        start(new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, listener);
            }
        }));
    }

    /**
     * Hook for subclasses: FileDownLoader2 overrides it to remember each thread so it can be
     * cancelled.
     */
    protected void start(Thread thread) {
        thread.start();
    }

    private void fetch(String url, final AsyncLoaderListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // The name is the text after the last '/', cut at the first '?' or '#'. Example:
        // .../files/app.apk?v=2 gives app.apk; a URL ending in '/' gives an empty name, hence
        // download.tmp below.
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        final File file = new File(folder, name.isEmpty() ? "download.tmp" : name);
        HttpURLConnection connection = null;
        try {
            folder.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status other than 200, such as 404, goes to the catch block and reaches the
            // listener as a message like 'HTTP 404'.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length; the total > 0 test below
            // then keeps every progress report at 0.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Checked once per buffer, so a cancel from FileDownLoader2.cancelTasks takes
                    // effect after the current read returns and ends as onFailed with 'cancelled'.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new java.io.IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Long arithmetic keeps done * 100 from overflowing. Example: total 200000 and
                    // done 16384 give 8; a report is posted only when the whole percent changes,
                    // so there are at most 101 progress callbacks.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownLoading(percent, file.getParent(), file.getName());
                            }
                        });
                    }
                }
            }
            // Posted after try-with-resources has closed the output stream, so the file is
            // complete when onSuccess sees it.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(file);
                }
            });
        } catch (final Exception e) {
            // The partial or empty file is removed on any failure, cancellation included;
            // String.valueOf turns a null exception message into 'null'.
            file.delete();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(String.valueOf(e.getMessage()));
                }
            });
        } finally {
            // Runs on success and failure alike; connection is still null if the URL could not be
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
