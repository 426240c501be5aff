/*
 * Base for the launcher's activities. It sets the subclass layout, binds views, registers with
 * EventBus when annotated, and registers receivers for connectivity and package changes, all
 * undone in onDestroy. When the network reports connected, it asks the update endpoint about this
 * device's MAC and brand. The answer sets the app data version and may open the error screen or an
 * update dialog. Digit-key presses are handled one second later by launching the app stored for
 * that key, and repeated presses of 8 wipe preferences and app rows and relaunch.
 */
package com.teltatia.launcher.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltatia.launcher.activity.ErrActivity;
import com.teltatia.launcher.activity.UpdateDialog;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.bean.AppData;
import com.teltatia.launcher.bean.Constants;
import com.teltatia.launcher.bean.MainBean;
import com.teltatia.launcher.database.AppDao;
import com.teltatia.launcher.database.AppDataDao;
import com.teltatia.launcher.listener.OnStatusListener;
import com.teltatia.launcher.network.Result;
import com.teltatia.launcher.network.Retrofit2Source;
import com.teltatia.launcher.network.RetryWhen;
import com.teltatia.launcher.receiver.AppChangeReceiver;
import com.teltatia.launcher.settings.fastkey.AppUtils2;
import com.teltatia.launcher.settings.fastkey.model.AppItem;
import com.teltatia.launcher.settings.fastkey.model.FastKeyStore;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.MacAddressHelper;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;

public abstract class BaseActivity extends AppCompatActivity implements OnStatusListener {
    AppChangeReceiver appChangeReceiver;
    private Unbinder unbinder;
    /**
     * Counts runs of keyResetTask for key 8. It is reset by a wipe, by keys that onKeyDown does
     * not list, and by a key other than 8 that has no stored app.
     */
    int clickCount = 0;
    /**
     * Time of the last wipe; it starts at 0 so the first wipe is never held back by the one-second
     * gap.
     */
    long lastClickTime = 0;
    /**
     * Static, so every activity in the process shares it; it is set on the first check and never
     * cleared in this class, so later calls to checkUpdate return at once.
     */
    private static boolean sUpdateChecking;
    private UpdateApi updateApi;

    /**
     * Runs checkUpdate only when an active network exists and is connected; broadcasts without a
     * connected network are ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                checkUpdate();
            }
        }
    };

    private void checkUpdate() {
        if (sUpdateChecking) {
            return;
        }
        sUpdateChecking = true;
        Logger.trace("checkUpdate================");
        // The Retrofit proxy is created on first use and reused by this activity afterwards.
        if (updateApi == null) {
            updateApi = Retrofit2Source.getInstance().createByGson(UpdateApi.class);
        }
        // The request runs on the io scheduler and results arrive on the main thread, since
        // handleUpdateResult starts activities and shows a dialog.
        updateApi.checkUpdate(MacAddressHelper.readMacAddress(), Constants.BRAND_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryWhen(0, 0)).subscribe(new Observer<Result<MainBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.print("psqiu", "disposable000====" + updateDisposable + ",d===" + d);
                // Any earlier subscription still held is disposed before the new one is kept, so
                // at most one request is tracked; onPause and onDestroy dispose it.
                if (updateDisposable != null && !updateDisposable.isDisposed()) {
                    updateDisposable.dispose();
                    updateDisposable = null;
                }
                updateDisposable = d;
            }

            @Override
            public void onNext(Result<MainBean> result) {
                Logger.print("psqiu", "result==" + String.valueOf(result.getData()) + ",isSuccessful==" + result.isSuccessful());
                // A failed result, or one without data, is passed on as null, which
                // handleUpdateResult treats as nothing to do.
                MainBean mainBean = null;
                if (result.isSuccessful() && result.getData() != null) {
                    mainBean = result.getData();
                }
                handleUpdateResult(mainBean);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                // Errors take the same path as an empty result, so nothing changes.
                handleUpdateResult(null);
            }

            @Override
            public void onComplete() {
                LogUtils.d("onComplete");
            }
        });
    }

    private Disposable updateDisposable;

    private void registerNetworkReceiver() {
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Does nothing for null; otherwise it stores the data version first and then compares the
     * installed version code with both remote codes. Example: installed 5, app code 6, brand code
     * 3 fails the check, so an unregistered device goes to ErrActivity and a registered one gets
     * the update dialog. Installed 6 with both codes at most 6 shows no dialog, but register
     * "false" still opens ErrActivity.
     */
    private void handleUpdateResult(MainBean mainBean) {
        Logger.print("psqiu", "mainBean===" + mainBean);
        Logger.print("psqiu", "App.dataVersion==" + MyApplication.appDataVersion);
        if (mainBean != null) {
            MyApplication.appDataVersion = mainBean.getAppDataVersion();
            SPUtils.getInstance().put("KEY_DATA_VERSION", MyApplication.appDataVersion);
            if (AppUtils.getAppVersionCode() >= mainBean.getUpdate().getAppVersionCode() && AppUtils.getAppVersionCode() >= mainBean.getUpdate().getBrandVersionCode()) {
                if ("false".equals(mainBean.getRegister())) {
                    ErrActivity.start(this);
                }
            } else {
                if ("false".equals(mainBean.getRegister())) {
                    ErrActivity.start(this);
                } else {
                    // The app file URL is used before the brand app file URL; when both are empty
                    // no dialog appears.
                    if (!StringUtils.isEmpty(mainBean.getUpdate().getAppFileUrl())) {
                        UpdateDialog.showUpdate(mainBean, mainBean.getUpdate().getAppFileUrl(), this);
                    } else if (!StringUtils.isEmpty(mainBean.getUpdate().getBrandappFileUrl())) {
                        UpdateDialog.showUpdate(mainBean, mainBean.getUpdate().getBrandappFileUrl(), this);
                    }
                }

            }
        }
    }

    @Override
    public Resources getResources() {
        // Scales resources against a 1920-unit design width, so every subclass lays out by that
        // width.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1920);
    }

    @Override
    public void onResult(boolean addFlag, String packageName) {
        Logger.trace("isAdd==" + addFlag + ",packageName==" + packageName);
        // Only removals are handled. Each stored row holding the removed package has its package
        // blanked and its type set to 1, so several matching rows are all updated.
        if (!addFlag) {
            AppDataDao appDataDao = new AppDataDao(this, AppData.class);
            List<AppData> localList = appDataDao.loadAll(this);
            for (AppData bean : localList) {
                if (packageName.equals(bean.getPackageName())) {
                    bean.setPackageName("");
                    bean.setType(1);
                    appDataDao.update(bean);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, since binding looks up views in it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Registration depends on the runtime annotation, and onDestroy checks the same annotation
        // to unregister.
        if (this.getClass().isAnnotationPresent(EventBusRegistered.class)) {
            EventBus.getDefault().register(this);
        }
        MyApplication.getInstance().addActivity(this);
        registerNetworkReceiver();
        appChangeReceiver = new AppChangeReceiver(this);
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        packageFilter.addDataScheme("package");
        registerReceiver(appChangeReceiver, packageFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending update request is dropped here, and both receivers registered in onCreate
        // are unregistered below.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (this.getClass().isAnnotationPresent(EventBusRegistered.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (appChangeReceiver != null) {
            unregisterReceiver(appChangeReceiver);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * The key seen last; keyResetTask reads it when the task runs, not when it was posted.
     */
    int lastKeyCode = 0;
    // Launches the app bound to the pressed key; pressing "8" four times clears all settings and relaunches.
    Runnable keyResetTask = new Runnable() {
        @Override
        public void run() {
            String packageName = FastKeyStore.getInstance(BaseActivity.this).getStoredPackage(lastKeyCode);
            if (packageName != null) {
                AppItem item = AppUtils2.loadAppInfo(BaseActivity.this, packageName);
                if (item != null) AppUtils2.launchApp(BaseActivity.this, item);
                if (lastKeyCode == KeyEvent.KEYCODE_8) {
                    // On the fourth run for key 8 the count reaches 4. The wipe also needs more
                    // than one second since the last wipe; until then the count keeps growing.
                    if (++clickCount >= 4 && System.currentTimeMillis() - lastClickTime > 1000) {
                        SPUtils.getInstance().clear(true);
                        new AppDao(BaseActivity.this, App.class).deleteAll();
                        AppUtils.relaunchApp(true);
                        clickCount = 0;
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            } else if (lastKeyCode == KeyEvent.KEYCODE_8) {
                if (++clickCount >= 4 && System.currentTimeMillis() - lastClickTime > 1000) {
                    SPUtils.getInstance().clear(true);
                    new AppDao(BaseActivity.this, App.class).deleteAll();
                    AppUtils.relaunchApp(true);
                    clickCount = 0;
                    lastClickTime = System.currentTimeMillis();
                }
            } else {
                // A key other than 8 with no stored app restarts the count, while one with a
                // stored app leaves it unchanged.
                clickCount = 0;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the update subscription, so no result is handled while paused.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Matches the digit keys plus two extra raw key codes; every other key restarts the
            // 8-key count.
            if (keyCode == KeyEvent.KEYCODE_0 ||
                    keyCode == KeyEvent.KEYCODE_1 ||
                    keyCode == KeyEvent.KEYCODE_2 ||
                    keyCode == KeyEvent.KEYCODE_3 ||
                    keyCode == KeyEvent.KEYCODE_4 ||
                    keyCode == KeyEvent.KEYCODE_5 ||
                    keyCode == KeyEvent.KEYCODE_6 ||
                    keyCode == KeyEvent.KEYCODE_7 ||
                    keyCode == KeyEvent.KEYCODE_8 ||
                    keyCode == KeyEvent.KEYCODE_9 ||
                    keyCode == 242 ||
                    keyCode == 173) {
                lastKeyCode = keyCode;
                // Each press posts another delayed run of the same task and none is removed, so
                // three quick presses give three runs, all using whichever key was pressed last.
                Handler handler = new Handler();
                handler.postDelayed(keyResetTask, 1000);
            } else {
                clickCount = 0;
            }
        }
        // The key is always passed on, so the default handling still happens.
        return super.onKeyDown(keyCode, event);
    }

    public abstract int getLayoutId();

    /**
     * Retrofit interface for the update check; the MAC and brand ID are sent as the query
     * parameters mac and bid.
     */
    public interface UpdateApi {
        @GET("/api/getupdata")
        Observable<Result<MainBean>> checkUpdate(@Query("mac") String mac, @Query("bid") String brandId);
    }
}
