/*
 * An AppCompatTextView that adds nothing beyond the two-argument constructor used for XML
 * inflation.
 */
package com.teltatia.launcher.settings.fastkey.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
