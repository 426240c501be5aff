/*
 * Starts other apps' activities from a Context and checks whether packages are installed. Every
 * start sets FLAG_ACTIVITY_NEW_TASK, which Android requires when the Context is not an Activity.
 * launchActivityWithFallback first calls checkPackageExists, which only shows a toast and never
 * stops the launch. It then tries the explicit class and, if that throws, the package's launch
 * intent. Failures are printed or shown as toasts and never reach the caller.
 */
package com.teltatia.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.teltatia.launcher.R;

public class AppLauncher
{

    /**
     * Returns nothing, so callers cannot branch on the result. An unknown package only produces
     * the long "uninstalled" toast.
     */
    public static void checkPackageExists(String pkg, Context context)
    {
        try
        {
            context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, R.string.msg_app_uninstalled, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isPackageInstalled(Context context, String targetPackage)
    {
        PackageInfo info = null;
        try
        {
            // GET_ACTIVITIES only adds activity data to the result. The installed check rests
            // solely on whether lookup succeeds.
            info = context.getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        if (info == null)
        {
            return false;
        } else
            return true;
    }


    /**
     * 根据报名和Activity名启动
     *
     * @param pckName
     * @param pathName
     * @param context
     */
    public static void startActivityByName(String pckName, String pathName,
                                           Context context) {
        // Any failure is only printed, so a caller cannot tell whether the activity actually
        // started.
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(pckName, pathName);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchActivityWithFallback(String packageName, String className, Context context)
    {
        // Execution continues even when the package is missing, so both the long and the short
        // toast can appear for one call.
        checkPackageExists(packageName, context);

        Intent intent = new Intent();
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent match packages that are in the stopped
        // state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setClassName(packageName, className);

        try
        {
            context.startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                // Any failure in this fallback, including a package with no launch intent, ends in
                // the short toast.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2)
            {
                Toast.makeText(context, R.string.msg_app_uninstalled, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
