/*
 * Displays the device's IPv4 address, formatted into the remote_ip_address string, once when the
 * activity is created.
 */
package com.teltatia.launcher.settings;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.blankj.utilcode.util.NetworkUtils;

/**
 * Remote install: shows this device's IP address, where a phone on the same network reaches it.
 */
public class SettingRemoteActivity extends BaseActivity {
    @BindView(R.id.tvIpAddress)
    TextView tvIpAddress;
    @BindView(R.id.ivIpAddress)
    ImageView ivIpAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_remote;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvIpAddress must be bound by the time super.onCreate returns; the address is read only
        // here, so a later network change is not shown.
        tvIpAddress.setText(getString(R.string.remote_ip_address, NetworkUtils.getIPAddress(true)));
    }
}
