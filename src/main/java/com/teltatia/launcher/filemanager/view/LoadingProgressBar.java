/*
 * Only the XML-inflation constructor exists, so the bar comes from layouts and always spins
 * instead of showing a fixed value.
 */
package com.teltatia.launcher.filemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a file list loads.
 */
public class LoadingProgressBar extends ProgressBar {

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
