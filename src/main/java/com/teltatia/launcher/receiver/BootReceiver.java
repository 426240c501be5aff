/*
 * Keeps the USB file service running and brings the launcher forward around boot and network
 * changes. On boot it starts the service if it is not running, then launches this app when the top
 * task belongs to another package. On a connectivity change it stops the service when there is no
 * active network or background data is off, and otherwise starts the service if needed. The
 * running check goes by a class-name string, so renaming UsbService means updating all three
 * string literals here.
 */
package com.teltatia.launcher.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltatia.launcher.adapter2.ApkScanner;
import com.teltatia.launcher.filemanager.service.UsbService;
import com.blankj.utilcode.util.AppUtils;

import java.util.List;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (!ApkScanner.isServiceRunning(context, "com.teltatia.launcher.filemanager.service.UsbService")) {
                context.startService(new Intent(context, UsbService.class));
            }
            // Asks for only one task, the one on top, to find which package is in front after
            // boot.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                String packageName = runningTasks.get(0).topActivity.getPackageName();
                // Nothing is launched when the launcher is already on top or the top package is
                // unknown.
                if (packageName == null || packageName.equals(context.getPackageName())) {
                    return;
                }
                AppUtils.launchApp(context.getPackageName());
            }
        } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Both branches inside return, so the start below runs only with an active network and
            // background data allowed.
            if (activeNetworkInfo == null || !connectivityManager.getBackgroundDataSetting()) {
                if (ApkScanner.isServiceRunning(context, "com.teltatia.launcher.filemanager.service.UsbService")) {
                    context.stopService(new Intent(context, UsbService.class));
                    return;
                }
                return;
            }

            if (!ApkScanner.isServiceRunning(context, "com.teltatia.launcher.filemanager.service.UsbService")) {
                context.startService(new Intent(context, UsbService.class));
            }
        }
    }

}
