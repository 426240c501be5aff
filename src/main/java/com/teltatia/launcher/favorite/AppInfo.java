/*
 * Plain holder for an app's icon, display label and package name, filled through setters and read
 * through getters.
 */
package com.teltatia.launcher.favorite;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private Drawable icon;
    private String label;
    private String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }


    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public void setSelected(boolean selected) {
    }
}
