package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.util.PreferenceHelper;
import com.teltatia.launcher.weather.WeatherCityDialog;
import com.teltatia.launcher.weather.WeatherUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** J11: the home weather text and icon from the IP city or the stored city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final String[] text = new String[1];
    private final int[] icon = new int[1];

    private void weather(String storedCity, long waitMillis) {
        PreferenceHelper.getInstance(MyApplication.getInstance().getContext()).putString(WeatherCityDialog.WEATHERCITY, storedCity);
        text[0] = null;
        WeatherUtils.getInstance().getWeather((weather, resourceId) -> {
            text[0] = weather;
            icon[0] = resourceId;
        });
        long end = System.currentTimeMillis() + waitMillis;
        TestServer.idleUntil(() -> text[0] != null || System.currentTimeMillis() > end);
    }

    @Test
    public void weatherOfIpCityThenOfStoredCity() {
        TestServer.start();
        // 127.0.0.1 is in 深圳 for the server; today 小雨 → 雨天
        weather("", 30000);
        assertEquals("深圳雨天26℃", text[0]);
        assertEquals(R.drawable.rainy, icon[0]);
        weather("北京", 30000);
        assertEquals("北京晴天22℃", text[0]);
        assertEquals(R.drawable.sunshine, icon[0]);
        // a city without a forecast: the listener is not called
        weather("番禺", 1500);
        assertNull(text[0]);
    }

    @Test
    public void unreachableServiceIsTriedAFewTimesThenGivenUp() throws IOException {
        AtomicInteger tries = new AtomicInteger();
        ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket socket = closing.accept()) {
                    tries.incrementAndGet();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        TestServer.down();
        System.setProperty("http.proxyPort", String.valueOf(closing.getLocalPort()));
        weather("", 2000);
        int tried = tries.get();
        long end = System.currentTimeMillis() + 1500;
        TestServer.idleUntil(() -> System.currentTimeMillis() > end);
        closing.close();
        assertNull(text[0]);
        assertTrue(tried > 0);
        assertEquals(tried, tries.get());
    }
}
