/*
 * Inflates a row layout and caches its child views by id in a SparseArray, so each id found is
 * searched only once. setText and setImage build on findView and return this for chaining. The
 * helper stores itself on its root view under R.id.ryHelper, which lets obtain reuse it for a
 * convertView inflated from the same layout. create passes no convertView, so it always builds a
 * new helper.
 */
package com.teltatia.launcher.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatia.launcher.R;

public class ViewHelper {

    private int layoutId;

    private View rootView;

    private final SparseArray<View> views = new SparseArray<>();

    private Dialog dialog;

    /**
     * Nothing is inflated when layoutId is 0 or negative, and rootView stays null.
     */
    private ViewHelper(Context context, ViewGroup parent, int layoutId, int extra) {
        this.layoutId = layoutId;
        if (layoutId > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(layoutId, parent, false);
            rootView.setTag(R.id.ryHelper, this);
        }

    }

    /**
     * Reuses the helper tagged on convertView only when its layoutId matches; otherwise a new
     * helper is inflated. setExtra returns this without storing the value.
     */
    public static ViewHelper obtain(Context context, View convertView, ViewGroup parent, int layoutId, int extra) {
        ViewHelper helper = null;
        if (convertView != null) {
            helper = (ViewHelper) convertView.getTag(R.id.ryHelper);
        }
        if (helper == null || helper.getLayoutId() != layoutId) {
            return new ViewHelper(context, parent, layoutId, extra);
        } else {
            helper.setExtra(extra);
            return helper;
        }
    }

    public static ViewHelper create(Context context, ViewGroup parent, int layoutId) {
        return obtain(context, null, parent, layoutId, 0);
    }

    public View getRootView() {
        return rootView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * On a cache miss the id is searched in rootView, or in the dialog when there is no root view.
     * An id that is not found caches null and is searched again on the next call. The cast is
     * unchecked, so a view of the wrong type fails at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        View p = views.get(id);
        if (p == null && rootView != null) {
            p = rootView.findViewById(id);
            views.put(id, p);
        } else if (p == null && this.dialog != null) {
            p = this.dialog.findViewById(id);
            views.put(id, p);
        }
        return (T) p;
    }

    /**
     * The id must exist in the layout; a missing view makes this call fail on null.
     */
    public ViewHelper setImage(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHelper setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHelper setExtra(int extra) {
        return this;
    }

}
