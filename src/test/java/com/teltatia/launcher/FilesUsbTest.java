/*
 * Robolectric tests cover the file manager's entry screen WelcomeActivity, UsbService's handling
 * of mount and unmount broadcasts with the PopUsbActivity pop-up, and the boot broadcast. Started
 * activities are read through next(), which FilesBrowseTest also uses, and each screen's storage
 * path is checked in its "key" extra. State passes between these parts through the "usb" shared
 * preferences, with keys "usbkey" and "usbpath", and through the static UsbService.usbState, which
 * the test sets directly before sending a broadcast.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.filemanager.activity.AllManageActivity;
import com.teltatia.launcher.filemanager.activity.ChooseActivity;
import com.teltatia.launcher.filemanager.activity.FileManagerActivity;
import com.teltatia.launcher.filemanager.activity.InstallPackageManageActivity;
import com.teltatia.launcher.filemanager.activity.PopUsbActivity;
import com.teltatia.launcher.filemanager.activity.WelcomeActivity;
import com.teltatia.launcher.filemanager.service.UsbService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** J30, J38, J39: the file manager's entry, the USB pop-up and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class FilesUsbTest {
    private Application app;

    @Before
    public void setUp() {
        TestServer.down();
        app = RuntimeEnvironment.getApplication();
    }

    /** The next started activity or service other than the registration gate's. */
    static Intent next(Application app) {
        Intent intent;
        do {
            // Each call removes the intent from the queue, so skipped gate intents are gone for
            // later callers too.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && ErrActivity.class.getName().equals(intent.getComponent().getClassName()));
        // Returns null once the queue is empty. An intent without a component is returned as it
        // is.
        return intent;
    }

    static void assertStarts(Application app, Class<?> screen, String key) {
        Intent intent = next(app);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null key means the screen was started without a "key" extra.
        assertEquals(key, intent.getStringExtra("key"));
    }

    @Test
    public void welcomeAsksPermissionThenOpensChooserOrFileManager() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Creating the welcome screen starts UsbService before any permission answer.
        assertEquals(UsbService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with a granted result lets the welcome screen continue as if the user had
        // allowed access.
        welcome.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The next screen is started only after the clock advances, so one second of main-looper
        // time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no USB preferences stored, the file manager itself is opened and carries no "key"
        // extra.
        assertStarts(app, FileManagerActivity.class, null);

        // commit writes the preferences at once, so the second welcome screen reads "usbkey" and
        // "usbpath" when it starts.
        app.getSharedPreferences("usb", Context.MODE_PRIVATE).edit()
                .putString("usbkey", "yes").putString("usbpath", "/mnt/usb_a").commit();
        // Granted up front so the second welcome screen goes on without the permission request
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarts(app, ChooseActivity.class, "/mnt/usb_a");
    }

    @Test
    public void mountOpensPopUpWhoseButtonsUseThePathAndUnmountClosesIt() {
        // A real folder under the cache dir stands in for the mounted volume, so its path can be
        // passed as a file URI.
        File usb = new File(app.getCacheDir(), "usb_b");
        usb.mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The service must be created so that it registers for the media broadcasts sent below.
        Robolectric.buildService(UsbService.class).create();
        // usbState 0 lets a mount open the pop-up; 222 below is the state in which no pop-up is
        // expected.
        UsbService.usbState = 0;
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PopUsbActivity.class.getName(), next(app).getComponent().getClassName());
        assertEquals("yes", app.getSharedPreferences("usb", Context.MODE_PRIVATE).getString("usbkey", ""));

        // A fresh pop-up instance is built to press its buttons; the buttons are expected to use
        // the path saved on mount.
        PopUsbActivity pop = Robolectric.buildActivity(PopUsbActivity.class).setup().get();
        pop.findViewById(R.id.install_button).performClick();
        assertStarts(app, InstallPackageManageActivity.class, usb.getPath());
        pop.findViewById(R.id.all_files_button).performClick();
        assertStarts(app, AllManageActivity.class, usb.getPath());

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pop.isFinishing());
        // Unmount finishes the open pop-up and removes the saved "usbpath".
        assertNull(app.getSharedPreferences("usb", Context.MODE_PRIVATE).getString("usbpath", null));

        UsbService.usbState = 222; // the file manager already handles USB storage: no pop-up
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        // next returns null because no activity at all was started by this mount.
        assertNull(next(app));
    }

    @Test
    public void bootStartsUsbServiceAndBringsLauncherForward() {
        Utils.init(app); // a fresh process: utilcode's cached application is this test's
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The top running task is set to another package before boot, and a launcher intent for
        // this app is then expected.
        top.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Boot starts UsbService first; the launch intent is read separately from the activity
        // queue.
        assertEquals(UsbService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent launch = next(app);
        assertEquals(app.getPackageName(), launch.getComponent().getPackageName());
        // The launch intent names this package and carries CATEGORY_LAUNCHER.
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
