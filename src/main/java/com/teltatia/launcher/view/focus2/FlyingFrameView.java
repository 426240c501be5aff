/*
 * Moves a focus frame onto a target view with an animation. fly() first scales any previous target
 * back to 1. On the first call only, it snaps the frame onto the new target without animating. It
 * then shows the frame, scales the target up and starts an AnimatorSet built in buildAnimations.
 * That set animates translationX/Y and, through setWidth/setHeight, the frame's size to the
 * target's rectangle enlarged by margins, padding and the size gained from scaling. The four
 * ObjectAnimators are created once and reused with new values, and a running set is cancelled
 * before it is rebuilt.
 */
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

public abstract class FlyingFrameView
  extends View
{
  /**
   * The last target passed to fly(), held weakly so the frame does not keep a removed view alive;
   * the next fly() resets its scale to 1.
   */
  private WeakReference<View> targetRef;
  private AnimatorSet animatorSet;
  private ObjectAnimator translationXAnimator;
  private ObjectAnimator translationYAnimator;
  private ObjectAnimator widthAnimator;
  private ObjectAnimator heightAnimator;
  /**
   * Per-side padding used only by the snap in syncTo; only setPadding(int) assigns it, because the
   * constructor attribute and the four-argument setPadding write paddingRect alone.
   */
  int padding;
  /**
   * Cursor for the ancestor walk in buildAnimations; afterwards flyingView is the topmost view,
   * ancestorView is the last ancestor that is not a RecyclerView, and lastParent is the first
   * parent that is null or not a View.
   */
  View flyingView;
  View ancestorView;
  ViewParent lastParent;
  protected RectF paddingRect = new RectF();
  protected RectF marginRect = new RectF();
  protected RectF contentRect = new RectF();
  protected boolean enabled = false;
  protected int animDuration = 180;
  /**
   * True until the first fly(), which snaps the frame onto its target before animating.
   */
  private boolean needsLayout = true;
  
  public FlyingFrameView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // The duration is 180 ms by default. The padding is one value in pixels, used
    // for all four sides.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseFlyingFrameView);
    this.animDuration = a.getInt(R.styleable.BaseFlyingFrameView_flyingDuration, 180);
    int flyingPadding = a.getDimensionPixelOffset(R.styleable.BaseFlyingFrameView_flyingPadding, 0);
    this.paddingRect.left = flyingPadding;
    this.paddingRect.top = flyingPadding;
    this.paddingRect.right = flyingPadding;
    this.paddingRect.bottom = flyingPadding;
    a.recycle();
    initView();
  }
  
  /**
   * Builds, but does not start, the set that moves and resizes the frame onto view, growing it by
   * margins and padding on both sides plus the size the scale adds.
   */
  private void buildAnimations(View view, float scaleX, float scaleY)
  {
    if (view == null) {
      return;
    }
    float insetWidth = this.marginRect.left + this.marginRect.right + this.paddingRect.left + this.paddingRect.right;
    float insetHeight = this.marginRect.top + this.marginRect.bottom + this.paddingRect.top + this.paddingRect.bottom;
    // With margins 0, padding 10 per side, scaleX 1.1 and measured width 200: insetWidth is 20 and
    // growWidth is 20 + 0.1 * 200 = 40.
    int growWidth = (int)(insetWidth + (scaleX - 1.0F) * view.getMeasuredWidth());
    int growHeight = (int)(insetHeight + (scaleY - 1.0F) * view.getMeasuredHeight());
    // frameRect stays in the frame's parent coordinates; targetRect starts in the target's parent
    // coordinates, and the loop adds each ancestor's offset up to the root.
    Rect frameRect = getRectInParent(this);
    Rect targetRect = getRectInParent(view);
    this.flyingView = view;
    // Walk up the view tree, accumulating offsets; a RecyclerView may carry its scroll offset as a Point tag
    while (this.flyingView != null)
    {
      ViewParent parent = this.flyingView.getParent();
      this.lastParent = parent;
      if ((parent == null) || (!(parent instanceof View))) {
        break;
      }
      if ((parent instanceof RecyclerView))
      {
        RecyclerView recyclerView = (RecyclerView)parent;
        Object tag = recyclerView.getTag();
        if (tag != null) {
          // A RecyclerView's own scroll is not subtracted; a Point tag supplies it instead, and
          // only one axis is applied, x first. For example, tag (0, 300) moves the rect up 300.
          if ((tag instanceof Point))
          {
            Point scrollOffset = (Point)tag;
            if (scrollOffset.x != 0) {
              targetRect.offset(-scrollOffset.x, 0);
            } else if (scrollOffset.y != 0) {
              targetRect.offset(0, -scrollOffset.y);
            }
          }
        }
        targetRect.offset(recyclerView.getLeft(), recyclerView.getTop());
      }
      else
      {
        this.ancestorView = (View)parent;
        // For the content container the top is subtracted first, so after the offset below only
        // its left and its scroll count.
        if (this.ancestorView.getId() == android.R.id.content) {
          targetRect.top -= this.ancestorView.getTop();
        }
        targetRect.offset(this.ancestorView.getLeft() - this.ancestorView.getScrollX(), this.ancestorView.getTop() - this.ancestorView.getScrollY());
      }
      // Climbs one level; the loop leaves through the break once the parent is null or not a View.
      this.flyingView = ((View)this.flyingView.getParent());
    }
    // getRectInParent returns an empty rect at the view's origin, so the size is taken from the
    // measured dimensions.
    targetRect.right = (targetRect.left + view.getMeasuredWidth());
    targetRect.bottom = (targetRect.top + view.getMeasuredHeight());
    // A negative inset grows each side by half the growth: 200 wide with growth 40 gives left - 20
    // and width 240.
    targetRect.inset(-growWidth / 2, -growHeight / 2);
    int width = targetRect.width();
    int height = targetRect.height();
    // The translation is the offset from the frame's laid-out position, because translation is
    // applied on top of layout.
    int translationX = targetRect.left - frameRect.left;
    int translationY = targetRect.top - frameRect.top;
    List<Animator> animators = new ArrayList<>();
    animators.add(createTranslationXAnimator(translationX));
    animators.add(createTranslationYAnimator(translationY));
    animators.add(createWidthAnimator(width));
    animators.add(createHeightAnimator(height));
    this.animatorSet = new AnimatorSet();
    this.animatorSet.playTogether(animators);
  }
  
  /**
   * Gives the position of view in the coordinates of the frame's parent; view must be a descendant
   * of that parent or the framework throws, which syncTo catches.
   */
  private Rect rectInParent(View view)
  {
    Rect rect = new Rect();
    ((ViewGroup)getParent()).offsetDescendantRectToMyCoords(view, rect);
    return rect;
  }
  
  private ObjectAnimator createHeightAnimator(int height)
  {
    if (this.heightAnimator == null) {
      // The "height" property is driven through setHeight and starts from the current measured
      // height; later runs only replace the values.
      this.heightAnimator = ObjectAnimator.ofInt(this, "height", new int[] { getMeasuredHeight(), height }).setDuration(this.animDuration);
    } else {
      this.heightAnimator.setIntValues(new int[] { getMeasuredHeight(), height });
    }
    return this.heightAnimator;
  }
  
  /**
   * Snap height is the view height plus padding on both sides minus 2; for example, 100 with
   * padding 10 gives 118.
   */
  private int getTargetHeight(View view)
  {
    return view.getHeight() + 2 * this.padding - 2;
  }
  
  private int getTargetWidth(View view)
  {
    return view.getWidth() + 2 * this.padding - 2;
  }
  
  private ObjectAnimator createTranslationXAnimator(float translation)
  {
    if (this.translationXAnimator == null) {
      // A single value animates from the current translation, so a fly that interrupts another
      // continues from where the frame is.
      this.translationXAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[] { translation }).setDuration(this.animDuration);
    } else {
      this.translationXAnimator.setFloatValues(new float[] { translation });
    }
    return this.translationXAnimator;
  }
  
  private ObjectAnimator createTranslationYAnimator(float translation)
  {
    if (this.translationYAnimator == null) {
      this.translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[] { translation }).setDuration(this.animDuration);
    } else {
      this.translationYAnimator.setFloatValues(new float[] { translation });
    }
    return this.translationYAnimator;
  }
  
  private ObjectAnimator createWidthAnimator(int width)
  {
    if (this.widthAnimator == null) {
      this.widthAnimator = ObjectAnimator.ofInt(this, "width", new int[] { getMeasuredWidth(), width }).setDuration(this.animDuration);
    } else {
      this.widthAnimator.setIntValues(new int[] { getMeasuredWidth(), width });
    }
    return this.widthAnimator;
  }
  
  private void initView()
  {
    // Software layer, invisible until the first fly.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    setVisibility(View.INVISIBLE);
  }
  
  /**
   * Jumps the frame onto view without animating: shifted up-left by padding and sized by
   * getTargetWidth/Height. Exceptions are printed, not thrown.
   */
  private void syncTo(View view)
  {
    try
    {
      Rect rect = rectInParent(view);
      setTranslationX(rect.left - this.padding);
      setTranslationY(rect.top - this.padding);
      ViewGroup.LayoutParams params = getLayoutParams();
      params.width = getTargetWidth(view);
      params.height = getTargetHeight(view);
      setLayoutParams(params);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void startFly(View view, float scaleX, float scaleY)
  {
    // The frame becomes visible first; the target's scale runs alongside the frame animation, both
    // for animDuration.
    setVisibility(View.VISIBLE);
    scaleView(view, scaleX, scaleY);
    startAnimation(view, scaleX, scaleY);
  }
  
  private void scaleView(View view, float scaleX, float scaleY)
  {
    if (view == null) {
      return;
    }
    view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(this.animDuration).start();
  }
  
  protected Rect getRectInParent(View view) {
    ViewGroup parent = (ViewGroup) view.getParent();
    Rect rect = new Rect();
    parent.offsetDescendantRectToMyCoords(view, rect);
    return rect;
  }

  /**
   * Scales the previous target back to 1 before the new one grows, so focus moves from one
   * enlarged view to the next.
   */
  public void fly(View view, float scaleX, float scaleY, float unused)
  {
    if ((this.targetRef != null) && (this.targetRef.get() != null))
    {
      scaleView(this.targetRef.get(), 1.0F, 1.0F);
      this.targetRef.clear();
    }
    if (this.needsLayout)
    {
      syncTo(view);
      this.needsLayout = false;
    }
    startFly(view, scaleX, scaleY);
    this.targetRef = new WeakReference<>(view);
  }
  
  protected void startAnimation(View view, float scaleX, float scaleY)
  {
    // Cancelling first stops the old set before its shared animators receive new values.
    if ((this.animatorSet != null) && (this.animatorSet.isRunning())) {
      this.animatorSet.cancel();
    }
    buildAnimations(view, scaleX, scaleY);
    this.animatorSet.start();
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // For example, w 240, h 140 and margins of 10 on each side give contentRect (10, 10, 230,
    // 130).
    if ((w != oldw) || (h != oldh)) {
      this.contentRect.set(this.marginRect.left, this.marginRect.top, w - this.marginRect.right, h - this.marginRect.bottom);
    }
  }
  
  public void setAnimDuration(int duration)
  {
    this.animDuration = duration;
  }
  
  /**
   * Target of the "height" animator; it writes the layout params and requests layout only when the
   * value changes.
   */
  public void setHeight(int height)
  {
    if (getLayoutParams().height != height)
    {
      getLayoutParams().height = height;
      requestLayout();
    }
  }
  
  /**
   * Sets both the padding used by the snap and the uniform paddingRect used for the animated size.
   */
  public void setPadding(int padding)
  {
    this.padding = padding;
    this.paddingRect.left = padding;
    this.paddingRect.top = padding;
    this.paddingRect.right = padding;
    this.paddingRect.bottom = padding;
  }
  
  public void setWidth(int width)
  {
    if (getLayoutParams().width != width)
    {
      getLayoutParams().width = width;
      requestLayout();
    }
  }
  
  /**
   * Only paddingRect changes; super is not called, so the View's own padding and the padding field
   * keep their values.
   */
  @Override
  public void setPadding(int left, int top, int right, int bottom)
  {
    this.paddingRect.left = left;
    this.paddingRect.top = top;
    this.paddingRect.right = right;
    this.paddingRect.bottom = bottom;
  }
}
