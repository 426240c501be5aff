/*
 * A ViewHolder that wraps a ViewHelper. create inflates the layout through ViewHelper, and the
 * helper's root view becomes the holder's item view, so bind code reaches children through
 * getHelper with cached lookups.
 */
package com.teltatia.launcher.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GenericHolder extends RecyclerView.ViewHolder {

    private ViewHelper helper;

    private GenericHolder(ViewHelper helper) {
        super(helper.getRootView());
        this.helper = helper;
    }

    public static GenericHolder create(Context context, ViewGroup parent, int layoutId) {
        return new GenericHolder(ViewHelper.create(context, parent, layoutId));
    }

    public ViewHelper getHelper() {
        return helper;
    }
}
