/*
 * Makes an image view that clips all of its drawing to a rounded rectangle covering the whole
 * view, before the image itself is drawn.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 density-independent pixels: on a screen with density 2.0 the corners
        // have a 16 px radius.
        float radius = getResources().getDisplayMetrics().density * 8;
        // One path is reused for every frame, so it is reset first; otherwise the shapes from
        // earlier frames would build up in it.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
