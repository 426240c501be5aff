/*
 * Translates connectivity, Wi-Fi and Ethernet broadcasts into calls on an OnStateChangeListener.
 * createIntentFilter supplies the three actions handled here. detachListener stops callbacks
 * without unregistering, because onReceive returns early once the listener is null. onStateChanged
 * carries Ethernet state and onModeChanged carries Wi-Fi state. onVisibilityChanged reports false
 * on any disconnect and true on each connected connectivity broadcast after the first.
 */
package com.teltatia.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltatia.launcher.listener.OnStateChangeListener;
import com.teltatia.launcher.util.Logger;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    private OnStateChangeListener listener;
    private boolean wifiConnected = false;
    private boolean ethernetConnected = false;
    /**
     * Starts at 1 and rises on each connected CONNECTIVITY_ACTION, so the first one does not call
     * onVisibilityChanged(true) and every later one does. Example: connect (count is 1, no call,
     * count becomes 2), disconnect (count unchanged), connect again (2 > 1, call made, count
     * becomes 3).
     */
    private int networkChangeCount = 1;

    public NetWorkChangeReceiver(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public IntentFilter createIntentFilter() {
        // This action string equals ConnectivityManager.CONNECTIVITY_ACTION, the first case
        // matched in onReceive. Registering with this filter is up to the caller.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");

        return intentFilter;
    }

    public void detachListener() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checked before any work, so a detached receiver ignores broadcasts that still arrive
        // while it is registered.
        if (listener == null) {
            return;
        }

        NetworkInfo networkInfo;
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION: {

                ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
                if (netInfo == null || !netInfo.isConnected()) {
                    // 无网络连接时调用
                    listener.onStateChanged(false, false);
                    listener.onModeChanged(false, false, 0);
                    listener.onVisibilityChanged(false);
                } else {
                    // Only the Ethernet and Wi-Fi types produce state calls. Other connected
                    // types, such as mobile, reach only the visibility step and the counter.
                    if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        listener.onStateChanged(true, true);
                    }

                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        listener.onModeChanged(true, true, 0);
                    }

                    if (networkChangeCount > 1) {
                        listener.onVisibilityChanged(true);
                    }

                    networkChangeCount++;
                }
            }
            break;
            case "android.net.wifi.STATE_CHANGE": {
                Logger.print("psqiu", "network wifi state change!!");
                // Reads the NetworkInfo extra carried by the broadcast. A missing extra is treated
                // the same as disconnected.
                networkInfo = intent.getParcelableExtra("networkInfo");
                if (networkInfo != null && networkInfo.isConnected()) {
                    listener.onModeChanged(true, true, 0);
                } else {
                    listener.onModeChanged(false, false, 0);
                }
            }
            break;
            case "android.net.ethernet.STATE_CHANGE": {
                Logger.print("psqiu", "network ethernet state change!!");
                // The Ethernet broadcast is handled the same way, and its result is also recorded
                // in ethernetConnected.
                networkInfo = intent.getParcelableExtra("networkInfo");
                if (networkInfo != null && networkInfo.isConnected()) {
                    ethernetConnected = true;
                    listener.onStateChanged(true, true);
                } else {
                    ethernetConnected = false;
                    Logger.print("psqiu", "android.net.ethernet.STATE_CHANGE:isEthernetConnected=%d", ethernetConnected);
                    listener.onStateChanged(false, false);
                }
            }
            break;
            default:
                break;
        }

    }

}
