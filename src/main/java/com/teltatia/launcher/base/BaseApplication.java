/*
 * Application subclass that hands out context objects and records each activity passed to
 * addActivity.
 */
package com.teltatia.launcher.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: hands out the application context and keeps the activities that were opened.
 */
public class BaseApplication extends Application {
    private final List<Activity> activities = new ArrayList<>();

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Returns the Application object itself, whereas getAppContext asks the framework for the
     * application context.
     */
    public Context getContext() {
        return this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
