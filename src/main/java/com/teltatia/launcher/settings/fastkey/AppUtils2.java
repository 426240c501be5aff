/*
 * Builds an AppItem for an installed package from PackageManager data, including its label, icon,
 * launch intent and the APK size in megabytes rounded to two decimals, and launches a package's
 * default activity if it has one.
 */
package com.teltatia.launcher.settings.fastkey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.teltatia.launcher.settings.fastkey.model.AppItem;

import java.io.File;

/**
 * app 工具类
 *
 */
@SuppressLint("NewApi")
public class AppUtils2 {

    /**
     * 根据包名获取应用基础信息
     *
     * @param context     context
     * @param packageName packageName
     * @return AppItem
     */
    public static AppItem loadAppInfo(Context context, String packageName) {
        // A null package name returns null before PackageManager is used, as an unknown package
        // does in the catch below.
        if (packageName == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            pm = context.getPackageManager();
        }

        try {
            // Flag 0 asks for the basic ApplicationInfo only, and a package that is not installed
            // throws NameNotFoundException, which ends in null.
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            AppItem app = new AppItem(packageName);
            app.setLaunchIntent(pm.getLaunchIntentForPackage(packageName));
            app.setTitle(ai.loadLabel(pm).toString());
            app.setIcon(ai.loadIcon(pm));
            //获取文件的大小
            String apkPath = ai.publicSourceDir;
            File f = new File(apkPath);
            int length = (int) f.length();
            Double size = Double.valueOf(length);

            // Converts bytes to megabytes and keeps two decimals by scaling by 100, rounding and
            // dividing back, so 1,500,000 bytes gives 1.4305 MB, then 143 after rounding, then
            // 1.43.
            long round = Math.round(size / 1024 / 1024 * 100);
            double megabytes = round / 100.0;


            app.setSize(megabytes);

            return app;
        } catch (PackageManager.NameNotFoundException e1) {
            return null;
        }
    }

        /**
         * 启动应用
         *
         * @param context context
         * @param app AppItem
         */
    public static void launchApp(Context context, AppItem app) {
        // The launch intent is looked up again from the package name instead of the AppItem's
        // stored one, and a package with no launcher activity is quietly skipped.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i != null) {
            context.startActivity(i);
        }
    }
}
