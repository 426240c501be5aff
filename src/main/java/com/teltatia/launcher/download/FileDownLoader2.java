/*
 * Extends FileDownLoader by recording each download thread in start, so cancelTasks can interrupt
 * them all; it has its own singleton, separate from FileDownLoader's.
 */
package com.teltatia.launcher.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A FileDownLoader whose running downloads can be cancelled together.
 */
public class FileDownLoader2 extends FileDownLoader {
    private static FileDownLoader2 instance;
    private final List<Thread> tasks = new ArrayList<>();

    private FileDownLoader2(Context context) {
        super(context);
    }

    public static synchronized FileDownLoader2 getDownLoader(Context context) {
        if (instance == null) {
            instance = new FileDownLoader2(context);
        }
        return instance;
    }

    @Override
    protected synchronized void start(Thread thread) {
        tasks.add(thread);
        thread.start();
    }

    /**
     * Interrupting makes fetch fail with 'cancelled' at its next buffer and delete the partial
     * file; interrupting a thread that has already finished has no effect.
     */
    public synchronized void cancelTasks() {
        for (Thread thread : tasks) {
            thread.interrupt();
        }
        tasks.clear();
    }
}
