/*
 * Binds installed-app AppInfo entries into home tiles from item_home and sends focus, click and
 * key events from each tile's focus view to the listeners. The key listener runs the same
 * two-option pop-up menu as the app adapter and reports the choice to HomeTypeListener. With the
 * menu closed, it also handles UP on positions 0 through 5 and a double-BACK gesture, both of
 * which switch fragments on HomeActivity. The context must therefore be a HomeActivity for those
 * keys.
 */
package com.teltatia.launcher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.activity.HomeActivity;
import com.teltatia.launcher.favorite.AppInfo;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;
import com.teltatia.launcher.view.RoundImageView;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeItemHolder> {

    /**
     * Called on each focus gain and loss of a tile's focus view, with the bound position and item.
     */
    private OnItemChangeListener<AppInfo> focusListener;

    /**
     * Receives tile clicks with a null progress view.
     */
    private OnProgressItemListener<AppInfo> clickListener;

    private HomeTypeListener typeListener;

    /**
     * Position of the tile whose focus last changed, written on both gain and loss.
     */
    private int lastFocusedPosition;

    private List<AppInfo> items;

    private Context context;
    /**
     * Time of the BACK press that last showed the exit toast. It is shared by all tiles and starts
     * at 0, so the first press always shows the toast.
     */
    private long lastBackPressTime;

    public HomeItemAdapter(List<AppInfo> items, Context context,
                           OnItemChangeListener<AppInfo> focusListener,
                           OnProgressItemListener<AppInfo> clickListener, HomeTypeListener typeListener) {
        this.items = items;
        this.context = context;
        this.focusListener = focusListener;
        this.clickListener = clickListener;
        this.typeListener = typeListener;
    }

    /**
     * Only icon and label are bound here; menu visibility on a recycled holder is left as it was.
     */
    private void bindItem(HomeItemHolder holder, int position) {
        holder.icon.setImageDrawable(items.get(position).getIcon());
        holder.title.setText(items.get(position).getLabel());
    }

    /**
     * Installs the key listener on the tile's focus view. No listener is set when the list is
     * empty or position is past its end. The listener keeps position from bind time.
     */
    private void setupKeyListener(final HomeItemHolder holder, final int position) {
        if (items.size() > 0 && position < items.size()) {
            holder.focusView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // With the menu showing, left and right are consumed for every action, so
                    // focus stays on this tile.
                    if (holder.menuButton.getVisibility() == View.VISIBLE
                            && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }

                    // Only the first down event of each press is handled; key-up events and
                    // repeats get default handling.
                    if (!(event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        return false;
                    }

                    if (((v.isFocused()) && (holder.menuButton.getVisibility() == View.VISIBLE))) {
                        switch (keyCode) {
                            // Up and down store option 1 or 0 in the tag and swap the arrow image;
                            // enter reads the tag back.
                            case KeyEvent.KEYCODE_DPAD_UP:
                                holder.menuButton.setTag(1);
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_up);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                holder.menuButton.setTag(0);
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_down);
                                return true;
                            case KeyEvent.KEYCODE_MENU:
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    holder.menuButton.setVisibility(View.GONE);
                                    holder.menuPanel.setVisibility(View.GONE);
                                }
                                return true;
                            // BACK closes the menu but is not consumed: the break leads to the
                            // final return false, so the event continues to default handling.
                            case KeyEvent.KEYCODE_BACK:
                                holder.menuButton.setBackgroundResource(R.mipmap.arrow_up);
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    holder.menuButton.setVisibility(View.GONE);
                                    holder.menuPanel.setVisibility(View.GONE);
                                }
                                break;
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // the tag holds the option chosen with up (1) or down (0)
                                Integer type = (Integer) (holder.menuButton.getTag());
                                Logger.trace("type==" + type);
                                // Tag 0 reports type 0 and any other value reports 1. The tag is
                                // set to 1 whenever the menu opens.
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
                        // Menu closed: MENU opens the menu on any tile with option 1 preselected
                        // and consumes the key.
                        if (keyCode == KeyEvent.KEYCODE_MENU) {
                            holder.menuPanel.setVisibility(View.VISIBLE);
                            holder.menuButton.setVisibility(View.VISIBLE);
                            holder.menuButton.setBackgroundResource(R.mipmap.arrow_up);
                            holder.menuButton.setTag(1);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.menuButton.getVisibility() == View.GONE) {
                            // UP on positions 0 through 5 switches fragments. The key is not
                            // consumed, so default focus handling still runs.
                            if ((position == 0 || position == 1 || position == 2) || (position == 3 || position == 4 || position == 5)) {
                                ((HomeActivity) context).switchFragmentByTag("mApp", "mHome");
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_BACK && holder.menuButton.getVisibility() == View.GONE) {
                            // Double-BACK: a press more than 2000 ms after the last toast shows
                            // exit_apk again and records the time. A closer press cancels the
                            // toast and switches fragments. Example: a toast at 10000 and a press
                            // at 11500 give 1500, which is 2000 or less, so the fragment switches;
                            // a press at 12500 gives 2500 and shows the toast again.
                            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                                ToastUtil.showResource(context, R.string.exit_apk);
                                lastBackPressTime = System.currentTimeMillis();
                            }else {
                                HomeActivity homeActivity = (HomeActivity) context;
                                ToastUtil.cancelToast();
                                homeActivity.switchFragmentByTag("mApp", "mHome");
                            }
                        }
                        // UP and BACK handled above are still returned as not consumed.
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null when position is at or past the end of the list.
     */
    public AppInfo getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final HomeItemHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindItem(holder, position);
        holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusListener.onItemChanged(v, position, getItem(position), hasFocus);
                lastFocusedPosition = position;
            }
        });
        holder.focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onProgressItem(v, null, position, getItem(position));
            }
        });
        setupKeyListener(holder, position);
    }

    @Override
    public HomeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layout = layoutInflater.inflate(R.layout.item_home, parent, false);
        return new HomeItemHolder(layout);
    }

    /**
     * Listeners attach to focusView (item_image), which is a different view from the icon that
     * shows the app image.
     */
    static class HomeItemHolder extends RecyclerView.ViewHolder {
        ImageView focusView;
        RoundImageView icon;
        TextView title;
        View menuPanel;
        ImageView menuButton;

        public HomeItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_item_title);
            focusView = itemView.findViewById(R.id.item_image);
            icon = itemView.findViewById(R.id.iv_item_image);
            menuPanel = itemView.findViewById(R.id.menu_panel);
            menuButton = itemView.findViewById(R.id.menu_button);
        }
    }

    /**
     * Receives the tile position and type 0 or 1 taken from the menu button's tag.
     */
    public interface HomeTypeListener {
        void onTypeSelected(int position, int type);
    }
}
