/*
 * Settings screen that lists launchable packages and stores the chosen one under the SPUtils key
 * 'app_key_save'. A click on an item or on boot_none goes through saveBootApp, which writes the
 * value and then calls showBootApp to read it back into the label, so the label always shows what
 * is stored. The empty string stands for no boot app.
 */
package com.teltatia.launcher.settings.bootmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.PackageListAdapter;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.bean.PackageHolder;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.view.AppPickerDialog;
import com.teltatia.launcher.view.TvProgressBar;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * Chooses the app that MyApplication starts at launch (SPUtils "app_key_save"), or none.
 */
public class BootManagerActivity extends BaseActivity {
    /**
     * Looked up before showBootApp first runs, since showBootApp writes into it.
     */
    private TextView currentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_boot_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentView = findViewById(R.id.boot_current);
        TvRecyclerView appList = findViewById(R.id.boot_app_list);
        // One focus border for the whole screen: it moves to an item when that item gains focus
        // and is hidden when focus leaves.
        final FlyingFocusHelper focusHelper = FlyingFocusHelper.attach(this);
        focusHelper.setFlyingDrawable(getResources().getDrawable(R.drawable.focus_rectangle0));
        PackageListAdapter adapter = new PackageListAdapter(this, new OnItemChangeListener<PackageHolder>() {
            @Override
            public void onItemChanged(View view, int position, PackageHolder holder, boolean hasFocus) {
                if (hasFocus) {
                    focusHelper.fly(view, 1f, 1f, 0f);
                } else {
                    focusHelper.setVisibility(View.INVISIBLE);
                }
            }
        }, new OnProgressItemListener<PackageHolder>() {
            @Override
            public void onProgressItem(View view, TvProgressBar progressBar, int position, PackageHolder holder) {
                saveBootApp(holder.getPackageName());
            }
        });
        adapter.setItems(AppPickerDialog.loadLaunchablePackages(this));
        appList.setAdapter(adapter);
        findViewById(R.id.boot_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string is the 'none' value that showBootApp maps to the boot_none
                // label.
                saveBootApp("");
            }
        });
        showBootApp();
    }

    private void saveBootApp(String packageName) {
        SPUtils.getInstance().put("app_key_save", packageName);
        showBootApp();
    }

    private void showBootApp() {
        String packageName = SPUtils.getInstance().getString("app_key_save", "");
        // StringUtils.isEmpty treats null and '' alike; otherwise the label is the installed app's
        // name for that package.
        String label = StringUtils.isEmpty(packageName) ? getString(R.string.boot_none) : AppUtils.getAppName(packageName);
        currentView.setText(getString(R.string.boot_current, label));
    }
}
