/*
 * Robolectric tests for the settings hub and each screen it opens: shortcut slots, fast keys, boot
 * app, speed test, network diagnosis, about and remote install. The helpers work on Robolectric's
 * global state: install registers a package with a launcher activity in the shadow PackageManager,
 * nextStarted drains launches past ErrActivity, and idle runs pending main-looper work. Several
 * tests store values through SPUtils or FastKeyStore before building an activity, because the
 * screens read them during setup. The boot test replays app start by clearing launchedOnce and
 * calling MyApplication.onCreate again.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.activity.AboutActivity;
import com.teltatia.launcher.activity.AppDirectActivity;
import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.settings.ClearMemoryActivity;
import com.teltatia.launcher.settings.NetworkSpeedActivity;
import com.teltatia.launcher.settings.SettingRemoteActivity;
import com.teltatia.launcher.settings.SettingsActivity;
import com.teltatia.launcher.settings.bootmanager.BootManagerActivity;
import com.teltatia.launcher.settings.fastkey.FastKeyActivity;
import com.teltatia.launcher.settings.fastkey.model.FastKeyStore;
import com.teltatia.launcher.settings.fastkey.view.KeyItem;
import com.teltatia.launcher.settings.network.NetworkDiagnoseActivity;
import com.teltatia.launcher.settings.network.NetworkDiagnoseDiyActivity;
import com.teltatia.launcher.settings.network.NetworkDiagnoseResultActivity;
import com.teltatia.launcher.util.SpeedTester;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J21-J29: the settings hub and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The next started activity, skipping the registration gate's ErrActivity. */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        do {
            // An intent without a component ends the loop and is returned, because it has no class
            // name to compare with ErrActivity.
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(ErrActivity.class.getName()));
        return next;
    }

    private static String startedClass() {
        Intent next = nextStarted();
        // Returns null when nothing was started, so assertions can compare the result directly.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Installs a package with one MAIN/LAUNCHER activity. */
    private static void install(String pkg) {
        // The activity class is the package plus ".Main", for example com.example.video.Main.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Gives the package an ApplicationInfo with a source path, for the screens that read the
        // installed app's details.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes the package show up in launcher-activity queries.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void j21HubTilesOpenTheirScreens() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // tiles and screens are parallel arrays: clicking tiles[i] must launch screens[i], so they
        // need the same length and order.
        int[] tiles = {R.id.screenSettingsView, R.id.kaijiView, R.id.skinView, R.id.aboutView,
                R.id.layout_network_speed_view, R.id.networkDiagnoseView, R.id.layout_remote_install_view};
        Class<?>[] screens = {AppDirectActivity.class, ClearMemoryActivity.class, BootManagerActivity.class,
                AboutActivity.class, NetworkSpeedActivity.class, NetworkDiagnoseActivity.class, SettingRemoteActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            idle();
            assertEquals(screens[i].getName(), startedClass());
        }
        // With no TV settings package installed, yingYongView opens com.android.settings.Settings.
        // Once com.android.tv.settings is installed, the same click opens its MainSettings
        // instead.
        activity.findViewById(R.id.yingYongView).performClick();
        idle();
        assertEquals("com.android.settings.Settings", startedClass());
        install("com.android.tv.settings");
        activity.findViewById(R.id.yingYongView).performClick();
        assertEquals("com.android.tv.settings.MainSettings", startedClass());
    }

    @Test
    public void j21FocusFrameSurroundsTheFocusedTile() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One second of clock lets the initial focus land on the diagnosis tile and the focus
        // frame move to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tile = activity.findViewById(R.id.networkDiagnoseView);
        assertTrue(tile.isFocused());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The frame is taken to be the last child added to the content view.
        View frame = content.getChildAt(content.getChildCount() - 1);
        // the frame has flown around the tile, its insets px58 beside it and px44 above and below
        assertEquals(tile.getWidth() + 2 * activity.getResources().getDimensionPixelOffset(R.dimen.px58), frame.getWidth());
        assertEquals(tile.getHeight() + 2 * activity.getResources().getDimensionPixelOffset(R.dimen.px44), frame.getHeight());
    }

    @Test
    public void j22MemoryCleanToastsAndCloses() {
        ClearMemoryActivity activity = Robolectric.buildActivity(ClearMemoryActivity.class).setup().get();
        // The screen finishes itself after cleaning, so the test waits for that and then reads the
        // result toast.
        assertTrue(TestServer.idleUntil(activity::isFinishing));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast);
        assertEquals(activity.getString(R.string.performance_good), toast.getText().toString());
    }

    private static NetworkSpeedActivity startSpeedTest(String url) {
        // Stores the test URL under TEST_SPEED, then clears SpeedTester's singleton so the next
        // activity builds a fresh tester that reads it.
        SPUtils.getInstance().put("TEST_SPEED", url);
        // the tester reads the URL once, when it is first built
        ReflectionHelpers.setStaticField(SpeedTester.class, "instance", null);
        return Robolectric.buildActivity(NetworkSpeedActivity.class).setup().get();
    }

    @Test
    public void j23SpeedTestDownloadsAndCancels() {
        // Uses the server's speedtest.bin and waits for the end status.
        NetworkSpeedActivity activity = startSpeedTest("http://127.0.0.1:" + TestServer.start() + "/speedtest.bin");
        String end = activity.getString(R.string.net_speed_test_end);
        assertTrue(TestServer.idleUntil(() -> text(activity, R.id.tv_status).equals(end)));
        // The speed text must contain a non-zero digit and end in "B/s", for example "2.5 MB/s".
        // The rotated needle shows that a reading was drawn.
        assertTrue(text(activity, R.id.tv_download_speed).matches(".*[1-9].*B/s"));
        assertTrue(activity.findViewById(R.id.indicator_image).getRotation() > 0);
        TextView action = activity.findViewById(R.id.tv_action);
        assertEquals(activity.getString(R.string.net_speed_test_restart), action.getText().toString());
        // The first click restarts the test and turns the label to cancel. The second click
        // cancels, which puts the status back to end and the label back to restart.
        action.performClick();
        assertEquals(activity.getString(R.string.net_speed_test_cancel), action.getText().toString());
        action.performClick();
        idle();
        assertEquals(end, text(activity, R.id.tv_status));
        assertEquals(activity.getString(R.string.net_speed_test_restart), action.getText().toString());
    }

    @Test
    public void j23SpeedTestShowsConnectionError() {
        // Nothing listens on port 1, so the connection fails. The upload speed text then carries
        // the failure message and the status shows the error.
        NetworkSpeedActivity activity = startSpeedTest("http://127.0.0.1:1/speedtest.bin");
        String failed = activity.getString(R.string.msg_connecting_failed);
        assertTrue(TestServer.idleUntil(() -> text(activity, R.id.tv_upload_speed).contains(failed)));
        assertEquals(activity.getString(R.string.net_speed_test_error), text(activity, R.id.tv_status));
    }

    @Test
    public void j24DiagnosisShowsResultAndHelpRetries() {
        // The diagnosis activity itself is not kept; its result arrives as a launched
        // NetworkDiagnoseResultActivity.
        Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup();
        Intent[] result = new Intent[1];
        // 5 s connection check, 3 s pause, then the ping (it cannot run here: a routing failure)
        assertTrue(TestServer.idleUntil(() -> (result[0] = nextStarted()) != null)
                || TestServer.idleUntil(() -> (result[0] = nextStarted()) != null));
        assertEquals(NetworkDiagnoseResultActivity.class.getName(), result[0].getComponent().getClassName());
        // tag 2 is the outcome this environment produces. The result screen maps it to
        // diagnose_result_2 and passes the same tag on to the help screen.
        assertEquals(2, result[0].getIntExtra("tag", 0));

        Activity resultScreen = Robolectric.buildActivity(NetworkDiagnoseResultActivity.class, result[0]).setup().get();
        assertEquals(resultScreen.getString(R.string.diagnose_result_2), text(resultScreen, R.id.result_text));
        resultScreen.findViewById(R.id.result_button).performClick();
        Intent help = nextStarted();
        assertEquals(NetworkDiagnoseDiyActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(2, help.getIntExtra("tag", 0));

        Activity helpScreen = Robolectric.buildActivity(NetworkDiagnoseDiyActivity.class, help).setup().get();
        // With tag 2 the help screen shows its "second" section, and that section's button starts
        // the diagnosis again.
        assertEquals(View.VISIBLE, helpScreen.findViewById(R.id.second).getVisibility());
        helpScreen.findViewById(R.id.second_button).performClick();
        assertEquals(NetworkDiagnoseActivity.class.getName(), startedClass());
    }

    @Test
    public void j25ShortcutSlotIsPickedBoundAndCleared() {
        install("com.example.video");
        SPUtils.getInstance().put("FIRST_INIT_DB", true);
        AppDirectActivity activity = Robolectric.buildActivity(AppDirectActivity.class).setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.rtv);
        // The grid always holds ten shortcut slots.
        assertEquals(10, grid.getAdapter().getItemCount());
        ImageView slot = grid.getChildAt(0).findViewById(R.id.iv_item_image);
        // Clicking slot 0 opens an app picker dialog; picking its first entry binds
        // com.example.video.
        slot.performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.rl_app_list);
        idle();
        apps.getChildAt(0).findViewById(R.id.item_image).performClick();
        // Slot 0 is stored under KEYCODE_1 in FastKeyStore.
        assertEquals("com.example.video", FastKeyStore.getInstance(activity).getStoredPackage(KeyEvent.KEYCODE_1));
        idle();

        // J4: the number key launches the bound app
        activity.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("com.example.video", nextStarted().getComponent().getPackageName());

        // MENU, DOWN (clear), ENTER
        slot = grid.getChildAt(0).findViewById(R.id.iv_item_image);
        assertTrue(slot.requestFocus());
        for (int key : new int[]{KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            slot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // Clearing slot 0 empties the database row at index 9, so slot 0 is backed by the last
        // stored row.
        assertEquals("", new com.teltatia.launcher.database.AppDataDao(activity, com.teltatia.launcher.bean.AppData.class)
                .loadAll(activity).get(9).getPackageName());
        // and its number key launches nothing
        activity.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());
    }

    @Test
    public void j26FastKeysPickAndClear() {
        install("com.example.bound");
        install("com.example.free");
        // KEYCODE_2 is already bound to com.example.bound, so the picker must leave that app out
        // and still offer com.example.free.
        FastKeyStore.getInstance(RuntimeEnvironment.getApplication()).putPackage(KeyEvent.KEYCODE_2, "com.example.bound");
        FastKeyActivity activity = Robolectric.buildActivity(FastKeyActivity.class).setup().get();
        // Twelve key slots, k0 to k11, all of which must be KeyItem views.
        int[] keys = {R.id.k0, R.id.k1, R.id.k2, R.id.k3, R.id.k4, R.id.k5, R.id.k6, R.id.k7, R.id.k8, R.id.k9, R.id.k10, R.id.k11};
        for (int key : keys) {
            assertTrue(activity.findViewById(key) instanceof KeyItem);
        }
        activity.findViewById(R.id.k0).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        idle();
        // The titles are joined with ";" so a failed assertion shows the whole offered list in its
        // message.
        String offered = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            offered += text(list.getChildAt(i), R.id.tv_item_title) + ";";
        }
        assertFalse(offered, offered.contains("com.example.bound"));
        assertTrue(offered, offered.contains("com.example.free"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_item_title).equals("com.example.free")) {
                list.getChildAt(i).findViewById(R.id.item_image).performClick();
            }
        }
        // k0 is backed by KEYCODE_1: picking the free app binds it there, and a long click on k0
        // clears the binding to null.
        assertEquals("com.example.free", FastKeyActivity.keyStore.getStoredPackage(KeyEvent.KEYCODE_1));
        activity.findViewById(R.id.k0).performLongClick();
        assertNull(FastKeyActivity.keyStore.getStoredPackage(KeyEvent.KEYCODE_1));
    }

    /**
     * Overload that reads a text view inside any view, used on the picker's list rows.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void j27AboutShowsBrandAndPicture() {
        // AboutActivity reads the picture URL from SPUtils under aboutImageKey during setup, so it
        // is stored first.
        SPUtils.getInstance().put(AboutActivity.aboutImageKey, "http://127.0.0.1:" + TestServer.start() + "/img/about.png");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Brand: 100", text(activity, R.id.tv_brand));
        ImageView picture = activity.findViewById(R.id.iv_about);
        assertTrue(TestServer.idleUntil(() -> picture.getDrawable() != null));
        Drawable drawable = picture.getDrawable();
        // the error picture is the 16-pixel placeholder
        assertTrue(drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() > 16);
    }

    @Test
    public void j28RemoteInstallShowsIpAddress() {
        Activity activity = Robolectric.buildActivity(SettingRemoteActivity.class).setup().get();
        assertTrue(text(activity, R.id.tvIpAddress).matches(".*: (?!127\\.)\\d+\\.\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void j29BootAppIsStartedAtLaunch() {
        install("com.example.boot");
        Activity activity = Robolectric.buildActivity(BootManagerActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.boot_app_list);
        // Picks the first listed app as the boot app.
        list.getChildAt(0).findViewById(R.id.item_image).performClick();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Utils.init(app); // utilcode keeps the first test's application
        // launchedOnce guards the launch at start. Clearing it lets the repeated onCreate launch
        // the chosen boot app again.
        MyApplication.launchedOnce = false;
        app.onCreate();
        assertEquals("com.example.boot", nextStarted().getComponent().getPackageName());

        // boot_none clears the choice, so the next simulated start launches nothing.
        activity.findViewById(R.id.boot_none).performClick();
        MyApplication.launchedOnce = false;
        app.onCreate();
        assertNull(nextStarted());
    }
}
