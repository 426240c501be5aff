/*
 * A GridLayoutManager with one span, built with a null context through a protected constructor, so
 * only this package or subclasses can create one.
 */
package com.teltatia.launcher.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class V7GridLayoutManager extends GridLayoutManager {

	protected V7GridLayoutManager() {
		super(null, 1);
	}

	/**
	 * Forwards every argument unchanged, so scrolling a child into view behaves exactly as in
	 * GridLayoutManager.
	 */
	@Override
	public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,
			Rect rect, boolean immediate, boolean focusedChildVisible) {
		return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
	}
	
}
