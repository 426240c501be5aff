/*
 * Robolectric tests that run MainActivity with the local test server and drive it as a user would:
 * an update dialog that downloads an APK, a number key that launches its mapped app, a four-key
 * reset, and a package-removed broadcast that clears a shortcut slot. The helpers build the host
 * and wait, through TestServer.idleUntil, until the shadow application records a started activity
 * whose intent text contains a given string.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.teltatia.launcher.activity.MainActivity;
import com.teltatia.launcher.activity.UpdateDialog;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.bean.AppData;
import com.teltatia.launcher.bean.MainBean;
import com.teltatia.launcher.database.AppDao;
import com.teltatia.launcher.database.AppDataDao;
import com.teltatia.launcher.settings.fastkey.model.FastKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.Collections;

/** Shared screen behaviour of every BaseActivity: J3 update offer, J4 number keys, J5 removed apps. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup takes the activity through create, start and resume, so the host that is returned is
     * already resumed.
     */
    private MainActivity startHost() {
        TestServer.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Each poll takes the next started intent off the shadow application's queue, so any intent
     * that does not match is used up and cannot be checked later.
     */
    private boolean starts(String what) {
        return TestServer.idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.toString().contains(what);
        });
    }

    /**
     * Builds an update with the content text Fixes, waits until the host has at least one
     * fragment, and returns the first UpdateDialog among them; if there is none, it fails with an
     * AssertionError.
     */
    private UpdateDialog showUpdate(MainActivity host, String url) {
        MainBean bean = new MainBean();
        MainBean.Update update = new MainBean.Update();
        update.setContent("Fixes");
        bean.setUpdate(update);
        UpdateDialog.showUpdate(bean, url, host);
        TestServer.idleUntil(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateDialog) {
                return (UpdateDialog) fragment;
            }
        }
        throw new AssertionError("no update dialog");
    }

    @Test
    public void updateDownloadsWithProgressAndAsksTheInstaller() {
        MainActivity host = startHost();
        // start returns the port in use, and the APK URL points at the loopback address on that
        // port.
        int port = TestServer.start();
        UpdateDialog dialog = showUpdate(host, "http://127.0.0.1:" + port + "/apk/launcher-2.apk");
        assertEquals("Fixes", ((TextView) dialog.getView().findViewById(R.id.tvContent)).getText().toString());
        TextView progress = dialog.getView().findViewById(R.id.tvProgress);
        dialog.getView().findViewById(R.id.btnUpdate).performClick();
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.layoutProgress).getVisibility());
        // An intent with the APK MIME type shows that the download finished and an installer was
        // asked for; after that, the progress label must read 100%.
        assertTrue(starts("application/vnd.android.package-archive"));
        assertEquals("100%", progress.getText().toString());

        // A second dialog for the same URL is cancelled, and its fragment must then be removed or
        // already detached.
        UpdateDialog second = showUpdate(host, "http://127.0.0.1:" + port + "/apk/launcher-2.apk");
        second.getView().findViewById(R.id.btnCancel).performClick();
        TestServer.idleUntil(() -> second.getDialog() == null);
        assertTrue(second.isRemoving() || !second.isAdded());
    }

    @Test
    public void numberKeyLaunchesItsAppAndFourEightsReset() {
        // A fake installed package with a launcher activity, so that a launch intent for it can
        // resolve.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tv";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.tv";
        installed.applicationInfo.publicSourceDir = "/data/app/com.example.tv/base.apk";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName tv = new ComponentName("com.example.tv", "com.example.tv.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(tv);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(tv, launcher);
        // Key 1 is mapped to that package before the host starts.
        FastKeyStore.getInstance(app).putPackage(KeyEvent.KEYCODE_1, "com.example.tv");
        MainActivity host = startHost();
        host.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertTrue(starts("com.example.tv"));

        // Seeds state that the reset must wipe: a saved weather city and one stored app row.
        SPUtils.getInstance().put("weatherCity", "北京");
        new AppDao(app, App.class).saveAll(Collections.singletonList(new App()));
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException, so
        // if the relaunch ends the process, the loop ends in the catch instead of stopping the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Four presses of 8 in a row trigger the reset; the wait then ends once the saved city
            // is empty.
            for (int i = 0; i < 4; i++) {
                host.onKeyDown(KeyEvent.KEYCODE_8, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8));
            }
            TestServer.idleUntil(() -> SPUtils.getInstance().getString("weatherCity").isEmpty());
        } catch (SecurityException relaunchEndsTheProcess) {
            // If the reset exits the process, the exit code must be 0.
            assertEquals("exit 0", relaunchEndsTheProcess.getMessage());
        } finally {
            // The earlier manager is put back in finally, so later tests do not run with this one.
            System.setSecurityManager(previous);
        }
        // Checked on both paths: the weather city is cleared and the app table is empty.
        assertEquals("", SPUtils.getInstance().getString("weatherCity"));
        assertTrue(new AppDao(app, App.class).loadAll(app).isEmpty());
    }

    @Test
    public void removedPackageLeavesItsShortcutSlot() {
        AppDataDao slots = new AppDataDao(app, AppData.class);
        // The slot for key 2 holds a package that the broadcast will then report as removed.
        slots.saveAll(Collections.singletonList(new AppData("com.example.gone", "Gone", KeyEvent.KEYCODE_2, AppData.TYPE_APP)));
        startHost();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        // The slot itself stays, but its package name becomes empty and its type turns to
        // TYPE_ADD, so it shows as a free slot.
        assertTrue(TestServer.idleUntil(() -> "".equals(slots.loadAll(app).get(0).getPackageName())));
        assertEquals(AppData.TYPE_ADD, slots.loadAll(app).get(0).getType());
    }
}
