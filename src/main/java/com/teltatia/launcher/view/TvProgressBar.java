/*
 * Draws progress as a stroked ring, a filled pie or a horizontal bar, chosen by progressStyle,
 * with an optional centered percentage label. The constructor reads colours, sizes, max and style
 * from the TvProgressBar styleable attributes; the setters write fields directly and only
 * setProgress requests a redraw. A nonzero secondaryColor makes the progress part a gradient
 * between progressColor and secondaryColor in place of a flat colour. setProgress uses
 * postInvalidate, so it can be called from a non-UI thread.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.teltatia.launcher.R;

public class TvProgressBar extends View {
	
	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 最大进度
	 */
	private int max;
	
	/**
	 * 画笔对象
	 */
	private Paint paint;
	
	/**
	 * 背景颜色
	 */
	private int backgroundColor;
	
	/**
	 * 主颜色
	 */
	private int progressColor;
	/**
	 * 辅助颜色
	 */
	private int secondaryColor;
	/**
	 * 字的颜色
	 */
	private int textColor;	
	
	/**
	 * 字的大小
	 */
	private float textSize; 
	
	/**
	 * 圆角的大小
	 */
	private float cornerRadius;
	
	/**
	 * 内圆的宽度
	 */
	private float roundWidth;
	/**
	 * 是否显示中间的进度
	 */
	private boolean roundViewFlag;
	/**
	 * 进度的风格：0 空心圆环，1 实心扇形，2 横向进度条
	 */
	private int progressStyle;
	

	public TvProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TvProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The default sizes 15 and 5 are pixels.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvProgressBar);
		
		// A secondaryColor of 0 selects a flat progress colour, and in styles 1 and 2 a
		// backgroundColor of 0 skips the background shape.
		backgroundColor = a.getColor(R.styleable.TvProgressBar_tpbBackgroundColor, 0);
		progressColor = a.getColor(R.styleable.TvProgressBar_tpbProgressColor, 0xFF00FF00);
		secondaryColor = a.getColor(R.styleable.TvProgressBar_tpbSecondaryColor, 0);
		textColor = a.getColor(R.styleable.TvProgressBar_tpbTextColor, 0xFF00FF00);
		textSize = a.getDimension(R.styleable.TvProgressBar_tpbTextSize, 15);
		cornerRadius = a.getDimension(R.styleable.TvProgressBar_tpbCornerRadius, 0);
		roundWidth = a.getDimension(R.styleable.TvProgressBar_tpbRoundWidth, 5);
		max = a.getInteger(R.styleable.TvProgressBar_tpbMax, 100);
		roundViewFlag = a.getBoolean(R.styleable.TvProgressBar_tpbRoundViewFlag, false);
		progressStyle = a.getInt(R.styleable.TvProgressBar_tpbProgressStyle, 0);
		a.recycle();
	}
	
	 public int getBackgroundColor() {
	    return backgroundColor;
	 }
	 
	 public synchronized int getMax() {
		 return max;
	 }
	 
	 public synchronized int getProgress() {
		 return progress;
	 }

	 public float getRoundWidth() {
		 return roundWidth;
	 }

	 public int getTextColor() {
	    return textColor;
	 }

	 public float getTextSize() {
	    return textSize;
	 }
	 
	 @Override
	 protected void onDraw(Canvas canvas) { 
		 super.onDraw(canvas);
		 
		 // A new Paint each frame, shared by all three styles; it starts as an anti-aliased stroke
		 // in the background colour.
		 paint = new Paint(); 
		 
		 // center serves as both x and y, so the ring and pie fit a square view; e.g. width 100
		 // and roundWidth 5 give radius (int)(50 - 2.5) = 47.
		 int center = getWidth()/2; 
		 paint.setStyle(Paint.Style.STROKE); 
		 paint.setColor(backgroundColor);
		 paint.setStrokeWidth(roundWidth); 
		 paint.setAntiAlias(true);  
		 paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		 
		 switch (progressStyle) {
		 	case 0:
			 {
			  int radius = (int) (center - roundWidth / 2);
			  canvas.drawCircle(center, center, radius, paint);
			  paint.setStrokeWidth(roundWidth); 
			  if (secondaryColor == 0) {
				  paint.setColor(progressColor); 
			  } else {
				  Shader mShader = new SweepGradient(center, center, new int[]{progressColor, secondaryColor, progressColor}, null);
				  paint.setShader(mShader);
			  }
			  RectF oval = new RectF(center - radius, center - radius, center + radius, 
				  center + radius); 
			  paint.setStyle(Paint.Style.STROKE);
			  if (progress != 0) { 
				  // The sweep uses integer maths starting at -90, the top: progress 25 of max 100
				  // gives 25 * 360 / 100 = 90 degrees, clockwise to the right.
				  canvas.drawArc(oval, -90, progress * 360 / max, false, paint); //根据进度画圆弧 
			  }
			 }
		 	break;
		 	case 1:
		 	{
		 		  // One pixel larger than the ring radius, and filled with useCenter true so the
		 		  // arc becomes a pie slice.
		 		  int radius = (int) (center - roundWidth / 2) + 1;
		 		 paint.setStyle(Paint.Style.FILL);
				 
				 if (backgroundColor != 0) {
					 canvas.drawCircle(center, center, radius, paint);
				 }
				 
				 if (secondaryColor == 0) {
					 paint.setColor(progressColor); 
				} else {
					Shader mShader = new SweepGradient(center, center, new int[]{progressColor, secondaryColor, progressColor}, null);
					paint.setShader(mShader);
				}
				RectF arcOval = new RectF(center - radius, center - radius, center + radius,center + radius);
				if (progress != 0) { 
					  canvas.drawArc(arcOval, -90, progress * 360 / max, true, paint); //根据进度画圆弧 
				} 
		 	}
		 	break;
		 	case 2:
		 	{
		 		 paint.setStyle(Paint.Style.FILL);
				 // A max of 0 yields a zero-width bar; width 200, progress 30 and max 100 give 60
				 // px.
				 int progressWidth = max == 0 ? 0 : getWidth()*progress/max;
				 if (backgroundColor != 0) {
					 // The cap is written back into the field, so it persists for later frames.
					 if (cornerRadius > getHeight()) {
						 cornerRadius = getHeight();
					 }
					 RectF rectProgress = new RectF(0, 0, getWidth(), getHeight());
					 canvas.drawRoundRect(rectProgress, cornerRadius, cornerRadius, paint);
				 }
				 
				 if (secondaryColor == 0) {
					 paint.setColor(progressColor);
				 } else {
					 // The gradient spans only the filled width, so it stretches as progress
					 // grows.
					 Shader mShader = new LinearGradient(0, 0, progressWidth, 0,
					            new int[]{progressColor, secondaryColor}, null, Shader.TileMode.REPEAT);
					 paint.setShader(mShader);
				 }
				 RectF rectProgress = new RectF(0, 0, progressWidth, getHeight());
				 canvas.drawRoundRect(rectProgress, cornerRadius, cornerRadius, paint);
		 	}
		 	break;
		 }
		 
		 // Stroke width and shader are cleared so the label is drawn in plain textColor.
		 paint.setStrokeWidth(0);
		 paint.setShader(null);
		 
		 paint.setColor(textColor);
		 paint.setTextSize(textSize);
		 paint.setTypeface(Typeface.DEFAULT_BOLD);
		 // Float division then truncation: progress 2 of max 3 gives 66, shown as "66%".
		 int percent = (int)(((float)progress / (float)max) * 100); 
		 float textWidth = paint.measureText(percent + "%");
		 
		 String text = percent + "%"; 
		 // Nothing is drawn at 0%, and single digits get a leading space. A baseline at half the
		 // height + textSize/2 roughly centers the text vertically.
		 if(roundViewFlag && percent != 0) { 
			 if (percent < 10) {
				 String text1 = " " + percent + "%"; 
				 canvas.drawText(text1, center - textWidth / 2, getHeight() / 2
				 + textSize / 2, paint); //画出进度百分比
			 } else {
				 canvas.drawText(text, center - textWidth / 2, getHeight() / 2 + textSize / 2, paint);
			 }
		}
	 }
	 
	 /**
	  * Only stores the colour for onDraw; the View background is untouched and no redraw is
	  * requested.
	  */
	 @Override
	 public void setBackgroundColor(int color) {
		 backgroundColor = color;
	 }
	 
	 /**
	  * Negative values throw; the current progress is neither adjusted nor redrawn.
	  */
	 public synchronized void setMax(int max) {
		 if(max < 0) {
			 throw new IllegalArgumentException("max not less than 0"); 
		 }
		 this.max = max;
	}
	 
	 /**
	  * Clamps into 0..max: with max 100, -5 becomes 0 and 150 becomes 100.
	  */
	 public synchronized void setProgress(int progress) { 
		if(progress < 0) {
			progress = 0;
		}
		if(progress > max) {
			progress = max;
		}
		if(progress <= max) { 
			this.progress = progress; 
			postInvalidate(); 
		}
	}
	 
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
}
