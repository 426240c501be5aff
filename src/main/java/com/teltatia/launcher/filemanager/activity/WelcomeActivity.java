/*
 * Splash screen that starts UsbService if it is not running, asks for storage read permission, and
 * one second after having it opens either ChooseActivity with a USB path or FileManagerActivity.
 * The path comes from the "usb" shared preferences when "usbkey" is "yes", otherwise from
 * findUsbPath scanning /mnt; whenever a USB path is used, UsbService.usbState is set to 222. Back
 * must be pressed twice within three seconds to leave.
 */
package com.teltatia.launcher.filemanager.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.adapter2.ApkScanner;
import com.teltatia.launcher.filemanager.service.UsbService;
import com.teltatia.launcher.util.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {

    private String usbPath;
    private Intent intent;

    private void startUsbService() {
        // The service is started only when ApkScanner reports no running service with this class
        // name.
        if (!ApkScanner.isServiceRunning(this, "com.teltatia.launcher.filemanager.service.UsbService")) {
            startService(new Intent(WelcomeActivity.this, UsbService.class));
        }
    }

    private void launchNextScreen() {
        // Runs on the main thread after 1000 ms, then finishes the splash so it is not returned
        // to.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String isUsbExist = getSharedPreferences("usb", MODE_PRIVATE).getString("usbkey", "");
                String savedUsbPath = getSharedPreferences("usb", MODE_PRIVATE).getString("usbpath", "");
                Log.d("jdk", "isUsbExist==" + isUsbExist + ",usbPath==" + savedUsbPath);
                // A saved path is passed on without the readability check that a scanned path gets
                // below.
                if (isUsbExist.equals("yes")) {
                    intent = new Intent(WelcomeActivity.this, ChooseActivity.class);
                    intent.putExtra("key", savedUsbPath);
                    UsbService.usbState = 222;
                } else {
                    usbPath = findUsbPath();
                    Log.d("jdk", "startUsb==" + usbPath);
                    if (usbPath == null) {
                        intent = new Intent(WelcomeActivity.this, FileManagerActivity.class);
                    } else if (new File(usbPath).canRead()) {
                        intent = new Intent(WelcomeActivity.this, ChooseActivity.class);
                        intent.putExtra("key", usbPath);
                        UsbService.usbState = 222;
                    } else {
                        intent = new Intent(WelcomeActivity.this, FileManagerActivity.class);
                    }
                }
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * Returns the first entry of /mnt whose absolute path contains "usb" and differs, ignoring
     * case, from the external storage path, e.g. "/mnt/usb_a". Returns null when /mnt cannot be
     * listed or nothing matches; with several matches the winner depends on listFiles order.
     */
    public static String findUsbPath() {
        File parent = new File("/mnt");
        String realSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File[] mountPoints = parent.listFiles();
        if (mountPoints == null) {
            return null;
        }
        for (File mountPoint : mountPoints) {
            String mountPath = mountPoint.getAbsolutePath();
            if (!mountPath.equalsIgnoreCase(realSdPath) && mountPath.contains("usb")) {
                return mountPath;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUsbService();
        // Navigation waits for the permission; request code 1 is matched in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            launchNextScreen();
        }

    }


    /**
     * volatile because the Timer thread clears it while the main thread reads it.
     */
    private volatile boolean exitPending = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press is consumed and starts a 3-second window. A second press inside
            // that window passes through to the default handling. The flag is reset on the timer's
            // own thread, which then ends.
            if (!exitPending) {
                exitPending = true;
                ToastUtil.showResource(this, R.string.pre_exit_msg);
                // Each first press starts a new Timer thread.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                        timer.cancel();
                    }
                };
                timer.schedule(task, 3000);
                return true;
            } else {
                // Second press within the window hides the toast and lets the default handling
                // run.
                ToastUtil.cancelToast();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchNextScreen();

                } else {

                    // On denial only a toast is shown and the splash stays open with no
                    // navigation.
                    ToastUtil.showMessage(this, "权限获取失败,无法读取文件!");
                }
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }
}
