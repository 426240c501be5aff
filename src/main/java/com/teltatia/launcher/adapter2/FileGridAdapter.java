/*
 * Shows one page of up to ten files as a grid of thumbnails, with a per-position selection marker,
 * and registers each shown tile into a shared per-page list. The constructor cuts the page's slice
 * out of the full file list into pageFiles, which backs getCount, getItem and getView.
 * toggleSelect and clearSelection change selectedMap, and getView reads it to pick the marker
 * drawable. As tiles are first bound, getView appends an ImageItem to the list that
 * ImageCache.itemsByPage holds for this page. That list must already be in the map for anything to
 * be added.
 */
package com.teltatia.launcher.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.fileops.ImageCache;
import com.teltatia.launcher.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileGridAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<File> files, pageFiles;
	private List<Object> tagList;
	Bitmap lastThumb = null;
	private int page;
	/**
	 * Keys and values are both positions within the page; a key being present means selected.
	 */
	private HashMap<Integer, Integer> selectedMap = null;
	/**
	 * Set once position 0 has been registered, since getView(0) is called many times.
	 */
	private boolean loaded = false;
	/**
	 * Highest position above 0 already registered, so scrolling back does not add a tile twice.
	 */
	private int lastPosition = -1;

	public FileGridAdapter(List<File> files, Context context, int page,
			boolean reload) {
		this.page = page;
		this.context = context;
		this.files = files;
		pageFiles = new ArrayList<File>();
		selectedMap = new HashMap<Integer, Integer>();
		lastPosition = -1;
		// Page p covers indices p*10 up to p*10+9, cut short at the list end; page 2 of 25 files
		// gives indices 20 to 24.
		int i = page * 10;
		int j = i + 10;

		while ((i < files.size()) && (i < j)) {
			pageFiles.add(files.get(i));
			i++;
		}
	}

	public void clearSelection() {
		selectedMap.clear();
	}

	/**
	 * Appends the page's slice to pageFiles without clearing it, so after the constructor for page
	 * 0, loadPage(1) leaves 20 entries.
	 */
	public void loadPage(int page) {
		int i = page * 10;
		int j = i + 10;

		while ((i < files.size()) && (i < j)) {
			pageFiles.add(files.get(i));
			i++;
		}
	}

	/**
	 * Positions are indices in pageFiles, not in the full file list.
	 */
	public void toggleSelect(int index) {
		if (selectedMap.get(index) == null) {
			selectedMap.put(index, index);
		} else {
			selectedMap.remove(index);
		}
	}

	@Override
	public int getCount() {
		return pageFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return pageFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The tag list holds the holder at index 0, then the page's file list and page number; a
		// recycled view reads only index 0.
		tagList = new ArrayList<Object>();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fileoperate_view_item, null);
			viewHolder.thumb = (ImageView) convertView
					.findViewById(R.id.operation_ItemIcon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.operation_ItemText);

			tagList.add(viewHolder);
			tagList.add(pageFiles);
			tagList.add(page);
			convertView.setTag(tagList);
		} else {
			tagList = (List<Object>) convertView.getTag();
			viewHolder = (ViewHolder) tagList.get(0);
		}

		final ImageView choose = (ImageView) convertView
				.findViewById(R.id.operation_choose);

		/**
		 * 选中状态
		 */
		if (selectedMap.get(position) == null) {
			choose.setBackgroundResource(R.drawable.unselect);
		} else {
			choose.setBackgroundResource(R.drawable.select);
		}
		// A video frame is scaled to 100 by 100, and the unscaled frame is recycled by
		// OPTIONS_RECYCLE_INPUT.
		lastThumb = ThumbnailUtils.createVideoThumbnail(pageFiles
				.get(position).getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
		lastThumb = ThumbnailUtils.extractThumbnail(lastThumb, 100, 100,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		// With no thumbnail, the avi drawable is shown as background behind an empty image.
		if (lastThumb != null) {
			viewHolder.thumb.setImageBitmap(lastThumb);
		} else {
			viewHolder.thumb.setImageBitmap(null);
			viewHolder.thumb.setBackgroundResource(R.drawable.avi);
		}
		viewHolder.label.setText(pageFiles.get(position).getName());
		// Only positions above the last registered one get a new ImageItem, starting unchecked and
		// holding the marker view and absolute path.
		if (position > lastPosition) {
			ImageItem item = new ImageItem();
			item.view = choose;
			item.checked = false;
			item.path = pageFiles.get(position).getAbsolutePath();
			Iterator<Integer> iterator = ImageCache.itemsByPage.keySet()
					.iterator();
			while (iterator.hasNext()) {
				Integer pageNum = iterator.next();
				if (pageNum == page) {
					List<ImageItem> pageItem = ImageCache.itemsByPage
							.get(pageNum);
					// Positions above 0 move lastPosition forward; position 0 leaves it alone and
					// is guarded by loaded instead.
					if (position > 0) {
						pageItem.add(item);
						lastPosition = position;
					} else {
						if (!loaded) {
							pageItem.add(item);
						}
						loaded = true;
					}

				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView thumb;
		TextView label;
	}

	@Override
	public void onClick(View v) {
	}
}
