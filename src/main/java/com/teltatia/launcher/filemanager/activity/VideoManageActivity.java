/*
 * Lists the video files found directly inside the directory given by the "path" intent extra,
 * shows them in a five-column grid inside a ScrollLayout, and lets the user open, check and delete
 * them. loadVideos scans on a background thread into videoFiles and then sends an empty message,
 * so the handler, on the main thread, updates the count, rebuilds the grid through populateGrid
 * and hides the progress bar. Check state is kept in the static ImageCache.itemsByPage map, which
 * populateGrid replaces and which the edit-mode, select-all, delete and item-click code walk page
 * by page alongside FileGridAdapter's own selection. clickMode 1 opens a file on click; clickMode
 * 2, set on entering edit mode, toggles its check instead.
 */
package com.teltatia.launcher.filemanager.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.teltatia.launcher.adapter2.FileGridAdapter;
import com.teltatia.launcher.fileops.ApkIntentHelper;
import com.teltatia.launcher.fileops.ImageCache;
import com.teltatia.launcher.model.ImageItem;
import com.teltatia.launcher.filemanager.view.LoadingProgressBar;
import com.teltatia.launcher.filemanager.view.ScrollLayout;
import com.teltatia.launcher.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoManageActivity
extends BaseActivity
implements View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnFocusChangeListener {
    LoadingProgressBar progressBar;
    private FileGridAdapter adapter;
    private TextView countLabel;
    /**
     * Always the opposite of editMode after toggleEditMode; onKeyDown reads it to decide whether
     * Back closes the screen or only leaves edit mode.
     */
    boolean inNormalMode = true;
    private GridView gridView;
    private Button cancelButton;
    private Button selectAllButton;
    private Button deleteButton;
    private Button manageButton = null;
    /**
     * When true, the next select-all click checks every item and sets this false; leaving edit
     * mode resets it to true.
     */
    private boolean allSelected = true;
    private boolean editMode = false;
    private boolean multiSelect = false;
    private LinearLayout editBar = null;
    private int pageCount;
    private ScrollLayout scrollLayout;
    private RelativeLayout resultLayout;
    /**
     * Highest page already requested from the adapter; only grows while selecting and is set back
     * to 0 after a delete.
     */
    private int maxPageLoaded = 0;
    private List<File> videoFiles;
    /**
     * Stays null when the intent has no "path" extra, in which case no directory is scanned and
     * the grid is built from an empty list.
     */
    private String videoPath = null;
    /**
     * 1 opens the clicked file, 2 toggles its check; any other value makes a click do nothing.
     */
    int clickMode = 1;
    private TextView titleText = null;

    // Shows the scan result once the background scan has finished
    @SuppressLint(value={"HandlerLeak"}) 
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message message) {
            // Runs on the main thread after the scan thread has finished adding to videoFiles, so
            // the list is complete here and views may be touched; the count is padded with a tab
            // on each side.
            VideoManageActivity.this.countLabel.setText("\t" + String.valueOf(VideoManageActivity.this.videoFiles.size()) + "\t");
            VideoManageActivity.this.populateGrid(VideoManageActivity.this.videoFiles);
            VideoManageActivity.this.progressBar.setVisibility(View.GONE);
        }
    };
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked view's tag is expected to be a List whose element 1 is the page's list
            // of File and element 2 the page number as an Integer; position indexes into element
            // 1.
            List tag = (List)view.getTag();
            int page = ((Integer)tag.get(2)).intValue();
            File file = new File(((File)((List)tag.get(1)).get(position)).getAbsolutePath());
            if (VideoManageActivity.this.clickMode == 1) {
                try {
                    // Any exception from building the intent or starting the activity, such as no
                    // app handling the file, ends up in the toast below instead of crashing.
                    VideoManageActivity.this.startActivity(ApkIntentHelper.createOpenIntent(VideoManageActivity.this, file));
                    return;
                }
                catch (Exception e) {
                    ToastUtil.showMessage(VideoManageActivity.this, "\u6ca1\u6709\u627e\u5230\u53ef\u4ee5\u6253\u5f00\u8be5\u6587\u4ef6\u7684\u5e94\u7528\u7a0b\u5e8f");
                    return;
                }
            }
            if (VideoManageActivity.this.clickMode != 2) return;
            // Only the entry whose key equals the tagged page is changed: its item at position
            // flips between checked and unchecked, with the matching background, and the adapter
            // is told through toggleSelect.
            for (Integer key : ImageCache.itemsByPage.keySet()) {
                if (key != page) continue;
                List<ImageItem> items = ImageCache.itemsByPage.get(key);
                if (items.get(position).checked) {
                    items.get(position).checked = false;
                    items.get(position).view.setBackgroundResource(R.drawable.fm_unchecked);
                    VideoManageActivity.this.adapter.toggleSelect(position);
                    continue;
                }
                items.get(position).checked = true;
                items.get(position).view.setBackgroundResource(R.drawable.fm_checked);
                VideoManageActivity.this.adapter.toggleSelect(position);
            }
        }
    };
    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            if (!VideoManageActivity.this.editMode) {
                // Pages are counted in blocks of 10 positions, as FileGridAdapter loads them. The
                // next page is requested once the selection reaches the second row of a block.
                // This only happens outside edit mode.
                int page = 0;
                int count = position + 1;
                int remainder = count % 10;
                int fullPages = count / 10;
                if (remainder == 0) {
                    page = fullPages;
                } else if (remainder > 5) {
                    page = fullPages + 1;
                }
                if (VideoManageActivity.this.maxPageLoaded < page) {
                    VideoManageActivity.this.maxPageLoaded = page;
                    VideoManageActivity.this.adapter.loadPage(VideoManageActivity.this.maxPageLoaded);
                    // The page number only grows, so a page already loaded is never requested
                    // again. For example, position 5 gives count 6, which is page 1. Position 9
                    // gives count 10, also page 1. Position 10 gives count 11, page 0, which loads
                    // nothing.
                    VideoManageActivity.this.adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Deletes the file of every checked item on every page, then leaves edit mode and rescans. A
     * file whose delete fails stays on disk and comes back in the new scan. maxPageLoaded is reset
     * right after the scan thread starts, before the handler rebuilds the grid.
     */
    private void deleteSelected() {
        for (Integer key : ImageCache.itemsByPage.keySet()) {
            List<ImageItem> list = ImageCache.itemsByPage.get(key);
            for (int i = 0; i < list.size(); ++i) {
                if (!list.get(i).checked) continue;
                new File(list.get(i).path).delete();
            }
        }
        this.toggleEditMode();
        this.loadVideos();
        this.maxPageLoaded = 0;
        this.clickMode = 1;
    }

    /**
     * Rebuilds the grid from scratch for the given list: clears the shared item caches, drops the
     * old GridView, creates a new one with its listeners and a FileGridAdapter starting at page 0,
     * and puts it in the ScrollLayout.
     */
    private void populateGrid(List<File> list) {
        List<ImageItem> cachedItems = ImageCache.allItems;
        if (cachedItems != null) {
            cachedItems.clear();
        }
        this.scrollLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            this.resultLayout.setVisibility(View.VISIBLE);
            // The manage button stays unclickable from initViews until a scan finds at least one
            // file; an empty result leaves it as it was.
            this.manageButton.setClickable(true);
        } else {
            this.resultLayout.setVisibility(View.GONE);
        }
        // Ten files per page, rounded up: 23 files give ceil(2.3) = 3 pages.
        this.pageCount = (int)Math.ceil(list.size() / 10.0f);
        Log.i("pageNo", "pageNo------>" + this.pageCount);
        // A new map replaces the static one, so checks from an earlier grid are dropped; page 0
        // gets an empty list before the adapter is created.
        ImageCache.itemsByPage = new HashMap<Integer, List<ImageItem>>();
        this.gridView = new GridView(this);
        ImageCache.itemsByPage.put(0, new ArrayList<ImageItem>());
        this.gridView.setNumColumns(5);
        this.gridView.setVerticalSpacing(10);
        this.gridView.setHorizontalSpacing(10);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.gridView.setOnItemLongClickListener(this);
        this.gridView.setOnItemSelectedListener(this.itemSelectedListener);
        this.gridView.setFocusable(true);
        this.gridView.setSelector(R.drawable.fm_grid_selector);
        this.gridView.setFocusableInTouchMode(true);
        this.gridView.setVerticalScrollBarEnabled(false);
        this.gridView.setPadding(20, 0, 20, 0);
        this.adapter = new FileGridAdapter(list, this, 0, this.multiSelect);
        this.gridView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.scrollLayout.addView(this.gridView);
        this.scrollLayout.requestFocus();
    }

    /**
     * Views must be found and wired before loadVideos, since the handler it triggers uses
     * countLabel, scrollLayout, resultLayout and progressBar.
     */
    private void initViews() {
        this.progressBar = findViewById(R.id.loadingProgressBar);
        this.manageButton = findViewById(R.id.manage);
        this.manageButton.setOnClickListener(this);
        this.manageButton.setClickable(false);
        this.manageButton.setOnFocusChangeListener(this);
        this.editBar = (LinearLayout)findViewById(R.id.edit_bar);
        this.cancelButton = (Button)findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setOnFocusChangeListener(this);
        this.selectAllButton = (Button)findViewById(R.id.select_all);
        this.selectAllButton.setOnClickListener(this);
        this.selectAllButton.setOnFocusChangeListener(this);
        this.deleteButton = (Button)findViewById(R.id.delete);
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setOnFocusChangeListener(this);
        this.titleText = (TextView)this.findViewById(R.id.title);
        this.titleText.setText("< \u89c6\u9891|");
        this.countLabel = (TextView)this.findViewById(R.id.count);
        this.scrollLayout = (ScrollLayout)findViewById(R.id.scroll_layout);
        this.resultLayout = (RelativeLayout)findViewById(R.id.resultLayout);
        this.loadVideos();
    }

    /**
     * With allSelected true, clears the adapter's selection, then marks every item on every page
     * checked and calls toggleSelect with each item's index inside its page. Otherwise it unchecks
     * every item, clears the adapter's selection and sets the flag back to true.
     */
    private void toggleSelectAll() {
        if (this.allSelected) {
            this.adapter.clearSelection();
            for (Integer key : ImageCache.itemsByPage.keySet()) {
                List<ImageItem> list = ImageCache.itemsByPage.get(key);
                for (int i = 0; i < list.size(); ++i) {
                    list.get(i).checked = true;
                    list.get(i).view.setBackgroundResource(R.drawable.fm_checked);
                    this.adapter.toggleSelect(i);
                }
            }
            this.allSelected = false;
            return;
        }
        for (Integer key : ImageCache.itemsByPage.keySet()) {
            List<ImageItem> list = ImageCache.itemsByPage.get(key);
            for (int i = 0; i < list.size(); ++i) {
                list.get(i).checked = false;
                list.get(i).view.setBackgroundResource(R.drawable.fm_unchecked);
            }
        }
        this.adapter.clearSelection();
        this.allSelected = true;
    }

    private void toggleEditMode() {
        // Leaving edit mode makes each item's marker view invisible and drops every check.
        // Entering edit mode makes the markers visible again.
        if (this.editMode) {
            // Leaving edit mode restores click-to-open and clears the adapter's selection, so a
            // later edit session starts with nothing selected.
            this.inNormalMode = true;
            this.editBar.setVisibility(View.GONE);
            this.manageButton.setVisibility(View.VISIBLE);
            for (Integer key : ImageCache.itemsByPage.keySet()) {
                List<ImageItem> list = ImageCache.itemsByPage.get(key);
                for (int i = 0; i < list.size(); ++i) {
                    list.get(i).view.setVisibility(View.INVISIBLE);
                    list.get(i).checked = false;
                }
            }
            this.editMode = false;
            this.clickMode = 1;
            this.adapter.clearSelection();
            this.allSelected = true;
            return;
        }
        // Entering edit mode switches clicks to toggling checks and shows each marker with the
        // unchecked background.
        this.inNormalMode = false;
        this.editBar.setVisibility(View.VISIBLE);
        this.manageButton.setVisibility(View.GONE);
        for (Integer key : ImageCache.itemsByPage.keySet()) {
            List<ImageItem> list = ImageCache.itemsByPage.get(key);
            for (int i = 0; i < list.size(); ++i) {
                list.get(i).view.setVisibility(View.VISIBLE);
                list.get(i).view.setBackgroundResource(R.drawable.fm_unchecked);
            }
        }
        this.editMode = true;
        this.clickMode = 2;
    }

    /**
     * videoFiles is replaced before the thread starts, so the scan always fills a fresh list. The
     * message is sent even when videoPath is null, so the grid is still rebuilt, empty.
     */
    private void loadVideos() {
        this.videoFiles = new ArrayList<File>();
        new Thread(){

            @Override
            public void run() {
                if (VideoManageActivity.this.videoPath != null) {
                    VideoManageActivity.this.scanDirectory(new File(VideoManageActivity.this.videoPath));
                }
                VideoManageActivity.this.handler.sendMessage(new Message());
            }
        }.start();
    }

    /**
     * Case-insensitive suffix match on the string it is given; scanDirectory passes the full path,
     * so only its ending counts, e.g. "/v/Clip.MP4" matches ".mp4".
     */
    public boolean isVideoFile(String name) {
        return name.toLowerCase().endsWith(".avi") || name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".rmvb") || name.toLowerCase().endsWith(".3gp") || name.toLowerCase().endsWith(".wmv") || name.toLowerCase().endsWith(".flv") || name.toLowerCase().endsWith(".f4v") || name.toLowerCase().endsWith(".mpg") || name.toLowerCase().endsWith(".rm") || name.toLowerCase().endsWith(".mkv") || name.toLowerCase().endsWith(".vob") || name.toLowerCase().endsWith(".ts") || name.toLowerCase().endsWith(".m2p") || name.toLowerCase().endsWith(".asf") || name.toLowerCase().endsWith(".mpeg") || name.toLowerCase().endsWith(".m4v") || name.toLowerCase().endsWith(".mov") || name.toLowerCase().endsWith(".tp") || name.toLowerCase().endsWith(".rt") || name.toLowerCase().endsWith(".ram") || name.toLowerCase().endsWith(".vod");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Manage and cancel both flip edit mode; unknown ids are ignored.
            case R.id.manage: {
                this.toggleEditMode();
                return;
            }
            case R.id.delete: {
                this.deleteSelected();
                return;
            }
            case R.id.cancel: {
                this.toggleEditMode();
                return;
            }
            case R.id.select_all: {
                this.toggleSelectAll();
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read before initViews, because initViews starts the scan that uses videoPath.
        this.videoPath = this.getIntent().getStringExtra("path");
        List<ImageItem> list = ImageCache.allItems;
        if (list != null) {
            list.clear();
        }
        this.initViews();
    }

    /**
     * Each of the four buttons gets the "fox" background while it has focus and the "bn" one
     * otherwise; other views are ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.manage: {
                if (hasFocus) {
                    this.manageButton.setBackgroundResource(R.drawable.fm_cancel_fox);
                    return;
                }
                this.manageButton.setBackgroundResource(R.drawable.fm_cancel_bn);
                return;
            }
            case R.id.delete: {
                if (hasFocus) {
                    this.deleteButton.setBackgroundResource(R.drawable.fm_delete_fox);
                    return;
                }
                this.deleteButton.setBackgroundResource(R.drawable.fm_delete_bn);
                return;
            }
            case R.id.cancel: {
                if (hasFocus) {
                    this.cancelButton.setBackgroundResource(R.drawable.fm_edit_fox);
                    return;
                }
                this.cancelButton.setBackgroundResource(R.drawable.fm_edit_bn);
                return;
            }
            case R.id.select_all: {
                if (hasFocus) {
                    this.selectAllButton.setBackgroundResource(R.drawable.fm_selall_fox);
                    return;
                }
                this.selectAllButton.setBackgroundResource(R.drawable.fm_selall_bn);
                return;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Flips edit mode in either direction; returning false reports the long click as not
        // handled.
        this.toggleEditMode();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // In normal mode, Back clears the shared page map and closes the screen.
        // In edit mode it only leaves edit mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.inNormalMode) {
                Map<Integer, List<ImageItem>> map = ImageCache.itemsByPage;
                if (map != null) {
                    map.clear();
                }
                this.finish();
                return super.onKeyDown(keyCode, keyEvent);
            }
            this.toggleEditMode();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Looks only at direct children, not subdirectories, and skips empty files. listFiles returns
     * null when the path is not a readable directory, and then nothing is added. Runs on the scan
     * thread.
     */
    public void scanDirectory(File file) {
        int i = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        while (i < files.length) {
            if (files[i].isFile() && this.isVideoFile(files[i].getPath()) && files[i].length() > 0) {
                this.videoFiles.add(files[i]);
            }
            ++i;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }
}
