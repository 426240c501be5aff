/*
 * Feeds a grid one page of up to 15 ItemInfo entries, showing each icon and label plus two
 * overlays: a check icon for items not flagged selected, and a selector that reflects
 * toggleSelection. The constructor takes the page's slice of the full list, and loadPage appends
 * further slices to the same items. getView also converts the icon to a bitmap for each new
 * position. When ImageCache.itemsByPage already holds a list for this adapter's page, getView
 * registers the selector view and item name there.
 */
package com.teltatia.launcher.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.fileops.ImageCache;
import com.teltatia.launcher.model.ImageItem;
import com.teltatia.launcher.model.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用列表适配器
 * 
 */
public class AppListAdapter extends BaseAdapter {
	/**
	 * Tag attached to each inflated view: holder, item list, the item's hidden flag, its name and
	 * the page, all captured at inflation; reused views read it back.
	 */
	private List<Object> tagList;

	public AppListAdapter(List<ItemInfo> fileList, Context context, int page,
			boolean delmod) {
		this.context = context;
		this.allItems = fileList;
		
		this.page = page;
		lastPosition = -1;

		// 按页加载图标列表
		int counter = 0;
		int maxCount = 15;

		items = new ArrayList<ItemInfo>();
		bitmaps = new ArrayList<Bitmap>();

		// 选中的Item
		selectedPositions = new HashMap<Integer, Integer>();

		// Copies indices page*15 up to (page+1)*15 or the list end, e.g. page 2 of 40 items gives
		// indices 30 to 39.
		for (counter = page * maxCount; counter < fileList.size()
				&& counter < (page + 1) * maxCount; counter++) {
			items.add(fileList.get(counter));
		}
	}

	private Context context;
	private List<ItemInfo> items;
	private List<Bitmap> bitmaps;
	private List<ItemInfo> allItems;

	class AppViewHolder {
		ImageView icon;
		TextView label;
		ImageView checkIcon;
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) { // an APK without an icon
			return null;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Opaque icons use RGB_565, half the bytes per pixel of ARGB_8888, while icons with any
		// transparency keep an alpha channel.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
				: Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	// 选中的位置
	private HashMap<Integer, Integer> selectedPositions = null;

	public void clearSelection() {
		selectedPositions.clear();
	}

	/**
	 * Sets delete mode and appends the given page's slice after the current items without clearing
	 * them, so after page 0 of 40 items, loadPage(1) raises getCount from 15 to 30.
	 */
	public void loadPage(int page, boolean delMod) {
		this.showSelector = delMod;

		// 按页加载图标列表
		int counter = 0;
		int maxCount = 15;
		for (counter = page * maxCount; counter < allItems.size()
				&& counter < (page + 1) * maxCount; counter++) {
			items.add(allItems.get(counter));
		}
	}

	private int page;
	private boolean showSelector = false;

	/**
	 * Keys are positions within this adapter; a second call on the same position removes it, and
	 * clearSelection empties all.
	 */
	public void toggleSelection(int position) {
		if (selectedPositions.get(position) == null) {
			selectedPositions.put(position, position);
		} else {
			selectedPositions.remove(position);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean pageLoaded = false;
	private int lastPosition = -1;

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new AppViewHolder();
			tagList = new ArrayList<Object>();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_apk, null);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.apk_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.apk_label);
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.apk_check);

			tagList.add(viewHolder);
			tagList.add(items);
			tagList.add(items.get(position).isHidden());
			tagList.add(items.get(position).getName());
			tagList.add(page);
			convertView.setTag(tagList);
		} else {
			tagList = ((List<Object>) convertView.getTag());
			viewHolder = (AppViewHolder) tagList.get(0);
		}

		viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.apk_check);
		// Items flagged selected, which ApkScanner uses for installed packages, hide the check
		// icon; others show it.
		if (items.get(position).isSelected()) {
			viewHolder.checkIcon.setVisibility(View.GONE);
		} else {
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		}

		ImageView selector = (ImageView) convertView.findViewById(
				R.id.apk_overlay);
		// This only turns the overlay on; nothing in this adapter hides it again.
		if (showSelector) {
			selector.setVisibility(View.VISIBLE);
			selector.setBackgroundResource(R.drawable.fm_unchecked);
		}

		Drawable drawableIcon = items.get(position).getIcon();
		viewHolder.icon.setImageDrawable(drawableIcon);
		viewHolder.label.setText(items.get(position).getPath());

		// The list grows no longer than the positions drawn, however often the grid redraws.
		Bitmap bitmap = bitmaps.size() < position + 1 ? toBitmap(drawableIcon) : null;
		if (bitmap != null) {
			bitmaps.add(bitmap);
		}

		if (selectedPositions.get(position) == null) {
			selector.setBackgroundResource(R.drawable.fm_unchecked);
		} else {
			selector.setBackgroundResource(R.drawable.fm_checked);
		}

		// lastPosition only advances for positions above 0, so each later position registers once
		// as the grid reaches it, while position 0 is guarded by pageLoaded instead.
		if (position > lastPosition) {
			ImageItem tag = new ImageItem();
			tag.view = selector;
			tag.checked = false;
			// Registered under the item's name, which ApkScanner fills with the APK's file path.
			tag.path = items.get(position).getName();

			for (Integer pageKey : ImageCache.itemsByPage.keySet()) {
				// pageKey is unboxed here, so page numbers compare by value; if itemsByPage has no
				// entry for this page, nothing is registered.
				if (pageKey == page) {
					List<ImageItem> currPageTags = ImageCache.itemsByPage
							.get(pageKey);
					if (position > 0) {
						currPageTags.add(tag);
						lastPosition = position;
					} else {
						if (!pageLoaded) {
							currPageTags.add(tag);
						}
						pageLoaded = true;
					}
				}
			}
		}

		return convertView;
	}

}
