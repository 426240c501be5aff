/*
 * Looks up an app's icon and label, installs a downloaded APK and launches it, and starts
 * components with a package-level fallback. installAndLaunch and installAndLaunchByPackage follow
 * the same path, taking the package name from an App or from a plain string. First they open
 * permissions on the APK's folder. Then they install through ApkChecker, validating the file first
 * only when MyApplication.getLaunchCount() is 0. They launch through AppUtils only if the package
 * then reports as installed. Errors are turned into toasts posted through ToastUtil, so these
 * methods can be called off the UI thread.
 */
package com.teltatia.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.blankj.utilcode.util.AppUtils;

import java.io.File;

/**
 * APP管理类
 *
 * @see getAppIcon 获取APP图标
 * @see getAppLabel 获取APP名称
 */

public class AppManager
{
    /**
     * Returns null when the package is not installed. Callers must handle a missing icon.
     */
    public static Drawable getAppIcon(String pck, PackageManager pm)
    {
        Drawable drawable = null;
        ApplicationInfo info = null;
        try
        {
            info = pm.getApplicationInfo(pck, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (info != null)
        {
            drawable = info.loadIcon(pm);
        }
        return drawable;
    }

    /**
     * Returns null for an unknown package. Otherwise it returns the label as a String.
     */
    public static String getAppLabel(String pck, PackageManager pm)
    {
        String name = null;
        ApplicationInfo info = null;
        try
        {
            info = pm.getApplicationInfo(pck, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (info != null)
        {
            name = info.loadLabel(pm).toString();
        }
        return name;
    }

    public static void installAndLaunch(Context context, final App data, File file)
    {
        try
        {
            // Sets mode 755 recursively on the APK's parent directory and blocks until chmod
            // exits. An exec or interrupt failure lands in the outer catch and shows the "invalid"
            // toast.
            Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", file.getParent()}).waitFor();
            // On the first launch count (0), the APK must pass isValidApk before installApk is
            // tried. Later counts skip validation and fall back to AppUtils.installApp.
            if (MyApplication.getLaunchCount() == 0)
            {
                if (ApkChecker.isValidApk(file) && ApkChecker.installApk(file))
                {
                        // A successful install that does not leave the package installed ends
                        // silently, with no toast.
                        if(AppUtils.isAppInstalled(data.getPackageName()))
                        {
                            try
                            {
                                AppUtils.launchApp(data.getPackageName());
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                ToastUtil.showResource(context, R.string.msg_app_launch_failed);
                            }
                        }

                } else
                {
                    ToastUtil.showResource(context, R.string.msg_app_invalid);
                }
            } else
            {
                if (ApkChecker.installApk(file))
                {
                    if(AppUtils.isAppInstalled(data.getPackageName()))
                    {
                        try
                        {
                            AppUtils.launchApp(data.getPackageName());
                        } catch (Exception e)
                        {
                            ToastUtil.showResource(context, R.string.msg_app_launch_failed);
                        }
                    }
                } else
                {
                    try
                    {
                        // Reached only when installApk returns false on a later launch count.
                        AppUtils.installApp(file);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        ToastUtil.showResource(context, R.string.msg_app_invalid);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showResource(context, R.string.msg_app_invalid);
        }
    }

    public static void installAndLaunchByPackage(Context context, final String packageName, File file)
    {
        try
        {
            Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", file.getParent()}).waitFor();
            // Same branching as installAndLaunch, keyed by the package name passed in.
            if (MyApplication.getLaunchCount() == 0)
            {
                if (ApkChecker.isValidApk(file) && ApkChecker.installApk(file))
                {
                        // app has been installed
                        if(AppUtils.isAppInstalled(packageName))
                        {
                            try
                            {
                                AppUtils.launchApp(packageName);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                ToastUtil.showResource(context, R.string.msg_app_launch_failed);
                            }
                        }

                } else
                {
                    ToastUtil.showResource(context, R.string.msg_app_invalid);
                }
            } else
            {
                if (ApkChecker.installApk(file))
                {
                    if(AppUtils.isAppInstalled(packageName))
                    {
                        try
                        {
                            AppUtils.launchApp(packageName);
                        } catch (Exception e)
                        {
                            ToastUtil.showResource(context, R.string.msg_app_launch_failed);
                        }
                    }
                } else
                {
                    try
                    {
                        AppUtils.installApp(file);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        ToastUtil.showResource(context, R.string.msg_app_invalid);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showResource(context, R.string.msg_app_invalid);
        }
    }

    public static void launchByPackage(String packageName, Context context)
    {
        // A package without a launch intent is ignored, with no toast or exception.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startComponent(String pck, String cls, Context context)
    {
        try
        {
            ComponentName name = new ComponentName(pck, cls);
            Intent i = new Intent();
            i.setComponent(name);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e)
        {
            // Runs outside any try block, so an exception from launchByPackage propagates to the
            // caller.
            launchByPackage(pck, context);
            e.printStackTrace();
        }
    }


}
