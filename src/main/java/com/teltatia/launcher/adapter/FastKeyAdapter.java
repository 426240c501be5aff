/*
 * Shows fast-key entries in item_fast_key rows. Entries with key code 2 use the class name as the
 * title and load the image with Glide from the value returned by getLabel. All other entries
 * resolve their icon and label from the package name through AppInfoUtil. Focus and click on the
 * item_image view report the position and item to the two listeners, and clicks pass a null
 * progress view.
 */
package com.teltatia.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.settings.fastkey.model.AppInfoUtil;
import com.teltatia.launcher.settings.fastkey.model.FastKeyModel;
import com.bumptech.glide.Glide;

public class FastKeyAdapter extends BaseListAdapter<FastKeyModel> {
    private OnItemChangeListener<FastKeyModel> focusListener;
    private OnProgressItemListener<FastKeyModel> clickListener;

    public FastKeyAdapter(Context context, OnItemChangeListener<FastKeyModel> focusListener,
                          OnProgressItemListener<FastKeyModel> clickListener) {
        super(context);
        this.focusListener = focusListener;
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(GenericHolder viewHolder, final FastKeyModel model, final int position) {
        // The package name is used only in the branch for key codes other than 2.
        String itemPackageName = model.getPackageName();
        // Key code 2 takes its title and image source from the model itself, not from an installed
        // package.
        if (model.getKeyCode() == 2) {
            viewHolder.getHelper().setText(R.id.tv_item_title, model.getClassName());
            Glide.with(context).load(model.getLabel()).into((ImageView) viewHolder.getHelper().findView(R.id.iv_item_image));
        } else {
            // Icon and label are resolved by package name through AppInfoUtil. A load still pending
            // from a key-code-2 entry this holder showed before is cancelled first.
            Glide.with(context).clear((ImageView) viewHolder.getHelper().findView(R.id.iv_item_image));
            viewHolder.getHelper().setImage(R.id.iv_item_image, AppInfoUtil.getAppIcon(context, itemPackageName));
            viewHolder.getHelper().setText(R.id.tv_item_title, AppInfoUtil.getAppLabel(context, itemPackageName));
        }

        // Listeners capture position at bind time. getItem returns null if setItems later installs
        // a shorter list.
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
