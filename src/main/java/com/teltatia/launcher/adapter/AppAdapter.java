/*
 * Binds a list of AppData into RecyclerView tiles and routes focus, click and remote-control key
 * events from each tile's image to the three listeners given to the constructor.
 * onCreateViewHolder inflates item_app and caches its child views in AppItemHolder.
 * onBindViewHolder fills those views through bindItem, then installs focus, click and key
 * listeners that capture the bound position. The key listener runs a per-tile pop-up menu: MENU
 * shows it, up and down pick one of two options kept in the menu button's tag, and enter reports
 * that option to AppTypeListener. The adapter keeps the caller's list reference, so later changes
 * to that list appear only after a notify call.
 */
package com.teltatia.launcher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.bean.AppData;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.util.Logger;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppItemHolder> {

    /**
     * Called on every focus gain and loss of a tile's image, with the bound position and item.
     */
    private OnItemChangeListener<AppData> focusListener;
    /**
     * Receives tile clicks; this adapter always passes null as the progress view.
     */
    private OnProgressItemListener<AppData> clickListener;
    /**
     * Receives the menu option chosen with enter: 0 for the down option, 1 for the up option.
     */
    private AppTypeListener typeListener;

    /**
     * Position of the tile whose image last changed focus; it is written on both gain and loss.
     */
    private int lastFocusedPosition;

    private List<AppData> items;

    private Context context;

    public AppAdapter(List<AppData> items, Context context,
                      OnItemChangeListener<AppData> focusListener,
                      OnProgressItemListener<AppData> clickListener, AppTypeListener typeListener) {
        this.items = items;
        this.context = context;
        this.focusListener = focusListener;
        this.clickListener = clickListener;
        this.typeListener = typeListener;
    }

    /**
     * Same guard as the home adapter: no key listener for an empty list or an out-of-range position.
     */
    private void setupKeyListener(final AppItemHolder holder, final int position){
        if(items.size() > 0 && position < items.size()){
            holder.itemImage.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // While the menu is showing, left and right are consumed for every action and
                    // repeat, so focus cannot move off a tile whose menu is open.
                    if (holder.menuButton.getVisibility() == View.VISIBLE
                            && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }

                    // Only the first down event of a press goes past this point. Up events and
                    // auto-repeats return false and get default handling; holding DPAD_UP, for
                    // example, gives repeat counts 1, 2, … that are ignored here.
                    if (!(event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        return false;
                    }

                    // Menu-open branch: the image has focus and the menu button is visible.
                    if (((v.isFocused()) && (holder.menuButton.getVisibility() == View.VISIBLE))) {
                        switch (keyCode) {
                            // Up stores option 1 and shows the up arrow, and down stores option 0.
                            // Enter later reads the tag back.
                            case KeyEvent.KEYCODE_DPAD_UP:
                                holder.menuButton.setTag(1);
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_up2);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                holder.menuButton.setTag(0);
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_down2);
                                return true;
                            // MENU pressed again closes the menu without reporting an option.
                            case KeyEvent.KEYCODE_MENU:
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    holder.menuButton.setVisibility(View.GONE);
                                    holder.menuPanel.setVisibility(View.GONE);
                                }
                                return true;
                            // BACK closes the menu without an option and is consumed, so it does
                            // not reach the activity while the menu is open.
                            case KeyEvent.KEYCODE_BACK:
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_up2);
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    holder.menuButton.setVisibility(View.GONE);
                                    holder.menuPanel.setVisibility(View.GONE);
                                }
                                return true;
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // the tag holds the option chosen with up (1) or down (0)
                                Integer type = (Integer) (holder.menuButton.getTag());
                                Logger.trace("type==" + type);
                                // Tag 0 reports type 0 and any other value reports 1. Example:
                                // MENU opens with tag 1, down sets tag 0, and enter calls
                                // onTypeSelected(position, 0).
                                if (type == 0) {
                                    typeListener.onTypeSelected(position, 0);
                                } else {
                                    typeListener.onTypeSelected(position, 1);
                                }
                                holder.menuButton.setVisibility(View.GONE);
                                holder.menuPanel.setVisibility(View.GONE);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return true;
                            default:
                                return false;
                        }
                    } else {
                        // Menu-closed branch: MENU opens the menu with option 1 preselected,
                        // except on type-1 (add) items. The key is consumed in both cases, and
                        // every other key is passed on.
                        if (keyCode == KeyEvent.KEYCODE_MENU) {
                            if (items.get(position).getType() != 1) {
                                holder.menuPanel.setVisibility(View.VISIBLE);
                                holder.menuButton.setVisibility(View.VISIBLE);
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_up2);
                                holder.menuButton.setTag(1);
                            }
                            return true;
                        }
                        return false;
                    }
                }
            });
        }

    }

    /**
     * Rebinds one position through notifyItemChanged and logs it; updateItemAt below does the same
     * without logging.
     */
    public void refreshItemAt(int position){
        Log.d("AppAdapter", "position===" + position);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItemAt(int position){
        notifyItemChanged(position);
    }

    /**
     * Returns null for a position at or past the end. A negative position throws from List.get.
     */
    public AppData getItem(int position) {
        if(position < items.size()){
            return items.get(position);
        }
        return null;
    }

    /**
     * Type 1 shows the add icon and add_title, and type 2 shows the installed app's icon and name.
     * Other types leave whatever the recycled holder showed before. After the switch the title is
     * set again: the last position gets a fixed label, and every other position gets its appName.
     */
    private void bindItem(AppItemHolder holder, int position) {
        AppData appData = items.get(position);
        if (appData != null) {
            switch (appData.getType()){
                case 1:
                    holder.badgeView.setVisibility(View.GONE);
                    holder.title.setText(R.string.add_title);
                    holder.itemImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.add));
                    break;
                case 2:
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.itemImage.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    // The icon is null when the package is not installed, which leaves the image
                    // empty.
                    holder.itemImage.setImageDrawable(loadAppIcon(context, items.get(position).packageName));
                    holder.title.setText(items.get(position).appName);
                    break;
            }

            if (position == items.size() - 1) {
                holder.title.setText("数字键0");
            } else {
                holder.title.setText(items.get(position).appName);
            }
        }
    }

    /**
     * Looks the package up in PackageManager. It returns null and prints the stack trace when the
     * package is not found.
     */
    public Drawable loadAppIcon(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final AppItemHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindItem(holder, position);
        holder.itemImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusListener.onItemChanged(v, position, getItem(position), hasFocus);
                lastFocusedPosition = position;
            }
        });
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onProgressItem(v, null, position, getItem(position));
            }
        });
        setupKeyListener(holder, position);
    }

    @Override
    public AppItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layout = layoutInflater.inflate(R.layout.item_app, parent, false);
        return new AppItemHolder(layout);
    }

    /**
     * Caches the tile's child views once per inflated layout. The focus, click and key listeners
     * all attach to itemImage, while badgeView is only shown or hidden by type.
     */
    static class AppItemHolder extends RecyclerView.ViewHolder {
        ImageView badgeView;
        TextView title;
        ImageView itemImage;
        View menuPanel;
        ImageView menuButton;

        public AppItemHolder(View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(R.id.item_image);
            title = itemView.findViewById(R.id.tv_item_title);
            itemImage = itemView.findViewById(R.id.iv_item_image);
            menuPanel = itemView.findViewById(R.id.menu_panel);
            menuButton = itemView.findViewById(R.id.menu_button);
        }
    }

    /**
     * Receives the position of the tile whose menu was confirmed, and type 0 or 1 as stored in the
     * menu button's tag.
     */
    public interface AppTypeListener {
        void onTypeSelected(int position, int type);
    }
}
