/*
 * Callback that hands one item's view and progress bar to the caller to update.
 */
package com.teltatia.launcher.listener;

import android.view.View;

import com.teltatia.launcher.view.TvProgressBar;

public interface OnProgressItemListener<T> {
    void onProgressItem(View convertView, TvProgressBar progressBar, int position, T itemValue);
}
