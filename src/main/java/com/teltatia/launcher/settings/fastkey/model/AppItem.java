package com.teltatia.launcher.settings.fastkey.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Holds only a package name and an icon. The title, launch intent and size passed to the setters
 * are not kept.
 */
public class AppItem {
    private String packageName;
    private Drawable icon;

    public AppItem() {
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLaunchIntent(Intent launchIntent) {
    }

    public void setTitle(String title) {
    }

    public void setSize(double megabytes) {
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their package names match. obj must be an AppItem, and this
        // item's package name must be non-null.
        return getPackageName().equals(((AppItem)obj).getPackageName());
    }

    public AppItem(String packageName) {
        this.packageName = packageName;
    }
}
