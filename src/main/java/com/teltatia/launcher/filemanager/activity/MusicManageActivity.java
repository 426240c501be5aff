/*
 * Lists the audio files found directly inside the folder passed as the "path" extra and shows them
 * in one five-column grid. Browse mode opens a tapped file, and edit mode selects and deletes
 * files. The scan runs on a worker thread and then posts an empty message to resultHandler, which
 * runs on the main thread to fill the count label, build the grid and close the loading dialog.
 * Selection state lives in the shared ImageCache.itemsByPage map of ImageItem lists, which the
 * click, select-all, edit-mode and delete paths all read and write alongside the adapter's own
 * selection. The mode field (1 browse, 2 edit) decides what a tap on a grid item does.
 */
package com.teltatia.launcher.filemanager.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter2.ApkScanner;
import com.teltatia.launcher.adapter2.RecyclingThumbnailAdapter;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.fileops.ApkIntentHelper;
import com.teltatia.launcher.fileops.ImageCache;
import com.teltatia.launcher.filemanager.view.LoadingProgressBar;
import com.teltatia.launcher.filemanager.view.ScrollLayout;
import com.teltatia.launcher.model.ImageItem;
import com.teltatia.launcher.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicManageActivity extends BaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemLongClickListener , android.view.View.OnFocusChangeListener {

	private Button toggleButton, editButton, deleteButton, selectAllButton;
	private ScrollLayout scrollLayout;// 页卡内容
	private List<GridView> pageViews;// 页卡集合
	LoadingProgressBar loadingBar;
	private TextView countText;
	private RecyclingThumbnailAdapter adapter;
	private int pageCount;// 页卡数量
	/**
	 * Kept as a float so that dividing the file count by it keeps the fraction for Math.ceil;
	 * itemSelectListener also scales it by 1.5 to set the lazy-load step.
	 */
	private float itemsPerPage = 10; // 每页显示个数
	private List<File> musicFiles;
	private LayoutInflater inflater;
	private RelativeLayout contentLayout;
	/**
	 * True means the next select-all press checks every item; false means the next press clears
	 * them.
	 */
	private boolean selectAll = true; // 全选 or 全不选
	private boolean browseMode = true; // 浏览模式 or 编辑模式
	private boolean editMode = false;
	/**
	 * Passed unchanged to the adapter's constructor in showFiles.
	 */
	private boolean showAll = false; // 是否把结果缩略图都加载出来
	private Dialog loadingDialog;
	private GridView gridView;
	private LinearLayout editBar = null;
	private TextView titleText = null;
	/**
	 * Highest page already requested from the adapter through loadPage; it only grows while
	 * browsing and is reset to 0 after a delete.
	 */
	private int loadedPage = 0;
	private String startPath = null;
	/**
	 * 1 means a tap opens the file and 2 means a tap toggles its checked state; toggleEditMode and
	 * deleteSelected keep it in step with editMode.
	 */
	int mode = 1;

	/**
	 * 通知视图组件重绘
	 */
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created as a field on the main thread, so this runs there and may
			// touch views; the message carries nothing, and its arrival alone marks the end of the
			// scan.
			countText.setText("\t" + String.valueOf(musicFiles.size())+ "\t");
			Log.i("apkha", "apkha--------->" + musicFiles.size());
			showFiles(musicFiles);
			loadingDialog.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startPath = getIntent().getStringExtra("path");
		// allItems is shared static state, so it is emptied before a new listing starts; this is
		// skipped when it was never created.
		if (ImageCache.allItems != null) {
			ImageCache.allItems.clear();
		}

		inflater = LayoutInflater.from(this);

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
        loadingBar = (LoadingProgressBar) findViewById(R.id.loading_bar);
		titleText = (TextView)findViewById(R.id.e4);
		titleText.setText("< 音乐|");
		
		editButton = (Button) findViewById(R.id.b5);
		editButton.setOnClickListener(this);
		editButton.setClickable(false);
		editButton.setOnFocusChangeListener(this);
		editBar = (LinearLayout) findViewById(R.id.pop_edit_bar);
		toggleButton = (Button) findViewById(R.id.b6);
		toggleButton.setOnClickListener(this);
		toggleButton.setOnFocusChangeListener(this);
		
		selectAllButton = (Button) findViewById(R.id.b9);
		selectAllButton.setOnClickListener(this);
		selectAllButton.setOnFocusChangeListener(this);
		deleteButton = (Button) findViewById(R.id.b7);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnFocusChangeListener(this);
		
		countText = (TextView) findViewById(R.id.picture_group_count);
		scrollLayout = (ScrollLayout) findViewById(R.id.gr1);
		contentLayout = (RelativeLayout) findViewById(R.id.gl);
		pageViews = new ArrayList<GridView>();

		// The dialog is shown before the scan starts, cannot be cancelled and is dismissed only in
		// resultHandler, so it covers the screen until the scan reports back.
		showLoadingDialog();

		loadMusicFiles();
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_picutre;
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The item view's tag is expected to be a list whose index 1 holds the files of that
			// page and index 2 holds the page key as an Integer; index 0 is not read here.
			List<Object> tag = (List<Object>) view.getTag();
			int pageKey = (Integer)tag.get(2);
			List<File> filesInPage = (List<File>)tag.get(1);
			File file = new File(filesInPage.get(position).getAbsolutePath());
			// Any exception from starting the opening activity, such as no app for the type,
			// becomes a toast instead of a crash.
			if (mode == 1) {
				try {
					startActivity(ApkIntentHelper.createOpenIntent(MusicManageActivity.this, file));
				} catch (Exception e) {
					ToastUtil.showMessage(MusicManageActivity.this,
							"没有找到可以打开该文件的应用程序");
				}
			} else if (mode == 2) {

				// Only the list stored under this view's page key is changed; position indexes it
				// directly, so that list must hold at least position + 1 items.
				for (Integer page : ImageCache.itemsByPage.keySet()) {
					if (page != pageKey)
						continue;

					List<ImageItem> items = ImageCache.itemsByPage
							.get(page);
					// Flips the item's checked flag and its background together, then tells the
					// adapter to flip the same position so both selections stay matched.
					if (items.get(position).checked) {
						items.get(position).checked = false;
						items.get(position).view
								.setBackgroundResource(R.drawable.square_zone);
						adapter.toggleSelection(position);
					} else {
						items.get(position).checked = true;
						items.get(position).view
								.setBackgroundResource(R.drawable.square_zone_selected);
						adapter.toggleSelection(position);
					}
				}
			}
		}
	};
	
	public AdapterView.OnItemSelectedListener itemSelectListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Lazy loading runs only in browse mode.
			if (editMode)
				return;

			int requiredPage = 0;
			// With itemsPerPage 10 the step is 15 items. Position 14 gives 15/15 = 1 with rest 0,
			// so page 1 is needed. Position 20 gives 1 with rest 6, which is at most 10, so
			// requiredPage stays 0. Position 25 gives 1 with rest 11, so page 2 is needed.
			int curPage = (position + 1) / (int) (itemsPerPage * 1.5);
			int curPageFactor = (position + 1) % (int) (itemsPerPage * 1.5);

			if (curPageFactor == 0) {
				requiredPage = curPage;
			} else if (curPageFactor <= 10)
			{
			}
			else
				requiredPage = curPage + 1;

			// Pages are requested only upward, so moving back to earlier items never reloads a
			// page.
			if (loadedPage < requiredPage) {
				loadedPage = requiredPage;
				adapter.loadPage(loadedPage);
				adapter.notifyDataSetChanged();
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.b9:
			toggleSelectAll();
			break;
		case R.id.b7:
			deleteSelected();
			break;
		case R.id.b5:
		case R.id.b6:
			toggleEditMode();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除选中文件
	 */
	private void deleteSelected() {
		// Every checked item on every page is deleted from disk by its path; the boolean from
		// File.delete is ignored, and the rescan below shows whatever is still there.
		for (Integer page : ImageCache.itemsByPage.keySet()) {
			List<ImageItem> items = ImageCache.itemsByPage.get(page);
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).checked) {
					new File(items.get(i).path).delete();
				}
			}
		}
	
		// Leaving edit mode first resets the checks and the adapter selection. Then bitmaps are
		// freed and the folder is scanned again, which rebuilds the grid through resultHandler.
		toggleEditMode();
		adapter.recycleBitmaps(); 
		
		loadMusicFiles();
		loadedPage = 0;
		
		mode = 1;
	}
	
	/* 
	 * 按照路径遍历 
	 */    
	private void scanDirectory(File file) { 
	     // Only direct children are checked and subfolders are not entered; a null listing, as for
	     // a path that is not a readable folder, adds nothing.
	     File[] files = file.listFiles(); 
	     int len = files == null ? 0 : files.length; 
	     for (int i = 0; i < len; i++) {        
	         File f = files[i];        
	         if (f.isFile()){   
                // Empty files are skipped even when the extension matches.
                if(isMusicFile(f.getPath()) && f.length() > 0)
                	 musicFiles.add(f);                
             }                      
	     } 
    }          
	
	/**
	 * Builds one grid holding every file. pageCount is computed (23 files give ceil(2.3) = 3), but
	 * only page key 0 gets a list here and only one GridView is added to scrollLayout.
	 */
	private void showFiles(List<File> files) {
		if (ImageCache.allItems != null) {
			ImageCache.allItems.clear();
		}

		// Earlier grids are removed so a rescan replaces the view instead of stacking it;
		// pageViews still keeps each grid that was added.
		scrollLayout.removeAllViews();
		// With no files the content area is hidden, and the edit button stays unclickable as set
		// in initViews.
		if (files != null && files.size() > 0){
			loadingBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			editButton.setClickable(true);
		}else{
			loadingBar.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
		}
		Log.i("mData.size()", "-------------" + files.size());
		pageCount = (int) Math.ceil(files.size() / itemsPerPage);
		Log.i("pageNo", "pageNo------>" + pageCount);

		// 每一页
		ImageCache.itemsByPage = new HashMap<Integer, List<ImageItem>>();
		// A fresh map replaces the previous one, so all earlier checked states are dropped.
		gridView = new GridView(this);
		ImageCache.itemsByPage.put(0, new ArrayList<ImageItem>());
		gridView.setNumColumns(5);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemSelectedListener(itemSelectListener);
		gridView.setOnItemLongClickListener(MusicManageActivity.this);

		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);

		gridView.setVerticalScrollBarEnabled(false);
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);
		gridView.setPadding(20, 0, 20, 0);
		gridView.setSelector(R.drawable.square_zone_on_focus_music);
		// The adapter starts at page 0; later pages arrive through loadPage from
		// itemSelectListener.
		adapter = new RecyclingThumbnailAdapter(files, MusicManageActivity.this, 0, showAll);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		scrollLayout.addView(gridView);
		pageViews.add(gridView);
	    scrollLayout.requestFocus();

	}

	/**
	 * 全选 or 全不选
	 */
	private void toggleSelectAll() {
		// Select-all clears the adapter selection first, then checks every item on every page and
		// toggles each index i in the adapter. Clearing first stops a toggle from undoing an
		// earlier selection.
		if (selectAll) {
			adapter.clearSelection();
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).checked = true;
					items.get(i).view
							.setBackgroundResource(R.drawable.square_zone_selected);

					adapter.toggleSelection(i);
				}
			}

			selectAll = false;
		} else {
			// Clear-all unchecks each item and restores the plain background, then clears the
			// adapter selection.
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).checked = false;
					items.get(i).view
							.setBackgroundResource(R.drawable.square_zone);
				}
			}
			adapter.clearSelection();
			selectAll = true;
		}
	}
	
	/**
	 * 进入删除模式 or 浏览模式
	 */
	private void toggleEditMode() {
		// Leaving edit mode hides each item's view and unchecks it. It also resets mode, the
		// adapter selection and selectAll, so the next entry starts with nothing selected.
		if (editMode) {
			browseMode = true;
			editBar.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).view.setVisibility(View.GONE);
					items.get(i).checked = false;
				}
			}
			editMode = false;
			mode = 1;
			adapter.clearSelection();
			selectAll = true;
		} else {
			// Entering edit mode shows the edit bar in place of the edit button and shows each
			// item's view with the unselected background; checked flags are left as they are.
			browseMode = false;
			editBar.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).view.setVisibility(View.VISIBLE);
					items.get(i).view
							.setBackgroundResource(R.drawable.square_zone);
				}
			}
			editMode = true;
			mode = 2;
		}
	}
	
	
	/**
	 * The 0.55 dim amount with FLAG_DIM_BEHIND darkens the screen behind the loading layout.
	 */
	private void showLoadingDialog() {
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.common_loading, null);
		loadingDialog = new Dialog(this, R.style.dialog_loading);
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.dimAmount = 0.55f;
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		loadingDialog.setContentView(layout);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	/**
	 * 加载音乐文件列表
	 */
	private void loadMusicFiles() {
		// A new list is assigned before the thread starts; the worker fills it, and the handler
		// reads that same list only after the message arrives.
		musicFiles = new ArrayList<File>();
		new Thread() {
			public void run() {
				// With no "path" extra nothing is scanned, and the handler still runs and shows an
				// empty result.
				if (startPath != null)
					scanDirectory(new File(startPath));

				resultHandler.sendMessage(new Message());
			};
		}.start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (browseMode) {
				// Back in browse mode drops the cached items and thumbnails before closing; in
				// edit mode it only leaves edit mode.
				if (ImageCache.itemsByPage != null) {
					ImageCache.itemsByPage.clear();
				}
				adapter.recycleBitmaps();
				finish();
			} else {
				toggleEditMode();
				return true;
			}
			break;
		default:
			break;
		}
		// After finish in browse mode the Back key still reaches the default handler, as do all
		// other keys.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A long press enters edit mode, or leaves it if edit mode is already active; returning
		// false leaves the event unconsumed.
		toggleEditMode();
		return false;
	}
	
    public boolean isMusicFile(String url) {    
	    // Lower-cases the path, then matches it against twelve audio extensions by suffix, so the
	    // check ignores case.
	    String str = url.toLowerCase();
		return str.endsWith(".mp3") || str.endsWith(".wma") || str.endsWith(".wav") 
			|| str.endsWith(".ogg")|| str.endsWith(".wave")|| str.endsWith(".midi")
			|| str.endsWith(".mp2")|| str.endsWith(".aac")|| str.endsWith(".amr")
			|| str.endsWith(".ape")|| str.endsWith(".flac")|| str.endsWith(".m4a");
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each action button swaps between a focused and an unfocused background; the toggle
		// button uses the select-all drawables.
		switch (v.getId()) {
		case R.id.b6:
			if (hasFocus) {
				ApkScanner.setButtonBackground(toggleButton, R.drawable.button_selectall);
			} else {
				ApkScanner.setButtonBackground(toggleButton, R.drawable.button_selectall_selected);
			}
			break;
		case R.id.b9:
			if (hasFocus) {
				ApkScanner.setButtonBackground(selectAllButton, R.drawable.button_selectall_on_focus);
			} else {
				ApkScanner.setButtonBackground(selectAllButton, R.drawable.button_selectall_no_focus);
			}
			break;
		case R.id.b7:
			if (hasFocus) {
				ApkScanner.setButtonBackground(deleteButton, R.drawable.button_delete_on_focus);
			}else {
				ApkScanner.setButtonBackground(deleteButton, R.drawable.button_delete_no_focus);
			}
			break;
		case R.id.b5:
			if (hasFocus) {
				ApkScanner.setButtonBackground(editButton, R.drawable.button_edite_on_focus);
			}else {
				ApkScanner.setButtonBackground(editButton, R.drawable.button_edite_no_focus);
			}
			break;
		default:
			break;
		}
	}
}
