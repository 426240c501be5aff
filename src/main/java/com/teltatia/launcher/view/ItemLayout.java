/*
 * Makes a frame that pulses when selected: setup must be called before it can take focus or
 * clicks, and onSelected raises it above its siblings and briefly scales it up.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A focusable tile of the second home screen; it grows a little while focused.
 */
public class ItemLayout extends FrameLayout {

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup() {
        setFocusable(true);
        setClickable(true);
    }

    public void onSelected() {
        bringToFront();
        // The shrink back is started from the end action, so the tile grows to 105% over 150 ms
        // and then returns to full size over another 150 ms.
        animate().scaleX(1.05f).scaleY(1.05f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(150);
            }
        });
    }
}
