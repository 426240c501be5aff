/*
 * Attaches a FragmentApp's two view fields to views found by id under a source view, then clears
 * them on unbind; a second unbind throws instead of running again.
 */
package com.teltatia.launcher.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;

public class FragmentApp_ViewBinding implements Unbinder {
  private FragmentApp target;

  public FragmentApp_ViewBinding(FragmentApp target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, naming the
    // field in the error.
    target.mTrvSelectApp = Utils.findRequiredViewAsType(source, R.id.trv_select_app, "field \'mTrvSelectApp\'", TvRecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_floating_window, "field \'layout\'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentApp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.mTrvSelectApp = null;
    target.layout = null;
  }
}
