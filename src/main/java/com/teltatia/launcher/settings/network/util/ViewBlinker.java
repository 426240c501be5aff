/*
 * Starts an endless 1.0 to 0.2 alpha animation on each view, replacing any animation already
 * running on it.
 */
package com.teltatia.launcher.settings.network.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Makes views blink: each fades out and in, once per period, until its animation is cleared.
 */
public class ViewBlinker {

    public static void blink(View[] views, int periodMillis, Context context) {
        for (View view : views) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
            // Each half period is one fade: 1000 ms gives 500 ms down to 20% opacity and 500 ms
            // back.
            animation.setDuration(periodMillis / 2);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            view.startAnimation(animation);
        }
    }
}
