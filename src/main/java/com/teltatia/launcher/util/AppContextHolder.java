/*
 * Public static field with no setter; it reads null until something assigns it.
 */
package com.teltatia.launcher.util;

import android.content.Context;

/**
 * The application context, set when the application starts.
 */
public class AppContextHolder {
    public static Context context;
}
