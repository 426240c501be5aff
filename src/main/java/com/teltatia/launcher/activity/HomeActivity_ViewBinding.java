/*
 * Binds HomeActivity's ivHomeBg to the iv_bg view, failing if that view is missing, and unbind
 * nulls it again; a second unbind throws IllegalStateException because target was already cleared.
 */
package com.teltatia.launcher.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;
        target.ivHomeBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivHomeBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivHomeBg = null;
        }
    }
}
