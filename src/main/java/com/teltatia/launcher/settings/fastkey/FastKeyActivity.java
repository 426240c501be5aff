/*
 * Shows a screen of twelve key tiles, each tied to a key code, where the user binds an installed
 * app to a key. FastKeyStore holds the key-code-to-package mapping, which every focus, click and
 * picker callback reads, and onCreate must set it before any tile is wired. Clicking a tile opens
 * an AppPickerDialog that hides apps already bound, and a chosen app is saved in the store and
 * shown on the tile. Focus moves a flying highlight and updates a status line, a long press resets
 * the tile, and the screen closes itself when the system reports the home or recent-apps key.
 */
package com.teltatia.launcher.settings.fastkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.settings.fastkey.model.AppChoice;
import com.teltatia.launcher.settings.fastkey.model.AppItem;
import com.teltatia.launcher.settings.fastkey.model.FastKeyModel;
import com.teltatia.launcher.settings.fastkey.model.FastKeyStore;
import com.teltatia.launcher.settings.fastkey.view.AppPickerDialog;
import com.teltatia.launcher.settings.fastkey.view.KeyItem;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;

import java.util.ArrayList;
import java.util.List;

public class FastKeyActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.activity_fastkey)
    LinearLayout rootLayout;
    FlyingFocusHelper flyingFocus;
    /**
     * Called first in onCreate because onFocusChange calls flyingFocus.fly and would fail on a
     * null helper.
     */
    private void initFlyingFocus() {
        flyingFocus = FlyingFocusHelper.attach(this);
        flyingFocus.setFlyingDrawable(getResources().getDrawable(R.drawable.flying_focus));
        flyingFocus.setPadding(
                getResources().getDimensionPixelOffset(R.dimen.focus_padding_x),
                getResources().getDimensionPixelOffset(R.dimen.focus_padding_y),
                getResources().getDimensionPixelOffset(R.dimen.focus_padding_x),
                getResources().getDimensionPixelOffset(R.dimen.focus_padding_y));
    }

    /**
     * A view that has not been measured yet cannot take focus, so the request waits for the first
     * global layout with a positive size, removes its own listener so it runs just once, and turns
     * focusability back on before asking for focus.
     */
    public static void requestViewFocus(final View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width > 0 && height > 0) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        view.setFocusable(true);
                        view.requestFocus();
                    }
                }
            });
        } else {
            view.requestFocus();
        }
    }

    private TextView statusText;
    /**
     * Filled by index in onCreate, where slots 0 to 8 map to keys 1 to 9, slot 9 to key 0, and
     * slots 10 and 11 to the raw codes 242 and 173.
     */
    KeyItem[] keyItems = new KeyItem[12];
    /**
     * Static and assigned in onCreate, and getAssignedApps, onFocusChange and the picker callback
     * all read it.
     */
    public static FastKeyStore keyStore;

    // 获取所有已经快捷应用APP列表
    public List<FastKeyModel> getAssignedApps() {
        // Keys without a stored package are skipped, so with two bound keys the list has two
        // entries, and a package bound to two keys appears twice.
        final List<FastKeyModel> result = new ArrayList<>();
        for (KeyItem ki : keyItems) {
            String pkg = keyStore.getStoredPackage(ki.getKeycode());
            if (pkg != null)
                result.add(new AppChoice(0L, pkg, null));
        }
        return result;
    }

    /**
     * 展示app选择对话框
     *
     * @param keyItem keyItem
     */
    public void showAppPicker(final KeyItem keyItem) {
        // The exclusion list is taken when the dialog opens, so apps bound to other keys are not
        // offered again.
        final List<FastKeyModel> assignedApps = getAssignedApps();
        AppPickerDialog dialog = new AppPickerDialog(this);
        dialog.setExcludedApps(assignedApps);
        dialog.setOnAppSelectListener(new AppPickerDialog.OnAppSelectListener() {
            @Override
            public void onAppSelected(AppChoice choice) {
                // A choice whose package name is "add" changes nothing, and for any other choice
                // loadAppInfo returns null if the package is not installed, which is passed on to
                // setApplication.
                if (!choice.getPackageName().equals("add")) {
                    AppItem app = AppUtils2.loadAppInfo(FastKeyActivity.this, choice.getPackageName());
                    keyItem.setApplication(app);
                    keyStore.putPackage(keyItem.getKeycode(), choice.getPackageName());
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The cast holds because this listener is only registered on the twelve KeyItem tiles.
        final KeyItem source = (KeyItem) view;
        showAppPicker(source);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fastkey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFlyingFocus();

        // Must come before the listeners are set, since focus can fire onFocusChange as soon as
        // the tiles are live.
        keyStore = FastKeyStore.getInstance(this);

        keyItems[0] = findViewById(R.id.k0);
        keyItems[1] = findViewById(R.id.k1);
        keyItems[2] = findViewById(R.id.k2);
        keyItems[3] = findViewById(R.id.k3);
        keyItems[4] = findViewById(R.id.k4);
        keyItems[5] = findViewById(R.id.k5);
        keyItems[6] = findViewById(R.id.k6);
        keyItems[7] = findViewById(R.id.k7);
        keyItems[8] = findViewById(R.id.k8);
        keyItems[9] = findViewById(R.id.k9);
        keyItems[10] = findViewById(R.id.k10);
        keyItems[11] = findViewById(R.id.k11);

        keyItems[0].setKeycode(KeyEvent.KEYCODE_1);
        keyItems[1].setKeycode(KeyEvent.KEYCODE_2);
        keyItems[2].setKeycode(KeyEvent.KEYCODE_3);
        keyItems[3].setKeycode(KeyEvent.KEYCODE_4);
        keyItems[4].setKeycode(KeyEvent.KEYCODE_5);
        keyItems[5].setKeycode(KeyEvent.KEYCODE_6);
        keyItems[6].setKeycode(KeyEvent.KEYCODE_7);
        keyItems[7].setKeycode(KeyEvent.KEYCODE_8);
        keyItems[8].setKeycode(KeyEvent.KEYCODE_9);
        keyItems[9].setKeycode(KeyEvent.KEYCODE_0);
        keyItems[10].setKeycode(242);
        keyItems[11].setKeycode(173);

        statusText = findViewById(R.id.statusText);

        // Each tile uses this activity for focus, click and long-click handling.
        for (int i = 0; i < keyItems.length; i++) {
            keyItems[i].setOnFocusChangeListener(this);
            keyItems[i].setOnClickListener(this);
            keyItems[i].setOnLongClickListener(this);
        }
        // Paired with unregisterReceiver in onDestroy so the receiver does not outlive the
        // activity.
        registerReceiver(closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // On Android P and later the first tile is made unfocusable and then focused after layout,
        // where requestViewFocus makes it focusable again.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            keyItems[0].setFocusable(false);
            requestViewFocus(keyItems[0]);

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set at declaration, so this check only matters if it has been nulled
        // elsewhere.
        if (closeDialogReceiver != null) {
            unregisterReceiver(closeDialogReceiver);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        final KeyItem source = (KeyItem) view;
        final String assignedPackage = keyStore.getStoredPackage(source.getKeycode());
        if (focused) {
            flyingFocus.fly(view, 1f, 1f, 0.0f);
            if (assignedPackage == null) {
                source.setImage(R.drawable.ic_default);
                statusText.setText(getResources().getString(R.string.fastkey_status_0));
            } else {
                statusText.setText(getResources().getString(R.string.fastkey_status_1));
            }
        } else if (assignedPackage == null) {
            source.setImage(source.resourceId);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press so no click follows and the picker does not open
        // after a reset.
        final KeyItem source = (KeyItem) view;
        source.reset();
        return true;
    }

    /**
     * Closes the screen when the system dismisses dialogs because of the home key or the
     * recent-apps key; other reasons, or a missing reason, leave it open, since TextUtils.equals
     * takes null.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";//home key
        final String SYSTEM_RECENT_APPS = "recentapps";// long home key
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,退出应用程序
                    FastKeyActivity.this.finish();
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    //表示长按home键,显示最近使用的程序列表
                    FastKeyActivity.this.finish();

                }
            }
        }
    };
}
