/*
 * Base for adapters whose rows are built through GenericHolder and ViewHelper. Subclasses supply a
 * layout id for each view type and fill a row in bindItem, which already receives the item looked
 * up for that position. The list starts empty, setItems replaces it by reference, and a null list
 * counts as zero items.
 */
package com.teltatia.launcher.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<GenericHolder> {

    private List<T> items = new ArrayList<>();

    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public T getItem(int position) {
        // Returns null for a null list or for a position at or past the end.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(GenericHolder viewHolder, int position) {
        bindItem(viewHolder, getItem(position), position);
    }

    @Override
    public GenericHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return GenericHolder.create(this.context, parent, getLayoutId(viewType));
    }

    public abstract int getLayoutId(int viewType);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void bindItem(GenericHolder viewHolder, T item, int position);

    /**
     * No notify method is called here, so the view changes only after the caller notifies the
     * adapter.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
