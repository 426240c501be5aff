/*
 * Callback for visibility and focus changes and for selection-mode counts on a view.
 */
package com.teltatia.launcher.listener;

/**
 * 状态监听器
 */
public interface OnStateChangeListener {
    void onStateChanged(boolean isVisible, boolean hasFocus);

    void onVisibilityChanged(boolean isVisible);

    void onModeChanged(boolean isSelectable, boolean isAllSelected, int selectCount);
}
