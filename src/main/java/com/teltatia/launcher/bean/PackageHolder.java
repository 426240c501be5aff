/*
 * Immutable value handed from the launchable-package loader to list adapters; only the package
 * name can be read back.
 */
package com.teltatia.launcher.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed package offered in an app picker, with its icon when one was loaded.
 */
public class PackageHolder {
    private final String packageName;
    private final Drawable icon;

    public PackageHolder(String packageName, Drawable icon) {
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
