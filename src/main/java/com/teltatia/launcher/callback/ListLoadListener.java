package com.teltatia.launcher.callback;

/**
 * Marker type with no methods, handed to ListView.showListener.
 */
public interface ListLoadListener {
}
