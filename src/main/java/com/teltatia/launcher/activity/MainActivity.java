/*
 * On every resume, asks the update server for launcher settings, keyed by device MAC, launch count
 * and brand id, then navigates on the main thread. Unregistered devices go to ErrActivity and
 * registered ones to HomeActivity, with a toast when the installed version is older than the
 * server's app or brand version. onCreate restores the data version from SharedPreferences, and
 * each reply saves it back. The one live request is held in disposable, which is replaced on each
 * subscribe and disposed in onPause and onDestroy. The refresh button recreates the activity,
 * which sends a fresh request on resume.
 */
package com.teltatia.launcher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.Constants;
import com.teltatia.launcher.bean.MainBean;
import com.teltatia.launcher.download.DownLoadService;
import com.teltatia.launcher.network.Result;
import com.teltatia.launcher.network.Retrofit2Source;
import com.teltatia.launcher.network.RetryWhen;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.MacAddressHelper;
import com.teltatia.launcher.util.ToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    @BindView(R.id.btnRefresh)
    Button btnRefresh;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.btnSettings)
    Button btnSettings;

    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * A null mainBean means the call failed or the server returned no usable data, and both cases
     * take the else branch.
     */
    private void handleUpdateResult(MainBean mainBean) {
        Logger.print("devuser", "mainBean===" + mainBean);
        Logger.print("devuser", "App.dataVersion==" + MyApplication.appDataVersion);
        Logger.print("devuser", "msg==" + msg + ",btnRefresh==" + btnRefresh + ",btnSettings==" + btnSettings);
        if (mainBean != null) {
            // Saved so that the next onCreate restores it instead of the default 0.
            MyApplication.appDataVersion = mainBean.getAppDataVersion();
            SPUtils.getInstance().put("KEY_DATA_VERSION", MyApplication.appDataVersion);
            // Both server codes must be met: installed 12, app 12, brand 13 fails the second test
            // and takes the outdated branch.
            if (AppUtils.getAppVersionCode() >= mainBean.getUpdate().getAppVersionCode() && AppUtils.getAppVersionCode() >= mainBean.getUpdate().getBrandVersionCode()) {
                // Register is compared to the string "false", so any other value, including null,
                // counts as registered.
                if ("false".equals(mainBean.getRegister())) {
                    ErrActivity.start(this);
                } else {
                    ActivityUtils.startActivity(HomeActivity.class);
                }
            } else {
                // 当前版本低于服务器版本
                ToastUtil.showResource(MainActivity.this, R.string.update_ing);
                // An unregistered device still goes to ErrActivity when it is outdated.
                if ("false".equals(mainBean.getRegister())) {
                    ErrActivity.start(this);
                } else if (!StringUtils.isEmpty(mainBean.getUpdate().getAppFileUrl())) {
                } else if (!StringUtils.isEmpty(mainBean.getUpdate().getBrandappFileUrl())) {
                }
            }
        } else {
            // With no stored data version, HomeActivity opens only if all three bound views are
            // present; otherwise it opens either way.
            if (MyApplication.appDataVersion == 0) {
                if (msg == null) {
                    return;
                }
                if (btnSettings == null) {
                    return;
                }
                if (btnRefresh == null) {
                    return;
                }
                ActivityUtils.startActivity(HomeActivity.class);
            } else {
                ActivityUtils.startActivity(HomeActivity.class);
            }
        }
    }

    private UpdateApi api;

    private void requestUpdate() {
        // Created lazily and reused across resumes until onDestroy clears it.
        if (api == null) {
            api = Retrofit2Source.getInstance().createByGson(UpdateApi.class);
        }
        String mac = MacAddressHelper.readMacAddress();
        // The launch count is sent as the type query parameter; onTerminateDetach drops references
        // to the observer when the stream ends.
        api.getUpData(mac, MyApplication.getLaunchCount(), Constants.BRAND_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryWhen(0L, 0))
                .subscribe(new Observer<Result<MainBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("devuser", "disposable000====" + disposable + ",d===" + d);
                        // A previous subscription that is still live is disposed before the new
                        // one is kept, so at most one request is tracked.
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(Result<MainBean> result) {
                        Log.d("devuser", "result==" + result.getData() + ",isSuccessful==" + result.isSuccessful());
                        MainBean mainBean = null;
                        // A reply that is unsuccessful or has no data is passed on as null, the
                        // same as a failure.
                        if (result.isSuccessful() && result.getData() != null) {
                            mainBean = result.getData();
                        }
                        handleUpdateResult(mainBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        ToastUtil.showResource(MainActivity.this, R.string.error_fail);
                        // After the error toast, the null path still runs, so the screen moves on
                        // even without a reply.
                        handleUpdateResult(null);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("onComplete");
                    }
                });
    }


    @OnClick({R.id.btnSettings, R.id.btnRefresh})
    public void click(View view) {
        if (view.getId() == R.id.btnSettings) {
            try {
                Intent mIntent = new Intent();
                // The TV settings component is tried first; if starting it throws, the catch
                // starts the plain system settings screen.
                ComponentName comp = ComponentName.unflattenFromString(
                        "com.android.tv.settings/com.android.tv.settings.MainSettings");
                mIntent.setComponent(comp);
                if (mIntent.resolveActivity(getPackageManager()) == null) {
                    mIntent.setAction("android.settings.SETTINGS");
                }
                startActivity(mIntent);
            } catch (Exception e) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        } else if (view.getId() == R.id.btnRefresh) {
            // Recreating runs onResume again, which issues a new update request.
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceUtils.startService(DownLoadService.class);
        // Defaults to 0 when nothing is stored; handleUpdateResult checks for 0.
        MyApplication.appDataVersion = SPUtils.getInstance().getInt("KEY_DATA_VERSION", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (api != null) {
            api = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A reply that arrives after pause is dropped; onResume sends a new request.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestUpdate();
    }

    /**
     * Retrofit interface created through Retrofit2Source's Gson factory; each call issues one GET
     * with three query parameters.
     */
    public interface UpdateApi {
        @GET("/api/launcher/getUpData.php")
        Observable<Result<MainBean>> getUpData(
                @Query("mac") String mac,
                @Query("type") int type,
                @Query("brand_id") String brand_id
        );
    }


}
