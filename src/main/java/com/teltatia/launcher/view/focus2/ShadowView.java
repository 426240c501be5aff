package com.teltatia.launcher.view.focus2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Keeps itself sized and placed so it surrounds another view by shadowOffset on every side, either
 * jumping there or animating through ShadowAnimator.
 */
public class ShadowView
  extends View
{
  private ShadowAnimator animator;
  private int animDuration = 0;
  private int shadowOffset;
  
  public ShadowView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }
  
  private void animateTo(View paramView)
  {
    // Target box is the view grown by shadowOffset on each side. For example, a 100x40 view with
    // offset 8 gives 116x56, placed at left-8, top-8.
    int i = getShadowedWidth(paramView);
    int j = getShadowedHeight(paramView);
    int k = i - getWidth();
    int m = j - getHeight();
    Rect localRect = getRectInParent(paramView);
    int n = localRect.left - this.shadowOffset;
    int i1 = localRect.top - this.shadowOffset;
    // Animates when the size or the position would change. Otherwise nothing moves.
    if (((k != 0) || (m != 0)) || ((n != getTranslationX()) || (i1 != getTranslationY()))) {
      this.animator.startAnimation(i, j, n, i1);
    }
  }
  
  private Rect getRectInParent(View paramView)
  {
    Rect localRect = new Rect();
    ((ViewGroup)getParent()).offsetDescendantRectToMyCoords(paramView, localRect);
    return localRect;
  }
  
  private int getShadowedHeight(View paramView)
  {
    return paramView.getHeight() + 2 * this.shadowOffset;
  }
  
  private int getShadowedWidth(View paramView)
  {
    return paramView.getWidth() + 2 * this.shadowOffset;
  }
  
  private void applyLayout(View paramView)
  {
    try
    {
      Rect localRect = getRectInParent(paramView);
      setTranslationX(localRect.left - this.shadowOffset);
      setTranslationY(localRect.top - this.shadowOffset);
      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      localLayoutParams.height = getShadowedHeight(paramView);
      localLayoutParams.width = getShadowedWidth(paramView);
      setLayoutParams(localLayoutParams);
    }
    catch (Exception localException) {}
  }
  
  private void syncWhenReady(final View paramView)
  {
    if (!isShown())
    {
      // Before the view is shown, the work is posted to the message queue so layout and position
      // are applied first. It then becomes VISIBLE (0).
      post(new Runnable()
      {
        public void run()
        {
          ShadowView.this.applyLayout(paramView);
          ShadowView.this.setVisibility(0);
        }
      });
      return;
    }
    applyLayout(paramView);
  }
  
  /**
   * The animator exists only after this call. attachTo uses it only when animDuration is above
   * zero, which only this call sets.
   */
  public void configure(int paramInt1, int paramInt2)
  {
    this.shadowOffset = paramInt1;
    this.animDuration = paramInt2;
    this.animator = new ShadowAnimator(this, paramInt2);
  }
  
  public void attachTo(View paramView)
  {
    // Animates only when already on screen and a duration is set. Otherwise it moves straight to
    // the target.
    if ((isShown()) && (this.animDuration > 0))
    {
      animateTo(paramView);
      return;
    }
    syncWhenReady(paramView);
  }
  
  /**
   * Runs 0 to 1 over the duration. Each frame blends size and translation between the start values
   * and the targets captured in startAnimation.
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
    
    ShadowAnimator(View paramView, int paramInt)
    {
      this.target = paramView;
      setIntValues(new int[] { 0, 1 });
      setDuration(paramInt);
      setInterpolator(new AccelerateDecelerateInterpolator());
      addUpdateListener(this);
    }
    
    private void applyFraction(float paramFloat)
    {
      ViewGroup.LayoutParams localLayoutParams = this.target.getLayoutParams();
      localLayoutParams.height = ((int)(this.startHeight + this.deltaHeight * paramFloat));
      localLayoutParams.width = ((int)(this.startWidth + this.deltaWidth * paramFloat));
      this.target.setLayoutParams(localLayoutParams);
      this.target.setTranslationX(this.startX + this.deltaX * paramFloat);
      this.target.setTranslationY(this.startY + this.deltaY * paramFloat);
    }
    
    public void startAnimation(int paramInt1, int paramInt2, float paramFloat1, float paramFloat2)
    {
      this.startWidth = this.target.getWidth();
      this.startHeight = this.target.getHeight();
      this.deltaWidth = (paramInt1 - this.startWidth);
      this.deltaHeight = (paramInt2 - this.startHeight);
      this.startX = this.target.getX();
      this.startY = this.target.getY();
      this.deltaX = (paramFloat1 - this.startX);
      this.deltaY = (paramFloat2 - this.startY);
      // Cancelling after capturing the start values lets a new target take over mid-flight from
      // wherever the view currently is.
      cancel();
      if ((this.target.getVisibility() == View.VISIBLE) && (getDuration() > 0L))
      {
        start();
        return;
      }
      // Hidden or zero duration: jump to the end values at once.
      applyFraction(1.0F);
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
      // This fraction is already eased by the AccelerateDecelerateInterpolator.
      float f = paramValueAnimator.getAnimatedFraction();
      applyFraction(f);
    }
  }
}
