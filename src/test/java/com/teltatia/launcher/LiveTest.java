/*
 * Robolectric tests that drive the live TV player, the second home screen and the login screen
 * through key presses, clicks and broadcasts, then check what they start, show and store. Each
 * test starts TestServer before opening its activity and waits on TestServer.idleUntil for
 * background loads to reach the views. The helpers read Robolectric's global queues: nextStarted
 * consumes the started-activity queue past ErrActivity entries, and toastText reads the latest
 * toast's custom text view, so every assertion sees whatever the last action left there. initUtils
 * runs before each test so SPUtils calls work against the current test's Application.
 */
package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.leanback.widget.VerticalGridView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.activity.HomeActivity2;
import com.teltatia.launcher.activity.LiveActivity;
import com.teltatia.launcher.activity.LoginActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.filemanager.activity.WelcomeActivity;
import com.teltatia.launcher.settings.SettingsActivity;
import com.teltatia.launcher.util.MacAddressHelper;
import com.teltatia.launcher.view.ItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** J18 live TV, J19 second home screen, J20 login. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** utilcode's provider would init it on a device; here it would keep an earlier test's app. */
    @Before
    public void initUtils() {
        // Must run before any SPUtils call in the test, because SPUtils gets its context through
        // Utils.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** The next started activity that is not the registration gate's ErrActivity. */
    private static Intent nextStarted() {
        Intent next;
        // Loops because the registration gate may queue ErrActivity any number of times; each of
        // those intents is consumed and dropped. Returns null once the queue is empty, so a caller
        // that reads the component of the result throws NullPointerException when nothing else was
        // started.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().equals(ErrActivity.class.getName()));
        return next;
    }

    /** ToastUtil shows its text in a custom view. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet. Otherwise it relies on the toast view
        // containing R.id.text_toast; a toast without that view would make findViewById return
        // null and the cast chain throw.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    private static void press(Activity activity, int keyCode) {
        // Dispatches both actions so that handlers acting on key down and handlers acting on key
        // up each see one full press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void liveTvPlaysSwitchesAndLeaves() {
        // Registers each channel source with ShadowMediaPlayer, with a 1000 ms duration and no
        // preparation delay, so the shadow player recognises ch1 to ch3 when the VideoView is
        // given their URLs.
        int port = TestServer.start();
        String url = "http://127.0.0.1:" + port + "/live/ch";
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + i + ".mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Stores index 1 as the last channel. The first assertion expects ch2, so the saved index
        // is 0-based: 0 is ch1, 1 is ch2 and 2 is ch3.
        MyApplication.appDataVersion = 3;
        SPUtils.getInstance().put("KEY_LIVE_INDEX", 1);
        LiveActivity.launchWithIndex(0);
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = controller.get();
        ShadowVideoView video = Shadow.extract((VideoView) live.findViewById(R.id.video_view));
        VerticalGridView list = live.findViewById(R.id.vg_live);
        // Playback starts only after the channel group arrives, so the test waits until the player
        // holds channel 2's URI before checking the name and the START state.
        assertTrue(TestServer.idleUntil(() -> (url + "2.mp4").equals(video.getVideoURIString())));
        assertEquals("综合频道", ((TextView) live.findViewById(R.id.tv_show_num)).getText().toString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The channel list is visible at start, so the first BACK only hides it and does not leave
        // the screen.
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, list.getVisibility());
        // DPAD_UP moves from index 1 to 2, which is ch3, and saves 2 under KEY_LIVE_INDEX.
        // CHANNEL_DOWN then steps back to ch2, and CHANNEL_UP returns to ch3.
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(url + "3.mp4", video.getVideoURIString());
        assertEquals(2, SPUtils.getInstance().getInt("KEY_LIVE_INDEX"));
        press(live, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(url + "2.mp4", video.getVideoURIString());
        press(live, KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals(url + "3.mp4", video.getVideoURIString());

        // MENU shows the list again. The 100 ms idle lets the grid lay out its rows, so position 0
        // has a view holder to click.
        press(live, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicking row 0 switches playback to ch1 and shows the please-wait toast.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url + "1.mp4", video.getVideoURIString());
        assertEquals(live.getString(R.string.plz_waiting), toastText());

        // Calls the player's error listener directly with what=1 to simulate a failed stream. The
        // activity moves on to the next channel, ch1 to ch2, and toasts the reconnect message.
        video.getOnErrorListener().onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url + "2.mp4", video.getVideoURIString());
        assertEquals(live.getString(R.string.plz_reconnection_network), toastText());

        // The list is still showing here, so the first BACK only hides it. The second BACK toasts
        // the exit prompt without finishing, and the third finishes the activity and stops the
        // video.
        assertEquals(View.VISIBLE, list.getVisibility());
        press(live, KeyEvent.KEYCODE_BACK);
        assertEquals(View.INVISIBLE, list.getVisibility());
        press(live, KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(live.getString(R.string.exit_app), toastText());
        assertFalse(live.isFinishing());
        press(live, KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // the channel change on error left its number and subtitle updates pending: leaving cancels them
        controller.destroy();
        // Moves the clock on 2 s so that any delayed work still queued would run now, against the
        // destroyed activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Same data version: the second start reads the cached group without the backend.
        TestServer.down();
        // The server is down, so reaching ch2 again shows that the group and the saved index were
        // read from local storage.
        LiveActivity again = Robolectric.buildActivity(LiveActivity.class).setup().get();
        ShadowVideoView video2 = Shadow.extract((VideoView) again.findViewById(R.id.video_view));
        assertTrue(TestServer.idleUntil(() -> (url + "2.mp4").equals(video2.getVideoURIString())));
        // Restarts the server and resets the static data version, so later tests in the same
        // process do not inherit this test's state.
        TestServer.start();
        MyApplication.appDataVersion = 0;
    }

    @Test
    public void secondHomeShowsTilesAndOpensScreens() {
        TestServer.start();
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        View root = home.findViewById(android.R.id.content);
        // The tiles carry the string tags "101" to "110". Each must be focusable so the remote can
        // move onto it.
        for (int tag = 101; tag <= 110; tag++) {
            assertTrue(((ItemLayout) root.findViewWithTag(String.valueOf(tag))).isFocusable());
        }
        TextView marquee = home.findViewById(R.id.marqueeView);
        TextView weather = home.findViewById(R.id.tv_weather);
        // Waits until the weather view is shown and the home data has been cached under
        // KEY_HOME_DATA; both come from the server.
        assertTrue(TestServer.idleUntil(() -> weather.getVisibility() == View.VISIBLE
                && !SPUtils.getInstance().getString("KEY_HOME_DATA").isEmpty()));
        // The extra 300 ms gives the marquee time to receive its text before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(marquee.getText().toString().contains("欢迎使用 Teltatia 电视桌面"));
        assertFalse(weather.getText().toString().isEmpty());

        // Broadcasts a connected Ethernet state through CONNECTIVITY_ACTION. The home screen's
        // receiver must switch the network icon to the eth4 drawable.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView network = home.findViewById(R.id.iv_network);
        assertEquals(R.drawable.eth4, shadowOf(network.getDrawable()).getCreatedFromResId());

        // Discards the first pending non-ErrActivity launch left over from setup, so each later
        // call matches the launch of its own click.
        nextStarted();
        home.findViewById(R.id.ll_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.ll_welcome).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.fl_live).performClick();
        assertEquals(LiveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginShowsMacAndServerRefusal() {
        TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mac = login.findViewById(R.id.et_mac);
        // The field is prefilled from MacAddressHelper. String.valueOf turns a null result into
        // "null" rather than throwing.
        assertEquals(String.valueOf(MacAddressHelper.readMacAddress()), mac.getText().toString());
        View submit = login.findViewById(R.id.btn_sumbit);
        // With the brand number and password empty, submitting must produce the empty-content
        // toast.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容不能为空!", toastText());

        ((EditText) login.findViewById(R.id.et_brand_no)).setText("100");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
        mac.setText("00:11:22:33:44:55");
        submit.performClick();
        // The server refuses the device, so the test waits for the refusal text in the toast and
        // checks that the login screen stays open. String.valueOf keeps the check from failing on
        // a null result before any toast appears.
        assertTrue(TestServer.idleUntil(() -> String.valueOf(toastText()).contains("registers no device")));
        assertFalse(login.isFinishing());
    }
}
