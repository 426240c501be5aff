/*
 * A GridView subclass that adds no behaviour; its constructor only passes the context and the XML
 * attributes on.
 */
package com.teltatia.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of items in the weather city picker.
 */
public class ItemGridview extends GridView {

    public ItemGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
