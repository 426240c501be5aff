package com.teltatia.launcher.callback;

import java.util.List;

/**
 * View contract for a list screen; showHomeVideo takes the home video's address as a String.
 */
public interface ListView {
    void showName(String name);
    void showLogo(String path);
    void showHomeVideo(String url);
    void showListener(ListLoadListener listener);
    void showItems(List<?> items);
    void showList(List<?> items);
    void showMarqueeText(String text);
}
