/*
 * Draws a grey half-circle track with a blue arc over it whose sweep equals the current value, and
 * reports each new value to an optional listener.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed gauge: a half circle, left to right over the top, filled up to the current value (0 to
 * 180), so the value is also the needle's angle.
 */
public class ColorArcProgressBar extends View {
    private static final float MAX = 180f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float current;
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(float currentProgress);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnProgressBarProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentValues(float value) {
        // Clamped to 0..180: 250 becomes 180 and -5 becomes 0; the listener gets the clamped value
        // right after the redraw is requested.
        current = Math.max(0f, Math.min(MAX, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(current);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        // Inset by a full stroke width on each side so the round caps stay inside the view; a
        // non-square view gives an oval arc.
        RectF arc = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFF37474F);
        // Angle 180 is the left point and sweeps run clockwise, so a 180-degree sweep goes over
        // the top to the right; with MAX at 180 the fill's sweep equals current.
        canvas.drawArc(arc, 180, 180, false, paint);
        paint.setColor(0xFF4FC3F7);
        canvas.drawArc(arc, 180, 180 * current / MAX, false, paint);
    }
}
