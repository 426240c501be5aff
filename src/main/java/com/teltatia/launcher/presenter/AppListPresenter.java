/*
 * Loads an app list for an id, preferring a copy cached in SharedPreferences and otherwise making
 * a Retrofit request keyed by the device MAC address. A successful response goes to the
 * DownloadCallback view and is cached with a version parsed from the response message. A later
 * call whose stored version matches MyApplication.appDataVersion then skips the network. From
 * construction until release the instance is on the EventBus and forwards download events to the
 * same view.
 */
package com.teltatia.launcher.presenter;

import android.util.Log;

import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.callback.DownloadCallback;
import com.teltatia.launcher.callback.DownloadTaskListener;
import com.teltatia.launcher.download.DownLoad;
import com.teltatia.launcher.network.Result;
import com.teltatia.launcher.network.Retrofit2Source;
import com.teltatia.launcher.network.RetryWhen;
import com.teltatia.launcher.util.JsonUtils;
import com.teltatia.launcher.util.MacAddressHelper;
import com.teltatia.launcher.util.ToastUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppListPresenter implements DownloadTaskListener {

    private Disposable requestDisposable;
    private final DownloadCallback view;
    private AppListApi appListApi;

    public AppListPresenter(DownloadCallback view) {
        this.view = view;
        // The view receives this presenter so it can later call release or cancelRequest.
        this.view.onTaskAttached(this);
        EventBus.getDefault().register(this);
    }


    public void loadAppList(final int version, final int id) {

        // A missing version key reads as -1; an empty or unparsable cached list falls through to
        // the network.
        if (SPUtils.getInstance().getInt("KEY_APP_BEAN_DATA_VERSION" + id, -1) == MyApplication.appDataVersion) {
            List<App> appBeanList = JsonUtils.parseList(SPUtils.getInstance().getString("KEY_APP_BEAN_DATA" + id, ""), App.class);
            if (appBeanList != null && appBeanList.size() > 0) {
                view.onListReady(appBeanList);
                return;
            }
        }
        if (appListApi == null)
            appListApi = Retrofit2Source.getInstance().createByGson(AppListApi.class);

        // The request carries only the MAC address, and id only selects the cache keys. Both
        // subscribing and observing use the io scheduler, so onListReady and the toasts run off
        // the main thread.
        appListApi.fetchAppList(MacAddressHelper.readMacAddress()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).onTerminateDetach().retryWhen(new RetryWhen(3L, 3)).subscribe(new Observer<Result<List<App>>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Drops any request still running so requestDisposable always holds the newest
                // subscription.
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                    requestDisposable = null;
                }
                requestDisposable = d;
            }

            @Override
            public void onNext(Result<List<App>> listResult) {
                if (listResult.isSuccessful() && listResult.getData() != null && listResult.getData().size() > 0) {
                    List<App> appBeanList = listResult.getData();
                    view.onListReady(appBeanList);
                    // The list is stored before the version; if the message is not an integer the
                    // version is not saved, so the next call fetches and overwrites again.
                    SPUtils.getInstance().put("KEY_APP_BEAN_DATA" + id, JsonUtils.toJson(appBeanList));
                    try {
                        SPUtils.getInstance().put("KEY_APP_BEAN_DATA_VERSION" + id, Integer.parseInt(listResult.getMsg()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("devlog", "e.getMessage===" + e.getMessage());
                    }

                } else {
                    ToastUtil.showMessage(MyApplication.getInstance().getAppContext(), "应用市场数据解析异常!");
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.d("devlog", "e.getMessage222===" + e);
                LogUtils.e(e);
                // Reached only after the retry policy gives up.
                ToastUtil.showMessage(MyApplication.getInstance().getAppContext(), "应用市场数据请求失败!");
            }

            @Override
            public void onComplete() {
                LogUtils.d("onComplete");

            }
        });
    }

    @Override
    public void release() {
        // Unregistered first so no further download events reach the view after release.
        EventBus.getDefault().unregister(this);

        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        appListApi = null;
    }

    @Override
    public void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
    }

    /**
     * Delivered on a background thread; events with a nonzero code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getDownLoad(DownLoad downLoad) {
        if (downLoad == null || downLoad.getCode() != 0)
            return;
        view.onDownloadChanged(downLoad);
    }

    public interface AppListApi {
        @GET("/api/getapplist")
        Observable<Result<List<App>>> fetchAppList(@Query("mac") String mac);
    }
}
