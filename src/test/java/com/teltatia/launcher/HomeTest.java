/*
 * Robolectric tests run HomeActivity on a 960x540dp landscape television configuration and check
 * where its data comes from, what its feature slots, app row and buttons start, the live preview,
 * network changes and the all-apps page. start() builds the activity and waits until the title and
 * the app row are filled. until() advances the main looper 300 ms at a time inside
 * TestServer.idleUntil, and started() drains started activities past the registration gate. Within
 * a test, the SPUtils data-version preference and the app table read through AppDao carry state
 * from one start() to the next. The @Before step clears those preferences between tests.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.teltatia.launcher.activity.AppMarketActivity;
import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.activity.HomeActivity;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.database.AppDao;
import com.teltatia.launcher.filemanager.activity.WelcomeActivity;
import com.teltatia.launcher.settings.SettingsActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J6-J10, J13, J14: the home screen and the all-apps page, started behind the registration gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The host creates the manifest's utilcode provider at start (it points utilcode at this run's
     * application); preferences left by an earlier test in this JVM are dropped.
     */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(UtilsFileProvider.class);
        SPUtils.getInstance().clear();
    }

    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both the title text and at least one app-row child must appear; with neither server,
        // cache nor asset data the assertion fails here.
        assertTrue(until(() -> text(activity, R.id.title).length() > 0 && row(activity).getChildCount() > 0));
        return activity;
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    private static boolean until(BooleanSupplier condition) {
        return TestServer.idleUntil(() -> {
            // Each poll advances the main looper's clock by 300 ms, so delayed posts and timers
            // inside the activity fire between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView row(HomeActivity activity) {
        return activity.findViewById(R.id.hg_apps);
    }

    private static View rowIcon(HomeActivity activity, int position) {
        // findViewByPosition returns null for a position that is not laid out, so callers use only
        // positions shown in the row.
        return row(activity).getLayoutManager().findViewByPosition(position).findViewById(R.id.iv_app_icon);
    }

    /** The next started activity that is not the registration gate's. */
    private Intent started() {
        // One-element array because the lambda cannot assign a local variable.
        final Intent[] next = new Intent[1];
        until(() -> {
            Intent intent;
            // Drains the queue on each poll and discards gate intents. When the queue is empty the
            // poll returns false and until keeps the looper running.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(ErrActivity.class.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Stays null if no other activity was started before idleUntil gave up.
        return next[0];
    }

    private void install(String pkg) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // Registers a launchable MAIN/LAUNCHER activity in the shadow package manager, so launcher
        // queries and launches find the package as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The app table's row at this position of the app row (the table is read newest first). */
    private App rowApp(int position) {
        List<App> apps = new AppDao(app, App.class).loadAll(app);
        // The row shows the table in reverse order. With seven rows, position 0 maps to
        // apps.get(6) and position 2 to apps.get(4).
        return apps.get(apps.size() - 1 - position);
    }

    private static void key(View view, int keyCode) {
        // Only an ACTION_DOWN is dispatched, and it goes straight to the view after it asks for
        // focus.
        view.requestFocus();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void homeDataComesFromServerThenCacheThenAsset() {
        TestServer.start();
        HomeActivity activity = start();
        assertEquals("Teltatia 智能电视桌面", text(activity, R.id.title));
        assertEquals("海量高清影视", text(activity, R.id.tv_huoxing_slogan));
        assertEquals("体育", text(activity, R.id.tv_qiyi));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_youku).getVisibility());
        assertTrue(until(() -> text(activity, R.id.marqueeView).trim().startsWith("欢迎使用")));
        // The server data's app row holds seven entries.
        assertEquals(7, row(activity).getAdapter().getItemCount());
        // Waits for both the feature slot background and the page background to be loaded as
        // bitmaps.
        assertTrue(until(() -> ((ImageView) activity.findViewById(R.id.iv_mangguo_bg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((ImageView) activity.findViewById(R.id.iv_bg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable));

        // same data version: the cached data shows without the server
        SPUtils.getInstance().put("KEY_DATA_VERSION", 3);
        // Data version 3 is stored before the server goes away, so the next start shows the cached
        // data, with the same title.
        TestServer.down();
        assertEquals("Teltatia 智能电视桌面", text(start(), R.id.title));

        // a new data version and no server: the asset's data, its app menu in place of the table's, each time
        SPUtils.getInstance().put("KEY_DATA_VERSION", 4);
        // The asset's title differs from the server's, which tells the two sources apart.
        assertEquals("Teltatia", text(start(), R.id.title));
        HomeActivity again = start();
        assertEquals("Teltatia", text(again, R.id.title));
        // The second start also uses the asset's menu of three apps and not the seven-row table
        // kept from earlier starts.
        assertEquals(3, row(again).getAdapter().getItemCount());
    }

    @Test
    public void featureSlotDownloadsOrLaunches() {
        TestServer.start();
        HomeActivity activity = start();
        // The main feature slot's app is not installed at this point, so a click starts an APK
        // installer intent once the download is done.
        activity.findViewById(R.id.fl_home_main).performClick();
        Intent installer = started();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The slot's download text is expected to read 100% once the installer starts.
        assertEquals("正在下载安装中...100%", text(activity, R.id.tv_huoxing_download));

        install("com.example.demo.music");
        // Once the package is installed, clicking the second slot launches its app instead of
        // downloading it.
        activity.findViewById(R.id.fl_youku_main).performClick();
        assertEquals("com.example.demo.music", started().getComponent().getPackageName());
    }

    @Test
    public void appRowActsByTypeAndKeepsChanges() {
        TestServer.start();
        // Stored before start so this start reads its row data through the same-version path.
        SPUtils.getInstance().put("KEY_DATA_VERSION", 3);
        install("com.example.demo.game");
        HomeActivity activity = start();
        // Position 5 in this row is an app-market entry, which opens AppMarketActivity.
        rowIcon(activity, 5).performClick();
        assertEquals(AppMarketActivity.class.getName(), started().getComponent().getClassName());

        // MENU, DOWN, OK on the first item clears it
        View first = rowIcon(activity, 0);
        key(first, KeyEvent.KEYCODE_MENU);
        key(first, KeyEvent.KEYCODE_DPAD_DOWN);
        key(first, KeyEvent.KEYCODE_ENTER);
        // MENU, OK on the second item opens the picker; its first app takes the slot
        View second = rowIcon(activity, 1);
        key(second, KeyEvent.KEYCODE_MENU);
        key(second, KeyEvent.KEYCODE_ENTER);
        // The picker is the latest dialog shown; its app list fills asynchronously, hence the wait
        // that follows.
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.rl_app_list);
        assertTrue(until(() -> picker.getChildCount() > 0));
        picker.getChildAt(0).findViewById(R.id.item_image).performClick();

        // PACKAGE_REMOVED clears the music slot
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.demo.music")));
        // Removal leaves row position 2 in the table with an empty package name.
        assertTrue(until(() -> rowApp(2).getPackageName().isEmpty()));

        // A new activity rebuilds the row from the app table, so the changes above must have been
        // saved there.
        HomeActivity again = start();
        assertEquals(app.getString(R.string.no_app), text(again, R.id.tv_name));
        assertEquals("com.example.demo.game", rowApp(1).getPackageName());
        // Type 1 is what the table stores for the app picked into slot 1.
        assertEquals(1, rowApp(1).getType());

        // Position 6 opens the all-apps page by showing the "mApp" fragment instead of starting an
        // activity.
        rowIcon(again, 6).performClick();
        Fragment all = again.getSupportFragmentManager().findFragmentByTag("mApp");
        assertTrue(until(() -> !all.isHidden()));
    }

    @Test
    public void livePreviewPlaysOrShowsTip() {
        int port = TestServer.start();
        HomeActivity activity = start();
        VideoView video = activity.findViewById(R.id.video_view);
        // The live preview URL is built from the local test server's port.
        assertEquals("http://127.0.0.1:" + port + "/live/ch1.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // The error listener is called with a null player, so the handler must not use that
        // argument.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(until(() -> app.getString(R.string.tip_channel_no).equals(toast())));
        // After the error the video view's background is the bg_live image.
        assertEquals(R.mipmap.bg_live, shadowOf(video.getBackground()).getCreatedFromResId());
    }

    /** ToastUtil's toasts carry their text in their own view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet; until then keeps polling.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    @Test
    public void networkChangeSwitchesIconAndToasts() {
        TestServer.start();
        HomeActivity activity = start();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network is the disconnected state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(until(() -> app.getString(R.string.network_disconnected).equals(toast())));
        ImageView icon = activity.findViewById(R.id.ic_network);
        assertEquals(R.mipmap.ic_network_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast is sent twice for the connected state before the connected
        // toast and the Wi-Fi icon are checked.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(until(() -> app.getString(R.string.network_connected).equals(toast())));
        assertEquals(R.mipmap.ic_network_wifi, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        TestServer.start();
        HomeActivity activity = start();
        activity.findViewById(R.id.layout_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        // One second of main-looper time is run between clicks before the next click is expected
        // to start its screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.layout_file).performClick();
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.layout_net_work).performClick();
        // The network button starts the system wireless settings screen by class name.
        assertEquals("com.android.settings.WirelessSettings", started().getComponent().getClassName());
    }

    @Test
    public void allAppsPageListsAppsAndFavouritesFirst() {
        TestServer.start();
        install("com.example.demo.game");
        install("com.example.demo.music");
        HomeActivity activity = start();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("mHome");
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("mApp");
        // DOWN on the first row icon shows the all-apps page.
        key(rowIcon(activity, 0), KeyEvent.KEYCODE_DPAD_DOWN);
        RecyclerView list = activity.findViewById(R.id.trv_select_app);
        // Two apps were installed, so the page lists exactly two items.
        assertTrue(until(() -> !page.isHidden() && list.getChildCount() == 2));
        // The second item's title is saved to check that it comes first after being made a
        // favourite.
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_title)).getText().toString();

        // MENU, OK: option 1 makes the second app a favourite
        View item = list.getChildAt(1).findViewById(R.id.item_image);
        key(item, KeyEvent.KEYCODE_MENU);
        key(item, KeyEvent.KEYCODE_ENTER);
        // BACK twice returns home
        key(item, KeyEvent.KEYCODE_BACK);
        key(item, KeyEvent.KEYCODE_BACK);
        assertTrue(until(() -> page.isHidden() && !home.isHidden()));

        // Reopening the page relists the apps, with the favourite now at index 0.
        key(rowIcon(activity, 0), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(until(() -> !page.isHidden() && list.getChildCount() == 2
                && second.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString())));
    }
}
