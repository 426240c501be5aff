/*
 * Mutable holder for one listed entry: icon, path, name, and selected and hidden flags, each read
 * and written through a getter and setter pair. The fields are package-visible, so classes in this
 * package can also set them directly.
 */
package com.teltatia.launcher.model;

import android.graphics.drawable.Drawable;

public class ItemInfo {
	Drawable icon;
	String path;
	String name;
	boolean isSelected;
	boolean isHidden;

	public Drawable getIcon() {
		return this.icon;
	}

	public String getPath() {
		return this.path;
	}

	public String getName() {
		return this.name;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public boolean isHidden() {
		return this.isHidden;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Takes a tag but stores nothing; no field holds it.
	 */
	public void setTag(String tag) {

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
}
