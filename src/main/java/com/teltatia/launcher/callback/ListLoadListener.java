package com.teltatia.launcher.callback;

/**
 * Handed to ListView.showListener: loads the list and releases it.
 */
public interface ListLoadListener {
    void loadHome(int version);

    void release();

    void cancelRequest();
}
