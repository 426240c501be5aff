/*
 * Shows a dialog listing launchable apps, one entry per launcher activity except this launcher's
 * own package, and reports the one the user picks. The constructor inflates the layout and
 * attaches a FlyingFocusHelper to the picker panel before setupList fills the TvRecyclerView, so
 * the helper exists when focus callbacks arrive. Focus changes move the highlight onto the focused
 * row and remember that row, and when scrolling settles the highlight flies to it again. Picking a
 * row passes its PackageHolder to the OnAppSelectedListener and then dismisses the dialog.
 */
package com.teltatia.launcher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.BaseListAdapter;
import com.teltatia.launcher.adapter.PackageListAdapter;
import com.teltatia.launcher.bean.PackageHolder;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppPickerDialog extends Dialog {
    private OnAppSelectedListener listener;
    /**
     * Last row view that gained focus; losing focus does not clear it, so the scroll listener can
     * still move the highlight back to it once scrolling stops.
     */
    private View focusedView;
    private Context context;
    /**
     * Latest scroll deltas from onScrolled, with a one-pixel delta stored as 0; both are reset to
     * 0 when the list goes idle.
     */
    private int scrollX, scrollY;
    private FlyingFocusHelper focusHelper;
    private List<PackageHolder> packages;

    public AppPickerDialog(Context context) {
        super(context, R.style.Theme_Teltatia_Dialog);
        this.context = context;
        // The list is built once, here, from the apps found at construction time; apps installed
        // later do not appear in this dialog instance.
        initView();
    }

    /**
     * The focus and click callbacks read focusHelper, so initView must have attached it before
     * this runs.
     */
    private void setupList(final TvRecyclerView recyclerView, final LinearLayout panelPicker) {
        packages = loadLaunchablePackages(this.context);
        BaseListAdapter<PackageHolder> adapter = new PackageListAdapter(context, new OnItemChangeListener<PackageHolder>() {
            @Override
            public void onItemChanged(View view, int position, PackageHolder data, boolean isFocus) {
                if (isFocus) {
                    focusedView = view;
                    focusHelper.fly(view, 1f, 1f, 0f);
                } else {
                    focusHelper.setVisibility(View.INVISIBLE);
                }
            }
        }, new OnProgressItemListener<PackageHolder>() {
            @Override
            public void onProgressItem(View view, TvProgressBar progressBar, int position, PackageHolder holder) {
                // The listener is called without a check, so setOnAppDialogListener must be called
                // before the user can pick a row.
                listener.onAppSelected(holder);
                AppPickerDialog.this.dismiss();
            }
        });
        adapter.setItems(packages);
        recyclerView.setAdapter(adapter);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling has stopped. The focused item may have moved during the scroll, so
                // the highlight flies to its final place.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View itemView = focusedView;
                    // The RecyclerView itself is excluded so the highlight is only flown onto a
                    // row view.
                    if (focusHelper != null && itemView != null && !(itemView instanceof RecyclerView)) {
                        focusHelper.fly(itemView, 1f, 1f, 0f);
                    }
                    scrollY = 0;
                    scrollX = 0;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A delta of 1 or -1 counts as no movement: dx of -1 is stored as 0, while dx of
                // 12 stays 12.
                AppPickerDialog.this.scrollX = Math.abs(dx) == 1 ? 0 : dx;
                AppPickerDialog.this.scrollY = Math.abs(dy) == 1 ? 0 : dy;
            }
        });
    }

    /**
     * Queries activities matching MAIN with the LAUNCHER category and wraps each package name in a
     * PackageHolder with null as its second argument, keeping the PackageManager's order. Because
     * each activity gives one entry, a package with two launcher activities appears twice. Entries
     * from com.teltatia.launcher are skipped so the launcher never lists itself.
     */
    public static List<PackageHolder> loadLaunchablePackages(Context context) {
        List<PackageHolder> packageHolders = new ArrayList<>();
        Intent filter = new Intent();
        filter.setAction("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(filter, 0);
        for (ResolveInfo info : infoList) {
            String pkg = info.activityInfo.applicationInfo.packageName;
            if (pkg.equals("com.teltatia.launcher")) {
                continue;
            }
            PackageHolder holder = new PackageHolder(pkg, null);
            packageHolders.add(holder);
        }
        return packageHolders;
    }

    /**
     * Order matters: the layout must be set before findViewById, and the focus helper must be
     * attached, padded and given its drawable before setupList wires callbacks that use it.
     */
    public void initView() {
        setContentView(R.layout.popup_pick_app);

        TvRecyclerView recyclerView = findViewById(R.id.rl_app_list);

        LinearLayout panelPicker = findViewById(R.id.picker_panel);
        focusHelper = FlyingFocusHelper.attach(panelPicker);
        focusHelper.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.app_picker_width));
        focusHelper.setFlyingDrawable((context.getResources().getDrawable(R.drawable.calendar_event_bar_bg)));
        setupList(recyclerView, panelPicker);
    }

    /**
     * Must be set before a row is picked, since the click callback calls the listener directly.
     */
    public void setOnAppDialogListener(OnAppSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAppSelectedListener {
        void onAppSelected(PackageHolder appInfo);
    }
}
