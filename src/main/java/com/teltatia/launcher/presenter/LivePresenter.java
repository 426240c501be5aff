/*
 * Loads the live channel list for an id. It serves a SharedPreferences copy when that copy's
 * stored version matches MyApplication.appDataVersion, and otherwise requests the list with the id
 * and device MAC address. A successful non-empty response goes to the ItemListView view and is
 * cached per id with the version read from the response message; failures only show a toast. A new
 * load disposes any earlier request, so requestDisposable holds at most one.
 */
package com.teltatia.launcher.presenter;

import android.util.Log;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.Live;
import com.teltatia.launcher.callback.ItemCallback;
import com.teltatia.launcher.callback.ItemListView;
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

public class LivePresenter implements ItemCallback {

    private Disposable requestDisposable;
    private final ItemListView view;
    private LiveApi liveApi;

    public LivePresenter(ItemListView view) {
        this.view = view;
        // The view receives this presenter as its item callback.
        this.view.onItemAttached(this);
    }

    public void loadLiveChannels(final int version, final int id) {

        Log.d("devlog", "version==" + version + ",id==" + id);
        // The version argument is only logged; the check uses the application-wide version, and a
        // missing key reads as -1.
        if (SPUtils.getInstance().getInt("KEY_LIVE_DATA_VERSION" + id, -1) == MyApplication.appDataVersion) {
            List<Live> channels = JsonUtils.parseList(SPUtils.getInstance().getString("KEY_LIVE_DATA" + id, ""), Live.class);
            if (channels != null && channels.size() > 0) {
                view.onItemsReady(channels);
                return;
            }
        }

        // Stops the previous request's callbacks before starting another; onSubscribe then
        // replaces the field.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        if (liveApi == null)
            liveApi = Retrofit2Source.getInstance().createByGson(LiveApi.class);

        String mac = MacAddressHelper.readMacAddress();
        // Unlike the cache key alone, the id is also sent to the server here.
        liveApi.fetchChannels(id, mac)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).onTerminateDetach().retryWhen(new RetryWhen(3L, 3)).subscribe(new Observer<Result<List<Live>>>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                    requestDisposable = null;
                }
                requestDisposable = d;
            }

            @Override
            public void onNext(Result<List<Live>> result) {
                // An empty list counts as a failure: it shows a toast, caches nothing and leaves
                // the old cache in place.
                if (result.isSuccessful() && result.getData() != null && result.getData().size() > 0) {
                    List<Live> value = result.getData();
                    view.onItemsReady(value);
                    SPUtils.getInstance().put("KEY_LIVE_DATA" + id, JsonUtils.toJson(value));
                    try {
                        // If the message is not an integer the list is saved without a version, so
                        // the next load fetches again.
                        SPUtils.getInstance().put("KEY_LIVE_DATA_VERSION" + id,
                                Integer.parseInt(result.getMsg()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showResource(MyApplication.getInstance().getAppContext(), R.string.error_data_live);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                // Reached only after the retry policy gives up.
                ToastUtil.showResource(MyApplication.getInstance().getAppContext(), R.string.error_data_channel);
            }

            @Override
            public void onComplete() {
                LogUtils.d("onComplete");

            }
        });
    }

    public interface LiveApi {
        @GET("/api/launcher/getChannelList.php")
        Observable<Result<List<Live>>> fetchChannels(@Query("id") int id, @Query("mac") String mac);
    }
}
