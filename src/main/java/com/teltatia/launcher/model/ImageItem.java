/*
 * Links one image path to its selection marker view and checked flag.
 */
package com.teltatia.launcher.model;

import android.widget.ImageView;

public class ImageItem {
	public ImageView view;
	public String path;
	public boolean checked;
}
