/*
 * Keeps a shadow view around a target view, extending shadowOffset beyond it on every side.
 * configure must run first: it stores the offset and duration and creates the ShadowAnimator that
 * animateTo uses. attachTo animates through that animator when the shadow is shown and the
 * duration is positive. Otherwise it snaps the layout params and translation to the target,
 * posting the snap and then showing the view if it is not yet shown. On each frame the animator
 * interpolates size and translation from the current values toward the target values.
 */
package com.teltatia.launcher.view.focus2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ShadowView
  extends View
{
  private ShadowAnimator animator;
  private int animDuration = 0;
  private int shadowOffset;
  
  public ShadowView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  private void animateTo(View view)
  {
    int width = getShadowedWidth(view);
    int height = getShadowedHeight(view);
    int widthChange = width - getWidth();
    int heightChange = height - getHeight();
    // Converts to this view's parent coordinates, shifted up-left by shadowOffset; a target at
    // (50, 80) with offset 6 gives (44, 74).
    Rect rect = getRectInParent(view);
    int left = rect.left - this.shadowOffset;
    int top = rect.top - this.shadowOffset;
    // Animates when the size or the position would change. Otherwise nothing moves.
    if (((widthChange != 0) || (heightChange != 0)) || ((left != getTranslationX()) || (top != getTranslationY()))) {
      this.animator.startAnimation(width, height, left, top);
    }
  }
  
  /**
   * view must be a descendant of this view's parent or the framework throws; applyLayout swallows
   * that, animateTo does not.
   */
  private Rect getRectInParent(View view)
  {
    Rect rect = new Rect();
    ((ViewGroup)getParent()).offsetDescendantRectToMyCoords(view, rect);
    return rect;
  }
  
  private int getShadowedHeight(View view)
  {
    // Example: height 100 with offset 6 gives 112.
    return view.getHeight() + 2 * this.shadowOffset;
  }
  
  private int getShadowedWidth(View view)
  {
    return view.getWidth() + 2 * this.shadowOffset;
  }
  
  private void applyLayout(View view)
  {
    try
    {
      Rect rect = getRectInParent(view);
      setTranslationX(rect.left - this.shadowOffset);
      setTranslationY(rect.top - this.shadowOffset);
      ViewGroup.LayoutParams params = getLayoutParams();
      params.height = getShadowedHeight(view);
      params.width = getShadowedWidth(view);
      setLayoutParams(params);
    }
    catch (Exception e) {}
  }
  
  private void syncWhenReady(final View view)
  {
    if (!isShown())
    {
      // Before the view is shown, the work is posted to the message queue so layout and position
      // are applied first. It then becomes visible.
      post(new Runnable()
      {
        public void run()
        {
          ShadowView.this.applyLayout(view);
          ShadowView.this.setVisibility(View.VISIBLE);
        }
      });
      return;
    }
    // When already shown, the snap applies at once and the visibility is left as it is.
    applyLayout(view);
  }
  
  public void configure(int shadowOffset, int duration)
  {
    this.shadowOffset = shadowOffset;
    this.animDuration = duration;
    this.animator = new ShadowAnimator(this, duration);
  }
  
  public void attachTo(View view)
  {
    // Animates only when on screen with a positive duration; otherwise the shadow jumps into
    // place.
    if ((isShown()) && (this.animDuration > 0))
    {
      animateTo(view);
      return;
    }
    syncWhenReady(view);
  }
  
  /**
   * Runs a plain 0-to-1 value; startAnimation stores the real start values and deltas in the
   * fields for each run.
   */
  static class ShadowAnimator
    extends ValueAnimator
    implements ValueAnimator.AnimatorUpdateListener
  {
    private final View target;
    private int startWidth;
    private int startHeight;
    private int deltaWidth;
    private int deltaHeight;
    private float startX;
    private float startY;
    private float deltaX;
    private float deltaY;
    
    ShadowAnimator(View target, int duration)
    {
      this.target = target;
      setIntValues(new int[] { 0, 1 });
      setDuration(duration);
      setInterpolator(new AccelerateDecelerateInterpolator());
      addUpdateListener(this);
    }
    
    private void applyFraction(float fraction)
    {
      ViewGroup.LayoutParams params = this.target.getLayoutParams();
      // Example: start height 100, delta 40 and fraction 0.5 give 120; the int casts drop the
      // fractional part.
      params.height = ((int)(this.startHeight + this.deltaHeight * fraction));
      params.width = ((int)(this.startWidth + this.deltaWidth * fraction));
      this.target.setLayoutParams(params);
      this.target.setTranslationX(this.startX + this.deltaX * fraction);
      this.target.setTranslationY(this.startY + this.deltaY * fraction);
    }
    
    public void startAnimation(int width, int height, float x, float y)
    {
      this.startWidth = this.target.getWidth();
      this.startHeight = this.target.getHeight();
      this.deltaWidth = (width - this.startWidth);
      this.deltaHeight = (height - this.startHeight);
      // getX includes the current translation, and the start values are taken before cancel(), so
      // an interrupted run continues from where the shadow stands.
      this.startX = this.target.getX();
      this.startY = this.target.getY();
      this.deltaX = (x - this.startX);
      this.deltaY = (y - this.startY);
      cancel();
      // A hidden shadow or a zero duration skips the animation and applies the end state at once.
      if ((this.target.getVisibility() == View.VISIBLE) && (getDuration() > 0L))
      {
        start();
        return;
      }
      applyFraction(1.0F);
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
      float fraction = animation.getAnimatedFraction();
      applyFraction(fraction);
    }
  }
}
