/*
 * Horizontal pager that places its children side by side, each one page wide, and moves between
 * them by scrolling its own content. onMeasure gives every child the container's exact size and
 * re-aligns the scroll to curScreen, and onLayout lines the children up left to right. Touch
 * handling drags the content with the finger; on release it picks a target page from the fling
 * velocity or the position. snapToScreen then animates there through the Scroller, and
 * computeScroll advances that animation frame by frame.
 */
package com.teltatia.launcher.filemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	private Scroller scroller;
	private OnScreenChangeListener screenChangeListener;
	private OnScreenDataLoadListener dataLoadListener;
	private VelocityTracker velocityTracker;
	private int defaultScreen = 0;
	/**
	 * Rest until a drag passes touchSlop or a down lands during a running animation; reset on up
	 * or cancel.
	 */
	private int touchState = TOUCH_STATE_REST;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Pixels per second, compared against the velocity computed with a 1000 ms unit on release.
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * Page shown or being animated to; setToScreen and snapToScreen clamp it to the child range.
	 */
	private int curScreen;
	/**
	 * Independent of curScreen: only its setter changes it, and scrolling never does.
	 */
	private int currentScreenIndex = 0;
	private float lastMotionX;
	private int touchSlop;

	public ScrollLayout(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page, for example width 1920 and scrollX 2400 give (2400 + 960) /
		// 1920 = 1; a page wins once more than half of it is visible.
		int destScreen = (getScrollX() + width / 2) / width;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int nextScreen) {
		// Out-of-range indices land on the first or last page; with no children, min gives -1 and
		// max turns it into 0.
		nextScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
		if (getScrollX() != nextScreen * getWidth()) {
			int delta = nextScreen * getWidth() - getScrollX();
			// Duration is two milliseconds per pixel, so 2400 to 1920 is delta -480 over 960 ms;
			// when already aligned nothing starts and curScreen is left unchanged.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			curScreen = nextScreen;
			invalidate();
		}
	}

	/**
	 * The framework calls this while drawing; each call applies the scroller's current offset and
	 * posts another invalidate until the animation ends.
	 */
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	public int getCurScreen() {
		return curScreen;
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		Log.e("ScrollLayout", "onInterceptTouchEvent-slop:" +

		touchSlop);
		int action = motionEvent.getAction();
		// Once a drag is recognised, every later move is taken from the children so onTouchEvent
		// handles it.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		float x = motionEvent.getX();

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Measured from the down position, because lastMotionX changes only on down here.
			int xDiff = (int) Math.abs(lastMotionX - x);
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			// A touch during a running animation is intercepted at once so the finger can catch
			// the moving page.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}

		// Taps that stay within the slop are not intercepted and reach the children.
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int childLeft = 0;
		final int childCount = getChildCount();
		System.out.println("childCount=" + childCount);
		// GONE children take no width, so the next visible child takes their slot; each child is
		// also made focusable, including in touch mode.
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			Log.i("focus", "focus");
			childView.setFocusable(true);
			childView.setFocusableInTouchMode(true);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);

		// Both dimensions must be EXACTLY; wrap_content or an unbounded parent throws during
		// measurement.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			Log.i("ScrollLayout", "-----------" + i);
			// Each child gets the container's own specs, so every page equals the container size,
			// which the page arithmetic relies on.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		System.out.println("moving to screen " + curScreen);
		// Keeps the current page aligned after a size change, for example page 2 at width 1280
		// gives scrollX 2560.
		scrollTo(curScreen * width, 0);
	}

	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.e("ScrollLayout", "event down!");
			// Stops a running snap where it is so the drag continues from the visible offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;

			break;

		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta and scrolls toward later pages; this
			// is not clamped, so release is what brings the content back onto a page.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			scrollBy(deltaX, 0);

			break;

		case MotionEvent.ACTION_UP:
			Log.e("ScrollLayout", "event : up");
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			// Pixels per second; the value is positive when the finger moves right, which selects
			// the previous page.
			int velocityX = (int) velocityTracker.getXVelocity();
			Log.e("ScrollLayout", "velocityX:" + velocityX);

			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				// Fling enough to move left
				Log.e("ScrollLayout", "snap left");
				// Called before the animation starts and without a null check, so
				// screenChangeListener must be set, and dataLoadListener too for right flings.
				screenChangeListener.onScreenChanged(curScreen - 1);
				System.out.println("mCurScreen=" + (curScreen - 1));
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& curScreen < getChildCount() - 1) {
				// Fling enough to move right
				Log.e("ScrollLayout", "snap right");
				screenChangeListener.onScreenChanged(curScreen + 1);
				dataLoadListener.onScreenDataLoad(curScreen + 1);
				snapToScreen(curScreen + 1);
			} else {
				// A slow release snaps by position only and notifies no listener.
				snapToDestination();
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = TOUCH_STATE_REST;
			break;

		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
		}

		// Always consumed, so move and up events keep arriving.
		return true;
	}

	public void setCurrentScreenIndex(int screenIndex) {
		this.currentScreenIndex = screenIndex;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		screenChangeListener = onScreenChangeListener;
	}

	public void setOnScreenChangeListenerDataLoad(
			OnScreenDataLoadListener onScreenLoadListener) {
		dataLoadListener = onScreenLoadListener;
	}

	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		// No animation; if the width is still zero, onMeasure later re-aligns to curScreen.
		scrollTo(whichScreen * getWidth(), 0);
	}

	public ScrollLayout(Context context, AttributeSet attributeSet,
			int defStyleSet) {
		super(context, attributeSet, defStyleSet);
		scroller = new Scroller(context);
		curScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	}

	public interface OnScreenChangeListener {

		void onScreenChanged(int curScreen);

	}

	public interface OnScreenDataLoadListener {

		void onScreenDataLoad(int curScreen);

	}
}
