/*
 * Lists the APK files that ApkScanner finds, in a five-column grid, and lets the user open one,
 * delete one, or multi-select files to delete or to install. Loading runs from onCreate through
 * initViews to loadApkList, which scans on a background thread and posts message 1 to the handler.
 * The handler then calls updateEmptyState, which shows the empty image or rebuilds the grid with
 * refreshGrid. Selection state lives in the static ImageCache.itemsByPage map of per-page
 * ImageItem lists, in the adapter's own selection and, for install mode, in selectedPositions. The
 * mode field (1 normal, 2 delete selection, 3 install selection) decides what a grid click does,
 * and toggleEditMode and enterEditMode are the only entry points that switch into modes 2 and 3.
 */
package com.teltatia.launcher.filemanager.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter2.ApkScanner;
import com.teltatia.launcher.adapter2.AppListAdapter;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.fileops.ApkIntentHelper;
import com.teltatia.launcher.fileops.ImageCache;
import com.teltatia.launcher.filemanager.view.LoadingProgressBar;
import com.teltatia.launcher.filemanager.view.ScrollLayout;
import com.teltatia.launcher.model.ImageItem;
import com.teltatia.launcher.model.ItemInfo;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the click and focus listener for the six header and edit-bar buttons,
 * while grid callbacks go through the separate listener fields below, so the interface methods
 * onItemSelected and onNothingSelected here stay empty.
 */
public class InstallPackageManageActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Item list taken from the clicked cell's tag in normal mode, so it refers to whatever list
     * the adapter stored in that tag.
     */
    private List<ItemInfo> items;
    private AppListAdapter adapter;
    private GridView gridView;
    private ImageView emptyView;
    private Button backButton, editButton, cancelButton, selectAllButton,
            deleteButton, installButton;

    /**
     * Exactly one of these bars is visible at a time: the normal bar outside edit mode and the
     * edit bar (cancel, select all, and delete or install) inside it.
     */
    private LinearLayout normalBar, editBar;
    private LoadingProgressBar loadingBar;
    private ScrollLayout scrollLayout;

    /**
     * Replaced by every scan, either on the loader thread or synchronously after a dialog action;
     * refreshGrid, updateEmptyState and installSelected all read it.
     */
    private List<ItemInfo> apkList;

    /**
     * Used as a set whose key and value are the same grid position; only install mode (mode 3)
     * fills it, and installSelected uses the values as indexes into apkList.
     */
    private HashMap<Integer, Integer> selectedPositions = null;

    /**
     * Uninstalled-package count fetched when Edit is pressed; in install mode only positions below
     * it can be checked, so with totalCount 4 only positions 0 to 3 respond.
     */
    private int totalCount = 0;
    /**
     * selectAllFlag true means the next Select All press checks everything and false means it
     * unchecks everything; it is reset to true whenever edit mode is left.
     */
    private boolean selectAllFlag = true,  editMode = false;
    /**
     * Set once an open intent has been launched, so that onResume rescans when the user comes
     * back; it is also handed to each new adapter.
     */
    private boolean needRefresh = false;

    /**
     * Optional filter from the launching intent's "key" extra, passed to every ApkScanner.scanApks
     * call.
     */
    private String filterKey = null;
    private TextView titleText = null, countText;

    /**
     * Builds a fresh grid each time instead of updating the old one; apkList must be non-null
     * because size() is read before any null check.
     */
    public void refreshGrid() {
        scrollLayout.removeAllViews();
        countText.setText("\t" + apkList.size() + "\t");
        // Replacing the shared static map drops the ImageItems of the previous grid, so later
        // check and select-all loops touch only the new cells.
        ImageCache.itemsByPage = new HashMap<Integer, List<ImageItem>>();

        // Page 0 is seeded empty so that lookups by page find a list before the adapter adds
        // items.
        ImageCache.itemsByPage.put(0, new ArrayList<ImageItem>());
        gridView = new GridView(this);
        adapter = new AppListAdapter(apkList, this, 0, needRefresh);
        gridView.setAdapter(adapter);

        // With five columns, the 15-item pages used by the selection listener are three rows each.
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing(10);
        gridView.setHorizontalSpacing(10);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        gridView.setOnItemSelectedListener(itemSelectedListener);
        gridView.setFocusable(true);
        gridView.setSelector(R.drawable.selector_item);
        gridView.setFocusableInTouchMode(true);
        gridView.setVerticalScrollBarEnabled(false);
        scrollLayout.addView(gridView);
        scrollLayout.requestFocus();
        // Edit and back start out unclickable from initViews and become usable only once a
        // non-empty list has been shown.
        if (apkList != null && apkList.size() > 0) {
            editButton.setClickable(true);
            backButton.setClickable(true);
        }

    }

    /**
     * Highest page requested from the adapter so far; it only grows while browsing and is reset to
     * 0 after a delete or install.
     */
    private int currentPage = 0;

    private LayoutInflater inflater;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread and can touch views when the scan thread posts message 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    // Decides between the empty view and a rebuilt grid once the background scan
                    // has assigned apkList.
                    updateEmptyState();
                    break;
            }
            // These run for every message, including unknown ones, so any message ends the loading
            // state.
            loadingBar.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // 1 普通状态，2 选择删除，3 选择安装
    int mode = 1;

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
            // The adapter sets this tag in a fixed order. Index 0 is an Integer for non-package
            // cells, 1 is the item list, 2 is the checked flag, 3 is the file path as inflated
            // (a recycled cell keeps it, so the path is read from the item list) and 4 is the
            // page number. Changing that order breaks every cast below.
            List<Object> tag = (List<Object>) view.getTag();
            // Page number of the tapped cell, used in modes 2 and 3 to pick that page's list out
            // of ImageCache.itemsByPage.
            int localPage = (Integer) tag.get(4);
            Log.d("jdk", "tag====" + mode);
            switch (mode) {
                case 1:

                    // A tag whose first entry is not an Integer marks a package cell;
                    // Integer-tagged cells are handled in the else branch.
                    if (!(tag.get(0) instanceof Integer)) {
                        items = (List<ItemInfo>) tag.get(1);
                        checked = (boolean) tag.get(2);
                        // getName() supplies the file path used for opening and deletion, while
                        // getPath() is passed to the dialogs as the label text.
                        String path = items.get(position).getName();
                        checked = !checked;
                        // A selected item offers deletion. Otherwise the path is queued in
                        // openPaths, in place of any left by a dialog closed with Back, and the
                        // open dialog is shown.
                        if (items.get(position).isSelected()) {
                            showConfirmDialog(items.get(position).getPath(), path, items.get(position).getIcon());
                        } else {
                            openPaths.clear();
                            openPaths.add(path);
                            showOpenDialog(items.get(position).getPath(), items.get(position).getIcon());
                        }


                    } else {

                        // Among non-package cells only position 1 reacts, showing a progress
                        // dialog whose content is the activity_update layout.
                        if (position == 1) {
                            View v = InstallPackageManageActivity.this.inflater.inflate(R.layout.activity_update, null);
                            InstallPackageManageActivity.this.progressDialog = new ProgressDialog(InstallPackageManageActivity.this);
                            progressDialog.show();
                            progressDialog.setContentView(v);
                        }
                    }
                    break;
                case 2:
                    // Delete mode flips the check flag and background of the tapped cell in its
                    // page list and mirrors the change in the adapter; selectedPositions is left
                    // alone, because deleteSelected reads only the check flags.
                    for (int i : ImageCache.itemsByPage.keySet()) {
                        if (i == localPage) {
                            List<ImageItem> items = ImageCache.itemsByPage
                                    .get(i);
                            if (items.get(position).checked) {
                                items.get(position).checked = false;
                                items.get(position).view
                                        .setBackgroundResource(R.drawable.uncheck);
                                adapter.toggleSelection(position);
                            } else {
                                items.get(position).checked = true;
                                items.get(position).view
                                        .setBackgroundResource(R.drawable.check);
                                adapter.toggleSelection(position);
                            }
                        }
                    }
                    break;
                case 3:
                    for (int i : ImageCache.itemsByPage.keySet()) {
                        if (i == localPage) {
                            List<ImageItem> items = ImageCache.itemsByPage
                                    .get(i);
                            // Install mode ignores cells at or beyond totalCount and toggles both
                            // the adapter and selectedPositions, keeping them in step for
                            // installSelected.
                            if (position < totalCount) {
                                if (items.get(position).checked) {
                                    items.get(position).checked = false;
                                    items.get(position).view
                                            .setBackgroundResource(R.drawable.uncheck);
                                    adapter.toggleSelection(position);
                                    toggleSelection(position);
                                } else {
                                    items.get(position).checked = true;
                                    items.get(position).view
                                            .setBackgroundResource(R.drawable.check);
                                    adapter.toggleSelection(position);
                                    toggleSelection(position);
                                }
                            }
                        }
                    }
                    break;
            }
        }


    };

    /**
     * A long press toggles edit mode: from normal it enters delete selection (mode 2), and from
     * either edit mode it returns to normal.
     */
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            toggleEditMode();
            return false;
        }
    };
    /**
     * Asks the adapter for the next page ahead of time when focus reaches the last row of a
     * 15-item page, but only outside edit mode.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            if (!editMode) {
                // 选中每页（15 项）末行或末项时加载到下一页
                int myPage = 0;
                // Example: position 10 gives modv 11 and pageIndex 0, so page 1 loads; position 14
                // gives modv 0 and pageIndex 1, so page 1 again; position 9 gives modv 10, not
                // above 10, so nothing loads until the last row (10 to 14) is reached.
                int modv = (position + 1) % 15;
                int pageIndex = (position + 1) / 15;
                if (modv == 0) {
                    myPage = pageIndex;
                } else {
                    if (modv > 10) {
                        myPage = pageIndex + 1;
                    }
                }

                // currentPage only moves forward, so scrolling back never reloads a page.
                if (currentPage < myPage) {
                    currentPage = myPage;
                    adapter.loadPage(currentPage, editMode);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter must be read before initViews starts the scan thread that uses it.
        filterKey = getIntent().getStringExtra("key");
        inflater = LayoutInflater.from(this);
        initViews();
    }

    private void initViews() {
        selectedPositions = new HashMap<Integer, Integer>();
        titleText = (TextView) this.findViewById(R.id.tv_header);
        // Fixed header text; tv_header is not changed anywhere else in this class.
        titleText.setText("< 安装包    |");
        emptyView = (ImageView) this.findViewById(R.id.empty);

        backButton = (Button) this.findViewById(R.id.btn_header_back);
        backButton.setOnClickListener(this);
        backButton.setOnFocusChangeListener(this);
        editButton = (Button) this.findViewById(R.id.btn_edit);
        editButton.setOnFocusChangeListener(this);
        editButton.setOnClickListener(this);
        normalBar = (LinearLayout) this.findViewById(R.id.la_one_bar);
        editBar = (LinearLayout) this.findViewById(R.id.la_two_bar);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);// 退出编辑
        cancelButton.setOnFocusChangeListener(this);

        selectAllButton = (Button) this.findViewById(R.id.bt_select);
        selectAllButton.setOnClickListener(this);
        selectAllButton.setOnFocusChangeListener(this);

        deleteButton = (Button) this.findViewById(R.id.bt_delete);
        deleteButton.setOnClickListener(this);
        deleteButton.setOnFocusChangeListener(this);

        installButton = (Button) this.findViewById(R.id.bt_install);
        installButton.setOnClickListener(this);
        installButton.setOnFocusChangeListener(this);

        scrollLayout = (ScrollLayout) this.findViewById(R.id.vp_contains);
        loadingBar = (LoadingProgressBar) this.findViewById(R.id.home_grid_progressBar);

        countText = (TextView) this.findViewById(R.id.tv_apk_number);

        // Both are visible until the handler hides the loading bar after the first scan.
        scrollLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);

        editButton.setClickable(false);

        backButton.setClickable(false);

        loadApkList();

    }

    /**
     * apkList must already be assigned by a scan. An empty list removes the grid, shows the empty
     * image and hides edit and back; otherwise the grid is rebuilt.
     */
    private void updateEmptyState() {
        if (apkList.size() < 1) {
            scrollLayout.removeAllViews();
            emptyView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            countText.setText("0");
        } else {
            refreshGrid();
        }
    }

    /**
     * False whenever the edit bar is shown; Back then leaves edit mode instead of finishing the
     * activity.
     */
    private boolean backEnabled = true;
    boolean checked;


    /**
     * Scans on a new thread and signals the main thread with message 1; if the scan throws, the
     * trace is printed and no message is sent, so the loading view stays up.
     */
    private void loadApkList() {
        Thread t = new Thread() {
            public void run() {
                try {
                    apkList = ApkScanner.scanApks(
                            InstallPackageManageActivity.this, filterKey);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back button toggles edit mode, so from normal mode it opens delete
            // selection, not install selection.
            case R.id.btn_header_back:
                toggleEditMode();
                break;
            case R.id.btn_edit:// 编辑
                // Refreshed on every Edit press; with a count of 0 only a toast is shown and
                // install mode is not entered.
                totalCount = ApkScanner.getUninstalledCount();
                if (totalCount > 0) {
                    enterEditMode();
                } else {
                    ToastUtil.showMessage(InstallPackageManageActivity.this,
                            "所有应用已安装");
                }
                break;
            case R.id.btn_cancel:
                toggleEditMode();
                break;
            case R.id.bt_select:
                toggleSelectAll();
                break;
            case R.id.bt_delete:
                deleteSelected();
                break;
            case R.id.bt_install:
                installSelected();
                break;

        }
    }

    /**
     * Deletes every file whose ImageItem is checked on any page, leaves edit mode, then rescans;
     * the loading bar shown first is hidden by the handler once the rescan posts its message.
     */
    private void deleteSelected() {
        loadingBar.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.GONE);
        for (int i : ImageCache.itemsByPage.keySet()) {

            List<ImageItem> items = ImageCache.itemsByPage.get(i);

            for (int k = 0; k < items.size(); k++) {
                if (items.get(k).checked) {
                    new File(items.get(k).path).delete();

                }
            }

        }
        currentPage = 0;
        mode = 1;
        // Runs while editMode is still true, so this leaves edit mode and clears the check flags
        // before the rescan rebuilds the map.
        toggleEditMode();
        loadApkList();

    }

    /**
     * 安装选中的包
     */
    private void installSelected() {
        // Launches an open intent for each selected entry, using the stored position as an apkList
        // index and getName() as the path; a failing file shows a toast and the loop goes on with
        // the rest.
        if (selectedPositions.size() > 0) {
            for (int position : selectedPositions.keySet()) {
                try {
                    String path = apkList
                            .get(selectedPositions.get(position)).getName();
                    File f = FileUtils.getFileByPath(path);
                    Logger.print("psqiu", "path===" + path);
                    Logger.print("psqiu", "file===" + f);

                    this.startActivity(ApkIntentHelper.createOpenIntent(this,
                            f));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage(InstallPackageManageActivity.this,
                            "没有找到可以打开该文件的应用程序");
                }

            }
            // Selection is cleared and edit mode left before the rescan, so the rebuilt grid
            // starts in normal mode at page 0.
            selectedPositions.clear();
            toggleEditMode();
            loadApkList();
            currentPage = 0;
            mode = 1;
        } else {
            // With nothing selected the mode stays as it is and only a prompt is shown.
            ToastUtil.showMessage(InstallPackageManageActivity.this, "请选择要安装的应用");
        }
    }

    private void toggleSelectAll() {

        // Select-all pass: in install mode only the first totalCount entries of each page list are
        // checked and recorded in selectedPositions; otherwise every entry is checked in the
        // adapter only.
        if (selectAllFlag) {
            for (int i : ImageCache.itemsByPage.keySet()) {

                List<ImageItem> items = ImageCache.itemsByPage.get(i);
                if (mode == 3) {
                    for (int k = 0; k < totalCount && k < items.size(); k++) {
                        // An item already checked by hand stays selected.
                        if (!items.get(k).checked) {
                            adapter.toggleSelection(k);
                            toggleSelection(k);
                        }
                        items.get(k).checked = true;
                        items.get(k).view.setBackgroundResource(R.drawable.check);
                    }
                } else {
                    for (int k = 0; k < items.size(); k++) {
                        if (!items.get(k).checked) {
                            adapter.toggleSelection(k);
                        }
                        items.get(k).checked = true;
                        items.get(k).view.setBackgroundResource(R.drawable.check);
                    }
                }
            }
            selectAllFlag = false;
        } else {
            for (int i : ImageCache.itemsByPage.keySet()) {

                List<ImageItem> items = ImageCache.itemsByPage.get(i);
                for (int k = 0; k < items.size(); k++) {
                    items.get(k).checked = false;
                    items.get(k).view.setBackgroundResource(R.drawable.uncheck);
                }
            }
            if (mode == 3) {
                selectedPositions.clear();
            }
            adapter.clearSelection();
            selectAllFlag = true;
        }
    }

    /**
     * 进入编辑状态
     */
    private void enterEditMode() {
        if (!editMode) {
            if (selectedPositions.size() > 0) {
                selectedPositions.clear();
            }
            backEnabled = false;
            editBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            installButton.setVisibility(View.VISIBLE);
            for (int i : ImageCache.itemsByPage.keySet()) {
                List<ImageItem> items = ImageCache.itemsByPage.get(i);
                for (int k = 0; k < totalCount && k < items.size(); k++) {
                    items.get(k).view.setVisibility(View.VISIBLE);
                    items.get(k).view
                            .setBackgroundResource(R.drawable.uncheck);
                }
            }
            editMode = true;
            mode = 3;
        }
    }

    /**
     * Adds the position if absent and removes it if present, so toggling 3 twice leaves it out of
     * the set.
     */
    private void toggleSelection(int position) {
        if (selectedPositions.get(position) == null) {
            selectedPositions.put(position, position);
        } else {
            selectedPositions.remove(position);
        }
    }

    /**
     * 切换是否编辑状态
     */
    private void toggleEditMode() {
        // Leaving edit mode hides every check view, clears all flags and the adapter selection,
        // and restores normal mode 1; entering shows every cell's check view unchecked with the
        // delete button, in mode 2.
        if (editMode) {
            editBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
            backEnabled = true;
            for (int i : ImageCache.itemsByPage.keySet()) {
                List<ImageItem> items = ImageCache.itemsByPage.get(i);
                for (int k = 0; k < items.size(); k++) {
                    items.get(k).view.setVisibility(View.GONE);
                    items.get(k).checked = false;
                }
            }
            editMode = false;
            mode = 1;
            adapter.clearSelection();
            selectAllFlag = true;
        } else {
            backEnabled = false;
            editBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
            installButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            for (int i : ImageCache.itemsByPage.keySet()) {
                List<ImageItem> items = ImageCache.itemsByPage.get(i);
                for (int k = 0; k < items.size(); k++) {
                    items.get(k).view.setVisibility(View.VISIBLE);
                    items.get(k).view
                            .setBackgroundResource(R.drawable.uncheck);
                }
            }
            editMode = true;
            mode = 2;
        }
    }

    /**
     * Holds the dialog shown when non-package position 1 is tapped.
     */
    private ProgressDialog progressDialog;
    /**
     * openPaths holds the paths queued for the open dialog; it is recreated in onResume and after
     * Cancel, and replaced with the tapped path before each dialog opens.
     */
    List<String> openPaths, deletePaths;

    /**
     * Open prompt for one package: confirm launches an open intent for each queued path, while the
     * cancel button deletes every queued file, rescans on the main thread and rebuilds the grid.
     */
    private void showOpenDialog(String appLabel, Drawable drawable) {

        Log.d("psqiu", "name===" + appLabel);
        final Dialog dialog = new Dialog(InstallPackageManageActivity.this,
                R.style.Transparent);
        final RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.dialog_uninstall, null);
        final Button determine = (Button) v.findViewById(R.id.determine);
        final Button cancel = (Button) v.findViewById(R.id.cancel_one);
        final TextView packageName = (TextView) v.findViewById(R.id.package_name);
        final ImageView packageIcon = (ImageView) v.findViewById(R.id.package_icon);
        packageIcon.setImageDrawable(drawable);
        final TextView packageUnInstall = (TextView) v.findViewById(R.id.check_uninstall);
        packageUnInstall.setText(R.string.package_open);
        packageName.setText(appLabel);


        /* 使对话框背后的背景变暗 */
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Dims the activity behind the dialog to 55 percent; the changed attributes must be set
        // back on the window to take effect.
        wl.dimAmount = 0.55f;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes through ApkScanner.deleteFile, then resets the queue so the same paths
                // are not handled twice.
                for (int i = 0; i < openPaths.size(); i++) {
                    ApkScanner.deleteFile(openPaths.get(i));
                }
                openPaths = new ArrayList<String>();
                apkList = ApkScanner.scanApks(InstallPackageManageActivity.this, filterKey);
                if (apkList.size() < 1) {
                    refreshGrid();
                } else {
                    refreshGrid();
                }
                dialog.dismiss();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (openPaths.size() >= 0) {
                    for (int i = 0; i < openPaths.size(); i++) {
                        File f = FileUtils.getFileByPath(openPaths.get(i));
                        try {
                            Log.d("psqiu", "path3.get(i)===" + openPaths.get(i));
                            Log.d("psqiu", "file===" + f);
                            InstallPackageManageActivity.this.startActivity(ApkIntentHelper.createOpenIntent(InstallPackageManageActivity.this,
                                    f));

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showMessage(InstallPackageManageActivity.this, "没有找到可以打开该文件的应用程序");
                        }
                        // Makes onResume rescan after the launched installer or viewer returns.
                        needRefresh = true;


                    }
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
        // Focus starts on the confirm button, so pressing select right away confirms.
        determine.requestFocus();
    }

    /**
     * Delete prompt for one package, reusing the uninstall layout with delete and cancel button
     * backgrounds; confirm deletes the given path, rescans on the main thread and rebuilds the
     * grid, and cancel only dismisses.
     */
    private void showConfirmDialog(String appLabel, final String path, Drawable drawable) {

        final Dialog dialog = new Dialog(InstallPackageManageActivity.this,
                R.style.Transparent);
        final RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.dialog_uninstall, null);
        final Button determine = (Button) v.findViewById(R.id.determine);
        determine.setBackgroundResource(R.drawable.btn_delete_selector);
        final Button cancel = (Button) v.findViewById(R.id.cancel_one);
        cancel.setBackgroundResource(R.drawable.btn_cancel_selector);
        final TextView packageName = (TextView) v.findViewById(R.id.package_name);
        final TextView packageUnInstall = (TextView) v.findViewById(R.id.check_uninstall);
        packageUnInstall.setText(R.string.curr_delete);
        final ImageView packageIcon = (ImageView) v.findViewById(R.id.package_icon);
        packageIcon.setImageDrawable(drawable);
        packageName.setText(appLabel);

        /* 使对话框背后的背景变暗 */
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.dimAmount = 0.55f;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        determine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApkScanner.deleteFile(path);
                deletePaths = new ArrayList<String>();
                apkList = ApkScanner.scanApks(InstallPackageManageActivity.this, filterKey);
                if (apkList.size() < 1) {
                    refreshGrid();
                } else {
                    refreshGrid();
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
        determine.requestFocus();
    }

    /**
     * Swaps each button's background between its "2" drawable while focused and its "1" drawable
     * otherwise; ids not listed are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_edit:
                if (hasFocus) {
                    ApkScanner.setButtonBackground(editButton,
                            R.drawable.bt_done_select2);
                } else {
                    ApkScanner.setButtonBackground(editButton,
                            R.drawable.bt_done_select1);
                }
                break;
            case R.id.btn_header_back:
                if (hasFocus) {
                    ApkScanner.setButtonBackground(backButton,
                            R.drawable.bt_back_select2);
                } else {
                    ApkScanner.setButtonBackground(backButton,
                            R.drawable.bt_back_select1);
                }
                break;
            case R.id.btn_cancel:
                if (hasFocus) {
                    ApkScanner.setButtonBackground(cancelButton,
                            R.drawable.btn_bottom_select2);
                } else {
                    ApkScanner.setButtonBackground(cancelButton,
                            R.drawable.btn_bottom_select1);
                }
                break;
            case R.id.bt_select:
                if (hasFocus) {
                    ApkScanner.setButtonBackground(selectAllButton,
                            R.drawable.bt_select_all_select2);
                } else {
                    ApkScanner.setButtonBackground(selectAllButton,
                            R.drawable.bt_select_all_select1);
                }
                break;
            case R.id.bt_delete:
                if (hasFocus) {
                    ApkScanner.setButtonBackground(deleteButton,
                            R.drawable.bt_delete_select2);
                } else {
                    ApkScanner.setButtonBackground(deleteButton,
                            R.drawable.bt_delete_select1);
                }
                break;
            case R.id.bt_install:
                if (hasFocus) {
                    ApkScanner.setButtonBackground(installButton,
                            R.drawable.bt_install_select2);
                } else {
                    ApkScanner.setButtonBackground(installButton,
                            R.drawable.bt_install_select1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With backEnabled, Back clears the shared static page map and finishes; in edit mode it
        // is consumed and only leaves edit mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backEnabled) {
                if (ImageCache.itemsByPage != null) {
                    // The map is static and outlives the activity, so its stale views are dropped
                    // here.
                    ImageCache.itemsByPage.clear();
                }
                this.finish();
            } else {
                toggleEditMode();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is false on the first resume after onCreate, so the first load comes only
        // from the scan thread.
        if (needRefresh) {
            apkList = ApkScanner.scanApks(InstallPackageManageActivity.this,
                    filterKey);
            updateEmptyState();
        }
        // Recreated on every resume, which guarantees a non-null queue before any grid click
        // reaches showOpenDialog.
        openPaths = new ArrayList<String>();

    }

    /**
     * Layout resource id that this activity reports through BaseActivity's getLayoutId hook.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_file_install;
    }
}
