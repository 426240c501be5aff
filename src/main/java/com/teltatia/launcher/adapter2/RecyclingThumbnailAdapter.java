/*
 * Feeds a grid one page of up to 15 files through the item_music layout. Each file is shown with a
 * bitmap decoded once into the bitmaps list, its file name and a selector overlay that
 * toggleSelection drives. recycleBitmaps frees those decoded bitmaps. Views for newly reached
 * positions are registered with their selector and absolute path in ImageCache.itemsByPage when
 * that map holds this adapter's page.
 */
package com.teltatia.launcher.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.List;

/**
 * 文件列表适配器
 * 
 */
public class RecyclingThumbnailAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Object> tagList;
	private Context context;
	private List<File> items;
	private List<File> allFiles;
	/**
	 * Thumbnail per position of items; nulls mark files the decoder could not read.
	 */
	private List<Bitmap> bitmaps;
	Bitmap lastBitmap = null;
	private HashMap<Integer, Integer> selectedPositions = null;
	private int page;

	public RecyclingThumbnailAdapter(List<File> fileList, Context context, int page,
			boolean delMod) {
		this.page = page;
		this.context = context;
		this.allFiles = fileList;

		lastPosition = -1;

		// 按页加载图标列表
		int counter = 0;
		int maxCount = 15;

		items = new ArrayList<File>();
		bitmaps = new ArrayList<Bitmap>();

		// 选中的Item
		selectedPositions = new HashMap<Integer, Integer>();

		// Page 0 of 7 files takes all 7; page 1 of 7 takes none, leaving getCount at 0.
		for (counter = page * maxCount; counter < fileList.size()
				&& counter < (page + 1) * maxCount; counter++) {
			items.add(fileList.get(counter));
		}
	}

	/**
	 * Frees the pixel memory of every decoded thumbnail not already freed, skipping null entries
	 * from failed decodes. The recycled bitmaps stay in the list and getView won't decode those
	 * positions again, so call this only once the grid no longer shows them.
	 */
	public synchronized void recycleBitmaps() {
		if (bitmaps != null && bitmaps.size() > 0) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap rBitmap = bitmaps.get(i);
				if (rBitmap != null) {
					boolean recycled = rBitmap.isRecycled();
					if (!recycled) {
						rBitmap.recycle();
					}
				}
			}
		}
	}
	
	public void clearSelection() {
		selectedPositions.clear();
	}
	
	/**
	 * Appends the requested page's files after those already held, so positions keep growing
	 * across pages.
	 */
	public void loadPage(int page) {
		// 按页加载图标列表
		int counter = 0;
		int maxCount = 15;
		for (counter = page * maxCount; counter < allFiles.size()
				&& counter < (page + 1) * maxCount; counter++) {
			items.add(allFiles.get(counter));
		}
	}

	public void toggleSelection(int position) {
		if (selectedPositions.get(position) == null) {
			selectedPositions.put(position, position);
		} else {
			selectedPositions.remove(position);
		}
	}

	@Override
	public void onClick(View view) {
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

	class RecycledThumbnailViewHolder {
		ImageView icon;
		TextView label;
	}

	private boolean pageLoaded = false;
	private int lastPosition = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecycledThumbnailViewHolder viewHolder = null;
		tagList = new ArrayList<Object>();
		if (convertView == null) {
			viewHolder = new RecycledThumbnailViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_music, null);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.music_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.music_label);
			
			tagList.add(viewHolder);
			tagList.add(items);
			tagList.add(page);
			convertView.setTag(tagList);
		} else {
			// Reused views bring back the holder stored at index 0 of their tag.
			tagList = ((List<Object>) convertView.getTag());
			viewHolder = (RecycledThumbnailViewHolder) tagList.get(0);
		}

		ImageView selector = (ImageView) convertView
				.findViewById(R.id.music_overlay);

		if (selectedPositions.get(position) == null) {
			selector.setBackgroundResource(R.drawable.fm_unchecked);
		} else {
			selector.setBackgroundResource(R.drawable.fm_checked);
		}
		
		// 缩略图只解码一次. Positions that a jump skips are decoded first, so bitmaps stays
		// indexed by position.
		while(bitmaps.size() < (position + 1)) {
	        BitmapFactory.Options options = new BitmapFactory.Options();  
	        // A sample size of 10 shrinks each side by about that factor, so a 4000x3000 photo
	        // becomes 400x300, or 500x375 if the decoder rounds the factor down to 8.
	        options.inSampleSize = 10;
	        options.inJustDecodeBounds = false;  
			// bitmaps.size() is the next undecoded position, so a jump from position 2 to 5
			// decodes 3, 4 and 5 in turn.
			lastBitmap = BitmapFactory.decodeFile(
					items.get(bitmaps.size()).getPath(), options);
			bitmaps.add(lastBitmap);
		}
		viewHolder.icon.setImageBitmap(bitmaps.get(position));

		viewHolder.label.setText(items.get(position).getName());
		
		if (position > lastPosition) {
			ImageItem tag = new ImageItem();
			tag.view = selector;
			tag.checked = false;
			tag.path = items.get(position).getAbsolutePath();
			
			for (Integer pageKey : ImageCache.itemsByPage.keySet()) {
				// pageKey unboxes for a value comparison; with no list for this page in
				// itemsByPage, the position is not registered and lastPosition does not move.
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
