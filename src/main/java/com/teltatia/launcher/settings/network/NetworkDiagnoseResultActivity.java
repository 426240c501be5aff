package com.teltatia.launcher.settings.network;

import com.teltatia.launcher.base.BaseActivity;

/**
 * TODO(settings issue)
 */
public class NetworkDiagnoseResultActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }
}
