/*
 * Scans the directory tree under the intent's "key" path for folders holding images, audio or
 * video, as chosen by the "type" extra, and shows those folders in a paged five-column grid.
 * startScan runs the recursive scan on a worker thread, and the handler then rebuilds the grid on
 * the main thread through showResults. Selection state lives both in this activity's flags and in
 * the shared ImageCache.itemsByPage lists, which the toggles, the click listener and
 * deleteSelected walk. In normal mode a click starts the activity chosen by initFileType with the
 * folder path. In selection mode folders can be checked and their matching files deleted, after
 * which the tree is rescanned.
 */
package com.teltatia.launcher.filemanager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.filemanager.view.LoadingProgressBar;
import com.teltatia.launcher.filemanager.view.ScrollLayout;
import com.teltatia.launcher.adapter2.ApkScanner;
import com.teltatia.launcher.adapter2.FileListAdapter;
import com.teltatia.launcher.model.ImageItem;
import com.teltatia.launcher.fileops.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModularActivity extends BaseActivity implements
                                                  View.OnClickListener,
                                                  AdapterView.OnItemLongClickListener,
                                                  View.OnFocusChangeListener {

	private ScrollLayout scrollLayout;
	private Button cancelButton;
	private Button editButton;
	private Button selectAllButton;
	private Button deleteButton;
	private GridView gridView;
	/**
	 * True means the next select-all press checks everything and false means it unchecks
	 * everything; leaving selection mode resets it to true.
	 */
	private boolean allSelected = true;
	/**
	 * normalMode and selectionMode start opposite and toggleSelectionMode flips both together, so
	 * they stay opposite. The back key reads normalMode, while the item listeners read
	 * selectionMode or mode.
	 */
	private boolean normalMode = true;
	private boolean selectionMode = false;
	private TextView countView;
	private ImageView emptyView;
	private RelativeLayout bottomBar;
	/**
	 * Nothing here changes it, so the adapter is always built with false.
	 */
	private boolean checkable = false;
	private String scanPath = null;
	/**
	 * A file counts in the scan only if it is strictly larger than this many bytes: 102400 for
	 * type 0 and 0 otherwise, so empty files never count.
	 */
	private int minFileSize = 0;
	/**
	 * Folders found by the scan. The worker thread fills it, and the handler reads it only after
	 * the scan's message arrives; startScan replaces it with a fresh list on each run.
	 */
	private List<File> fileList = null;
	private LinearLayout operationBar = null;
	private FileListAdapter adapter = null;
	/**
	 * Highest page the adapter has been asked to load. It only grows until a delete resets it to
	 * 0.
	 */
	private int pageIndex = 0;
	private TextView titleView = null;
	/**
	 * A single intent reused for every normal-mode click, so each click overwrites its "path"
	 * extra. It stays null for a type other than 0, 1 or 2.
	 */
	private Intent targetIntent = null;
	int mode = MODE_NORMAL;
	private int fileType = 0;
    LoadingProgressBar loadingBar = null;

	/**
	 * Built while the activity is constructed, so it is bound to the main looper and handleMessage
	 * runs on the UI thread. The message carries nothing; it only signals that fileList is
	 * complete.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty result shows the empty image and hides cancel. The grid is rebuilt (an empty
			// one clears the old) and the loading bar is hidden in both branches.
			if (fileList.size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				countView.setText("\t" + 0 + "\t");
			} else {
				countView.setText("\t" + String.valueOf(fileList.size()) + "\t");
			}
			showResults(fileList);
			loadingBar.setVisibility(View.GONE);
		}
	};

	// 定位到分组浏览页面
	private static final int MODE_NORMAL = 1;
	// 定位到选择模式页面
	private static final int MODE_SELECTION = 2;

	@Override
	public int getLayoutId() {
		return R.layout.activity_modular;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFileType must run before initViews, because initViews starts the scan, and the
		// scan's filter and size limit depend on fileType and minFileSize.
		Intent intent = getIntent();
		scanPath = intent.getStringExtra("key");
		initFileType();

		if (ImageCache.allItems != null) {
			ImageCache.allItems.clear();
		}
		initViews();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// a folder screen replaced the shared page map: rebuild it
		startScan();
	}

	private void startScan() {
		// Building a new list before the thread starts means the handler never sees folders left
		// over from a previous scan.
		File root = new File(scanPath);
		fileList = new ArrayList<File>();
		new Thread() {
			@Override
			public void run() {
				scanDirectory(root);
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * For each checked folder on every page, deletes that folder's matching files and then leaves
	 * selection mode. It does this while itemsByPage still holds the old items, and only then
	 * rescans, so the handler builds a fresh grid.
	 */
	private void deleteSelected() {
		for (Integer key : ImageCache.itemsByPage.keySet()) {
			List<ImageItem> imageItems = ImageCache.itemsByPage.get(key);
			for (int j = 0; j < imageItems.size(); j++) {
				if (imageItems.get(j).checked) {
					deleteFilesIn(new File(imageItems.get(j).path));
				}
			}
		}
		toggleSelectionMode();
		startScan();
		pageIndex = 0;
		mode = MODE_NORMAL;
	}

	/**
	 * Deletes only regular files directly inside the folder whose extension matches the current
	 * type, with no size check, so files too small to have counted in the scan go as well.
	 * Subfolders are left alone, and a failed delete is ignored.
	 */
	private void deleteFilesIn(File path) {
		if (path.isDirectory()) {
			File[] files = path.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				File file = files[i];
				if (file.isFile() && matchesFileType(file.getPath())) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Adds a folder to fileList once, at its first qualifying file, and recurses into every
	 * subfolder. The root itself can therefore be listed, and the order follows what listFiles
	 * returns.
	 */
	private void scanDirectory(File directory) {
		File[] fileList = directory.listFiles();
		File matchedDir = null;
		for (int i = 0; fileList != null && i < fileList.length; i++) {
			File file = fileList[i];
			if (file.isFile()) {
				// matchedDir becomes this directory after the first hit, so later matching files
				// in the same folder do not add it again.
				if (matchedDir != directory
						&& matchesFileType(file.getPath()))
					if (file.length() > minFileSize) {
						matchedDir = directory;
						this.fileList.add(matchedDir);
					}
			} else if (file.isDirectory()) {
				scanSubDirectory(file);
			}
		}
	}

	/**
	 * Applies the same rule as scanDirectory to every nested level. For example, a/b/x.jpg of 200
	 * KB adds a/b under type 0, while a 50 KB file there adds nothing.
	 */
	private void scanSubDirectory(File directory) {
		File[] fileList = directory.listFiles();
		File matchedDir = null;
		for (int i = 0; fileList != null && i < fileList.length; i++) {
			File file = fileList[i];
			if (file.isFile()) {
				if (matchedDir != directory
						&& matchesFileType(file.getPath()))
					if (file.length() > minFileSize) {
						matchedDir = directory;
						this.fileList.add(matchedDir);
					}
			} else if (file.isDirectory()) {
				scanSubDirectory(file);
			}
		}
	}

	/**
	 * Reads the "type" extra, defaulting to 0, and picks the size limit and the activity that
	 * normal-mode clicks open.
	 */
	private void initFileType() {
		Intent intent = getIntent();
		fileType = intent.getIntExtra("type", 0);
		switch (fileType) {
			case 0:
				minFileSize = 100 * 1024;
				targetIntent = new Intent(ModularActivity.this,
										  ImageManageActivity.class);
				break;
			case 1:
				targetIntent = new Intent(ModularActivity.this,
										  MusicManageActivity.class);
				break;
			case 2:
				targetIntent = new Intent(ModularActivity.this,
										  VideoManageActivity.class);
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the shared item caches and rebuilds the grid from scratch. The bottom bar is shown
	 * only when there are folders, and the cancel button becomes clickable only then.
	 */
	private void showResults(List<File> fileList) {
		if (null != ImageCache.allItems) {
			ImageCache.allItems.clear();
		}
		scrollLayout.removeAllViews();
		if (fileList == null || fileList.size() <= 0) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			cancelButton.setClickable(true);
		}

		// 保存imageitem的页
		ImageCache.itemsByPage = new HashMap<Integer, List<ImageItem>>();
		gridView = new GridView(this);
		// Page 0 starts as an empty list in a new map, so selection code run right after a rebuild
		// walks no stale items.
		ImageCache.itemsByPage.put(0, new ArrayList<ImageItem>());
		gridView.setNumColumns(5);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setOnItemLongClickListener(this);
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setVerticalSpacing(30);
		gridView.setHorizontalSpacing(10);
		gridView.setPadding(20, 0, 20, 0);
		gridView.setSelector(R.drawable.fm_grid_selector);
		// The third argument, 0, is the starting page, and checkable is always false.
		adapter = new FileListAdapter(fileList,
									  this,
									  0,
									  checkable);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		scrollLayout.addView(gridView);
		scrollLayout.requestFocus();
	}

	private void initViews() {
		loadingBar = (LoadingProgressBar) findViewById(R.id.loading_bar);
		titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText("< 文件夹|");
		emptyView = (ImageView) findViewById(R.id.empty);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		cancelButton.setOnFocusChangeListener(this);

		operationBar = (LinearLayout) findViewById(R.id.edit_bar);
		editButton = (Button) findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		editButton.setOnFocusChangeListener(this);
		selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setOnFocusChangeListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.delete);
		deleteButton.setOnFocusChangeListener(this);
		deleteButton.setOnClickListener(this);
		countView = (TextView) findViewById(R.id.file_count);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom);
		scrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);

		// Stays unclickable until a scan returns at least one folder.
		cancelButton.setClickable(false);

		startScan();
	}

	/**
	 * Selecting all first clears the adapter selection, so each toggleSelection call starts from
	 * an empty set. Unselecting resets every item and then clears the adapter once.
	 */
	private void toggleSelectAll() {
		if (allSelected) {
			adapter.clearSelection();
			for (Integer key : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> imageItems = ImageCache.itemsByPage.get(key);
				for (int i = 0; i < imageItems.size(); i++) {
					imageItems.get(i).checked = true;
					imageItems.get(i).view.setBackgroundResource(R.drawable.fm_checked);
					adapter.toggleSelection(i);
				}
			}
			allSelected = false;
		} else {
			for (Integer key : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> imageItems = ImageCache.itemsByPage.get(key);
				for (int i = 0; i < imageItems.size(); i++) {
					imageItems.get(i).checked = false;
					imageItems.get(i).view.setBackgroundResource(R.drawable.fm_unchecked);
				}
			}
			adapter.clearSelection();
			allSelected = true;
		}
	}

	/**
	 * Leaving selection mode hides and unchecks every item view and resets allSelected. Entering
	 * it shows every item view as unchecked and swaps the cancel button for the operation bar.
	 */
	private void toggleSelectionMode() {
		if (selectionMode) {
			normalMode = true;
			operationBar.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			for (Integer key : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> imageItems = ImageCache.itemsByPage.get(key);
				for (int i = 0; i < imageItems.size(); i++) {
					imageItems.get(i).view.setVisibility(View.GONE);
					imageItems.get(i).checked = false;
				}
			}
			selectionMode = false;
			mode = MODE_NORMAL;
			adapter.clearSelection();
			allSelected = true;
		} else {
			normalMode = false;
			operationBar.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			for (Integer key : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> imageItems = ImageCache.itemsByPage.get(key);
				for (int i = 0; i < imageItems.size(); i++) {
					imageItems.get(i).view.setVisibility(View.VISIBLE);
					imageItems.get(i).view.setBackgroundResource(R.drawable.fm_unchecked);
				}
			}
			selectionMode = true;
			mode = MODE_SELECTION;
		}

	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent,
								View view,
								int position,
								long id) {
			// The tag is a list whose element 1 is the folder list and element 2 is the page
			// number. position indexes that folder list.
			List<Object> holder = (List<Object>) view.getTag();
			int page = (Integer) holder.get(2);
			File file = new File(((List<File>) holder.get(1)).get(position).getAbsolutePath());
			switch (mode) {
				case MODE_NORMAL:
					targetIntent.putExtra("path", file.toString());
					startActivity(targetIntent);
					break;
				case MODE_SELECTION:
					// Only the clicked page's item list is touched. The checked flag, the
					// background and the adapter selection flip together, so they stay in step.
					for (Integer key : ImageCache.itemsByPage.keySet()) {
						if (key == page) {
							List<ImageItem> imageItems = ImageCache.itemsByPage.get(key);
							if (imageItems.get(position).checked) {
								imageItems.get(position).checked = false;
								imageItems.get(position).view.setBackgroundResource(R.drawable.fm_unchecked);
								adapter.toggleSelection(position);
							} else {
								imageItems.get(position).checked = true;
								imageItems.get(position).view.setBackgroundResource(R.drawable.fm_checked);
								adapter.toggleSelection(position);
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};

	public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent,
								   View view,
								   int position,
								   long id) {
			// Paging only runs outside selection mode. temp is position plus 1; the page number
			// comes from temp / 18 when temp % 18 is 0, from temp / 18 + 1 when the remainder is
			// above 12, and is 0 otherwise. For example, position 12 gives temp 13 and page 1,
			// position 30 gives page 2, and position 20 gives 0, so nothing loads. A page loads
			// only when the number exceeds pageIndex.
			if (!selectionMode) {
				int temp = position + 1;
				int mod = temp % 18;
				int count = 0;
				if (mod == 0)
					count = temp / 18;
				else if (mod > 12)
					count = temp / 18 + 1;
				else
					count = 0;
				if (pageIndex < count) {
					pageIndex = count;
					adapter.loadPage(pageIndex, selectionMode);
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * The edit and cancel buttons both toggle selection mode, and the current state decides which
	 * way it goes.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.edit:
				toggleSelectionMode();
				break;
			case R.id.select_all:
				toggleSelectAll();
				break;
			case R.id.delete:
				deleteSelected();
				break;
			case R.id.cancel:
				toggleSelectionMode();
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
								   View view,
								   int position,
								   long id) {
		toggleSelectionMode();
		// Returns false, so the long click is not consumed.
		return false;
	}

	/**
	 * Each of the four buttons gets one background while focused and another when focus leaves.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
			case R.id.cancel:
				if (hasFocus) {
					ApkScanner.setButtonBackground(cancelButton,
												   R.drawable.fm_cancel_fox);
				} else {
					ApkScanner.setButtonBackground(cancelButton,
												   R.drawable.fm_cancel_bn);
				}
				break;
			case R.id.select_all:
				if (hasFocus) {
					ApkScanner.setButtonBackground(selectAllButton,
												   R.drawable.fm_selall_fox);
				} else {
					ApkScanner.setButtonBackground(selectAllButton,
												   R.drawable.fm_selall_bn);
				}
				break;
			case R.id.edit:
				if (hasFocus) {
					ApkScanner.setButtonBackground(editButton,
												   R.drawable.fm_edit_fox);
				} else {
					ApkScanner.setButtonBackground(editButton,
												   R.drawable.fm_edit_bn);
				}
				break;
			case R.id.delete:
				if (hasFocus) {
					ApkScanner.setButtonBackground(deleteButton,
												   R.drawable.fm_delete_fox);
				} else {
					ApkScanner.setButtonBackground(deleteButton,
												   R.drawable.fm_delete_bn);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back in selection mode only leaves selection mode and consumes the key.
				if (!normalMode) {
					toggleSelectionMode();
					return true;
				}
				// Clearing the shared page map before finishing leaves no item views held by
				// ImageCache.
				if (ImageCache.itemsByPage != null) {
					ImageCache.itemsByPage.clear();
				}
				finish();
				break;
			default:
				break;
		}
		// Keys other than back, and back after finish, are passed on to the base class.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lower-cases the path and tests its suffix against the list for the current type, so ".JPG"
	 * matches as ".jpg". Any other type matches nothing, so the scan finds no folders.
	 */
	public boolean matchesFileType(String string) {
		switch (fileType) {

			case 0:
				return string.toLowerCase().endsWith(".jpg")
					   || string.toLowerCase().endsWith(".png")
					   || string.toLowerCase().endsWith(".jpeg")
					   || string.toLowerCase().endsWith(".gif")
					   || string.toLowerCase().endsWith(".bmp");

			case 1:
				return string.toLowerCase().endsWith(".mp3")
					   || string.toLowerCase().endsWith(".wma")
					   || string.toLowerCase().endsWith(".wav")
					   || string.toLowerCase().endsWith(".ogg")
					   || string.toLowerCase().endsWith(".wave")
					   || string.toLowerCase().endsWith(".midi")
					   || string.toLowerCase().endsWith(".mp2")
					   || string.toLowerCase().endsWith(".aac")
					   || string.toLowerCase().endsWith(".amr")
					   || string.toLowerCase().endsWith(".ape")
					   || string.toLowerCase().endsWith(".flac")
					   || string.toLowerCase().endsWith(".m4a");

			case 2:
				return string.toLowerCase().endsWith(".avi")
					   || string.toLowerCase().endsWith(".mp4")
					   || string.toLowerCase().endsWith(".rmvb")
					   || string.toLowerCase().endsWith(".3gp")
					   || string.toLowerCase().endsWith(".wmv")
					   || string.toLowerCase().endsWith(".flv")
					   || string.toLowerCase().endsWith(".f4v")
					   || string.toLowerCase().endsWith(".mpg")
					   || string.toLowerCase().endsWith(".rm")
					   || string.toLowerCase().endsWith(".mkv")
					   || string.toLowerCase().endsWith(".vob")
					   || string.toLowerCase().endsWith(".ts")
					   || string.toLowerCase().endsWith(".m2p")
					   || string.toLowerCase().endsWith(".asf")
					   || string.toLowerCase().endsWith(".mpeg")
					   || string.toLowerCase().endsWith(".m4v")
					   || string.toLowerCase().endsWith(".mov")
					   || string.toLowerCase().endsWith(".tp")
					   || string.toLowerCase().endsWith(".rt")
					   || string.toLowerCase().endsWith(".ram")
					   || string.toLowerCase().endsWith(".vod");

			default:
				return false;
		}
	}
}
