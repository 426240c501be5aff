/*
 * Binds MainActivity's refresh button, message text and settings button from the given root view.
 * Both buttons send clicks to MainActivity.click through debouncing listeners, which ignore rapid
 * repeat taps. unbind reverses every assignment and listener, and a second call throws.
 */
package com.teltatia.launcher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewBtnRefresh;

  private View viewBtnSettings;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnRefresh, "field 'btnRefresh' and method 'click'");
    target.btnRefresh = Utils.castView(view, R.id.btnRefresh, "field 'btnRefresh'", Button.class);
    // Kept so unbind can detach the click listener.
    viewBtnRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // No listener is needed here, so the view is looked up and cast in one call.
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'click'");
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", Button.class);
    viewBtnSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The null target marks bindings as already cleared, so unbinding twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRefresh = null;
    target.msg = null;
    target.btnSettings = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
    viewBtnSettings.setOnClickListener(null);
    viewBtnSettings = null;
  }
}
