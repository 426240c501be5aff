/*
 * Callback for download screens: it receives the download list, changes to single downloads, and
 * the listener that controls the task.
 */
package com.teltatia.launcher.callback;

import com.teltatia.launcher.download.DownLoad;

import java.util.List;

public interface DownloadCallback {

    void onListReady(List<?> downloads);

    void onDownloadChanged(DownLoad download);

    void onTaskAttached(DownloadTaskListener listener);
}
