/*
 * Browses a folder tree in a five-column grid and opens files with an outside viewer chosen by
 * type tag. loadFileList turns currentDir into a list of maps whose "title", "info" and "img" keys
 * are read by the adapter and the click listener. setupGrid then rebuilds the grid over that list.
 * Tapping a folder or pressing Back changes currentDir, reloads the list and rebuilds the grid.
 * saveScrollState stores the selected index under the folder being left, and setupGrid restores it
 * on return. The folder opened first, from the "key" extra, is kept as rootDir and marks where
 * Back and the parent entry stop.
 */
package com.teltatia.launcher.filemanager.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter2.UiHelper;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.fileops.ApkIntentHelper;
import com.teltatia.launcher.filemanager.view.ScrollLayout;
import com.teltatia.launcher.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllManageActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private ScrollLayout scrollLayout;
	private GridView gridView;
	private FileListAdapter adapter;
	/**
	 * Folder whose contents fileItems holds; every navigation step sets it before calling
	 * loadFileList.
	 */
	private String currentDir = "";
	/**
	 * Starting folder; no parent entry is listed while currentDir equals it.
	 */
	private String rootDir = "";
	private String lastDir;
	private String dirName;

	private Map<String, Object> listItem = null;
	private TextView pathLabel;
	private TextView titleView = null;
	private Intent it;
	private String selectedPath, selectedType;
	private String currentPath;

	/**
	 * Each map has "title" (label), "info" (full path) and "img" (type tag); the adapter and click
	 * listener both index into it by grid position.
	 */
	private List<Map<String, Object>> fileItems;

	@Override
	public int getLayoutId() {
		return R.layout.common_billcontainer;
	}

	/**
	 * Dispatches on the entry's "img" tag: a folder reloads the grid in place, and a known file
	 * type gets a VIEW intent with a matching wildcard MIME type.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedType = (String) fileItems.get(position).get("img");

			selectedPath = (String) fileItems.get(position).get("info");
			// Runs before currentDir changes, so the selected index is stored under the folder
			// being left.
			saveScrollState();
			// This path shows up as the parent entry's "info" when the listed folder is
			// /storage/emulated/0, so stepping above it closes the activity.
			if (selectedPath.equals("/storage/emulated")) {
				finish();
			} else {
				if (selectedType.equals("wenjian")) {
					currentDir = (String) fileItems.get(position).get("info");
					fileItems = loadFileList();
					setupGrid();
				} else if (selectedType.equals("tupian")) {
					// The helper's intent supplies the data URI; action and MIME type are then
					// overwritten so the viewer is matched by media type.
					it = ApkIntentHelper.createOpenIntent(AllManageActivity.this, new File(selectedPath));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					it.setDataAndType(it.getData(), "image/*");
					startViewer(it);
				} else if (selectedType.equals("shipin")) {
					it = ApkIntentHelper.createOpenIntent(AllManageActivity.this, new File(selectedPath));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					it.setDataAndType(it.getData(), "video/*");
					startViewer(it);
				} else if (selectedType.equals("txt")) {
					it = ApkIntentHelper.createOpenIntent(AllManageActivity.this, new File(selectedPath));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					it.setDataAndType(it.getData(), "text/*");
					startViewer(it);
				} else if (selectedType.equals("yinyue")) {
					it = ApkIntentHelper.createOpenIntent(AllManageActivity.this, new File(selectedPath));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					it.setDataAndType(it.getData(), "audio/*");
					startViewer(it);
				} else if (selectedType.equals("qita")) {
					it = ApkIntentHelper.createOpenIntent(AllManageActivity.this, new File(selectedPath));
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.setAction(Intent.ACTION_VIEW);
					it.setDataAndType(it.getData(), "*/*");
					startViewer(it);
				} else if (selectedType.equals("apk")) {
					// Failures from the APK intent are printed and shown in a toast.
					try {
						// The APK intent is started as the helper builds it, with no MIME
						// override.
						startActivity(ApkIntentHelper
								.createOpenIntent(AllManageActivity.this,
										new File(selectedPath)));
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showMessage(AllManageActivity.this, "没有找到可以打开该文件的应用程序");
					}
				} else {
					UiHelper.showMessage(AllManageActivity.this, "无法打开");
				}
			}
		}
	};

	/**
	 * Starts the viewer, or shows a toast when no installed app opens the file.
	 */
	private void startViewer(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showMessage(AllManageActivity.this, "没有找到可以打开该文件的应用程序");
		}
	}

	public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * Builds the entry list for currentDir: an optional parent entry first, then one entry per
	 * child in listFiles order.
	 */
	private List<Map<String, Object>> loadFileList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		File currentFolder = new File(currentDir);
		// listFiles returns null for an unreadable path or a non-folder, leaving only the parent
		// entry.
		File[] subFiles = currentFolder.listFiles();
		Log.d("psqiu", "mDir==" + currentDir + ",mDir2==" + rootDir);
		// The parent entry's "info" is getParent of the folder and it carries the folder tag, so a
		// tap on it moves up a level.
		if (!currentDir.equals(rootDir)) {
			listItem = new HashMap<String, Object>();
			listItem.put("title", this.getResources().getString(R.string.gofather));
			listItem.put("info", currentFolder.getParent());
			listItem.put("img", "wenjian");
			list.add(listItem);
		}
		if (subFiles != null)
			for (int i = 0; i < subFiles.length; i++) {
				listItem = new HashMap<String, Object>();
				listItem.put("title", subFiles[i].getName());
				listItem.put("info", subFiles[i].getPath());
				if (subFiles[i].isDirectory()) {
					listItem.put("img", "wenjian");
				} else {

					// endsWith is case-sensitive, so "IMG.JPG" gets the qita tag instead of the
					// picture tag.
					if (subFiles[i].getName().endsWith(".jpg")
							|| subFiles[i].getName().endsWith(".png")
							|| subFiles[i].getName().endsWith(".jpeg")
							|| subFiles[i].getName().endsWith(".gif")
							|| subFiles[i].getName().endsWith(".bmp")) {
						listItem.put("img", "tupian");
					} else if (subFiles[i].getName().endsWith(".mp4")
							|| subFiles[i].getName().endsWith(".3gp")
							|| subFiles[i].getName().endsWith(".avi")
							|| subFiles[i].getName().endsWith(".wmv")
							|| subFiles[i].getName().endsWith(".flv")
							|| subFiles[i].getName().endsWith(".f4v")
							|| subFiles[i].getName().endsWith(".mpg")
							|| subFiles[i].getName().endsWith(".rm")
							|| subFiles[i].getName().endsWith(".mov")
							|| subFiles[i].getName().endsWith(".vod")
							|| subFiles[i].getName().endsWith(".m4v")
							|| subFiles[i].getName().endsWith(".mpeg")
							|| subFiles[i].getName().endsWith(".m2ts")) {
						listItem.put("img", "shipin");
					} else if (subFiles[i].getName().endsWith(".mp3")
							|| subFiles[i].getName().endsWith(".ogm")
							|| subFiles[i].getName().endsWith(".wma")
							|| subFiles[i].getName().endsWith(".wav")
							|| subFiles[i].getName().endsWith(".midi")
							|| subFiles[i].getName().endsWith(".wave")
							|| subFiles[i].getName().endsWith(".mp2")
							|| subFiles[i].getName().endsWith(".mpc")
							|| subFiles[i].getName().endsWith(".ogg")
							|| subFiles[i].getName().endsWith(".ape")
							|| subFiles[i].getName().endsWith(".m4a")) {
						listItem.put("img", "yinyue");
					} else if (subFiles[i].getName().endsWith(".txt")) {
						listItem.put("img", "txt");
					} else if (subFiles[i].getName().endsWith(".apk")) {
						listItem.put("img", "apk");
					} else {
						listItem.put("img", "qita");
					}
				}
				list.add(listItem);
			}
		return list;
	}

	/**
	 * Drops the old grid and builds a new GridView and adapter over the current fileItems each
	 * time the folder changes.
	 */
	private void setupGrid() {
		scrollLayout.removeAllViews();
		// The count shown includes the parent entry, so a root folder with 3 files shows 3 and one
		// of its subfolders with 3 files shows 4.
		pathLabel.setText("\t" + String.valueOf(fileItems.size()) + "\t");
		adapter = new FileListAdapter(this);
		gridView = new GridView(this);
		gridView.setNumColumns(5);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setVerticalSpacing(30);
		gridView.setHorizontalSpacing(10);
		gridView.setPadding(20, 0, 20, 0);
		gridView.setSelector(R.drawable.choosefile);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		scrollLayout.addView(gridView);
		scrollLayout.requestFocus();
		currentPath = currentDir;
		Log.d("jdk", "CURRENT_PATH==" + currentPath);
		int index = 0;
		// A folder visited before has its saved index reapplied; a first visit starts at index 0.
		if (scrollStates.containsKey(currentPath)) {
			Bundle bundle = scrollStates.get(currentPath);
			index = bundle.getInt("index");
			gridView.setSelection(index);
		}
	}

	/**
	 * Keyed by folder path; holds at most one Bundle per folder, and it is replaced on each save.
	 */
	private HashMap<String, Bundle> scrollStates = new HashMap<String, Bundle>();

	public final class FileViewHolder {
		public ImageView icon;
		public TextView info;
		public TextView title;
	}

	/**
	 * Reads the outer fileItems directly, so it always reflects the list setupGrid last installed.
	 */
	public class FileListAdapter extends BaseAdapter {
		private Bitmap lastThumb = null;
		private PackageInfo packageInfo;
		private PackageManager packageManager;
		private ApplicationInfo appInfo;
		private String filePath;
		private LayoutInflater inflater;

		public FileListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return fileItems.size();
		}

		@Override
		public Object getItem(int position) {
			return fileItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileViewHolder holder;
			if (convertView == null) {

				holder = new FileViewHolder();
				convertView = inflater.inflate(R.layout.common_fileitem, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.tv_fileTypeIcon);
				holder.title = (TextView) convertView.findViewById(butterknife.R.id.title);
				holder.info = (TextView) convertView.findViewById(butterknife.R.id.info);

				convertView.setTag(holder);
			} else {
				holder = (FileViewHolder) convertView.getTag();
			}
			// A recycled tile still holds the last entry's icon; the branches below set this one's.
			holder.icon.setImageDrawable(null);
			holder.icon.setBackgroundResource(0);
			String imgType = (String) fileItems.get(position).get("img");
			if (imgType.endsWith("wenjian")) {
				holder.icon.setBackgroundResource(R.drawable.wenjian);
			} else if (imgType.endsWith("tupian")) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes the picture subsampled, so a 4000-pixel-wide photo loads at only a few
				// hundred pixels.
				options.inSampleSize = 10;
				options.inJustDecodeBounds = false;
				filePath = (String) fileItems.get(position).get("info");
				lastThumb = BitmapFactory.decodeFile(filePath, options);
				if (lastThumb != null) {
					holder.icon.setImageBitmap(lastThumb);
				} else {
					holder.icon.setBackgroundResource(R.drawable.tupian);
				}

			} else if (imgType.endsWith("shipin")) {
				filePath = (String) fileItems.get(position).get("info");
				// Same video thumbnail path as the grid adapter: one frame, scaled to 100 by 100.
				lastThumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
				lastThumb = ThumbnailUtils.extractThumbnail(lastThumb,
						100, 100,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				if (lastThumb != null) {
					holder.icon.setImageBitmap(lastThumb);
				} else {
					holder.icon.setBackgroundResource(R.drawable.avi);
				}
			} else if (imgType.endsWith("txt")) {
				holder.icon.setBackgroundResource(R.drawable.txt);
			} else if (imgType.endsWith("yinyue")) {
				holder.icon.setBackgroundResource(R.drawable.mp3);
			} else if (imgType.endsWith("qita")) {
				holder.icon.setBackgroundResource(R.drawable.other);
			} else if (imgType.endsWith("apk")) {
				// getPackageArchiveInfo parses the APK file without installing it and returns null
				// if it can't.
				filePath = (String) fileItems.get(position).get("info");
				packageManager = getPackageManager();
				packageInfo = packageManager.getPackageArchiveInfo(filePath,
						PackageManager.GET_ACTIVITIES);
				if (packageInfo != null) {
					appInfo = packageInfo.applicationInfo;
					// loadIcon reads resources from these paths, so they must point at the archive
					// for its icon to load.
					appInfo.sourceDir = filePath;
					appInfo.publicSourceDir = filePath;
					holder.icon.setBackgroundDrawable(appInfo.loadIcon(packageManager));
				} else {
					holder.icon.setBackgroundResource(R.drawable.filemanager);
				}

			}
			holder.title.setText((String) fileItems.get(position).get("title"));
			holder.info.setText((String) fileItems.get(position).get("info"));
			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		scrollLayout = (ScrollLayout) findViewById(R.id.operation_ContentPanel);
		pathLabel = (TextView) findViewById(R.id.path);
		titleView = (TextView) findViewById(R.id.screen_selection);
		titleView.setText("< 文件夹|");
		// The "key" extra is the starting folder and also becomes rootDir.
		currentDir = getIntent().getStringExtra("key");
		rootDir = currentDir;
		fileItems = loadFileList();
		setupGrid();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				lastDir = currentDir;
				Log.d("jdk", "whereDir==" + lastDir + ",mDir2==" + rootDir);
				// Back closes the screen at the starting folder or at /storage/emulated/0;
				// otherwise it drops the last path segment.
				if (lastDir.endsWith(rootDir)
						|| currentDir.equals("/storage/emulated/0")) {
					finish();
					return true;
				} else {
					// From rootDir "/storage/emulated/0/DCIM" and currentDir
					// "/storage/emulated/0/DCIM/Camera", dirName is "Camera" and currentDir
					// becomes "/storage/emulated/0/DCIM".
					dirName = lastDir.substring(lastDir.lastIndexOf("/") + 1);
					currentDir = lastDir.substring(0, lastDir.length()
							- dirName.length() - 1);
					fileItems = loadFileList();
					setupGrid();
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Stores the grid's selected position, or -1 when nothing is selected, under the folder on
	 * screen.
	 */
	public void saveScrollState() {
		int index = gridView.getSelectedItemPosition();
		Log.d("jdk", "index==" + index);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		scrollStates.put(currentPath, bundle);
	}

}
