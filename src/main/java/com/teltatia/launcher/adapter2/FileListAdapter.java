/*
 * Feeds a grid one page of up to 18 files, each drawn with the same folder icon, its file name and
 * a selector overlay that reflects toggleSelection. The constructor takes the page's slice of the
 * full list, and loadPage appends further slices. When ImageCache.itemsByPage already has a list
 * for this page, each newly reached position adds an ImageItem holding the selector view and the
 * file's absolute path.
 */
package com.teltatia.launcher.adapter2;

import android.content.Context;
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
public class FileListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Object> tagList;
	private Context context;
	private List<File> items;
	private List<File> allFiles;
	/**
	 * Positions within this adapter that toggleSelection has marked; key and value are the same
	 * position.
	 */
	private HashMap<Integer, Integer> selectedPositions = null;
	private int page;

	public FileListAdapter(List<File> fileList, Context context, int page,
			boolean delMod) {
		this.page = page;
		this.context = context;
		this.allFiles = fileList;

		// 按页加载图标列表
		int counter = 0;
		int maxCount = 18;

		items = new ArrayList<File>();

		// 选中的Item
		selectedPositions = new HashMap<Integer, Integer>();

		// 18 per page: page 1 of 40 files gives indices 18 to 35, and page 2 gives 36 to 39.
		for (counter = page * maxCount; counter < fileList.size()
				&& counter < (page + 1) * maxCount; counter++) {
			items.add(fileList.get(counter));
		}
	}

	public void clearSelection() {
		selectedPositions.clear();
	}

	/**
	 * Appends rather than replaces, so positions after the first page continue from the current
	 * count; also sets whether the selector overlay is shown.
	 */
	public void loadPage(int page, boolean delMod) {
		this.showSelector = delMod;
		// 按页加载图标列表
		int counter = 0;
		int maxCount = 18;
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

	class FileViewHolder {
		ImageView icon;
		TextView label;
	}

	private boolean pageLoaded = false;
	private int lastPosition = -1;
	private boolean showSelector = false;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FileViewHolder();
			tagList = new ArrayList<Object>();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_folder, null);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.folder_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.folder_label);

			// Reused views get their holder back from index 0 of this tag list.
			tagList.add(viewHolder);
			tagList.add(items);
			tagList.add(page);
			convertView.setTag(tagList);
		} else {
			tagList = ((List<Object>) convertView.getTag());
			viewHolder = (FileViewHolder) tagList.get(0);
		}

		ImageView selector = (ImageView) convertView
				.findViewById(R.id.folder_overlay);
		// Delete mode only ever makes the overlay visible here.
		if (showSelector) {
			selector.setVisibility(View.VISIBLE);
			selector.setBackgroundResource(R.drawable.fm_unchecked);
		}
		viewHolder.icon.setBackgroundResource(R.drawable.fm_folder);
		
		viewHolder.label.setText(items.get(position).getName());

		// Selection state is applied after the delete-mode default, so a marked position shows as
		// checked.
		if (selectedPositions.get(position) == null) {
			selector.setBackgroundResource(R.drawable.fm_unchecked);
		} else {
			selector.setBackgroundResource(R.drawable.fm_checked);
		}

		// Registers into itemsByPage. Each position is added
		// once in rising order, and position 0 only once via pageLoaded.
		if (position > lastPosition) {
			ImageItem tag = new ImageItem();
			tag.view = selector;
			tag.checked = false;
			// Stored as the absolute path, so the entry names the file regardless of the working
			// directory.
			tag.path = items.get(position).getAbsolutePath();

			for (Integer pageKey : ImageCache.itemsByPage.keySet()) {
				// Integer pageKey unboxes to compare by value; pages missing from itemsByPage
				// register nothing.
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
