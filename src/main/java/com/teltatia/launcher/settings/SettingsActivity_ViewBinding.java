/*
 * Connects SettingsActivity to its inflated layout. It looks up the eight menu tiles and the
 * settings container, assigns them to the activity's fields, and sends clicks on every tile to the
 * activity's single onViewClicked. Each tile's raw view is also kept in its own field so unbind
 * can later detach the click listener from it. unbind is meant to run once after construction, and
 * a second call throws.
 */
package com.teltatia.launcher.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is what marks the binding as already cleared.
   */
  private SettingsActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity's own fields are nulled before
   * these are used.
   */
  private View viewNetworkDiagnose;

  private View viewScreenSettings;

  private View viewSkin;

  private View viewKaiji;

  private View viewYingYong;

  private View viewAbout;

  private View viewNetworkSpeed;

  private View viewRemoteInstall;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists in source. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.networkDiagnoseView, "field 'networkDiagnoseView' and method 'onViewClicked'");
    // Fails with a described error if the view is not a FrameLayout, instead of a later
    // ClassCastException.
    target.networkDiagnoseView = Utils.castView(view, R.id.networkDiagnoseView, "field 'networkDiagnoseView'", FrameLayout.class);
    viewNetworkDiagnose = view;
    // The debounced listener drops repeat clicks that arrive before the previous one has been
    // handled. It then passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Captures the final target, so this listener keeps the activity reachable from the view
        // until unbind removes it.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenSettingsView, "field 'screenSettingsView' and method 'onViewClicked'");
    target.screenSettingsView = Utils.castView(view, R.id.screenSettingsView, "field 'screenSettingsView'", FrameLayout.class);
    viewScreenSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.skinView, "field 'skinView' and method 'onViewClicked'");
    target.skinView = Utils.castView(view, R.id.skinView, "field 'skinView'", FrameLayout.class);
    viewSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.kaijiView, "field 'kaijiView' and method 'onViewClicked'");
    target.kaijiView = Utils.castView(view, R.id.kaijiView, "field 'kaijiView'", FrameLayout.class);
    viewKaiji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.yingYongView, "field 'yingYongView' and method 'onViewClicked'");
    target.yingYongView = Utils.castView(view, R.id.yingYongView, "field 'yingYongView'", FrameLayout.class);
    viewYingYong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutView, "field 'aboutView' and method 'onViewClicked'");
    target.aboutView = Utils.castView(view, R.id.aboutView, "field 'aboutView'", FrameLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_network_speed_view, "field 'layoutNetworkSpeedView' and method 'onViewClicked'");
    target.layoutNetworkSpeedView = Utils.castView(view, R.id.layout_network_speed_view, "field 'layoutNetworkSpeedView'", FrameLayout.class);
    viewNetworkSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_remote_install_view, "field 'layoutRemoteInstallView' and method 'onViewClicked'");
    target.layoutRemoteInstallView = Utils.castView(view, R.id.layout_remote_install_view, "field 'layoutRemoteInstallView'", FrameLayout.class);
    viewRemoteInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The container gets no listener, so it has no raw-view field to clean up.
    target.settingsLayout = Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'settingsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any further unbind call fails the check above.
    this.target = null;

    target.networkDiagnoseView = null;
    target.screenSettingsView = null;
    target.skinView = null;
    target.kaijiView = null;
    target.yingYongView = null;
    target.aboutView = null;
    target.layoutNetworkSpeedView = null;
    target.layoutRemoteInstallView = null;
    target.settingsLayout = null;

    // Detaching each listener drops its reference to the activity. Without this, the views would
    // keep the activity reachable.
    viewNetworkDiagnose.setOnClickListener(null);
    viewNetworkDiagnose = null;
    viewScreenSettings.setOnClickListener(null);
    viewScreenSettings = null;
    viewSkin.setOnClickListener(null);
    viewSkin = null;
    viewKaiji.setOnClickListener(null);
    viewKaiji = null;
    viewYingYong.setOnClickListener(null);
    viewYingYong = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewNetworkSpeed.setOnClickListener(null);
    viewNetworkSpeed = null;
    viewRemoteInstall.setOnClickListener(null);
    viewRemoteInstall = null;
  }
}
