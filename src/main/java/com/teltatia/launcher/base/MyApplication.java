/*
 * Application object that on start publishes itself through a weak reference and a shared context
 * holder, turns logging off, launches a saved package once per process, and parses the bundled
 * city.xml into a province list. Other classes read this state through static getters, and
 * BaseActivity writes appDataVersion from the update check.
 */
package com.teltatia.launcher.base;

import com.teltatia.launcher.util.AppContextHolder;
import com.teltatia.launcher.weather.city.CitySaxParseHandler;
import com.teltatia.launcher.weather.city.ProvinceModel;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyApplication extends BaseApplication {
    public static boolean launchedOnce;
    private static int launchCount = 1;
    private static WeakReference<MyApplication> instanceRef;
    private static ArrayList<ProvinceModel> provinces;
    public static volatile int appDataVersion;

    public static MyApplication getInstance() {
        // Usable only after onCreate has set instanceRef.
        return instanceRef.get();
    }

    public static ArrayList<ProvinceModel> getProvinces() {
        return provinces;
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    private void loadCities() {
        try {
            InputStream input = getAssets().open("city.xml");
            provinces = CitySaxParseHandler.getProvinceModel(input);
        } catch (Exception e) {
            // On failure provinces keeps its previous value, null if it was never loaded.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        instanceRef = new WeakReference<>(this);
        LogUtils.getConfig().setLogSwitch(false);
        String packageName = SPUtils.getInstance().getString("app_key_save", "");
        // launchedOnce is set even when the launch throws, so the saved app is tried at most once
        // per process.
        if (!StringUtils.isEmpty(packageName) && !launchedOnce) {
            try {
                AppUtils.launchApp(packageName);
            } catch (Exception e) {
                LogUtils.e("启动失败！");
            }
            launchedOnce = true;
        }
        loadCities();
    }
}
