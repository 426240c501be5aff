/*
 * Hosts the settings menu: eight tiles that each open another screen, or the system settings, when
 * clicked, with a flying focus frame that moves to whichever tile gains focus. onCreate sets up
 * the focus helper before it registers the activity as every tile's focus listener, because
 * onFocusChange calls into focusHelper. Click handling comes from the binding class, which sends
 * all eight tiles to onViewClicked. On Android 9 and later, an initial focus on the network
 * diagnose tile is requested once that tile has been laid out.
 */
package com.teltatia.launcher.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltatia.launcher.R;
import com.teltatia.launcher.activity.AboutActivity;
import com.teltatia.launcher.activity.AppDirectActivity;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.settings.bootmanager.BootManagerActivity;
import com.teltatia.launcher.settings.network.NetworkDiagnoseActivity;
import com.teltatia.launcher.util.AppLauncher;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;

/**
 * Switching on R.id values in onViewClicked draws a lint warning where ids are not constants, and
 * this silences it for the class.
 */
@SuppressLint("NonConstantResourceId")
public class SettingsActivity extends BaseActivity implements View.OnFocusChangeListener{

    /**
     * Tiles are package-visible and not final because the binding class assigns them directly.
     * They are null until bound and null again after unbind.
     */
    @BindView(R.id.networkDiagnoseView)
    FrameLayout networkDiagnoseView;
    @BindView(R.id.screenSettingsView)
    FrameLayout screenSettingsView;
    @BindView(R.id.kaijiView)
    FrameLayout kaijiView;
    @BindView(R.id.skinView)
    FrameLayout skinView;
    @BindView(R.id.aboutView)
    FrameLayout aboutView;
    @BindView(R.id.layout_network_speed_view)
    FrameLayout layoutNetworkSpeedView;
    @BindView(R.id.layout_remote_install_view)
    FrameLayout layoutRemoteInstallView;
    @BindView(R.id.yingYongView)
    FrameLayout yingYongView;

    @BindView(R.id.settings_layout)
    LinearLayout settingsLayout;

    /**
     * Set in initFocusHelper, and it must exist before any tile gains focus, or onFocusChange
     * dereferences null.
     */
    FlyingFocusHelper focusHelper;

    private void initFocusHelper(){
        focusHelper = FlyingFocusHelper.attach(this);
        focusHelper.setFlyingDrawable(getResources().getDrawable(R.drawable.focus_rectangle0));
        // Left and right get px58, and top and bottom get px44.
        focusHelper.setPadding(getResources().getDimensionPixelOffset(R.dimen.px58),
               getResources().getDimensionPixelOffset(R.dimen.px44),
                getResources().getDimensionPixelOffset(R.dimen.px58),
                getResources().getDimensionPixelOffset(R.dimen.px44));
    }

    /**
     * Requests focus at once if targetView already has a non-zero size. Otherwise it waits for a
     * layout pass that gives it one, since a zero width or height is taken to mean the view is not
     * measured yet.
     */
    public static void requestViewFocus(View targetView){
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        if (width > 0 && height > 0) {
            // 控件已测量完成，直接请求焦点
            targetView.requestFocus();
        } else {
            // 添加布局监听
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = targetView.getWidth();
                    int height = targetView.getHeight();
                    if (width > 0 && height > 0) {
                        // Removing the listener on the first sized pass keeps later layout passes
                        // from pulling focus back to this view.
                        targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Restores focusability, which the caller on Android 9 and later turns off
                        // before passing the tile in.
                        targetView.setFocusable(true);
                        targetView.requestFocus();
                    }
                }
            });
        }
    }

    public void initFocusListeners(){
        networkDiagnoseView.setOnFocusChangeListener(this);
        screenSettingsView.setOnFocusChangeListener(this);
        skinView.setOnFocusChangeListener(this);
        kaijiView.setOnFocusChangeListener(this);
        yingYongView.setOnFocusChangeListener(this);
        aboutView.setOnFocusChangeListener(this);
        layoutNetworkSpeedView.setOnFocusChangeListener(this);
        layoutRemoteInstallView.setOnFocusChangeListener(this);
        
        // 设置初始焦点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The tile is made unfocusable here, and only requestViewFocus's deferred branch turns
            // focus back on, just before it requests it.
            networkDiagnoseView.setFocusable(false);
            requestViewFocus(networkDiagnoseView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFocusHelper();
        // This dereferences every tile field, so the views must already be bound when it runs.
        initFocusListeners();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus moves the frame. Losing focus is ignored, so the frame stays put
        // until the next tile takes focus.
        if(hasFocus){
            focusHelper.fly(v,1.0f,1.0f,0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * All eight tile ids come here through the binding class's debounced listeners. Each case
     * builds an explicit intent, and an id with no case does nothing.
     */
    @OnClick({R.id.networkDiagnoseView, R.id.layout_network_speed_view, R.id.kaijiView, R.id.screenSettingsView, R.id.skinView, R.id.yingYongView, R.id.layout_remote_install_view, R.id.aboutView})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.screenSettingsView:
                intent.setClass(this, AppDirectActivity.class);
                startActivity(intent);
                break;
            case R.id.yingYongView:
                // 优先打开 TV 设置，未安装时打开系统设置
                if (AppLauncher.isPackageInstalled(this,"com.android.tv.settings")) {
                    AppLauncher.launchActivityWithFallback("com.android.tv.settings",
                            "com.android.tv.settings.MainSettings",
                            this);
                } else {
                    AppLauncher.launchActivityWithFallback("com.android.settings",
                            "com.android.settings.Settings",
                            this);
                }
                break;
            case R.id.kaijiView:
                intent.setClass(this, ClearMemoryActivity.class);
                startActivity(intent);
                break;
            case R.id.skinView:
                // Uses the application context instead of the activity as the package context for
                // the component. startActivity still runs on the activity.
                intent.setClass(getApplicationContext(), BootManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.aboutView:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_network_speed_view:
                intent.setClass(this, NetworkSpeedActivity.class);
                startActivity(intent);
                break;
            case R.id.networkDiagnoseView:
                intent.setClass(this, NetworkDiagnoseActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_remote_install_view:
                intent.setClass(this, SettingRemoteActivity.class);
                startActivity(intent);
                break;

        }
    }


}
