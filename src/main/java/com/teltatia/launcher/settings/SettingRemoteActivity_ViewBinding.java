/*
 * Copies SettingRemoteActivity's IP address text view and image view from an inflated layout into
 * its fields, and clears them again on unbind. Each lookup throws if the id is missing or the view
 * is of another type.
 */
package com.teltatia.launcher.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltatia.launcher.R;

public class SettingRemoteActivity_ViewBinding implements Unbinder {
  private SettingRemoteActivity target;

  public SettingRemoteActivity_ViewBinding(SettingRemoteActivity target, View source) {
    this.target = target;

    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tvIpAddress, "field 'tvIpAddress'", TextView.class);
    target.ivIpAddress = Utils.findRequiredViewAsType(source, R.id.ivIpAddress, "field 'ivIpAddress'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingRemoteActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIpAddress = null;
    target.ivIpAddress = null;
  }
}
