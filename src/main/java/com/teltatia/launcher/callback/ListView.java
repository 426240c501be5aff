package com.teltatia.launcher.callback;

import java.util.List;

/**
 * View contract for a list screen; showTitle takes the title as a String.
 */
public interface ListView {
    void showName(String name);
    void showPath(String path);
    void showTitle(String titleResId);
    void showListener(ListLoadListener listener);
    void showItems(List<?> items);
    void showList(List<?> items);
    void showWarning(String warning);
}
