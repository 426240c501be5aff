/*
 * Looks up an installed application's icon or label through the PackageManager by package name.
 * Each method returns null when the package is not installed, after printing the lookup exception.
 */
package com.teltatia.launcher.settings.fastkey.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfoUtil {
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra metadata; an unknown package throws NameNotFoundException,
            // which leaves icon null.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            icon = appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static String getAppLabel(Context context,String packageName) {
        PackageManager pm = context.getPackageManager();
        String label = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            label = applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }
}
