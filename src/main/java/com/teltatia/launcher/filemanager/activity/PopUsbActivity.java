/*
 * Offers two entry points for the current USB path, a package installer list and a full file
 * browser, and starts each with UsbRegister.usbPath as the "key" extra. Views and listeners are
 * wired only once read-external-storage permission is held, either directly in onCreate or after a
 * grant for request code 1. A focus change slides a cursor image between two offsets. A static
 * field points at the live instance.
 */
package com.teltatia.launcher.filemanager.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.filemanager.service.UsbRegister;
import com.teltatia.launcher.util.ToastUtil;

/**
 * 选择进入不同的文件管理.
 */
public class PopUsbActivity extends BaseActivity implements android.view.View.OnClickListener,View.OnFocusChangeListener {

    /**
     * Static reference set in onCreate to the latest instance, cleared when it is destroyed.
     */
    public static PopUsbActivity instance;
    private ImageView installButton, allFilesButton;
    private ImageView cursorView;
    private Animation slideAnimation;
    private Intent intent;
    /**
     * Read on every focus change, because a view's width is 0 until it has been laid out.
     */
    private int cursorWidth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pop_usb;

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cursorView = (ImageView) findViewById(R.id.cursor_view);

        installButton = (ImageView) findViewById(R.id.install_button);//安装文件
        installButton.setFocusable(true);                             //设置可以获取焦点
        // Focus starts on the install button; the focus listener is attached only afterwards, so
        // this first focus does not slide the cursor.
        installButton.requestFocus();
        installButton.setFocusableInTouchMode(true);
        installButton.setOnClickListener(this);                       //设置点击事件
        installButton.setOnFocusChangeListener(this);          //设置焦点变化监听

        allFilesButton = (ImageView) findViewById(R.id.all_files_button);
        allFilesButton.setOnClickListener(this);
        allFilesButton.setOnFocusChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_usb);
        instance = this;
        // Without the permission the views stay unwired until onRequestPermissionsResult reports a
        // grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            initViews();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the static field only if it still points at this instance, so a newer instance
        // set by its own onCreate is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Both branches hand the key to the default handling.
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.install_button:
			intent = new Intent(PopUsbActivity.this, InstallPackageManageActivity.class);
			// usbPath is read at click time, so the extra carries whatever UsbRegister holds at
			// that moment.
			intent.putExtra("key", UsbRegister.usbPath);
			Log.d("jdk", "PopUsbActivity00===usbpath==" +UsbRegister.usbPath);
			startActivity(intent);
			break;
		case R.id.all_files_button:
			intent = new Intent(PopUsbActivity.this, AllManageActivity.class);
			intent.putExtra("key", UsbRegister.usbPath);
			Log.d("jdk", "PopUsbActivity11===usbpath==" +UsbRegister.usbPath);
			startActivity(intent);
			break;
		default:
			break;
		}
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        cursorWidth = cursorView.getWidth();
        switch (view.getId()) {
            case R.id.install_button:
                if (hasFocus) {
                    // Offsets are relative to the cursor's layout position. With a width of 200,
                    // focusing all files slides it from 0 to 200, and focusing install slides it
                    // back from 200 to 0.
                    slideCursor(cursorWidth, 0);
                }
                break;

            case R.id.all_files_button:
                if (hasFocus) {
                    slideCursor(0, cursorWidth);
                }
                break;
        }
    }

    private void slideCursor(int oldOffset, int newOffset) {
        slideAnimation = new TranslateAnimation(oldOffset, newOffset, 0, 0);
        // Fill-after keeps the cursor at the end offset once the 150 ms animation finishes.
        slideAnimation.setFillAfter(true);
        slideAnimation.setDuration(150);
        cursorView.startAnimation(slideAnimation);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, as for an interrupted request, counts as denied. On
                // denial only a toast is shown and the buttons stay without listeners.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    ToastUtil.showMessage(PopUsbActivity.this, "权限获取失败,无法读取文件!");
                }
                break;
            }
        }
    }
}
