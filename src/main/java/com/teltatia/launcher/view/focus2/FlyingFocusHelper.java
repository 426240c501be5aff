/*
 * Makes a FlyingFrameView that draws one drawable stretched over its own bounds. Instances come
 * from attach: the Activity overload finds the content view and hands it to the ViewGroup
 * overload, which creates the view and adds it to that container.
 */
package com.teltatia.launcher.view.focus2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * The focus frame that flies to the focused view: a FlyingFrameView drawing one drawable, laid
 * over an activity's content or added to a container.
 */
public class FlyingFocusHelper extends FlyingFrameView {
    private Drawable flyingDrawable;

    public FlyingFocusHelper(Context context) {
        super(context, null, 0);
    }

    public static FlyingFocusHelper attach(Activity activity) {
        return attach((ViewGroup) activity.findViewById(android.R.id.content));
    }

    public static FlyingFocusHelper attach(ViewGroup container) {
        FlyingFocusHelper helper = new FlyingFocusHelper(container.getContext());
        // The view is added with 0 by 0 layout params, so the drawable covers no area until the
        // view's size changes.
        container.addView(helper, new ViewGroup.LayoutParams(0, 0));
        return helper;
    }

    public void setFlyingDrawable(Drawable drawable) {
        flyingDrawable = drawable;
        // invalidate schedules a new onDraw, so a replaced drawable shows at once; passing null
        // stops the drawing.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flyingDrawable != null) {
            // The bounds are set again on every draw, so the drawable follows the view's current
            // size.
            flyingDrawable.setBounds(0, 0, getWidth(), getHeight());
            flyingDrawable.draw(canvas);
        }
    }
}
