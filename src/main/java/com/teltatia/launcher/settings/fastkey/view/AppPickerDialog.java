/*
 * A dialog that lists launchable apps in a TV-style RecyclerView and reports the one the user
 * picks. onCreate inflates the layout and attaches a flying focus frame. It then loads apps from
 * the PackageManager and leaves out those in the list given by setExcludedApps, so that call must
 * come before the dialog is first shown. The focus frame follows whichever item gains focus and is
 * realigned once scrolling stops. Picking an item passes it to the OnAppSelectListener as an
 * AppChoice and dismisses the dialog.
 */
package com.teltatia.launcher.settings.fastkey.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.BaseListAdapter;
import com.teltatia.launcher.adapter.FastKeyAdapter;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.settings.fastkey.model.AppChoice;
import com.teltatia.launcher.settings.fastkey.model.FastKeyModel;
import com.teltatia.launcher.view.TvProgressBar;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppPickerDialog extends Dialog  {
	private List<FastKeyModel> appList;
	private OnAppSelectListener listener;
	private FlyingFocusHelper flyingView;
	private Context context;
	private View focusedView;
	private int scrollX;
	private int scrollY;
	/**
	 * Null means no filtering; otherwise apps whose package name matches any entry are hidden.
	 */
	private List<FastKeyModel> excludedApps = null;
	
	
	public AppPickerDialog(Context context) {
		super(context, R.style.ai_ai_audio_transcription_dialog_style);
		this.context = context;
	}

	/**
	 * The list is built when the dialog is first shown, after setExcludedApps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}


	private void setupList(TvRecyclerView list, LinearLayout layout) {
		appList = loadApps(context);
		// When every app was filtered out, a single placeholder entry with package name "add" is
		// shown so the list is never empty, and picking it still reaches the listener.
		if (appList.size()==0){
			appList.add(new AppChoice(0L,"add",null));
		}
		
		BaseListAdapter<FastKeyModel> adapter = new FastKeyAdapter(context,new OnItemChangeListener<FastKeyModel>() {
			@Override
			public void onItemChanged(View view, int position, FastKeyModel item, boolean hasFocus) {
				if (hasFocus) {
					focusedView = view;
					flyingView.fly(view, 1, 1, 0);

				} else {
					flyingView.setVisibility(View.INVISIBLE);
				}
			}
		},new OnProgressItemListener<FastKeyModel>() {

			@Override
			public void onProgressItem(View view, TvProgressBar progressBar, int position,
					FastKeyModel item) {
				// The cast holds because every entry in appList is built as an AppChoice,
				// including the placeholder.
				if (listener != null) listener.onAppSelected((AppChoice)appList.get(position));
				dismiss();
			}
		});
		adapter.setItems(appList);
		list.setAdapter(adapter);
		list.setSelectedItemAtCentered(true);
		list.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// After scrolling stops, the frame is realigned on the last
					// focused item, which may have moved. A RecyclerView itself is never a target.
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						View currentFocused = focusedView;
						if (flyingView != null
                                && currentFocused != null
                                &&!(currentFocused instanceof RecyclerView)) {
							flyingView.fly(currentFocused, 1, 1, 0);
						}
						scrollY = 0;
						scrollX = 0;
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					   // A one-pixel delta is recorded as zero so that only larger movements
					   // count, and both values are cleared when scrolling goes idle.
					   scrollX = Math.abs(dx) == 1 ? 0 : dx;
					   scrollY = Math.abs(dy) == 1 ? 0 : dy;
				}
			});
	}

		

	private void initViews() {
		setContentView(R.layout.fast_key_app_picker);
		TvRecyclerView list = findViewById(R.id.list_view);
		LinearLayout flyLayout = findViewById(R.id.fly_view);
		flyingView = FlyingFocusHelper
				.attach(flyLayout);
		flyingView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.curve_focus_padding));
		flyingView.setFlyingDrawable(context.getResources().getDrawable(R.drawable.curve_effect_focus));
		setupList(list,flyLayout);
	}
	
	private List<FastKeyModel> loadApps(Context context){
		List<FastKeyModel> list = new ArrayList<>();
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = context.getPackageManager();
        
        // Queries every activity with ACTION_MAIN and CATEGORY_LAUNCHER, so an app with several
        // launcher activities yields several entries with the same package name.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfos) {
            ActivityInfo activityInfo = info.activityInfo;
            ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            String packageName = applicationInfo.packageName;
            // One hard-coded package is never offered.
            if(packageName.equals("com.yidian.calendar")) {
                continue;
            }
            if (excludedApps == null) {
                list.add(new AppChoice(packageName, null));
            } else {
            	// A temporary FastKeyModel is built only to reuse existsIn's package-name
            	// comparison against the excluded list.
            	FastKeyModel choice = new FastKeyModel(packageName);
                if(!choice.existsIn(excludedApps)) {
                    list.add(new AppChoice(packageName, null));
                }
            }
        }
		return list;
	}
	
	/**
	 * Takes effect only if called before the first show, because onCreate builds the list once.
	 */
	public void setExcludedApps(List<FastKeyModel> appList) {
    	this.excludedApps = appList;
    }
    
    public void setOnAppSelectListener(OnAppSelectListener listener) {
    	this.listener = listener;
    }
    
    public interface OnAppSelectListener {
    	void onAppSelected(AppChoice selected);
    }
    
}
