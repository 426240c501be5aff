package com.teltatia.launcher.callback;

/**
 * Marker type with no methods, passed to DownloadCallback.onTaskAttached.
 */
public interface DownloadTaskListener {
}
