/*
 * Keeps DefaultItemAnimator's handling of item changes and adds view animations: the old item
 * shrinks to its centre and fades out, while the new one grows from its centre and fades in. Each
 * animation lasts 500 ms. The result from super is returned unchanged, so RecyclerView schedules
 * pending animations as it would by default.
 */
package com.teltatia.launcher.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleAlphaItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                    RecyclerView.ViewHolder newHolder,
                                    int fromLeft, int fromTop,
                                    int toLeft, int toTop) {
        boolean result = super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
        // Pivot 0.5 relative to self on both axes is the centre of the item, so it collapses to a
        // point in the middle.
        Animation outAnimation=new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outAnimation.setDuration(500);
        Animation outAlphaAnimation=new AlphaAnimation(1.0f, 0);
        outAlphaAnimation.setDuration(500);
        // True makes the scale and alpha children share one interpolator.
        AnimationSet outAnimationSet=new AnimationSet(true);
        outAnimationSet.addAnimation(outAnimation);
        outAnimationSet.addAnimation(outAlphaAnimation);
        // Attached with setAnimation rather than started, so it plays when the view is next drawn.
        oldHolder.itemView.setAnimation(outAnimationSet);



        // Mirror of the exit animation: scale grows from 0 to full size around the same centre.
        Animation inAnimation=new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnimation.setDuration(500);
        // Fade starts at 0.3 opacity rather than 0, so the new item is faintly visible from the
        // start.
        Animation inAlphaAnimation=new AlphaAnimation(0.3f, 1.0f);
        inAlphaAnimation.setDuration(500);
        AnimationSet inAnimationSet=new AnimationSet(true);
        inAnimationSet.addAnimation(inAnimation);
        inAnimationSet.addAnimation(inAlphaAnimation);
        newHolder.itemView.setAnimation(inAnimationSet);
        return result;
    }
}
