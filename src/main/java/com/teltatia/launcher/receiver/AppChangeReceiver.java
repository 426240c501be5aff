/*
 * Turns package broadcasts into install or removal reports for an OnStatusListener. A removal
 * followed within a second by an add of the same package is treated as an update and reports
 * nothing. A removal schedules its report one second later on a Handler. An add inside that window
 * cancels the report, and any other add reports success at once.
 */
package com.teltatia.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.teltatia.launcher.listener.OnStatusListener;
import com.teltatia.launcher.util.Logger;

public class AppChangeReceiver extends BroadcastReceiver {

    /**
     * Created with the thread that constructs the receiver, so delayed removal reports run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    public OnStatusListener listener;
    private long lastRemovedTime;
    private Runnable pendingRemoval;
    private String removedPackage;

    public AppChangeReceiver(OnStatusListener onStatusListener) {
        this.listener = onStatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string has the form "package:name", so the part after the first colon is taken
        // as the package name.
        final String packageName = intent.getDataString().trim().split(":")[1];
        Logger.print("AppReceiver.onReceive----intent=%s.packageName=%s", intent.toString(), packageName);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            this.lastRemovedTime = System.currentTimeMillis();
            // Delay the removal report so that an update (remove + add) can cancel it
            Runnable reportRemoval = new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onResult(false, packageName);
                    }
                }
            };
            this.pendingRemoval = reportRemoval;
            this.removedPackage = packageName;
            this.handler.postDelayed(reportRemoval, 1000);
        } else if (System.currentTimeMillis() - this.lastRemovedTime >= 1000 || !packageName.equals(this.removedPackage) || this.pendingRemoval == null) {
            Logger.print("AppChange:%s installSuccess", packageName);
            if (listener != null) {
                listener.onResult(true, packageName);
            }
        } else {
            // Cancels the scheduled removal report, so an update produces neither a removal nor an
            // install callback.
            this.handler.removeCallbacks(this.pendingRemoval);
            Logger.print("AppChange:%s update!!", packageName);
        }
    }
}
