/*
 * Looks up AppMarketActivity's TvRecyclerView field in the given root view and nulls it again in
 * unbind. The lookup fails if the id is missing or the view has another type.
 */
package com.teltatia.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;

public class AppMarketActivity_ViewBinding implements Unbinder {
  private AppMarketActivity target;

  public AppMarketActivity_ViewBinding(AppMarketActivity target, View source) {
    this.target = target;

    target.mTrvSelectApp = Utils.findRequiredViewAsType(source, R.id.trv_select_app, "field 'mTrvSelectApp'", TvRecyclerView.class);
  }

  @Override
  public void unbind() {
    AppMarketActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrvSelectApp = null;
  }
}
