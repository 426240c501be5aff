/*
 * Builds the launcher home screen from a HomeBean taken from a cached JSON copy, a network
 * request, or a bundled config_content.json when the request fails. loadHome chooses the source.
 * applyHomeData pushes the bean's parts to the ListView view, writes several SharedPreferences
 * values and posts the background over EventBus. The app menu passes through an AppDao table. The
 * "initDB" flag, set before each network fetch and cleared after one write, lets the next applied
 * bean replace that table once. The table's rows are then shown in reversed order.
 */
package com.teltatia.launcher.presenter;

import com.teltatia.launcher.R;
import com.teltatia.launcher.activity.AboutActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.bean.Constants;
import com.teltatia.launcher.bean.HomeBean;
import com.teltatia.launcher.callback.ListLoadListener;
import com.teltatia.launcher.callback.ListView;
import com.teltatia.launcher.database.AppDao;
import com.teltatia.launcher.network.Result;
import com.teltatia.launcher.network.Retrofit2Source;
import com.teltatia.launcher.network.RetryWhen;
import com.teltatia.launcher.util.JsonUtils;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.MacAddressHelper;
import com.teltatia.launcher.util.ToastUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter implements ListLoadListener {

    private Disposable homeDisposable;
    private Disposable dataDisposable;
    private final ListView view;
    private HomeApi homeApi;
    /**
     * Menu rows last loaded from the database, already reversed into display order.
     */
    public List<App> appBeans = null;
    /**
     * Built with the application context during construction, so MyApplication must be initialised
     * first.
     */
    private AppDao appDao = new AppDao(MyApplication.getInstance().getAppContext(), App.class);

    public HomePresenter(ListView view) {
        this.view = view;
        this.view.showListener(this);
    }

    /**
     * A non-null bean comes from the cache or the server; null selects the bundled fallback file.
     */
    private void applyHomeData(final HomeBean home) {

        Logger.print("devlog", "home==" + home);
        if (home != null) {
            // "get_data_from_server" records whether this bean came from the cache or server
            // (true) or from the fallback (false).
            SPUtils.getInstance().put("TEST_SPEED", home.getTestSpeed());
            SPUtils.getInstance().put("get_data_from_server", true);
            //更新 关于app图片内容
            if (home.getAboutImage() != null) {
                SPUtils.getInstance().put(AboutActivity.aboutImageKey, home.getAboutImage());
            }
            //更新 电视直播源 Uri
            if (home.getHomeVideoUrl() != null) {
                SPUtils.getInstance().put("KEY_CURRENT_LIVE_URL", home.getHomeVideoUrl());
                view.showHomeVideo(home.getHomeVideoUrl());
            }
            // 首页滚动字幕
            view.showMarqueeText(home.getZimu());
            // 首页logo
            view.showLogo(home.getLogoPic());
            // 界面下方小标题内容
            view.showName(home.getSubtitle());
            // 首页推荐图标
            view.showList(home.getAppList());
            // The background is sent to EventBus subscribers instead of the view.
            EventBus.getDefault().post(home.getHomeBg());
            Logger.print("devlog", "getBoolean========" + SPUtils.getInstance().getBoolean("initDB", true));
            // 首页应用菜单图标
            if (SPUtils.getInstance().getBoolean("initDB", true) && home.getAppMenu() != null) {//数据库初始化一次
                appDao.deleteAll();
                appDao.saveAll(home.getAppMenu());
                SPUtils.getInstance().put("initDB", false);
            }
            appBeans = appDao.loadAll(MyApplication.getInstance().getAppContext());
            // Reversed in place, so rows are shown opposite to the order loadAll returns.
            Collections.reverse(appBeans);
            Logger.print("devlog", "mAppBeans=====" + appBeans + ",size==" + appBeans.size());

            // An empty table falls back to the bean's own menu in its original order.
            if (appBeans != null && appBeans.size() > 0) {
                Logger.print("devlog", "从数据库获取数据=mAppBeans1========" + appBeans);
                view.showItems(appBeans);
            } else {
                Logger.print("devlog", "从服务器获取数据=home.getAppMenu()========" + home.getAppMenu());
                view.showItems(home.getAppMenu());
            }

        } else {
            //无网络或者网络异常的情况下读取本地缓存数据
            SPUtils.getInstance().put("get_data_from_server", false);
            HomeBean localHome = JsonUtils.parseObject(JsonUtils.readJson(MyApplication.getInstance().getAppContext(), "config_content.json"), HomeBean.class);
            view.showMarqueeText(localHome.getZimu());
            view.showLogo(localHome.getLogoPic());
            view.showName(localHome.getSubtitle());
            view.showList(localHome.getAppList());
            // Same one-time rewrite as the server branch, fed from the bundled file's menu.
            if (SPUtils.getInstance().getBoolean("initDB", true) && localHome.getAppMenu() != null) {
                //数据库初始化一次
                Logger.print("devlog", "insertList========");
                appDao.deleteAll();
                appDao.saveAll(localHome.getAppMenu());
                SPUtils.getInstance().put("initDB", false);
            }
            appBeans = appDao.loadAll(MyApplication.getInstance().getAppContext());
            Collections.reverse(appBeans);
            if (appBeans != null && appBeans.size() > 0) {
                // 首页应用菜单图标
                view.showItems(appBeans);
            } else {
                // 首页应用菜单图标
                view.showItems(localHome.getAppMenu());
            }
        }
    }

    @Override
    public void loadHome(final int version) {
        // The cached bean is used only when the stored version equals version and the JSON parses
        // to a non-null bean; a missing version key reads as -1.
        HomeBean homeBean = JsonUtils.parseObject(SPUtils.getInstance().getString("KEY_HOME_DATA", ""), HomeBean.class);
        Logger.print("devlog", "version==" + version + ",homeBean==" + homeBean);

        if (SPUtils.getInstance().getInt("KEY_HOME_DATA_VERSION", -1) == version && homeBean != null) {
            Logger.print("devlog", "homeBean222==" + homeBean);
            applyHomeData(homeBean);
            return;
        }
        Logger.print("devlog", "homeService==" + homeApi);

        // Set before the request, so whichever bean gets applied next, from the server or the
        // fallback, rewrites the menu table once.
        SPUtils.getInstance().put("initDB", true);

        if (homeApi == null)
            homeApi = Retrofit2Source.getInstance().createByGson(HomeApi.class);

        // Observed on the main thread because applyHomeData calls the view directly.
        homeApi.fetchHome(MacAddressHelper.readMacAddress(), Constants.BRAND_ID).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onTerminateDetach().retryWhen(new RetryWhen(1L, 1)).subscribe(new Observer<Result<HomeBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                Logger.print("devlog", "disposable==" + homeDisposable + ",d===" + d);
                if (homeDisposable != null && !homeDisposable.isDisposed()) {
                    homeDisposable.dispose();
                    homeDisposable = null;
                }
                homeDisposable = d;
            }

            @Override
            public void onNext(Result<HomeBean> homeBeanResult) {
                Logger.print("devlog", "result====" + homeBeanResult.isSuccessful() + ",getData==" + homeBeanResult.getData());
                if (homeBeanResult.isSuccessful() && homeBeanResult.getData() != null) {
                    final HomeBean value = homeBeanResult.getData();
                    // Applied before caching; if getDataUpdate is not an integer the bean is
                    // cached without a version, so the next loadHome fetches again.
                    applyHomeData(value);
                    SPUtils.getInstance().put("KEY_HOME_DATA", JsonUtils.toJson(value));
                    try {
                        SPUtils.getInstance().put("KEY_HOME_DATA_VERSION", Integer.parseInt(homeBeanResult.getDataUpdate()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Code 400 shows the server's message and leaves the screen as it is; any
                    // other failure shows a toast and falls back to the bundled file.
                    if (homeBeanResult.getCode() == 400) {
                        ToastUtil.showMessage(MyApplication.getInstance().getAppContext(), homeBeanResult.getMsg());
                    } else {
                        ToastUtil.showResource(MyApplication.getInstance().getAppContext(), R.string.error_data_net);
                        applyHomeData(null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                ToastUtil.showResource(MyApplication.getInstance().getAppContext(), R.string.error_net);
                // A request that still fails after retrying also falls back to the bundled file.
                applyHomeData(null);
            }

            @Override
            public void onComplete() {
                LogUtils.d("onComplete");

            }
        });
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        if (homeDisposable != null && !homeDisposable.isDisposed()) {
            homeDisposable.dispose();
            homeDisposable = null;
        }
        // Cleared so a later loadHome creates a fresh service.
        homeApi = null;
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
            dataDisposable = null;
        }
    }

    @Override
    public void cancelRequest() {
        // Stops requests only; the service and the EventBus state are kept.
        if (homeDisposable != null && !homeDisposable.isDisposed()) {
            homeDisposable.dispose();
            homeDisposable = null;
        }
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
            dataDisposable = null;
        }
    }

    public interface HomeApi {
        @GET("/api/gethome")
        Observable<Result<HomeBean>> fetchHome(@Query("mac") String mac, @Query("bid") String bid);
    }
}
