/*
 * Started service that registers a UsbRegister in onCreate and unregisters it in onDestroy, so
 * mount events reach it only while the service is alive; binding is not supported.
 */
package com.teltatia.launcher.filemanager.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps UsbRegister registered for storage mounts and unmounts while it runs.
 */
public class UsbService extends Service {
    /**
     * Read by UsbRegister, where 222 suppresses the USB pop-up; nothing in this class changes it.
     */
    public static int usbState;
    private UsbRegister usbRegister;

    @Override
    public void onCreate() {
        super.onCreate();
        usbRegister = new UsbRegister();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI, and a filter without a data scheme would not match
        // intents that have data.
        filter.addDataScheme("file");
        registerReceiver(usbRegister, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(usbRegister);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
