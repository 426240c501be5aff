/*
 * Callback for a view's item at a position changing selection state.
 */
package com.teltatia.launcher.listener;

import android.view.View;

public interface OnItemChangeListener<T> {
    void onItemChanged(View convertView, int position, T itemValue, boolean isSelected);
}
