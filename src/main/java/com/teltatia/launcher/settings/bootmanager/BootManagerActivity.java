package com.teltatia.launcher.settings.bootmanager;

import com.teltatia.launcher.base.BaseActivity;

/**
 * TODO(settings issue)
 */
public class BootManagerActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }
}
