package com.teltatia.launcher.filemanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * TODO(file-manager issue): registers UsbRegister.
 */
public class UsbService extends Service {
    public static int usbState;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
