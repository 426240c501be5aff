/*
 * Lists PackageHolder entries in item_fast_key rows, showing each app's label and icon looked up
 * in PackageManager by package name. Both lookups run on every bind, on the UI thread. Focus and
 * click on the item_image view report the position and item, and clicks pass a null progress view.
 */
package com.teltatia.launcher.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.teltatia.launcher.R;
import com.teltatia.launcher.bean.PackageHolder;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;

public class PackageListAdapter extends BaseListAdapter<PackageHolder> {
    private OnItemChangeListener<PackageHolder> focusListener;
    private OnProgressItemListener<PackageHolder> clickListener;

    public PackageListAdapter(Context context, OnItemChangeListener<PackageHolder> focusListener,
                              OnProgressItemListener<PackageHolder> clickListener) {
        super(context);
        this.focusListener = focusListener;
        this.clickListener = clickListener;
    }

    /**
     * Returns null and prints the stack trace when the package is not installed, which leaves the
     * image empty.
     */
    private Drawable loadIcon(String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the package is not found; TextView shows null text as empty.
     */
    private String loadLabel(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void bindItem(GenericHolder viewHolder, final PackageHolder packageHolder, final int position) {
        viewHolder.getHelper().setText(R.id.tv_item_title, loadLabel(packageHolder.getPackageName()));
        viewHolder.getHelper().setImage(R.id.iv_item_image, loadIcon(packageHolder.getPackageName()));
        // Listeners capture position at bind time; getItem returns null if the list has since
        // shrunk.
        viewHolder.getHelper().findView(R.id.item_image).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusListener.onItemChanged(v, position, getItem(position), hasFocus);
            }
        });
        viewHolder.getHelper().findView(R.id.item_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onProgressItem(v, null, position, getItem(position));
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_fast_key;
    }
}
