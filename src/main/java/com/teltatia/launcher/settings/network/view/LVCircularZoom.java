/*
 * Custom view drawing three dots side by side; startAnim drives a phase from 0 to 3 that onDraw
 * turns into each dot's radius, and stopAnim resets it.
 */
package com.teltatia.launcher.settings.network.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A "working" indicator: three dots that grow and shrink in turn while the animation runs.
 */
public class LVCircularZoom extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public LVCircularZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        // Stopping first means repeated calls never leave two animators updating phase.
        stopAnim();
        // One sweep from 0 to 3 every 900 ms, restarting, so the peak passes each dot in turn for
        // 300 ms.
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        float max = Math.min(step, getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Dot i peaks when phase is i + 0.5. Example: phase 1.5 gives dot 1 grow 1 and dots 0
            // and 2 grow 0; when stopped, every dot is drawn at grow 0.5.
            float grow = animator == null ? 0.5f : 1f - Math.min(1f, Math.abs(phase - i - 0.5f));
            // Radius runs from 30% to 100% of max, which is half of the smaller of a third of the
            // width and the height, so each dot fits inside its third.
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, max * (0.3f + 0.7f * grow), paint);
        }
    }
}
