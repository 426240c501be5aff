/*
 * Static shared lists of ImageItems: all of them, grouped by page, and pending by page.
 */
package com.teltatia.launcher.fileops;

import com.teltatia.launcher.model.ImageItem;

import java.util.List;
import java.util.Map;

public class ImageCache {
	public static List<ImageItem> allItems;
	public static Map<Integer, List<ImageItem>> itemsByPage;
	public static Map<Integer, List<ImageItem>> pendingByPage;
}
