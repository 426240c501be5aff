/*
 * Robolectric tests for the app market grid, the DownLoadService event path and the two download
 * dialogs, all fetching from TestServer's catalogue and APK files. Activities are opened through
 * open so that close can destroy them after each test. The service field is set only by the
 * service test, so close destroys it only when that test ran. The helpers wait on
 * TestServer.idleUntil: started drains the started-activity queue until an intent matches a
 * package or MIME type, and toasted compares the custom toast's text. A successful download always
 * ends in an installer intent with the APK MIME type. A failure ends either in a toast or in a
 * failed Aria entity.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.activity.AppMarketActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.download.ClearTask;
import com.teltatia.launcher.download.DownLoadService;
import com.teltatia.launcher.download.DownloadDialog;
import com.teltatia.launcher.download.DownloadDialog2;
import com.teltatia.launcher.download.Task;
import com.teltatia.launcher.view.TvProgressBar;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.IEntity;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J15-J17: the app market, the download service and the download dialogs, on the replacement server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * The MIME type carried by install requests; started matches it against each intent's type.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller created by open; close destroys them all so no activity outlives its test.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    /**
     * Set only by the service test and null otherwise, which is why close checks it.
     */
    private ServiceController<DownLoadService> service;

    @Before
    public void host() throws Exception {
        Utils.init(app); // blankj keeps the first test's Application otherwise
        TestServer.device();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : activities) {
            controller.destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        activities.add(controller);
        return controller.get();
    }

    private RecyclerView openMarket() {
        RecyclerView grid = open(AppMarketActivity.class).findViewById(R.id.trv_select_app);
        // The catalogue holds three apps, so the wait lasts until the adapter is attached and
        // three tiles are laid out.
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3));
        return grid;
    }

    /** Waits for a started activity (other than the registration gate) that the filter accepts. */
    private Intent started(String pkgOrType) {
        Intent[] found = new Intent[1];
        TestServer.idleUntil(() -> {
            // Keeps reading until it finds a match or the queue is empty; every non-matching
            // intent, ErrActivity included, is consumed and lost. For explicit intents the package
            // comes from the component, otherwise from the intent's package. A MIME match catches
            // the installer intent.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                String pkg = next.getComponent() != null ? next.getComponent().getPackageName() : next.getPackage();
                if (pkgOrType.equals(next.getType()) || pkgOrType.equals(pkg)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Null if the wait ended with no match, so a caller that dereferences the result fails
        // with NullPointerException.
        return found[0];
    }

    /** Waits for ToastUtil's toast to show this text. */
    private boolean toasted(int text) {
        return TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null && app.getString(text).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString()));
    }

    private void tap(RecyclerView grid, int position) {
        // Clicks the image inside the tile. The position must already have a view holder,
        // otherwise findViewHolderForAdapterPosition returns null and this throws.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_item_image).performClick();
    }

    @Test
    public void marketShowsCatalogueLaunchesInstalledAndDownloadsTheRest() {
        TestServer.start();
        // Registers the demo video app as installed, with a MAIN/LAUNCHER activity. The market
        // then treats tile 0 as installed and launches it instead of downloading it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo.video";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName video = new ComponentName(installed.packageName, "com.example.demo.video.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(video);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(video, main);

        RecyclerView grid = openMarket();
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("音乐", ((TextView) tile.findViewById(R.id.tv_item_title)).getText().toString());
        ImageView icon = tile.findViewById(R.id.iv_item_image);
        // Waits for the real icon, because a drawable 16 px wide or less is the placeholder.
        assertTrue(TestServer.idleUntil(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() > 16));

        tap(grid, 0);
        assertTrue(started("com.example.demo.video") != null);

        // Tile 1 is not installed, so the tap downloads app-music.apk and opens the installer on
        // it. Afterwards the tile's progress ring reads 100 and is hidden.
        tap(grid, 1);
        Intent installer = started(APK);
        assertTrue(installer.getData().toString().endsWith("app-music.apk"));
        TvProgressBar bar = tile.findViewById(R.id.userProfileProgressRing);
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void marketReadsCacheOfflineToastsAndBackCloses() {
        TestServer.start();
        MyApplication.appDataVersion = 3; // the data version the update check gives this device
        // The first open fetches the catalogue and caches it. The second open, with the server
        // down, must still show three tiles from that cache.
        openMarket();
        TestServer.down();
        RecyclerView grid = openMarket();

        // Marks every network the shadow knows as disconnected, so tapping tile 2 fails the
        // connectivity check and shows the network-error toast.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            network.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        tap(grid, 2);
        assertTrue(toasted(R.string.toast_network_error));

        Activity market = (Activity) grid.getContext();
        // A single ACTION_DOWN of BACK is enough to finish the market.
        market.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(market.isFinishing());
    }

    @Test
    public void serviceDownloadsTaskMarketInstallsItAndClearTaskRemovesIt() throws Exception {
        int port = TestServer.start();
        openMarket();
        // Creates and starts the service with flags 0 and startId 1, so it is running before any
        // Task is posted.
        service = Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1);
        String url = "http://127.0.0.1:" + port + "/apk/app-game.apk";
        // Creates the download folder as owner-only (rwx------) beforehand. The later permission
        // check then shows that the service opened it to rwxr-xr-x.
        File apk = new File(app.getCacheDir(), "download/game.apk");
        apk.getParentFile().mkdirs();
        Files.setPosixFilePermissions(apk.getParentFile().toPath(), PosixFilePermissions.fromString("rwx------"));
        // The Task carries the URL and the target file name. The service downloads into
        // download/game.apk and then opens the installer on that file.
        EventBus.getDefault().post(new Task(url, "game.apk"));
        assertTrue(started(APK).getData().toString().endsWith("/download/game.apk"));
        // the installer may read the download folder; no other app may write to it
        assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.getParentFile().toPath())));
        // The size must equal the server's source file, so a partial download fails the check.
        assertEquals(new File("stubs/data/files/apk/app-game.apk").length(), apk.length());

        // A ClearTask with the same URL must remove Aria's record of the task.
        EventBus.getDefault().post(new ClearTask(url));
        assertTrue(TestServer.idleUntil(() -> !Aria.download(service.get()).taskExists(url)));

        // A missing APK must leave a failed Aria entity and never open the installer; the loop
        // checks every queued launch.
        String missing = "http://127.0.0.1:" + port + "/apk/none.apk";
        EventBus.getDefault().post(new Task(missing, "none.apk"));
        assertTrue(TestServer.idleUntil(() -> Aria.download(service.get()).taskExists(missing)
                && Aria.download(service.get()).getFirstDownloadEntity(missing).getState() == IEntity.STATE_FAIL));
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(APK, next.getType());
        }
    }

    @Test
    public void downloadDialogsDownloadWithProgressThenAskTheInstaller() {
        int port = TestServer.start();
        // A bare Activity hosts the dialogs, and open tracks it for destruction.
        Activity host = open(Activity.class);
        App game = new App();
        game.setPackageName("com.example.demo.game");
        game.setApkUrl("http://127.0.0.1:" + port + "/apk/app-game.apk");
        // Showing the dialog starts the download. The installer file adds "_app.apk" to the URL's
        // file name, so app-game.apk becomes app-game.apk_app.apk.
        DownloadDialog dialog = new DownloadDialog(host, game);
        dialog.show();
        assertTrue(started(APK).getData().toString().endsWith("app-game.apk_app.apk"));
        assertEquals(100, dialog.getProgress());

        // DownloadDialog2 takes the package and URL directly instead of an App, and ends the same
        // way at 100 progress.
        DownloadDialog2 dialog2 = new DownloadDialog2(host, "com.example.demo.music", "http://127.0.0.1:" + port + "/apk/app-music.apk");
        dialog2.show();
        assertTrue(started(APK).getData().toString().endsWith("app-music.apk_app.apk"));
        assertEquals(100, dialog2.getProgress());
    }

    @Test
    public void downloadDialogToastsFailedDownload() {
        int port = TestServer.start();
        Activity host = open(Activity.class);
        // none.apk does not exist on the server, so the dialog must toast the download error.
        new DownloadDialog2(host, "com.example.none", "http://127.0.0.1:" + port + "/apk/none.apk").show();
        assertTrue(toasted(R.string.app_down_err));
    }
}
