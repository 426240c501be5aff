package com.teltatia.launcher.callback;

/**
 * Passed to DownloadCallback.onTaskAttached: releases the task and cancels its request.
 */
public interface DownloadTaskListener {
    void release();

    void cancelRequest();
}
