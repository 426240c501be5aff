/*
 * Connects LiveActivity's five annotated fields to their layout views and clears them on unbind.
 * Each lookup goes through findRequiredViewAsType, which fails at bind time when an id is missing
 * or has another view type, so a layout change shows up in the constructor rather than as a later
 * null. unbind nulls target before clearing the fields, so a second call finds it null and throws
 * IllegalStateException.
 */
package com.teltatia.launcher.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;
import com.teltatia.launcher.view.FullVideoView;
import com.teltatia.launcher.view.MarqueeView;

public class LiveActivity_ViewBinding implements Unbinder {
    private LiveActivity target;

    public LiveActivity_ViewBinding(LiveActivity target, View source) {
        this.target = target;
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.mv_marquee, "field 'marqueeView'", MarqueeView.class);
        target.vg_live = Utils.findRequiredViewAsType(source, R.id.vg_live, "field 'vg_live'", VerticalGridView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullVideoView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rv_loading, "field 'mLoadingLayout'", RelativeLayout.class);
        target.tvShowNum = Utils.findRequiredViewAsType(source, R.id.tv_show_num, "field 'tvShowNum'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.marqueeView = null;
            target.vg_live = null;
            target.videoView = null;
            target.mLoadingLayout = null;
            target.tvShowNum = null;
        }
    }
}
