/*
 * Builds the all-apps grid and keeps it current. initView opens the favourites store and attaches
 * the flying focus border, initData fills apps and hands that same list to HomeItemAdapter, and
 * setVisibilityChanged refills it in place each time the page is shown. Focus changes move or hide
 * the border, a click launches the package, and the adapter's type menu adds a favourite or
 * uninstalls. initView has to run before initData, because loadApps reads favoriteDao.
 */
package com.teltatia.launcher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.HomeItemAdapter;
import com.teltatia.launcher.bean.PackageHolder;
import com.teltatia.launcher.favorite.AppInfo;
import com.teltatia.launcher.favorite.FavoriteDao;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.settings.fastkey.model.AppInfoUtil;
import com.teltatia.launcher.view.AppPickerDialog;
import com.teltatia.launcher.view.TvProgressBar;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;
import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-apps page: the installed launchable apps, favourites first. The adapter's menu adds an
 * app to the favourites (option 1) or uninstalls it (option 0).
 */
public class FragmentApp extends BaseFragment {
    @BindView(R.id.trv_select_app)
    TvRecyclerView mTrvSelectApp;
    @BindView(R.id.layout_floating_window)
    FrameLayout layout;
    private FlyingFocusHelper focusBorder;
    private FavoriteDao favoriteDao;
    private HomeItemAdapter adapter;
    /**
     * Owned here and shared by reference with the adapter, so it is cleared and refilled rather
     * than reassigned; a new list would leave the adapter showing the old items.
     */
    private final List<AppInfo> apps = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        favoriteDao = new FavoriteDao(context);
        focusBorder = FlyingFocusHelper.attach(layout);
        focusBorder.setFlyingDrawable(getResources().getDrawable(R.mipmap.focus_2));
        mTrvSelectApp.setSelectedItemAtCentered(true);
    }

    @Override
    protected void initData() {
        // Filled before the adapter is built, so its first layout already has the items.
        loadApps();
        adapter = new HomeItemAdapter(apps, context, new OnItemChangeListener<AppInfo>() {
            @Override
            public void onItemChanged(View view, int position, AppInfo data, boolean hasFocus) {
                // Focus gained moves the border onto the item view; focus lost hides it until
                // another item takes focus.
                if (hasFocus) {
                    focusBorder.fly(view, 1f, 1f, 0);
                } else {
                    focusBorder.setVisibility(View.INVISIBLE);
                }
            }
        }, new OnProgressItemListener<AppInfo>() {
            @Override
            public void onProgressItem(View view, TvProgressBar progressBar, int position, AppInfo data) {
                AppUtils.launchApp(data.getPackageName());
            }
        }, new HomeItemAdapter.HomeTypeListener() {
            @Override
            public void onTypeSelected(int position, int type) {
                // Only type 1 adds a favourite; every other type uninstalls. A new favourite does
                // not move to the front until loadApps runs again on the next show. position
                // indexes apps, which matches the adapter's items because both hold the same list.
                if (type == 1) {
                    favoriteDao.addPackage(apps.get(position).getPackageName());
                } else {
                    AppUtils.uninstallApp(apps.get(position).getPackageName());
                }
            }
        });
        mTrvSelectApp.setAdapter(adapter);
    }

    /**
     * HomeActivity calls this each time the page is shown: the list is read again, so new apps
     * and new favourites appear.
     */
    @Override
    public void setVisibilityChanged(boolean visible) {
        // adapter is null until initData has run, so an earlier call is ignored; the refresh
        // happens only on becoming visible, not on hiding.
        if (visible && adapter != null) {
            loadApps();
            adapter.notifyDataSetChanged();
        }
    }

    private void loadApps() {
        // Read once per load; a stored favourite that is no longer launchable never matches below,
        // so it does not appear.
        List<String> favorites = favoriteDao.getPackageNames();
        List<AppInfo> others = new ArrayList<>();
        // Cleared after the favourites are read but before the loop, so favourites go straight
        // into apps while others waits to be appended.
        apps.clear();
        // Partitions in the loader's listing order: a package found in favorites goes into apps,
        // any other into others. Example: launchable A, B, C with favourite C gives apps C, A, B
        // after the append below; favourites keep listing order, not the order they were added.
        for (PackageHolder holder : AppPickerDialog.loadLaunchablePackages(context)) {
            AppInfo info = new AppInfo();
            info.setPackageName(holder.getPackageName());
            info.setLabel(AppInfoUtil.getAppLabel(context, holder.getPackageName()));
            info.setIcon(AppInfoUtil.getAppIcon(context, holder.getPackageName()));
            (favorites.contains(holder.getPackageName()) ? apps : others).add(info);
        }
        apps.addAll(others);
    }
}
