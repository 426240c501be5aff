/*
 * Binds a list of App entries into grid tiles inflated from item_app_grid. Each tile's icon is
 * loaded from its URL with Glide and its title is shown. Focus and click on the icon go to the two
 * listeners. The click also passes the tile's TvProgressBar, which bindItem tags with the
 * position, so the listener gets the bar together with the index and item.
 */
package com.teltatia.launcher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.view.RoundImageView;
import com.teltatia.launcher.view.TvProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppGridHolder> {

    private OnItemChangeListener<App> focusListener;
    private OnProgressItemListener<App> clickListener;
    private int lastFocusedPosition;

    private List<App> items;
    private Context context;

    public AppGridAdapter(List<App> items, Context context,
                          OnItemChangeListener<App> focusListener,
                          OnProgressItemListener<App> clickListener) {
        this.items = items;
        this.context = context;
        this.focusListener = focusListener;
        this.clickListener = clickListener;
    }

    /**
     * DiskCacheStrategy.ALL keeps both the source and the transformed image on disk. A missing or
     * failed URL shows icon_img_moore, the same image as the placeholder. Calling into on a
     * recycled ImageView replaces Glide's earlier request for it.
     */
    private void bindItem(AppGridHolder holder, int position) {
        Glide.with(context)
                .load(items.get(position).getIconUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_img_moore)
                .error(R.mipmap.icon_img_moore)
                .into(holder.icon);
        holder.title.setText(items.get(position).getTitle());
        // The tag lets the progress bar be matched back to its list index.
        holder.progressBar.setTag(position);
    }

    /**
     * Returns null when position is at or past the end of the list.
     */
    public App getItem(int position) {
        if(position < items.size()){
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final AppGridHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindItem(holder, position);
        holder.icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusListener.onItemChanged(v, position, getItem(position), hasFocus);
                // Updated on both focus gain and loss, so it holds the position of the last tile
                // whose focus changed.
                lastFocusedPosition = position;
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only adapter here that passes a real progress view to the click
                // listener.
                clickListener.onProgressItem(v, holder.progressBar, position, getItem(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AppGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layout = layoutInflater.inflate(R.layout.item_app_grid, parent, false);
        return new AppGridHolder(layout);
    }

    /**
     * Caches the icon, title and progress ring views of one grid tile.
     */
    static class AppGridHolder extends RecyclerView.ViewHolder {
        RoundImageView icon;
        TextView title;
        TvProgressBar progressBar;

        public AppGridHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            icon = itemView.findViewById(R.id.iv_item_image);
            progressBar = itemView.findViewById(R.id.userProfileProgressRing);
        }
    }
}
