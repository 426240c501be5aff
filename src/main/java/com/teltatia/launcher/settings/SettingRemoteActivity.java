package com.teltatia.launcher.settings;

import com.teltatia.launcher.base.BaseActivity;

/**
 * TODO(settings issue)
 */
public class SettingRemoteActivity extends BaseActivity {
    android.widget.TextView tvIpAddress;
    android.widget.ImageView ivIpAddress;

    @Override
    public int getLayoutId() {
        return 0;
    }
}
