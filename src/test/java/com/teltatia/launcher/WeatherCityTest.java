package com.teltatia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;

import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.MessageBean;
import com.teltatia.launcher.weather.WeatherCityDialog;
import com.teltatia.launcher.weather.WeatherUtils;
import com.teltatia.launcher.weather.city.ProvinceModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the city picker, shown as FragmentHome shows it, saves an area and the weather follows it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityTest {

    /** Refreshes the weather on the dialog's event, as FragmentHome does. */
    public static class Home {
        String text;

        @Subscribe
        public void onGetMessage(MessageBean event) {
            WeatherUtils.getInstance().getWeather((weather, icon) -> text = weather);
        }
    }

    private static VerticalGridView grid(WeatherCityDialog dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private static View focus(VerticalGridView grid, int position) {
        View item = grid.getLayoutManager().findViewByPosition(position);
        assertTrue(item.requestFocus());
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    @Test
    public void pickAreaSavesItAndRefreshesWeather() {
        TestServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Home home = new Home();
        EventBus.getDefault().register(home);
        WeatherCityDialog dialog = new WeatherCityDialog();
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        VerticalGridView provinces = grid(dialog, R.id.province_grid);
        VerticalGridView cities = grid(dialog, R.id.city_grid);
        VerticalGridView areas = grid(dialog, R.id.county_grid);
        assertEquals(5, provinces.getAdapter().getItemCount());

        focus(provinces, 2); // 广东: 深圳, 广州
        assertEquals(2, cities.getAdapter().getItemCount());
        focus(cities, 1); // 广州: 番禺, 广州
        assertEquals(2, areas.getAdapter().getItemCount());
        focus(areas, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertTrue(TestServer.idleUntil(() -> "广州雷雨天27℃".equals(home.text)));
        EventBus.getDefault().unregister(home);

        // restored as the dialog is created (before layout moves focus; on a TV, views are
        // out of touch mode before they are attached, and the county column keeps the focus)
        MyApplication.getProvinces().add(new ProvinceModel("台湾")); // no cities
        WeatherCityDialog again = new WeatherCityDialog();
        again.showNow(activity.getSupportFragmentManager(), "");
        assertEquals(2, grid(again, R.id.province_grid).getSelectedPosition());
        assertEquals(1, grid(again, R.id.city_grid).getSelectedPosition());
        assertEquals(1, grid(again, R.id.county_grid).getSelectedPosition());

        // a province without cities shows no counties, and is not taken
        VerticalGridView provinces2 = grid(again, R.id.province_grid);
        provinces2.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        focus(provinces2, 5).performClick();
        assertEquals(0, grid(again, R.id.county_grid).getAdapter().getItemCount());
        assertTrue(again.isAdded());
    }
}
