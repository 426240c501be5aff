/*
 * Lists the image files directly inside the folder from the "path" extra in a five-column grid and
 * lets the user open them, or select and delete them. loadImages scans on a worker thread into the
 * static imageFiles list, then messages handler. On the main thread the handler updates the count
 * title, rebuilds grid and adapter in showImages and hides the progress bar. Per-page item state
 * lives in the shared ImageCache.itemsByPage map, which selection, select-all, edit mode and
 * delete all walk. pageMode decides what a tap does (1 opens, 2 toggles selection) and
 * toggleEditMode keeps it in step with editMode.
 */
package com.teltatia.launcher.filemanager.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.adapter2.ApkScanner;
import com.teltatia.launcher.adapter2.FileThumbnailAdapter;
import com.teltatia.launcher.fileops.ApkIntentHelper;
import com.teltatia.launcher.fileops.ImageCache;
import com.teltatia.launcher.model.ImageItem;
import com.teltatia.launcher.filemanager.view.LoadingProgressBar;
import com.teltatia.launcher.filemanager.view.ScrollLayout;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageManageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnFocusChangeListener {
	private Button manageButton;
	private TextView titleText;
	// 显示所有图片
	private static List<File> imageFiles;
	private FileThumbnailAdapter imageAdapter = null;
	private GridView gridView;
	LoadingProgressBar loadingBar = null;
	private Button deleteButton;
	private Button selectAllButton;
	private Button cancelButton;
	/**
	 * True means the next select-all press checks everything; leaving edit mode resets it to true.
	 */
	private boolean selectAllFlag = true;
	private boolean normalMode = true;
	private boolean editMode = false;
	private boolean largeGrid = false;

	private LinearLayout editToolbar = null;
	private RelativeLayout emptyLayout;
	private ScrollLayout scrollLayout;
	private TextView titleView;

	/**
	 * 已加载到的页
	 */
	private int currentPage = 0;

	private String rootPath = null;

	int pageMode = 1;

	/**
	 * 消息处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The message carries nothing; it only signals that the scan finished, and the view work
		// happens here because the handler was created on the main thread.
		public void handleMessage(Message msg) {
			titleText.setText("\t" + String.valueOf(imageFiles.size()) + "\t");
			showImages(imageFiles);
			// 隐藏进度条
			loadingBar.setVisibility(View.GONE);

		}
	};

	/**
	 * 查看图片
	 */

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Each cell's tag must be a list whose element 1 is the file list and element 2 is the
			// page number; position indexes that file list and the page's item list alike.
			List<Object> tag = (List<Object>) view.getTag();
			int page = (int) tag.get(2);
			List<File> files = (List<File>) tag.get(1);
			File fileExecute = new File(files.get(position).getAbsolutePath());
			Logger.print("psqiu", "tag===" + pageMode);
			if (pageMode == 1) {// 打开

				// Any exception while building or starting the open intent ends in a toast instead
				// of a crash.
				try {
					startActivity(ApkIntentHelper.createOpenIntent(ImageManageActivity.this, fileExecute));
				} catch (Exception e) {
					ToastUtil.showMessage(ImageManageActivity.this,
							"没有找到可以打开该文件的应用程序");
				}
			} else if (pageMode == 2) {// 选择
				// The keys are scanned only to find the tapped page, so a page absent from the map
				// makes the tap do nothing; otherwise checked, the background and the adapter's
				// selection at position are flipped together.
				for (int i : ImageCache.itemsByPage.keySet()) {
					Logger.print("psqiu", "page===" + page);
					if (i == page) {
						List<ImageItem> items = ImageCache.itemsByPage.get(i);
						if (items.get(position).checked) {
							items.get(position).checked = false;
							items.get(position).view.setBackgroundResource(R.drawable.file_imgfocbk);
							imageAdapter.toggleSelection(position);
						} else {
							items.get(position).checked = true;
							items.get(position).view.setBackgroundResource(R.drawable.file_imgselfocbk);
							imageAdapter.toggleSelection(position);
							Logger.print("psqiu", "page22===" + page);
						}

					}
				}

			}

		}
	};

	public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			// Pages hold 15 items, and the next page is requested when selection reaches the last
			// five cells of a page. For example position 10 gives 11 % 15 = 11, above 10, so page
			// 1; position 14 gives remainder 0, so page 1; position 20 gives remainder 6, so page
			// 0. A page loads only when above currentPage, so each page is requested once per
			// grid.
			if (!editMode) {
				int page = 0;
				int retVal = (position + 1) % 15;
				int pageTmp = (position + 1) / 15;
				if (retVal == 0) {
					page = pageTmp;
				} else if (retVal > 10) {
					page = pageTmp + 1;
				}

				if (currentPage < page) {
					currentPage = page;
					imageAdapter.loadPage(currentPage);
					imageAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Deletes every checked file on every page, ignoring failed deletes, then flips edit mode,
	 * frees thumbnails and rescans; the new grid appears only when the scan's message arrives.
	 */
	private void deleteSelected() {

		for (Integer page : ImageCache.itemsByPage.keySet()) {
			List<ImageItem> items = ImageCache.itemsByPage.get(page);
			for (int i=0; i < items.size(); i++) {
				if (items.get(i).checked) {
					new File(items.get(i).path).delete();
				}
			}
		}

		toggleEditMode();
		imageAdapter.recycleBitmaps();
		loadImages();
		currentPage = 0;
		pageMode = 1;
	}

	/**
	 * Looks only at direct children, not subfolders, and keeps regular files with an image suffix
	 * larger than 1024 bytes; a null listFiles result adds nothing.
	 */
	private void scanDirectory(File path) {
		File[] files = path.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (file.isFile() && isImageFile(file.getPath())
					&& file.length() > 1024) {
				imageFiles.add(file);
			}
		}
	}

	/**
	 * 判断文件是否为图片文件
	 *
	 * @param fileName 文件名
	 * @return 是图片返回true, 否则返回false
	 */
	public static boolean isImageFile(String fileName) {
		if (fileName.toLowerCase().endsWith(".jpg")
				|| fileName.toLowerCase().endsWith(".png")
				|| fileName.toLowerCase().endsWith(".jpeg")
				|| fileName.toLowerCase().endsWith(".gif")
				|| fileName.toLowerCase().endsWith(".bmp")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 显示图片视图
	 */
	private void showImages(List<File> imgs) {
		if (ImageCache.allItems != null) {
			ImageCache.allItems.clear();
		}

		scrollLayout.removeAllViews();
		// emptyLayout is shown when images were found and hidden when the list is empty; the
		// manage button, non-clickable since bindViews, is enabled only once images exist.
		if (imgs != null && imgs.size() > 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			manageButton.setClickable(true);// 可编辑
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		// The page map is replaced rather than cleared, seeded with an empty page 0, and a fresh
		// GridView and adapter are built, so each rescan starts from new views.
		ImageCache.itemsByPage = new HashMap<Integer, List<ImageItem>>();
		gridView = new GridView(this);
		ImageCache.itemsByPage.put(0, new ArrayList<ImageItem>());
		gridView.setNumColumns(5);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemSelectedListener(itemSelectedListener);
		gridView.setOnItemLongClickListener(this);
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setVerticalSpacing(10);
		gridView.setHorizontalSpacing(10);
		gridView.setPadding(20, 0, 20, 0);
		gridView.setSelector(R.drawable.file_imgfocbk);
		imageAdapter = new FileThumbnailAdapter(imgs, this, 0, largeGrid);
		gridView.setAdapter(imageAdapter);
		imageAdapter.notifyDataSetChanged();
		scrollLayout.addView(gridView);
		scrollLayout.requestFocus();
	}

	private void bindViews() {
		loadingBar = (LoadingProgressBar) findViewById(R.id.loading_progress);
		titleView = (TextView) findViewById(R.id.title_arrow_left);
		titleView.setText("< 图片|");
		/**
		 * 主页面 标题
		 */
		titleText = (TextView) findViewById(R.id.title_content);
		manageButton = (Button) findViewById(R.id.title_manage);
		manageButton.setOnClickListener(this);
		manageButton.setClickable(false);
		// 焦点变化时切换背景
		manageButton.setOnFocusChangeListener(this);

		// 编辑开关
		editToolbar = (LinearLayout) findViewById(R.id.editmode_toolbar);
		/**
		 * 取消按钮
		 */
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnFocusChangeListener(this);
		cancelButton.setOnClickListener(this);

		selectAllButton = (Button) findViewById(R.id.btn_selectall);
		selectAllButton.setOnFocusChangeListener(this);
		selectAllButton.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnFocusChangeListener(this);
		deleteButton.setOnClickListener(this);

		emptyLayout = (RelativeLayout) findViewById(R.id.emptyview_image_layout);
		scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);

		// The scan starts here, so rootPath must already be read from the intent, which onCreate
		// does before calling bindViews.
		loadImages();// 加载图片文件
	}

	private void toggleSelectAll() {
		// When checking everything the adapter selection is cleared first, then each item's index
		// within its own page list is passed to toggleSelection.
		if (selectAllFlag) {// 从全部取消切换到全选
			imageAdapter.clearSelection();
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).checked = true;
					items.get(i).view.setBackgroundResource(R.drawable.file_imgselfocbk);
					imageAdapter.toggleSelection(i);
				}
			}
			selectAllFlag = false;
		} else {
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).checked = false;
					items.get(i).view.setBackgroundResource(R.drawable.file_imgfocbk);
				}
			}
			imageAdapter.clearSelection();
			selectAllFlag = true;
		}
	}

	// 是否进入编辑模式 true ：进人编辑，反之不是
	private void toggleEditMode() {
		// Leaving edit mode hides and unchecks each item's view and sends taps back to opening
		// files. Entering shows each item's view with the unselected background and makes taps
		// toggle selection.
		if (editMode) { // 关闭编辑模式
			editToolbar.setVisibility(View.GONE);
			manageButton.setVisibility(View.VISIBLE);
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).view.setVisibility(View.GONE);
					items.get(i).checked = false;
				}
			}
			editMode = false;
			pageMode = 1;
			imageAdapter.clearSelection();
			selectAllFlag = true;
		} else {// open 打开编辑模式
			editToolbar.setVisibility(View.VISIBLE);
			manageButton.setVisibility(View.GONE);
			for (Integer page : ImageCache.itemsByPage.keySet()) {
				List<ImageItem> items = ImageCache.itemsByPage.get(page);
				for (int i = 0; i < items.size(); i++) {
					items.get(i).view.setVisibility(View.VISIBLE);
					items.get(i).view.setBackgroundResource(R.drawable.file_imgfocbk);
				}
			}
			editMode = true;
			pageMode = 2;
		}
	}

	private void loadImages() {
		imageFiles = new ArrayList<File>();

		// The 100 ms sleep only delays the message; a null rootPath still sends it, so an empty
		// grid is shown.
		new Thread() {
			@Override
			public void run() {
				if (rootPath != null) {
					scanDirectory(new File(rootPath));
				}
				Message msg = new Message();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_cancel:
                normalMode = true;
				toggleEditMode();
				break;
			case R.id.btn_delete:
				deleteSelected();
				break;
			case R.id.title_manage:
                normalMode = false;
				// Shows the toolbar ahead of toggleEditMode, which does the same when entering
				// edit mode.
				editToolbar.setVisibility(View.VISIBLE);
				manageButton.setVisibility(View.GONE);
				toggleEditMode();
				break;

			case R.id.btn_selectall:
				toggleSelectAll();
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Outside edit mode, back clears the shared page map and recycles thumbnails before
			// finishing. Otherwise it leaves edit mode and is consumed.
			if (!editMode) {

				if (ImageCache.itemsByPage != null) {
					ImageCache.itemsByPage.clear();
				}
				// 图片尚未加载完成时适配器为空
				if (imageAdapter != null) {
					imageAdapter.recycleBitmaps();
				}
				finish();
			} else {
				normalMode = true;
				toggleEditMode();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootPath = getIntent().getStringExtra("path");
		if (ImageCache.allItems != null) {
			ImageCache.allItems.clear();
		}
		bindViews();
	}

	/**
	 * Any long press flips edit mode, so a second one leaves it; returning false reports the long
	 * click as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {

		// 进入编辑模式
		toggleEditMode();
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each of the four toolbar buttons swaps between a focused and a plain drawable; other
		// views are ignored.
		switch (v.getId()) {
			case R.id.btn_cancel:
				if (hasFocus) {
					ApkScanner.setButtonBackground(cancelButton, R.drawable.file_managebnfox);
				} else {
					ApkScanner.setButtonBackground(cancelButton, R.drawable.file_managebn);
				}
				break;
			case R.id.btn_selectall:
				if (hasFocus) {
					ApkScanner.setButtonBackground(selectAllButton, R.drawable.file_selallbtnbfox);
				} else {
					ApkScanner.setButtonBackground(selectAllButton, R.drawable.file_selallbtnbn);
				}
				break;
			case R.id.btn_delete:
				if (hasFocus) {
					ApkScanner.setButtonBackground(deleteButton, R.drawable.file_imgrdelbnfox);
				} else {
					ApkScanner.setButtonBackground(deleteButton, R.drawable.file_imgdelbnbn);
				}
				break;
			case R.id.title_manage:
				if (hasFocus) {
					ApkScanner.setButtonBackground(manageButton, R.drawable.file_imgmanagebnfox);
				} else {
					ApkScanner.setButtonBackground(manageButton, R.drawable.file_imgmanagebn);
				}
				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_imagemanager;
	}
}
