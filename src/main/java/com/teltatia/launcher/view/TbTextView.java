/*
 * A text view that grows by up to 10% when selected and shrinks back when deselected, scaling
 * about the point set by its gravity. setSelected starts an AlphaAnimation whose value, read as a
 * 0 to 1 factor, drives the scale, not the opacity. draw applies that scale, draws the text, steps
 * the animation, and keeps invalidating until the animation ends.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

public class TbTextView extends AppCompatTextView {

	/**
	 * Animation progress between 0 and 1; draw scales by 1 + 0.1 × alpha, so full selection gives
	 * 1.1.
	 */
	private float alpha = 0.0f;
	private boolean animating = false;
	private AlphaAnimation fadeAnimation = null;
	private Transformation transformation  = new Transformation();
	
	public TbTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TbTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void animateFade(boolean selected) {
		// The animating flag drops repeated calls with the same state, so the animation in
		// progress is not restarted.
		if (selected && !animating) {
			animating = true;
			final int duration = 200;
			fadeAnimation = new AlphaAnimation(this.alpha, 1.0f);
			// The duration shrinks by the progress already made: starting from alpha 0.5 it is
			// round(200 × 0.5) = 100 ms.
			fadeAnimation.setDuration(Math.round(duration * (1.0f - this.alpha)));
			invalidate();
		} else if (!selected && animating) {
			animating = false;
			// With a duration of 0 the shrink back to normal size is immediate.
			final int duration = 0;
			fadeAnimation = new AlphaAnimation(this.alpha, 0.0f);
			fadeAnimation.setDuration(Math.round(duration * (this.alpha)));
			invalidate();
		}
	}

	/**
	 * Steps fadeAnimation to the current animation time, setting its start time on the first step,
	 * and copies the resulting alpha. Returns false when no animation exists or it has ended,
	 * which lets draw stop requesting frames.
	 */
	private boolean updateAnimation() {
		long time = AnimationUtils.currentAnimationTimeMillis();
		if (this.fadeAnimation == null || this.fadeAnimation.hasEnded()) {
			return false;
		}
		if (!this.fadeAnimation.hasStarted()) {
			this.fadeAnimation.setStartTime(time);
		}
		this.fadeAnimation.getTransformation(time, transformation);
		this.alpha = transformation.getAlpha();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		final float boostScale = 0.1f;
		float scale = 1.0f + boostScale * alpha;
		int vAlign = 0;
		int hAlign = 0;
		// Any horizontal gravity besides LEFT, RIGHT and CENTER_HORIZONTAL keeps the pivot x at 0.
		switch(getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			hAlign = 0;
			break;
		case Gravity.RIGHT:
			hAlign = getWidth();
			break;
		case Gravity.CENTER_HORIZONTAL:
			hAlign = getWidth() / 2;
			break;
		}
		switch(getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			vAlign = 0;
			break;
		case Gravity.BOTTOM:
			vAlign = getHeight();
			break;
		case Gravity.CENTER_VERTICAL:
			vAlign = getHeight() / 2;
			break;
		}
		// The pivot keeps the aligned edge in place, e.g. right-gravity text grows leftward from x
		// = width.
		canvas.scale(scale, scale, hAlign, vAlign);
		super.draw(canvas);
		canvas.restore();
		// Stepping after drawing means this frame used the previous alpha; invalidating asks for
		// the next frame while the animation runs.
		boolean moving = updateAnimation();
		if (moving) {
			invalidate();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		animateFade(selected);
	}

}
