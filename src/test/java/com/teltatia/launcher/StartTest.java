package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.activity.HomeActivity;
import com.teltatia.launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J1 start and registration gate, J2 the unregistered-device screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the looper until MainActivity starts the given activity. */
    private boolean starts(Class<?> target) {
        return TestServer.idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(target.getName());
        });
    }

    @Test
    public void unregisteredDeviceReachesErrorScreen() {
        TestServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(starts(ErrActivity.class));
    }

    @Test
    public void unreachableServerToastsAndOpensHome() {
        TestServer.down();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(starts(HomeActivity.class));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(app.getString(R.string.error_fail), toast.getText().toString());
    }

    @Test
    public void errorScreenShowsBrandAndMac() {
        ErrActivity activity = Robolectric.buildActivity(ErrActivity.class).setup().get();
        assertEquals("Brand: 100", ((TextView) activity.findViewById(R.id.text_brand_id)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_mac)).getText().toString().startsWith("MAC："));
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
    }
}
