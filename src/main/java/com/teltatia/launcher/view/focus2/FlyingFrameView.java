package com.teltatia.launcher.view.focus2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Focus frame that flies to a target view, growing around it by margins, padding and the target's
 * scale.
 */
public abstract class FlyingFrameView
  extends View
{
  private WeakReference<View> targetRef;
  private AnimatorSet animatorSet;
  private ObjectAnimator translationXAnimator;
  private ObjectAnimator translationYAnimator;
  private ObjectAnimator widthAnimator;
  private ObjectAnimator heightAnimator;
  int padding;
  View flyingView;
  View ancestorView;
  ViewParent lastParent;
  protected RectF paddingRect = new RectF();
  protected RectF marginRect = new RectF();
  protected RectF contentRect = new RectF();
  protected boolean enabled = false;
  protected int animDuration = 180;
  private boolean needsLayout = true;
  
  public FlyingFrameView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    new RectF();
    // Attribute 0 is the duration, 180 ms by default. Attribute 1 is one padding in pixels, used
    // for all four sides.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.BaseFlyingFrameView);
    this.animDuration = localTypedArray.getInt(0, 180);
    int i = localTypedArray.getDimensionPixelOffset(1, 0);
    this.paddingRect.left = i;
    this.paddingRect.top = i;
    this.paddingRect.right = i;
    this.paddingRect.bottom = i;
    localTypedArray.recycle();
    initView();
  }
  
  private void buildAnimations(View paramView, float paramFloat1, float paramFloat2)
  {
    if (paramView == null) {
      return;
    }
    float f1 = this.marginRect.left + this.marginRect.right + this.paddingRect.left + this.paddingRect.right;
    float f2 = this.marginRect.top + this.marginRect.bottom + this.paddingRect.top + this.paddingRect.bottom;
    // Extra width is the margins and padding on both sides plus the growth from scaling. For
    // example, padding 10 per side, no margins, width 200 and scale 1.1 give 20 + 0.1*200 = 40, so
    // the frame is 240 wide.
    int i = (int)(f1 + (paramFloat1 - 1.0F) * paramView.getMeasuredWidth());
    int j = (int)(f2 + (paramFloat2 - 1.0F) * paramView.getMeasuredHeight());
    Rect localRect1 = getRectInParent(this);
    Rect localRect2 = getRectInParent(paramView);
    this.flyingView = paramView;
    // Walk up the view tree, accumulating offsets; a RecyclerView may carry its scroll offset as a Point tag
    while (this.flyingView != null)
    {
      ViewParent localParent = this.flyingView.getParent();
      this.lastParent = localParent;
      // The walk stops at the root, whose parent is not a View.
      if ((localParent == null) || (!(localParent instanceof View))) {
        break;
      }
      if ((localParent instanceof RecyclerView))
      {
        ViewGroup localView = (RecyclerView)localParent;
        Object localTag = localView.getTag();
        if (localTag != null) {
          if ((localTag instanceof Point))
          {
            Point localPoint = (Point)localTag;
            // Only one axis is used: a nonzero x wins, and y applies only when x is 0.
            if (localPoint.x != 0) {
              localRect2.offset(-localPoint.x, 0);
            } else if (localPoint.y != 0) {
              localRect2.offset(0, -localPoint.y);
            }
          }
        }
        localRect2.offset(localView.getLeft(), localView.getTop());
      }
      else
      {
        this.ancestorView = (View)localParent;
        if (this.ancestorView.getId() == android.R.id.content) {
          // Subtracting the content view's top here cancels the top added just below, so only its
          // scroll counts.
          localRect2.top -= this.ancestorView.getTop();
        }
        localRect2.offset(this.ancestorView.getLeft() - this.ancestorView.getScrollX(), this.ancestorView.getTop() - this.ancestorView.getScrollY());
      }
      this.flyingView = ((View)this.flyingView.getParent());
    }
    // Right and bottom are rebuilt from the measured size. The loop moves only the corner.
    localRect2.right = (localRect2.left + paramView.getMeasuredWidth());
    localRect2.bottom = (localRect2.top + paramView.getMeasuredHeight());
    localRect2.inset(-i / 2, -j / 2);
    int k = localRect2.width();
    int m = localRect2.height();
    // The translation is the gap between the two layout positions, so applying it puts the frame
    // on the target.
    int n = localRect2.left - localRect1.left;
    int i1 = localRect2.top - localRect1.top;
    List<Animator> localList = new ArrayList<>();
    localList.add(createTranslationXAnimator(n));
    localList.add(createTranslationYAnimator(i1));
    localList.add(createWidthAnimator(k));
    localList.add(createHeightAnimator(m));
    // A fresh set is made each time, but the four animators are reused with new end values.
    this.animatorSet = new AnimatorSet();
    this.animatorSet.playTogether(localList);
  }
  
  private Rect rectInParent(View paramView)
  {
    Rect localRect = new Rect();
    ((ViewGroup)getParent()).offsetDescendantRectToMyCoords(paramView, localRect);
    return localRect;
  }
  
  private ObjectAnimator createHeightAnimator(int paramInt)
  {
    if (this.heightAnimator == null) {
      // Starts from the current measured height. Later flights only replace the values.
      this.heightAnimator = ObjectAnimator.ofInt(this, "height", new int[] { getMeasuredHeight(), paramInt }).setDuration(this.animDuration);
    } else {
      this.heightAnimator.setIntValues(new int[] { getMeasuredHeight(), paramInt });
    }
    return this.heightAnimator;
  }
  
  private int getTargetHeight(View paramView)
  {
    return paramView.getHeight() + 2 * this.padding - 2;
  }
  
  private int getTargetWidth(View paramView)
  {
    return paramView.getWidth() + 2 * this.padding - 2;
  }
  
  private ObjectAnimator createTranslationXAnimator(float paramFloat)
  {
    if (this.translationXAnimator == null) {
      // A single value makes the animation start from the current translation.
      this.translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[] { paramFloat }).setDuration(this.animDuration);
    } else {
      this.translationXAnimator.setFloatValues(new float[] { paramFloat });
    }
    return this.translationXAnimator;
  }
  
  private ObjectAnimator createTranslationYAnimator(float paramFloat)
  {
    if (this.translationYAnimator == null) {
      this.translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[] { paramFloat }).setDuration(this.animDuration);
    } else {
      this.translationYAnimator.setFloatValues(new float[] { paramFloat });
    }
    return this.translationYAnimator;
  }
  
  private ObjectAnimator createWidthAnimator(int paramInt)
  {
    if (this.widthAnimator == null) {
      this.widthAnimator = ObjectAnimator.ofInt(this, "width", new int[] { getMeasuredWidth(), paramInt }).setDuration(this.animDuration);
    } else {
      this.widthAnimator.setIntValues(new int[] { getMeasuredWidth(), paramInt });
    }
    return this.widthAnimator;
  }
  
  private void initView()
  {
    // Software layer (1). INVISIBLE (4) until the first fly.
    setLayerType(1, null);
    setVisibility(4);
  }
  
  private void syncTo(View paramView)
  {
    try
    {
      Rect localRect = rectInParent(paramView);
      setTranslationX(localRect.left - this.padding);
      setTranslationY(localRect.top - this.padding);
      ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
      // Without animation, the frame jumps to the target. For example, height 40 with padding 10
      // gives 58.
      localLayoutParams.width = getTargetWidth(paramView);
      localLayoutParams.height = getTargetHeight(paramView);
      setLayoutParams(localLayoutParams);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void startFly(View paramView, float paramFloat1, float paramFloat2)
  {
    // Becomes visible first. The target's scale and the frame's flight then run with the same
    // duration.
    setVisibility(View.VISIBLE);
    scaleView(paramView, paramFloat1, paramFloat2);
    startAnimation(paramView, paramFloat1, paramFloat2);
  }
  
  private void scaleView(View paramView, float paramFloat1, float paramFloat2)
  {
    if (paramView == null) {
      return;
    }
    paramView.animate().scaleX(paramFloat1).scaleY(paramFloat2).setDuration(this.animDuration).start();
  }
  
  protected Rect getRectInParent(View view) {
    ViewGroup localViewGroup = (ViewGroup) view.getParent();
    Rect localRect = new Rect();
    localViewGroup.offsetDescendantRectToMyCoords(view, localRect);
    return localRect;
  }

  public void fly(View paramView, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    if ((this.targetRef != null) && (this.targetRef.get() != null))
    {
      if (paramView != null) {
        paramView.equals(this.targetRef.get());
      }
      // The previous target is scaled back to 1 before focus moves on. It is held weakly, so it is
      // not kept alive.
      scaleView((View)this.targetRef.get(), 1.0F, 1.0F);
      this.targetRef.clear();
    }
    // Only the first flight snaps into place before animating.
    if (this.needsLayout)
    {
      syncTo(paramView);
      this.needsLayout = false;
    }
    startFly(paramView, paramFloat1, paramFloat2);
    this.targetRef = new WeakReference<>(paramView);
  }
  
  protected void startAnimation(View paramView, float paramFloat1, float paramFloat2)
  {
    // The running set is cancelled because its animators are the same instances about to get new
    // values.
    if ((this.animatorSet != null) && (this.animatorSet.isRunning())) {
      this.animatorSet.cancel();
    }
    buildAnimations(paramView, paramFloat1, paramFloat2);
    this.animatorSet.start();
  }
  
  @Override
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    if ((paramInt1 != paramInt3) || (paramInt2 != paramInt4)) {
      // Content area is the size minus the margins. For example, 200x100 with 5 on each side gives
      // 5,5 to 195,95.
      this.contentRect.set(this.marginRect.left, this.marginRect.top, paramInt1 - this.marginRect.right, paramInt2 - this.marginRect.bottom);
    }
  }
  
  public void setAnimDuration(int paramInt)
  {
    this.animDuration = paramInt;
  }
  
  public void setHeight(int paramInt)
  {
    // Skips requestLayout when unchanged, which avoids a layout pass on frames where the value
    // holds.
    if (getLayoutParams().height != paramInt)
    {
      getLayoutParams().height = paramInt;
      requestLayout();
    }
  }
  
  public void setPadding(int paramInt)
  {
    // Sets the field used by syncTo as well as paddingRect, which buildAnimations uses.
    this.padding = paramInt;
    this.paddingRect.left = paramInt;
    this.paddingRect.top = paramInt;
    this.paddingRect.right = paramInt;
    this.paddingRect.bottom = paramInt;
  }
  
  public void setWidth(int paramInt)
  {
    if (getLayoutParams().width != paramInt)
    {
      getLayoutParams().width = paramInt;
      requestLayout();
    }
  }
  
  @Override
  public void setPadding(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Only paddingRect changes. The padding field and the View's own padding stay as they were.
    this.paddingRect.left = paramInt1;
    this.paddingRect.top = paramInt2;
    this.paddingRect.right = paramInt3;
    this.paddingRect.bottom = paramInt4;
  }
}
