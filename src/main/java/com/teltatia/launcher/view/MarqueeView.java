/*
 * A single-line text view that scrolls its text endlessly as a marquee and pads it on the left
 * with spaces so it enters from the right edge. It claims to be always focused and refuses to
 * become focusable, which keeps the marquee running without taking key focus. Unless the
 * layout_width attribute reads "-2", a one-shot layout listener measures the view, sets how many
 * spaces fill its width, and re-applies any XML text so it gets that padding.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.LogUtils;

public class MarqueeView extends AppCompatTextView {

	/**
	 * Number of leading spaces setText adds; it stays 0 until the layout listener runs, so text
	 * set before the first layout has no padding.
	 */
	private volatile int spaceCount = 0;
	public MarqueeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
	private void setupMarquee() {
		this.setSelected(true);
        this.setSingleLine(true);
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop forever.
        this.setMarqueeRepeatLimit(-1);
	}
	
	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
		if (attrs != null) {
			// XML text is captured only when the android:text attribute is present, so it can be
			// set again once spaceCount is known.
			final CharSequence text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "text") != null ? getText() : null;
            String layoutWidth = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "layout_width");
            if ("-2".equals(layoutWidth)) {
            	LogUtils.d("失去跑马效果！");
            } else {
            	getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    	if (getViewTreeObserver().isAlive()){
                    		// Removed before measuring so the count is computed once, on the first
                    		// layout pass.
                    		getViewTreeObserver().removeOnGlobalLayoutListener(this); 
    	   					int measuredWidth = getMeasuredWidth();
    	   					float spaceWidth = measureSpaceWidth(getTextSize());
    	   					// Example: a width of 300 px and a space 6 px wide give 50 spaces.
    	   					spaceCount = (int)(measuredWidth/spaceWidth);
    	   					if (text != null) {
    	   	                    setText(text);
    	   	                }
                    	}
                    }
                }); 
            }
        }
		setupMarquee();
	}
	
	public float measureSpaceWidth(float paintTextSize) {
		Paint paint = new Paint();
		paint.setTextSize(paintTextSize);
		return paint.measureText(" ");
	}
	
	public String makeSpaces(int size) {
		// Zero or negative counts give an empty prefix.
		if (size <=0 ) return "";
		StringBuilder builder = new StringBuilder();
		for (int i=0;i<size;i++) {
			builder.append(" ");
		}
		return builder.toString();
	}
	
	@Override
    public boolean isFocused() {
		return true;
    }
	
	@Override
	public void setFocusable(int focusable) {
		super.setFocusable(false);
	}
	
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(false);
	}
	
	@Override
	public void setFocusableInTouchMode(boolean focusableInTouchMode) {
		super.setFocusableInTouchMode(false);
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// leading spaces so the text scrolls in from the right edge
		super.setText(makeSpaces(spaceCount) + (text == null ? "" : text), type);
	}
	
}
