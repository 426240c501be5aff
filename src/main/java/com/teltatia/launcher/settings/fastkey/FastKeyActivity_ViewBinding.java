/*
 * Binds the activity's rootLayout field to the view with id activity_fastkey, failing if that view
 * is missing, and unbind clears it again.
 */
package com.teltatia.launcher.settings.fastkey;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class FastKeyActivity_ViewBinding implements Unbinder {
    private FastKeyActivity target;

    public FastKeyActivity_ViewBinding(FastKeyActivity target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.activity_fastkey, "field 'rootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FastKeyActivity target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
    }
}
