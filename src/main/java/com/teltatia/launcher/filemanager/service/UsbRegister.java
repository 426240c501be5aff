/*
 * Reacts to storage broadcasts: a mount records the path in usbPath and in the 'usb' preferences
 * and may open the pop-up, and anything else clears both and closes the open USB screens through
 * their static instance fields.
 */
package com.teltatia.launcher.filemanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teltatia.launcher.filemanager.activity.ChooseActivity;
import com.teltatia.launcher.filemanager.activity.PopUsbActivity;

/**
 * Storage mounts and unmounts: saves the mount path ("usb" preferences) and opens PopUsbActivity,
 * unless the file manager already handles the USB storage (UsbService.usbState 222).
 */
public class UsbRegister extends BroadcastReceiver {
    /**
     * Static copy of the last mount path; null after an unmount or before any mount in this
     * process.
     */
    public static String usbPath;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor editor = context.getSharedPreferences("usb", Context.MODE_PRIVATE).edit();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            usbPath = intent.getData().getPath();
            editor.putString("usbkey", "yes").putString("usbpath", usbPath).apply();
            if (UsbService.usbState != 222) {
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                context.startActivity(new Intent(context, PopUsbActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            // Any action other than a mount lands here, which with UsbService's filter means an
            // unmount; clear wipes the whole 'usb' file, usbkey and usbpath alike.
            usbPath = null;
            editor.clear().apply();
            if (ChooseActivity.instance != null) {
                ChooseActivity.instance.finish();
            }
            if (PopUsbActivity.instance != null) {
                PopUsbActivity.instance.finish();
            }
        }
    }
}
