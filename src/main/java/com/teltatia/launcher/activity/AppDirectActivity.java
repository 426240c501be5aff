/*
 * Shows a five-column grid of shortcut slots that the user fills with apps, each slot tied to a
 * key code in FastKeyStore. Slots load from AppDataDao and are seeded from DefaultApps on the
 * first run. Clicking an empty slot opens AppPickerDialog, and clicking an assigned slot launches
 * its package. Picking an app updates the list, the adapter row, the DAO and the key store, while
 * the clear option empties the slot and removes its key. A ShadowView follows the focused item.
 */
package com.teltatia.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.AppAdapter;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.bean.AppData;
import com.teltatia.launcher.bean.PackageHolder;
import com.teltatia.launcher.database.AppDataDao;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.settings.fastkey.model.FastKeyStore;
import com.teltatia.launcher.util.DefaultApps;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.view.AppPickerDialog;
import com.teltatia.launcher.view.TvProgressBar;
import com.teltatia.launcher.view.focus2.ShadowView;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppDirectActivity extends BaseActivity
  implements OnProgressItemListener<AppData>, OnItemChangeListener<AppData>, AppAdapter.AppTypeListener {

  private VerticalGridView gridView;
  private AppAdapter adapter;
  private List<AppData> appList;
  private AppDataDao appStore;
  public FastKeyStore fastKeyManager;

  private ShadowView shadowView;

  private Handler handler = new Handler();
  /**
   * Posted when an item loses focus and cancelled when another item gains it. The shadow therefore
   * hides only if no item takes focus within 16 ms.
   */
  private Runnable hideShadowTask = new Runnable() {
    @Override
    public void run() {
      shadowView.setVisibility(View.INVISIBLE);
    }
  };

  /**
   * Assigns the picked package to the slot at adapterPosition as type 2, redraws that row and
   * persists the change. A null entry is left untouched.
   */
  private void assignPackage(PackageHolder packageHolder, int adapterPosition) {
    AppData oldApp = appList.get(adapterPosition);
    Logger.print("psqiu", "oldApp===" + oldApp);
    if (oldApp != null) {
      oldApp.setPackageName(packageHolder.getPackageName());
      oldApp.setType(2);
      appList.set(adapterPosition, oldApp);
      adapter.refreshItemAt(adapterPosition);
      appStore.update(oldApp);
    }
    Logger.print("psqiu", "mApps===" + appStore.loadAll(this));
  }

  @Override
  public void onTypeSelected(int position, int type) {
    AppData oldApp = appList.get(position);
    if (type == 0) {
      oldApp.setPackageName("");
      oldApp.setType(1);
      appList.set(position, oldApp);
      adapter.updateItemAt(position);
      appStore.update(oldApp);
      fastKeyManager.removeKey(oldApp.getKeyCode());
    } else {
      showAppDialog(oldApp, position);
    }
  }

  @Override
  public void onProgressItem(View view, TvProgressBar progressBar, int position, AppData app) {
    if (app == null) {
      return;
    }
    // Type 1 is a slot without a package. For type 2, if starting the package throws, the picker
    // is offered so the slot can be reassigned. Other types do nothing.
    switch (app.getType()) {
      case 1:
        showAppDialog(app, position);
        break;
      case 2:
        try {
          startActivity(getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } catch (Exception e) {
          e.printStackTrace();
          showAppDialog(app, position);
        }
        break;
      default:

    }
  }

  @Override
  public void onItemChanged(View view, int position, AppData app, boolean hasFocus) {
    if (hasFocus) {
      if (gridView.getFocusedChild() != null) {
        handler.removeCallbacks(hideShadowTask);
        shadowView.attachTo(view);
      }
    } else {
      handler.postDelayed(hideShadowTask, 16);
    }
  }

  public void showAppDialog(AppData oldApp, int adapterPosition) {
    AppPickerDialog mAppPickerDialog = new AppPickerDialog(this);
    mAppPickerDialog.setOnAppDialogListener(new AppPickerDialog.OnAppSelectedListener() {
      @Override
      public void onAppSelected(PackageHolder packageHolder) {
        // The slot and the fast key for its key code get the same package name.
        assignPackage(packageHolder, adapterPosition);
        fastKeyManager.putPackage(oldApp.getKeyCode(), packageHolder.getPackageName());
      }
    });
    mAppPickerDialog.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gridView = findViewById(R.id.rtv);
    shadowView = findViewById(R.id.shadow_view);
    appStore = new AppDataDao(this, AppData.class);
    appList = new ArrayList<>();
    fastKeyManager = FastKeyStore.getInstance(this);

    // On the first run the stored rows are replaced by the defaults and the flag is set to false,
    // so later starts read from the DAO. Those loaded rows are reversed before display.
    boolean isFirstInit = SPUtils.getInstance().getBoolean("FIRST_INIT_DB", true);
    if (isFirstInit) {
      appList = DefaultApps.getDefaultApps();
      appStore.deleteAll();
      appStore.saveAll(appList);
      SPUtils.getInstance().put("FIRST_INIT_DB", false);
    } else {
      appList = appStore.loadAll(this);
      Collections.reverse(appList);
    }

    gridView.setItemAnimator(new ScaleAlphaItemAnimator());
    gridView.setNumColumns(5);
    this.adapter = new AppAdapter(appList, this, AppDirectActivity.this, AppDirectActivity.this, this);
    gridView.setAdapter(adapter);

    shadowView.configure(
      getResources().getDimensionPixelOffset(R.dimen.dimen_16dp),
      200
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public int getLayoutId(){
    return R.layout.activity_app_direct;
  }
}
