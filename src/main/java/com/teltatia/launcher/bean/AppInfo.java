/*
 * Carries one installed app's display name, package, launcher entry name, icon and system-app flag
 * in public fields that callers can read directly or through accessors. The three constructors
 * fill different subsets of these fields. Of the two package setters, setPackageName stores null
 * as given and setPakageName turns it into an empty string.
 */
package com.teltatia.launcher.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 介绍：App实体
 */

public class AppInfo implements Serializable {
    /**
     * 软件名字
     */
    public String appName;
    /**
     * 软件的包名
     */
    public String packageName;
    /**
     * 软件启动名字
     */
    public String launcherName;
    /**
     * 软件的图标
     */
    public Drawable icon;

    /**
     * 是否是系统软件
     */
    public boolean isSystemApp;

    public AppInfo() {
    }

    public AppInfo(String appName, String packageName, String launcherName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.launcherName = launcherName;
        this.icon = icon;
    }

    /**
     * Copies only appName, packageName and icon. The new object's launcherName stays null and
     * isSystemApp stays false, and the icon reference is shared, not duplicated.
     */
    public AppInfo(AppInfo appInfo) {
        this.appName = appInfo.appName;
        this.packageName = appInfo.packageName;
        this.icon = appInfo.icon;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPakageName() {
        return packageName;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    /**
     * Null becomes an empty string, so after this setter runs appName is non-null until the public
     * field is written directly.
     */
    public void setAppName(String appName) {
        if ((("".equals(appName)) || (appName == null))) {
            this.appName = "";
            return;
        }
        this.appName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }

    /**
     * Stores the value as given, null included; setPakageName below turns null into an empty
     * string instead.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPakageName(String packageName) {
        if ((("".equals(packageName)) || (packageName == null))) {
            this.packageName = "";
            return;
        }
        this.packageName = packageName;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }
}
