/*
 * Recycler adapter for App tiles, each with an icon, title, badge, progress bar and a two-choice
 * option menu. Binding draws a tile from its type and title. It then sends icon focus changes to
 * the focus listener, clicks to the click listener, and keys to a small menu state machine. Menu
 * opens the menu on the upper choice, Up and Down move the choice kept in the menu view's tag, and
 * Enter reports 0 or 1 to the OptionListener and closes the menu. Down with the menu closed asks
 * HomeActivity to switch fragments.
 */
package com.teltatia.launcher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.activity.HomeActivity;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.settings.fastkey.model.AppInfoUtil;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.view.RoundImageView;
import com.teltatia.launcher.view.TvProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AppAdapter2 extends RecyclerView.Adapter<AppAdapter2.AppViewHolder>{
    private OnProgressItemListener<App> clickListener;
    private OnItemChangeListener<App> focusListener;
    private List<App> apps;
    private Context context;
    /**
     * Position of the icon whose focus last changed, written on both gain and loss.
     */
    private int lastFocusedPosition;
    private OptionListener optionListener;

    public AppAdapter2(List<App> apps, Context context,
                       OnItemChangeListener<App> focusListener, OnProgressItemListener<App> clickListener, OptionListener optionListener) {
        this.apps = apps;
        this.context = context;
        this.focusListener = focusListener;
        this.clickListener = clickListener;
        this.optionListener = optionListener;
    }

    /**
     * Rebinds one row, which redraws it and replaces its listeners.
     */
    public void refreshItem(int position) {
        Log.d("psqiu", "position===" + position);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, @SuppressLint("RecyclerView") int position) {
        updateItemView(holder, position);
        holder.icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusListener.onItemChanged(v, position, getItem(position), hasFocus);
                lastFocusedPosition = position;
            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onProgressItem(v, holder.progressBar, position, getItem(position));
            }
        });

        bindKeyListener(holder, position);
    }

    /**
     * A type 1 tile shows either the add tile, recognised by a title equal to app_item_plus_name,
     * or an installed app's icon looked up by package. Other types load iconUrl through Glide,
     * with the add-tile image as both placeholder and error image.
     */
    private void updateItemView(AppViewHolder holder, int position) {
        App app = apps.get(position);
        if (position < apps.size()) {
            if (app.getType() == 1) {
                // A URL icon still loading for the item this holder showed before is cancelled.
                Glide.with(context).clear(holder.icon);
                if (app.getTitle().equals(context.getResources().getString(R.string.app_item_plus_name))) {
                    holder.badge.setVisibility(View.GONE);
                    holder.title.setText(R.string.app_item_plus_name);
                    holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.app_item_plus_bg));
                } else {
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.VISIBLE);
                    holder.icon.setImageDrawable(AppInfoUtil.getAppIcon(context, app.getPackageName()));
                    holder.title.setText(app.getTitle());
                }
            } else {
                holder.badge.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(app.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.app_item_plus_bg)//预览图
                        .error(R.drawable.app_item_plus_bg)
                        .into(holder.icon);
                holder.title.setText(apps.get(position).getTitle());
            }
        } else {
            holder.badge.setVisibility(View.GONE);
            holder.title.setText(R.string.app_item_plus_name);
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.app_item_plus_bg));
        }
    }

    private void bindKeyListener(final AppViewHolder holder, final int position) {

        // Key handling is attached only when position lies inside the list.
        boolean inRange = (apps.size() > 0 && position <apps.size());
        if (inRange) {
            holder.icon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // While the menu is open, Left and Right are consumed for every action and
                    // repeat, so focus cannot leave the tile sideways.
                    boolean sideKeyInMenu = holder.menuView.getVisibility() == View.VISIBLE
                            && ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT));
                    if (sideKeyInMenu) {
                        return true;
                    }
                    // From here on, only the first ACTION_DOWN of a press is handled. Key-ups and
                    // auto-repeats return unconsumed.
                    boolean isDownKey = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
                    if (!isDownKey) {
                        return false;
                    }

                    if (v.isFocused() && holder.menuView.getVisibility() == View.VISIBLE) {

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return true;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Tag 1 with the up background marks the first choice, and tag 0
                                // with the down background marks the second.
                                holder.menuView.setTag(1);
                                holder.menuView.setBackgroundResource(R.drawable.app_item_menu_up_bg);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                holder.menuView.setTag(0);
                                holder.menuView.setBackgroundResource(R.drawable.app_item_menu_down_bg);
                                return true;
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                Integer type = (Integer) holder.menuView.getTag();
                                Logger.trace("type==" + type);
                                // Tag 0 reports option 0, and any other tag reports 1. For
                                // example, pressing Enter right after Menu sends 1, because
                                // opening the menu sets the tag to 1.
                                if (type == 0) {
                                    optionListener.onOptionSelected(position, 0);
                                } else {
                                    optionListener.onOptionSelected(position, 1);
                                }
                                holder.menuView.setVisibility(View.GONE);
                                holder.menuLayout.setVisibility(View.GONE);
                                return true;
                            case KeyEvent.KEYCODE_BACK:
                                // Back closes the menu but returns false, so the event still
                                // reaches later handlers.
                                holder.menuView.setBackgroundResource(R.drawable.app_item_menu_up_bg);
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    holder.menuView.setVisibility(View.GONE);
                                    holder.menuLayout.setVisibility(View.GONE);
                                }
                                return false;
                            // A second Menu press while the menu is open closes it, and the press
                            // is consumed.
                            case KeyEvent.KEYCODE_MENU:
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    //menu已经显示，此时点击menu按钮关闭menu
                                    holder.menuView.setVisibility(View.GONE);
                                    holder.menuLayout.setVisibility(View.GONE);
                                }
                                return true;
                            default:
                                return false;
                        }
                    }else if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // The menu stays shut for the add tile, for a tile whose progress bar is
                        // showing, and for types 4 and 5. Returning false leaves Menu to other
                        // handlers.
                        if (holder.title.getText().toString().equals(context.getResources().getString(R.string.app_item_plus_name)) || holder.progressBar.getVisibility() == View.VISIBLE
                                || apps.get(position).getType() == 4 || apps.get(position).getType() == 5) {
                            return false;
                        }
                        holder.menuLayout.setVisibility(View.VISIBLE);
                        holder.menuView.setVisibility(View.VISIBLE);
                        holder.menuView.setBackgroundResource(R.drawable.app_item_menu_up_bg);
                        holder.menuView.setTag(1);
                        return true;

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder.menuView.getVisibility() == View.GONE) {
                        ((HomeActivity) context).switchFragmentByTag("mHome", "mApp");

                    }

                    // A Down press with the menu closed has already called switchFragmentByTag,
                    // which needs the context to be a HomeActivity. Returning false still lets the
                    // event continue.
                    return false;
                }
            });
        }


    }


    /**
     * 获得引用
     */
    public App getItem(int position) {
        // Positions at or past the end give null instead of throwing, and the click and focus
        // listeners receive that null.
        if (position < apps.size()) {
            return apps.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every tile uses fragment_app_item, and viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_app_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    /**
     * Holds the tile's subviews, looked up once per inflated view. The key handler shows and hides
     * menuLayout and menuView together.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView badge;
        RoundImageView icon;
        TextView title;
        ImageView menuView;
        View menuLayout;

        TvProgressBar progressBar;

        public AppViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.iv_app_badge);
            title = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_app_icon);
            menuLayout = itemView.findViewById(R.id.item_option_layout);
            menuView = itemView.findViewById(R.id.item_option);
            progressBar = itemView.findViewById(R.id.item_download_progress_bar);
        }
    }

    /**
     * Receives the tile position and the chosen menu entry, 0 or 1.
     */
    public interface OptionListener {
        void onOptionSelected(int position, int type);
    }


}
