/*
 * Makes a video view that always fills the space its parent gives, whatever the video's own aspect
 * ratio, and that takes its source as a URL string.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills its parent and plays a URL.
 */
public class FullVideoView extends VideoView {

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a suggested size of zero, getDefaultSize returns the spec's size for EXACTLY and
        // AT_MOST and returns zero for UNSPECIFIED, so the view's size is never taken from the
        // video.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
