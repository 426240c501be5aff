/*
 * Instance wrapper that keeps a context and delegates the check to the static util NetworkChecker
 * of the same simple name.
 */
package com.teltatia.launcher.settings.network.util;

import android.content.Context;

/**
 * The network diagnosis' connection check.
 */
public class NetworkChecker {
    private final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return com.teltatia.launcher.util.NetworkChecker.isNetworkAvailable(context);
    }
}
