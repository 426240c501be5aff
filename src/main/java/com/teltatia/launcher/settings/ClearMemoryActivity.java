/*
 * Shows a rocket animation while freeing memory, then reports how much was gained and closes.
 * onCreate starts a MemoryCleanTask that works in three stages. On the UI thread it starts the
 * animation. In the background it records available memory, force-stops the packages of background
 * processes and sleeps for about the length of the animation. Back on the UI thread it measures
 * available memory again, shows the gain and finishes. onPreExecute reads mRocket's drawable, so
 * the view binding must already be in place when the task is executed.
 */
package com.teltatia.launcher.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.List;

public class ClearMemoryActivity extends BaseActivity {

    private ActivityManager activityManager;
    private AnimationDrawable rocketAnimation;
    private long memoryBefore;

    @BindView(R.id.rocket) ImageView mRocket;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MemoryCleanTask().execute();
    }

    @Override public int getLayoutId() {
        return R.layout.activity_memory_clean;
    }

    /**
     * Caches the service on first use, so later calls ignore their context argument.
     */
    private ActivityManager getActivityManager(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }

    private long getAvailableMemory() {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        getActivityManager(this).getMemoryInfo(outInfo);
        // availMem is in bytes.
        return outInfo.availMem;
    }

    /**
     * Walks every running app process. When a process's importance is numerically above
     * IMPORTANCE_SERVICE, meaning less important, it force-stops each package in that process
     * except the two listed. Each stop is reflective and failures are only printed, so one failed
     * package does not end the loop. The method is static and does not use the activity's cached
     * manager.
     */
    public static void killBackgroundProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();

        if (processInfo != null) {
            for (int i = 0; i < processInfo.size(); i++) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = processInfo.get(i);

                String[] packageList = appProcessInfo.pkgList;

                if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    // pkgList can hold several packages that share one process, and each is
                    // stopped separately.
                    for (int j = 0; j < packageList.length; j++) {
                        if (packageList[j].equals("com.hisense.service.ad")) {
                            continue;
                        }
                        if (packageList[j].equals("com.teltatia.launcher")) {
                            continue;
                        }
                        try {
                            // forceStopPackage is a hidden API, so it is called via reflection
                            Class<?> clazz = Class.forName("android.app.ActivityManager");
                            Method method = clazz.getMethod("forceStopPackage", String.class);
                            method.invoke(am, packageList[j]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    class MemoryCleanTask extends AsyncTask<Void, Void, Void> {
        @Override protected void onPreExecute() {
            rocketAnimation = (AnimationDrawable) mRocket.getDrawable();
            rocketAnimation.start();
        }

        @Override protected Void doInBackground(Void... params) {
            memoryBefore = getAvailableMemory();
            killBackgroundProcesses(ClearMemoryActivity.this);
            // Only asks this process's runtime to collect garbage and has no effect on other apps.
            System.gc();

            // Sleeps 40 ms per animation frame. For example, a 25-frame animation keeps the screen
            // up for about one second, even when the killing finished sooner.
            for (int i = rocketAnimation.getNumberOfFrames(); i > 0; i--) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override protected void onProgressUpdate(Void... values) {
        }

        @Override protected void onPostExecute(Void aVoid) {
            rocketAnimation.stop();

            // free is a difference in bytes. Example: 800 MB before and 900 MB after gives free =
            // 100 MB, per = 100/800*100 = 12 (the cast truncates 12.5) and freeMB = free >> 20 =
            // 100. A flat or lower reading gives per <= 0 and the generic message instead.
            long free = getAvailableMemory() - memoryBefore;
            int per = (int) ((free / (float) memoryBefore) * 100);
            long freeMB = free >> 20;

            if (per <= 0) {
                ToastUtil.showResource(ClearMemoryActivity.this, R.string.performance_good);
            } else {
                Toast.makeText(ClearMemoryActivity.this, "释放内存 " + freeMB + " MB\n 性能提升 " + per + "% ", Toast.LENGTH_SHORT).show();
            }
            // Closes the activity as soon as the result is shown, and the toast stays up after it.
            finish();
        }
    }

}
