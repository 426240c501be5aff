package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launcher starts and the registration gate sends this unregistered device to ErrActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void unregisteredDeviceReachesErrorScreen() {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        assertTrue(TestServer.idleUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(ErrActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        assertEquals(ErrActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
