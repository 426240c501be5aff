/*
 * Connects FragmentHome's view fields and its click and focus callbacks to the views of an
 * inflated layout, and undoes that connection on unbind. The constructor looks up each required
 * view under source by id, casts it and assigns it to a field of the target. For nine clickable
 * containers it also installs listeners that forward each click to target.onViewClicked, and for
 * eight of them each focus change to target.onViewFocused. It keeps its own references to those
 * nine containers so unbind can remove the listeners after clearing the target's fields, and
 * unbind may run only once.
 */
package com.teltatia.launcher.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;
import com.teltatia.launcher.view.FullVideoView;
import com.teltatia.launcher.view.MarqueeView;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every binding made here through that
 * single interface method.
 */
public class FragmentHome_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields and callbacks are bound. unbind sets it to null, and that is how a
     * second unbind call is detected.
     */
    private FragmentHome target;
    /**
     * These nine fields hold each view on which this binding set listeners, so unbind can remove
     * them. That includes the four *Main containers, which have no matching field on the target
     * and can only be reached through this binding.
     */
    private View viewQiyiMain;
    private View viewMangguoMain;
    private View viewYoukuMain;
    private View viewTengxunMain;
    private View viewHomeMain;
    private View viewNetWork;
    private View viewFile;
    private View viewWeather;
    private View viewSettings;

    /**
     * source is the root view to search. Every lookup is required, so a missing id or a view of
     * the wrong class makes ButterKnife throw an IllegalStateException whose message includes the
     * quoted description. Fields assigned before that point stay set on the target.
     */
    public FragmentHome_ViewBinding(final FragmentHome target, View source) {
        this.target = target;
        // fl_home_main is looked up once as a plain View so the same instance can be both cast
        // into the target field and kept in viewHomeMain for listener removal.
        View mainView = Utils.findRequiredView(source, R.id.fl_home_main, "field 'fl_home_main', method 'onViewClicked', and method 'onViewFocused'");
        target.fl_home_main = Utils.castView(mainView, R.id.fl_home_main, "field 'fl_home_main'", FrameLayout.class);
        this.viewHomeMain = mainView;
        // DebouncingOnClickListener ignores clicks that repeat in quick succession, so a rapid
        // double press reaches onViewClicked once.
        mainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click handler calls the same target method with the clicked view, so
                // onViewClicked has to tell the sources apart itself, for example by id.
                target.onViewClicked(v);
            }
        });
        // Focus changes are forwarded both when the view gains focus (hasFocus true) and when it
        // loses it (false).
        mainView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        // Views that need no listener are found and cast in one step with findRequiredViewAsType.
        target.hg_apps = Utils.findRequiredViewAsType(source, R.id.hg_apps, "field 'hg_apps'", HorizontalGridView.class);
        target.ic_network = Utils.findRequiredViewAsType(source, R.id.ic_network, "field 'ic_network'", ImageView.class);
        target.iv_weather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'iv_weather'", ImageView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'tvTitle'", TextView.class);
        target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
        target.tv_weather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tv_weather'", TextView.class);
        // findRequiredView returns a plain View and no cast is applied, so the target field must
        // accept a plain View.
        target.v_weather = Utils.findRequiredView(source, R.id.v_weather, "field 'v_weather'");
        // The weather layout gets a click listener only. No focus listener is installed, and
        // unbind accordingly clears only its click listener.
        View view = Utils.findRequiredView(source, R.id.layout_weather, "field 'layoutWeather' and method 'onViewClicked'");
        target.layoutWeather = Utils.castView(view, R.id.layout_weather, "field 'layoutWeather'", LinearLayout.class);
        this.viewWeather = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullVideoView.class);
        // The settings, file and network layouts follow the pattern of fl_home_main. Each is cast
        // into a target field, remembered for unbind, and wired to both onViewClicked and
        // onViewFocused.
        View view2 = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSettings', method 'onViewClicked', and method 'onViewFocused'");
        target.layoutSettings = Utils.castView(view2, R.id.layout_setting, "field 'layoutSettings'", LinearLayout.class);
        this.viewSettings = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.layout_file, "field 'layoutFile', method 'onViewClicked', and method 'onViewFocused'");
        target.layoutFile = Utils.castView(view3, R.id.layout_file, "field 'layoutFile'", LinearLayout.class);
        this.viewFile = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tvSetting'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.layout_net_work, "field 'layoutNetWork', method 'onViewClicked', and method 'onViewFocused'");
        target.layoutNetWork = Utils.castView(view4, R.id.layout_net_work, "field 'layoutNetWork'", LinearLayout.class);
        this.viewNetWork = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetWork'", TextView.class);
        target.img_down_1 = Utils.findRequiredViewAsType(source, R.id.img_down_1, "field 'img_down_1'", ImageView.class);
        target.img_down_2 = Utils.findRequiredViewAsType(source, R.id.img_down_2, "field 'img_down_2'", ImageView.class);
        target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layout_center, "field 'layoutCenter'", RelativeLayout.class);
        target.ivHuoXing = Utils.findRequiredViewAsType(source, R.id.iv_huoxing, "field 'ivHuoXing'", ImageView.class);
        target.ivHuoXingBg = Utils.findRequiredViewAsType(source, R.id.iv_huoxing_bg, "field 'ivHuoXingBg'", ImageView.class);
        target.tvHuoXing = Utils.findRequiredViewAsType(source, R.id.tv_huoxing, "field 'tvHuoXing'", TextView.class);
        target.ivYouku = Utils.findRequiredViewAsType(source, R.id.iv_youku, "field 'ivYouku'", ImageView.class);
        target.ivYoukuBg = Utils.findRequiredViewAsType(source, R.id.iv_youku_bg, "field 'ivYoukuBg'", ImageView.class);
        target.tvYouku = Utils.findRequiredViewAsType(source, R.id.tv_youku, "field 'tvYouku'", TextView.class);
        target.ivMangguo = Utils.findRequiredViewAsType(source, R.id.iv_mangguo, "field 'ivMangguo'", ImageView.class);
        target.ivMangguoBg = Utils.findRequiredViewAsType(source, R.id.iv_mangguo_bg, "field 'ivMangguoBg'", ImageView.class);
        target.tvMangguo = Utils.findRequiredViewAsType(source, R.id.tv_mangguo, "field 'tvMangguo'", TextView.class);
        target.ivTengXun = Utils.findRequiredViewAsType(source, R.id.iv_tengxun, "field 'ivTengXun'", ImageView.class);
        target.ivTengXunBg = Utils.findRequiredViewAsType(source, R.id.iv_tengxun_bg, "field 'ivTengXunBg'", ImageView.class);
        target.tvTengXun = Utils.findRequiredViewAsType(source, R.id.tv_tengxun, "field 'tvTengXun'", TextView.class);
        target.ivQiyi = Utils.findRequiredViewAsType(source, R.id.iv_qiyi, "field 'ivQiyi'", ImageView.class);
        target.ivQiyiBg = Utils.findRequiredViewAsType(source, R.id.iv_qiyi_bg, "field 'ivQiyiBg'", ImageView.class);
        target.tvQiyi = Utils.findRequiredViewAsType(source, R.id.tv_qiyi, "field 'tvQiyi'", TextView.class);
        // These five containers receive fields only, and no listener is attached to them here.
        target.fl_huoxing = Utils.findRequiredViewAsType(source, R.id.fl_huoxing, "field 'fl_huoxing'", FrameLayout.class);
        target.fl_youku = Utils.findRequiredViewAsType(source, R.id.fl_youku, "field 'fl_youku'", FrameLayout.class);
        target.fl_mangguo = Utils.findRequiredViewAsType(source, R.id.fl_mangguo, "field 'fl_mangguo'", FrameLayout.class);
        target.fl_tengxun = Utils.findRequiredViewAsType(source, R.id.fl_tengxun, "field 'fl_tengxun'", FrameLayout.class);
        target.fl_qiyi = Utils.findRequiredViewAsType(source, R.id.fl_qiyi, "field 'fl_qiyi'", FrameLayout.class);
        // Each of the five names gets the same group of fields: a download frame, a download text,
        // a slogan text and a ProgressBar.
        target.fl_huoxing_download = Utils.findRequiredViewAsType(source, R.id.fl_huoxing_download, "field 'fl_huoxing_download'", FrameLayout.class);
        target.tv_huoxing_download = Utils.findRequiredViewAsType(source, R.id.tv_huoxing_download, "field 'tv_huoxing_download'", TextView.class);
        target.tv_huoxing_slogan = Utils.findRequiredViewAsType(source, R.id.tv_huoxing_slogan, "field 'tv_huoxing_slogan'", TextView.class);
        target.pb_huoxing_download = Utils.findRequiredViewAsType(source, R.id.pb_huoxing_download, "field 'pb_huoxing_download'", ProgressBar.class);
        target.fl_youku_download = Utils.findRequiredViewAsType(source, R.id.fl_youku_download, "field 'fl_youku_download'", FrameLayout.class);
        target.tv_youku_download = Utils.findRequiredViewAsType(source, R.id.tv_youku_download, "field 'tv_youku_download'", TextView.class);
        target.tv_youku_slogan = Utils.findRequiredViewAsType(source, R.id.tv_youku_slogan, "field 'tv_youku_slogan'", TextView.class);
        target.pb_youku_download = Utils.findRequiredViewAsType(source, R.id.pb_youku_download, "field 'pb_youku_download'", ProgressBar.class);
        target.fl_mangguo_download = Utils.findRequiredViewAsType(source, R.id.fl_mangguo_download, "field 'fl_mangguo_download'", FrameLayout.class);
        target.tv_mangguo_download = Utils.findRequiredViewAsType(source, R.id.tv_mangguo_download, "field 'tv_mangguo_download'", TextView.class);
        target.tv_mangguo_slogan = Utils.findRequiredViewAsType(source, R.id.tv_mangguo_slogan, "field 'tv_mangguo_slogan'", TextView.class);
        target.pb_mangguo_download = Utils.findRequiredViewAsType(source, R.id.pb_mangguo_download, "field 'pb_mangguo_download'", ProgressBar.class);
        target.fl_tengxun_download = Utils.findRequiredViewAsType(source, R.id.fl_tengxun_download, "field 'fl_tengxun_download'", FrameLayout.class);
        target.tv_tengxun_download = Utils.findRequiredViewAsType(source, R.id.tv_tengxun_download, "field 'tv_tengxun_download'", TextView.class);
        target.tv_tengxun_slogan = Utils.findRequiredViewAsType(source, R.id.tv_tengxun_slogan, "field 'tv_tengxun_slogan'", TextView.class);
        target.pb_tengxun_download = Utils.findRequiredViewAsType(source, R.id.pb_tengxun_download, "field 'pb_tengxun_download'", ProgressBar.class);
        target.fl_qiyi_download = Utils.findRequiredViewAsType(source, R.id.fl_qiyi_download, "field 'fl_qiyi_download'", FrameLayout.class);
        target.tv_qiyi_download = Utils.findRequiredViewAsType(source, R.id.tv_qiyi_download, "field 'tv_qiyi_download'", TextView.class);
        target.tv_qiyi_slogan = Utils.findRequiredViewAsType(source, R.id.tv_qiyi_slogan, "field 'tv_qiyi_slogan'", TextView.class);
        target.pb_qiyi_download = Utils.findRequiredViewAsType(source, R.id.pb_qiyi_download, "field 'pb_qiyi_download'", ProgressBar.class);
        target.fl_play_tip = Utils.findRequiredViewAsType(source, R.id.fl_play_tip, "field 'fl_play_tip'", FrameLayout.class);
        // The *_main containers from here on have no target field. They are looked up only to
        // attach click and focus listeners, and each view is stored in this binding so unbind can
        // detach them.
        View source2 = Utils.findRequiredView(source, R.id.fl_youku_main, "method 'onViewClicked' and method 'onViewFocused'");
        this.viewYoukuMain = source2;
        source2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        source2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        View source3 = Utils.findRequiredView(source, R.id.fl_tengxun_main, "method 'onViewClicked' and method 'onViewFocused'");
        this.viewTengxunMain = source3;
        source3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        source3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        View source4 = Utils.findRequiredView(source, R.id.fl_qiyi_main, "method 'onViewClicked' and method 'onViewFocused'");
        this.viewQiyiMain = source4;
        source4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        source4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
        View source5 = Utils.findRequiredView(source, R.id.fl_mangguo_main, "method 'onViewClicked' and method 'onViewFocused'");
        this.viewMangguoMain = source5;
        source5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        source5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onViewFocused(v, hasFocus);
            }
        });
    }

    /**
     * Clears every field the constructor set on the target, then removes each installed listener
     * and drops its own view references. A second call throws IllegalStateException because target
     * is already null.
     */
    @Override
    public void unbind() {
        // Copied to a local so the field can be nulled first while the copy is used for the
        // clearing below.
        FragmentHome target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this first marks the binding as released, which the null check above relies on.
        this.target = null;
        // Nulling these removes the fragment's references to the bound views, so fragment code
        // that reads them after unbind sees null.
        target.fl_home_main = null;
        target.hg_apps = null;
        target.ic_network = null;
        target.iv_weather = null;
        target.ivLogo = null;
        target.tvTitle = null;
        target.marqueeView = null;
        target.tv_weather = null;
        target.v_weather = null;
        target.layoutWeather = null;
        target.videoView = null;
        target.layoutSettings = null;
        target.layoutFile = null;
        target.tvFile = null;
        target.tvSetting = null;
        target.layoutNetWork = null;
        target.tvNetWork = null;
        target.img_down_1 = null;
        target.img_down_2 = null;
        target.layoutCenter = null;
        target.ivHuoXing = null;
        target.ivHuoXingBg = null;
        target.tvHuoXing = null;
        target.ivYouku = null;
        target.ivYoukuBg = null;
        target.tvYouku = null;
        target.ivMangguo = null;
        target.ivMangguoBg = null;
        target.tvMangguo = null;
        target.ivTengXun = null;
        target.ivTengXunBg = null;
        target.tvTengXun = null;
        target.ivQiyi = null;
        target.ivQiyiBg = null;
        target.tvQiyi = null;
        target.fl_huoxing = null;
        target.fl_youku = null;
        target.fl_mangguo = null;
        target.fl_tengxun = null;
        target.fl_qiyi = null;
        target.fl_huoxing_download = null;
        target.tv_huoxing_download = null;
        target.tv_huoxing_slogan = null;
        target.pb_huoxing_download = null;
        target.fl_youku_download = null;
        target.tv_youku_download = null;
        target.tv_youku_slogan = null;
        target.pb_youku_download = null;
        target.fl_mangguo_download = null;
        target.tv_mangguo_download = null;
        target.tv_mangguo_slogan = null;
        target.pb_mangguo_download = null;
        target.fl_tengxun_download = null;
        target.tv_tengxun_download = null;
        target.tv_tengxun_slogan = null;
        target.pb_tengxun_download = null;
        target.fl_qiyi_download = null;
        target.tv_qiyi_download = null;
        target.tv_qiyi_slogan = null;
        target.pb_qiyi_download = null;
        target.fl_play_tip = null;
        // Listeners are removed before the references are dropped, because afterwards this binding
        // has no way to reach these views. The anonymous listeners capture target, so views left
        // with them would keep the fragment reachable.
        this.viewHomeMain.setOnClickListener(null);
        this.viewHomeMain.setOnFocusChangeListener(null);
        this.viewHomeMain = null;
        // Only the click listener is cleared here, matching the constructor, which installed no
        // focus listener on this view.
        this.viewWeather.setOnClickListener(null);
        this.viewWeather = null;
        this.viewSettings.setOnClickListener(null);
        this.viewSettings.setOnFocusChangeListener(null);
        this.viewSettings = null;
        this.viewFile.setOnClickListener(null);
        this.viewFile.setOnFocusChangeListener(null);
        this.viewFile = null;
        this.viewNetWork.setOnClickListener(null);
        this.viewNetWork.setOnFocusChangeListener(null);
        this.viewNetWork = null;
        // The four *_main views are reachable only through these binding fields, since the target
        // has no field for them.
        this.viewYoukuMain.setOnClickListener(null);
        this.viewYoukuMain.setOnFocusChangeListener(null);
        this.viewYoukuMain = null;
        this.viewTengxunMain.setOnClickListener(null);
        this.viewTengxunMain.setOnFocusChangeListener(null);
        this.viewTengxunMain = null;
        this.viewQiyiMain.setOnClickListener(null);
        this.viewQiyiMain.setOnFocusChangeListener(null);
        this.viewQiyiMain = null;
        this.viewMangguoMain.setOnClickListener(null);
        this.viewMangguoMain.setOnFocusChangeListener(null);
        this.viewMangguoMain = null;
    }
}
