/*
 * Leanback presenter that inflates item_channel rows and fills them from Live items with the
 * channel title and its sort number as text. The two views are looked up once per holder and
 * cached as facets. Every bound row gets a click handler that forwards to the listener given at
 * construction.
 */
package com.teltatia.launcher.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;

import com.teltatia.launcher.R;
import com.teltatia.launcher.bean.Live;

/**
 * Binds {@link Live} channels to a title view and a channel number view.
 */
public class ChannelPresenter extends Presenter {

    private OnItemViewClickedListener clickListener;


    public ChannelPresenter(OnItemViewClickedListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Object item) {
        if (item instanceof Live) {
            Live channel = (Live) item;
            // Facets keyed by class avoid repeated findViewById on rebinding; the TextView key
            // holds the title and the View key holds the number.
            TextView titleView = (TextView) viewHolder.getFacet(TextView.class);
            if (titleView == null) {
                titleView = viewHolder.view.findViewById(R.id.view_text);
                viewHolder.setFacet(TextView.class, titleView);
            }
            TextView sortView = (TextView) viewHolder.getFacet(View.class);
            if (sortView == null) {
                sortView = viewHolder.view.findViewById(R.id.view_image);
                viewHolder.setFacet(View.class, sortView);
            }
            titleView.setText(channel.getChannelTitle());
            sortView.setText(String.valueOf(channel.getSort()));
            // The texts take pressed, focused and selected state from the row, so their selectors
            // follow row focus.
            titleView.setDuplicateParentStateEnabled(true);
            sortView.setDuplicateParentStateEnabled(true);
        }
        //initListener
        setOnClickListener(viewHolder, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClicked(viewHolder, item, null, null);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }
}
