/*
 * Binds ClearMemoryActivity's rocket ImageView from the given root view and clears it on unbind.
 * findRequiredViewAsType fails if the view is missing or has another type. unbind works once, and
 * a second call throws IllegalStateException.
 */
package com.teltatia.launcher.settings;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class ClearMemoryActivity_ViewBinding implements Unbinder {
  private ClearMemoryActivity target;

  public ClearMemoryActivity_ViewBinding(ClearMemoryActivity target, View source) {
    this.target = target;

    target.mRocket = Utils.findRequiredViewAsType(source, R.id.rocket, "field 'mRocket'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClearMemoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRocket = null;
  }
}
