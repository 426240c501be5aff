/*
 * Home screen fragment of a TV launcher: it shows a live video preview, five fixed promoted tiles,
 * a row of app slots, a title, a logo, marquee text, weather and network status. A HomePresenter
 * feeds it through the ListView callbacks, filling the fixed tiles from showList and the slot row
 * from showItems. NetWorkChangeReceiver calls the OnStateChangeListener methods and can trigger
 * one extra loadHome once a connection appears. Clicking a tile or slot either launches an
 * installed package or starts a FileDownLoader download, whose callbacks post numbered Messages to
 * a per-slot Handler that drives a progress view and a canDownload flag. Slot edits are written to
 * appList, the adapter and AppDao together; tile package names and APK URLs are kept in SPUtils
 * preferences between the fill and the click. initView must run before the presenter is used, and
 * onDestroy undoes the receiver and EventBus registrations made there.
 */
package com.teltatia.launcher.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.AppAdapter2;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.bean.MessageBean;
import com.teltatia.launcher.bean.PackageHolder;
import com.teltatia.launcher.callback.ListLoadListener;
import com.teltatia.launcher.callback.ListView;
import com.teltatia.launcher.database.AppDao;
import com.teltatia.launcher.download.FileDownLoader;
import com.teltatia.launcher.filemanager.activity.WelcomeActivity;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.listener.OnStateChangeListener;
import com.teltatia.launcher.presenter.HomePresenter;
import com.teltatia.launcher.receiver.NetWorkChangeReceiver;
import com.teltatia.launcher.settings.SettingsActivity;
import com.teltatia.launcher.settings.fastkey.model.AppInfoUtil;
import com.teltatia.launcher.util.AppLauncher;
import com.teltatia.launcher.util.AppManager;
import com.teltatia.launcher.util.HttpUtil;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;
import com.teltatia.launcher.view.AppPickerDialog;
import com.teltatia.launcher.view.FullVideoView;
import com.teltatia.launcher.view.MarqueeView;
import com.teltatia.launcher.view.TvProgressBar;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.weather.WeatherCityDialog;
import com.teltatia.launcher.weather.WeatherUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ListView so the presenter can push title, logo, tiles, slot items, video URL and
 * marquee text into it, and OnStateChangeListener so the network receiver can report link changes;
 * every one of those callbacks touches views bound in createView, so they are only valid after
 * ButterKnife.bind has run.
 */
@SuppressLint("NonConstantResourceId")
public class FragmentHome extends BaseFragment implements ListView, OnStateChangeListener {
    /**
     * Last live URL read back from the "KEY_CURRENT_LIVE_URL" preference in onResume or
     * onHiddenChanged; it is public and static, so every instance and any other class share the
     * same value.
     */
    public static String currentChannelUrl;
    @BindView(R.id.title)
    TextView tvTitle;
    /**
     * One focus highlight shared by the fixed tiles and the slot row; each focus handler sets its
     * own padding and drawable before flying, because the previous owner may have left different
     * values (x15 with focus_1 for tiles, x50 with focus_2 for slots).
     */
    FlyingFocusHelper focusBorder;
    @BindView(R.id.video_view)
    FullVideoView videoView;
    @BindView(R.id.layout_center)
    RelativeLayout layoutCenter;
    @BindView(R.id.hg_apps)
    HorizontalGridView hg_apps;
    @BindView(R.id.tv_qiyi)
    TextView tvQiyi;
    @BindView(R.id.tv_youku)
    TextView tvYouku;
    @BindView(R.id.iv_qiyi)
    ImageView ivQiyi;
    @BindView(R.id.iv_youku)
    ImageView ivYouku;
    @BindView(R.id.iv_youku_bg)
    ImageView ivYoukuBg;
    @BindView(R.id.iv_qiyi_bg)
    ImageView ivQiyiBg;
    @BindView(R.id.fl_huoxing)
    FrameLayout fl_huoxing;
    @BindView(R.id.iv_huoxing_bg)
    ImageView ivHuoXingBg;
    @BindView(R.id.iv_huoxing)
    ImageView ivHuoXing;
    @BindView(R.id.tv_huoxing)
    TextView tvHuoXing;
    @BindView(R.id.fl_mangguo)
    FrameLayout fl_mangguo;
    @BindView(R.id.iv_mangguo_bg)
    ImageView ivMangguoBg;
    @BindView(R.id.iv_mangguo)
    ImageView ivMangguo;
    @BindView(R.id.tv_mangguo)
    TextView tvMangguo;
    @BindView(R.id.fl_tengxun)
    FrameLayout fl_tengxun;
    @BindView(R.id.iv_tengxun_bg)
    ImageView ivTengXunBg;
    @BindView(R.id.iv_tengxun)
    ImageView ivTengXun;
    @BindView(R.id.tv_tengxun)
    TextView tvTengXun;
    @BindView(R.id.layout_weather)
    LinearLayout layoutWeather;
    @BindView(R.id.iv_weather)
    ImageView iv_weather;
    @BindView(R.id.v_weather)
    View v_weather;
    @BindView(R.id.layout_setting)
    LinearLayout layoutSettings;
    @BindView(R.id.layout_file)
    LinearLayout layoutFile;
    @BindView(R.id.layout_net_work)
    LinearLayout layoutNetWork;
    @BindView(R.id.et_search)
    TextView tvSetting;
    @BindView(R.id.tv_network)
    TextView tvNetWork;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_weather)
    TextView tv_weather;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ic_network)
    ImageView ic_network;
    @BindView(R.id.fl_qiyi)
    FrameLayout fl_qiyi;
    @BindView(R.id.fl_youku)
    FrameLayout fl_youku;
    // true while no download is running for the slot
    private boolean canDownloadHuoxing = true;
    private boolean canDownloadYouku = true;
    private boolean canDownloadTengxun = true;
    private boolean canDownloadQiyi = true;
    private boolean canDownloadMangguo = true;
    /**
     * The four TagNNN flags and progress bars belong to grid items whose App tag is "105" to
     * "108", not to the fixed tiles; each flag is false from a download's start message until its
     * success or failure message arrives, which keeps a second click from starting a parallel
     * download for the same tag.
     */
    private boolean canDownloadTag105 = true;
    private boolean canDownloadTag106 = true;
    private boolean canDownloadTag107 = true;
    private boolean canDownloadTag108 = true;
    /**
     * These bars are not bound from the layout; onAppClicked stores the TvProgressBar handed in by
     * the adapter for the clicked item, so the matching handler always updates the bar of the most
     * recent click for that tag.
     */
    private TvProgressBar downloadBarTag105;
    private TvProgressBar downloadBarTag106;
    private TvProgressBar downloadBarTag107;
    private TvProgressBar downloadBarTag108;
    /**
     * Message protocol shared by every download handler below: what 2 comes from onStart (lock the
     * slot, show the progress view), 3 from onDownLoading with the percent in arg1, 4 from
     * onSuccess (unlock, hide), and 1 from onFailed with the error text in obj, which is shown as
     * a toast. The no-argument Handler constructor binds to the looper of the thread that creates
     * the fragment, so these view updates run there, whatever thread the downloader reports from.
     */
    private final Handler apkHandler105 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message with any other what value is ignored and leaves both the flag and the bar
            // unchanged.
            if (msg.what == 1) {
                canDownloadTag105 = true;
                downloadBarTag105.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadTag105 = false;
                downloadBarTag105.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadTag105 = true;
                downloadBarTag105.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadTag105 = false;
                downloadBarTag105.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same four-message protocol as apkHandler105, driving canDownloadTag106 and
     * downloadBarTag106.
     */
    private final Handler apkHandler106 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadTag106 = true;
                downloadBarTag106.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadTag106 = false;
                downloadBarTag106.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadTag106 = true;
                downloadBarTag106.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadTag106 = false;
                downloadBarTag106.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same four-message protocol as apkHandler105, driving canDownloadTag107 and
     * downloadBarTag107.
     */
    private final Handler apkHandler107 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadTag107 = true;
                downloadBarTag107.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadTag107 = false;
                downloadBarTag107.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadTag107 = true;
                downloadBarTag107.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadTag107 = false;
                downloadBarTag107.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same four-message protocol as apkHandler105, driving canDownloadTag108 and
     * downloadBarTag108.
     */
    private final Handler apkHandler108 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadTag108 = true;
                downloadBarTag108.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadTag108 = false;
                downloadBarTag108.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadTag108 = true;
                downloadBarTag108.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadTag108 = false;
                downloadBarTag108.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Tile handlers follow the same codes as apkHandler105 but drive a bound overlay (FrameLayout,
     * ProgressBar and label) instead of a TvProgressBar passed in from the adapter.
     */
    private final Handler huoxingHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadHuoxing = true;
                fl_huoxing_download.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadHuoxing = false;
                // The label is the fixed progress prefix followed by the percent, so arg1 = 42
                // ends the text with "42%" while the bar is set to 42.
                tv_huoxing_download.setText("正在下载安装中..." + msg.arg1 + "%");
                pb_huoxing_download.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadHuoxing = true;
                fl_huoxing_download.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadHuoxing = false;
                fl_huoxing_download.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same codes as huoxingHandler, driving the fl_youku_download overlay and canDownloadYouku.
     */
    private final Handler youkuHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadYouku = true;
                fl_youku_download.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadYouku = false;
                tv_youku_download.setText("正在下载安装中..." + msg.arg1 + "%");
                pb_youku_download.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadYouku = true;
                fl_youku_download.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadYouku = false;
                fl_youku_download.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same codes as huoxingHandler, driving the fl_mangguo_download overlay and
     * canDownloadMangguo.
     */
    private final Handler mangguoHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadMangguo = true;
                fl_mangguo_download.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadMangguo = false;
                tv_mangguo_download.setText("正在下载安装中..." + msg.arg1 + "%");
                pb_mangguo_download.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadMangguo = true;
                fl_mangguo_download.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadMangguo = false;
                fl_mangguo_download.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same codes as huoxingHandler, driving the fl_tengxun_download overlay and
     * canDownloadTengxun.
     */
    private final Handler tengxunHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadTengxun = true;
                fl_tengxun_download.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadTengxun = false;
                tv_tengxun_download.setText("正在下载安装中..." + msg.arg1 + "%");
                pb_tengxun_download.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadTengxun = true;
                fl_tengxun_download.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadTengxun = false;
                fl_tengxun_download.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Same codes as huoxingHandler, driving the fl_qiyi_download overlay and canDownloadQiyi.
     */
    private final Handler qiyiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                canDownloadQiyi = true;
                fl_qiyi_download.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), (String) msg.obj);
            } else if (msg.what == 3) {
                canDownloadQiyi = false;
                tv_qiyi_download.setText("正在下载安装中..." + msg.arg1 + "%");
                pb_qiyi_download.setProgress(msg.arg1);
            } else if (msg.what == 4) {
                canDownloadQiyi = true;
                fl_qiyi_download.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                canDownloadQiyi = false;
                fl_qiyi_download.setVisibility(View.VISIBLE);
            }
        }
    };
    @BindView(R.id.fl_youku_download)
    FrameLayout fl_youku_download;
    @BindView(R.id.img_down_1)
    ImageView img_down_1;
    @BindView(R.id.img_down_2)
    ImageView img_down_2;
    @BindView(R.id.pb_youku_download)
    ProgressBar pb_youku_download;
    @BindView(R.id.tv_youku_slogan)
    TextView tv_youku_slogan;
    @BindView(R.id.tv_youku_download)
    TextView tv_youku_download;
    @BindView(R.id.tv_huoxing_slogan)
    TextView tv_huoxing_slogan;
    @BindView(R.id.fl_huoxing_download)
    FrameLayout fl_huoxing_download;
    @BindView(R.id.pb_huoxing_download)
    ProgressBar pb_huoxing_download;
    @BindView(R.id.tv_huoxing_download)
    TextView tv_huoxing_download;
    @BindView(R.id.tv_mangguo_download)
    TextView tv_mangguo_download;
    @BindView(R.id.pb_mangguo_download)
    ProgressBar pb_mangguo_download;
    @BindView(R.id.fl_mangguo_download)
    FrameLayout fl_mangguo_download;
    @BindView(R.id.tv_mangguo_slogan)
    TextView tv_mangguo_slogan;
    @BindView(R.id.tv_tengxun_download)
    TextView tv_tengxun_download;
    @BindView(R.id.fl_tengxun_download)
    FrameLayout fl_tengxun_download;
    @BindView(R.id.pb_tengxun_download)
    ProgressBar pb_tengxun_download;
    @BindView(R.id.tv_tengxun_slogan)
    TextView tv_tengxun_slogan;
    @BindView(R.id.tv_qiyi_download)
    TextView tv_qiyi_download;
    @BindView(R.id.fl_qiyi_download)
    FrameLayout fl_qiyi_download;
    @BindView(R.id.pb_qiyi_download)
    ProgressBar pb_qiyi_download;
    @BindView(R.id.tv_qiyi_slogan)
    TextView tv_qiyi_slogan;
    @BindView(R.id.fl_home_main)
    FrameLayout fl_home_main;
    @BindView(R.id.fl_play_tip)
    FrameLayout fl_play_tip;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    /**
     * Static, so it is shared by every instance for the life of the process; the first connected
     * ethernet or wifi event sets it and triggers one reload, and since nothing in this class
     * clears it, later reconnects only update the network icon.
     */
    private static boolean homeReloaded;
    /**
     * Assigned only through showListener, which the HomePresenter constructor calls back in
     * initView; loadHome, cancelRequest and release all rely on it being set.
     */
    private HomePresenter presenter;
    private AppAdapter2 appAdapter;
    private String channelUrl;
    private View rootView;
    /**
     * Stays true until showHomeVideo actually starts a URL; onHiddenChanged restarts playback on
     * re-show only once this is false, so a fragment that never got a channel does not start an
     * empty player.
     */
    private boolean channelNotPlayed = true;
    /**
     * Holds the very list handed to AppAdapter2 in showItems, so replacing an element here and
     * then calling refreshItem keeps the adapter and this field in step; it is null until the
     * first non-empty showItems run.
     */
    public List<App> appList = null;
    private AppDao appStorage;
    private boolean isHidden;
    /**
     * Only slot-row items update this (in the showItems focus listener), so re-showing the
     * fragment puts focus back on the last focused slot, not on a fixed tile.
     */
    private View lastFocusedView;
    private Animation downloadAnimation;
    /**
     * Package-removed broadcasts carry a data string such as "package:com.example.app"; trimming
     * and splitting on ":" takes index 1, giving "com.example.app", which removeAppByPackage then
     * clears from every slot that holds it.
     */
    private BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getDataString();
                packageName = packageName.trim().split(":")[1];
                if (packageName != null) {
                    removeAppByPackage(packageName);
                }
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to happen here, before initView and initData, because every @BindView field,
        // @OnClick and @OnFocusChange handler depends on it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The DAO persists slot edits; each place that changes a slot (OptionListener,
        // removeAppByPackage, bindPackageToSlot) calls update after changing the in-memory App so
        // the edit survives a restart.
        appStorage = new AppDao(context, App.class);
        // the presenter hands itself back through showListener
        new HomePresenter(this);
        // loadHome reads the presenter field, which is only set when the HomePresenter constructor
        // above calls showListener, so the constructor call must stay before this line.
        registerReceivers();
        presenter.loadHome(MyApplication.appDataVersion);
    }

    /**
     * 展示App选择弹窗
     */
    public void showAppPicker(int position) {
        // The chosen package is written into the slot at position, so position must be a valid
        // index into appList when the user picks an app.
        AppPickerDialog dialog = new AppPickerDialog(context);
        dialog.setOnAppDialogListener(new AppPickerDialog.OnAppSelectedListener() {
            @Override
            public void onAppSelected(PackageHolder app) {
                bindPackageToSlot(app, position);
            }
        });
        dialog.show();
    }

    @Override
    protected void initData() {
        // Focus is requested on the main tile after a 200 ms delay so that the view has been laid
        // out before it takes focus and the focus highlight flies to it.
        focusBorder = FlyingFocusHelper.attach(getActivity());

        focusBorder.setPadding(getResources().getDimensionPixelOffset(R.dimen.x15));
        fl_home_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                fl_home_main.requestFocus();
            }
        }, 200);


        // The same rotating Animation instance runs on both download icons; onDestroy clears it
        // from each view.
        downloadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate_slow);
        img_down_1.startAnimation(downloadAnimation);
        img_down_2.startAnimation(downloadAnimation);
        hg_apps.setClipToPadding(false);
    }

    @Override
    public void onStateChanged(boolean isConnect, boolean ethernetState) {
        Logger.trace("isConnect=========" + isConnect + ",ethernetState==" + ethernetState + ",homeReloaded==" + homeReloaded);
        if (ethernetState && isConnect) {
            ic_network.setImageResource(R.mipmap.ic_network_ethernet);
            // Once any connected ethernet or wifi event has reloaded the home data, later events
            // skip the reload; this keeps link flapping from firing repeated loadHome requests.
            if (homeReloaded) {
                return;
            }
            homeReloaded = true;
            presenter.loadHome(MyApplication.appDataVersion);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isConnect) {
        Logger.trace("isConnect=========" + isConnect + ",homeReloaded==" + homeReloaded);
        if (isConnect) {
            ToastUtil.showResource(context, R.string.network_connected);
        } else {
            ToastUtil.showResource(context, R.string.network_disconnected);
            ic_network.setImageResource(R.mipmap.ic_network_off);
        }
    }

    @Override
    public void onModeChanged(boolean isConnect, boolean wifiState, int level) {
        Logger.trace("isConnect=========" + isConnect + ",wifiState==" + wifiState + ",homeReloaded=" + homeReloaded);
        if (isConnect && wifiState) {
            ic_network.setImageResource(R.mipmap.ic_network_wifi);
            if (homeReloaded) {
                return;
            }
            homeReloaded = true;
            presenter.loadHome(MyApplication.appDataVersion);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void showListener(ListLoadListener listener) {
        // The cast assumes the listener is a HomePresenter; a different ListLoadListener
        // implementation would throw ClassCastException here.
        presenter = (HomePresenter) listener;
    }

    @Override
    public void showName(String name) {
        // A null or empty name falls back to the app_name string, so the title is never left
        // blank.
        if (!StringUtils.isEmpty(name)) {
            tvTitle.setText(name);
        } else {
            tvTitle.setText(R.string.app_name);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.trace("hidden==" + hidden);
        // onResume reads this flag so that a fragment resumed while hidden does not start playback
        // behind another fragment.
        isHidden = hidden;
        if (hidden) {
            if (focusBorder != null) {
                focusBorder.setVisibility(View.GONE);
            }
            Logger.trace("videoView.isPlaying()==" + videoView.isPlaying());
            // Both branches run the same two steps, so playback is stopped and the placeholder
            // background restored whether or not the player reports that it is playing.
            if (videoView.isPlaying()) {
                videoView.setBackgroundResource(R.mipmap.bg_live);
                videoView.stopPlayback();
            } else if (!videoView.isPlaying()) {
                videoView.setBackgroundResource(R.mipmap.bg_live);
                videoView.stopPlayback();
            }
        } else {
            // The 50 ms delay lets the fragment become visible again before focus is requested;
            // the highlight is made visible at the same moment, after onHiddenChanged(true) had
            // set it to GONE.
            if (lastFocusedView != null) {
                lastFocusedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (focusBorder != null) {
                            focusBorder.setVisibility(View.VISIBLE);
                        }
                        lastFocusedView.requestFocus();
                    }
                }, 50);

            }

            // A saved URL is used only when it is non-empty and PLAY_TYPE is not 1; otherwise
            // start() resumes whatever URL the player was last given, for example the channelUrl
            // from showHomeVideo.
            if (!videoView.isPlaying() && !channelNotPlayed) {
                currentChannelUrl = SPUtils.getInstance().getString("KEY_CURRENT_LIVE_URL", null);
                Logger.trace("currentChannelUrl=====" + currentChannelUrl);
                if (!StringUtils.isEmpty(currentChannelUrl) && SPUtils.getInstance().getInt("PLAY_TYPE") != 1) {
                    videoView.setUrl(currentChannelUrl);
                    videoView.start();
                } else {
                    videoView.start();
                }
                Logger.trace("onResume===video.start");
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.trace("onPause=====");
        // The background is put back before stopping so the last frame is replaced by the bg_live
        // placeholder while paused.
        if (videoView.isPlaying()) {
            videoView.setBackgroundResource(R.mipmap.bg_live);
            videoView.stopPlayback();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        refreshWeather();
        Logger.print("HomeTag","videoView.isPlaying()=====" + videoView.isPlaying() + ",isHiddenStatus==" + isHidden+",isInstall==="+SPUtils.getInstance().getBoolean("installed_huoxing"));
        // Playback is resumed here only after the main tile has launched its package at least once
        // (the "installed_huoxing" flag set in onViewClicked), and only while this fragment is
        // visible.
        if (!videoView.isPlaying() && SPUtils.getInstance().getBoolean("installed_huoxing") && !isHidden) {
            currentChannelUrl = SPUtils.getInstance().getString("KEY_CURRENT_LIVE_URL", null);
            Logger.print("HomeTag","currentChannelUrl=====" + currentChannelUrl);
            if (!StringUtils.isEmpty(currentChannelUrl) ) {
                // With a saved URL the promoted tile, its background and its download overlay are
                // hidden and the video view with its play tip takes their place.
                fl_huoxing.setVisibility(View.GONE);
                ivHuoXingBg.setVisibility(View.GONE);
                fl_huoxing_download.setVisibility(View.GONE);
                fl_play_tip.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setUrl(currentChannelUrl);
                videoView.start();
                Logger.print("HomeTag","videoView.start=====" + currentChannelUrl);
            }
        } else {
            Logger.print("HomeTag","currentChannelUrl222=====" + currentChannelUrl);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.trace("onStop=====");
        // Pending presenter requests are cancelled whenever the fragment stops, so results do not
        // arrive while it is in the background.
        presenter.cancelRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (img_down_1 != null) {
            img_down_1.clearAnimation();
        }
        if (img_down_2 != null) {
            img_down_2.clearAnimation();
        }
        // These unregister calls pair with registerReceivers, which used the same context;
        // detachListener drops the receiver's reference to this fragment.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver.detachListener();
        }
        if (packageRemovedReceiver != null) {
            context.unregisterReceiver(packageRemovedReceiver);
        }
        WeatherUtils.getInstance().clear();
        // EventBus unregistration pairs with the register call in initView; without it, later
        // MessageBean posts would still reach this destroyed fragment.
        presenter.release();
        EventBus.getDefault().unregister(this);
        appAdapter = null;
    }

    private NetWorkChangeReceiver networkReceiver;

    private void registerReceivers() {
        // The network receiver is built with this fragment as its OnStateChangeListener, which is
        // how onStateChanged, onVisibilityChanged and onModeChanged get called.
        networkReceiver = new NetWorkChangeReceiver(this);
        context.registerReceiver(networkReceiver, networkReceiver.createIntentFilter());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts only match a filter that declares the "package" data scheme; without
        // this line the receiver would never fire.
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageRemovedReceiver, intentFilter);
    }

    public void removeAppByPackage(String packageName) {
        // The work is posted to the main looper so that appList, the adapter and the views are
        // only touched from the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If showItems has not run yet, appList is still null; the resulting exception is
                // caught and printed, and nothing is changed.
                try {
                    // The loop scans every slot instead of stopping at the first hit, so a package
                    // bound to several slots is cleared from all of them.
                    for (int i = 0; i < appList.size(); i++) {
                        App app = appList.get(i);
                        if (app.getPackageName().equals(packageName)) {
                            // A cleared slot becomes type 1 with an empty package and the no_app
                            // title; clicking it later makes onAppClicked fail to launch and fall
                            // back to the app picker.
                            app.setPackageName("");
                            app.setTitle(getString(R.string.no_app));
                            app.setType(1);
                            appList.set(i, app);
                            appAdapter.refreshItem(i);
                            appStorage.update(app);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 监听器：接收EventBus中的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageBean event) {
        // Any posted MessageBean, whatever its contents, triggers a weather refresh.
        if (event != null) {
            refreshWeather();
        }
    }

    private void refreshWeather() {
        // The callback passes the weather text and a drawable resource id; the weather block and
        // its divider are only made visible once a result arrives, so they stay in their layout
        // state until then.
        WeatherUtils.getInstance().getWeather((text, icon) -> {
            layoutWeather.setVisibility(View.VISIBLE);
            v_weather.setVisibility(View.VISIBLE);
            iv_weather.setImageResource(icon);
            tv_weather.setText(text);
        });
    }

    @OnClick({R.id.layout_file, R.id.layout_setting, R.id.layout_net_work, R.id.layout_weather, R.id.fl_home_main, R.id.fl_youku_main, R.id.fl_tengxun_main, R.id.fl_qiyi_main, R.id.fl_mangguo_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_setting:
                startActivity(new Intent(context, SettingsActivity.class));
                break;
            case R.id.layout_file:
                startActivity(new Intent(context, WelcomeActivity.class));
                break;
            case R.id.layout_net_work:
                // The TV settings network screen is preferred; devices without that package get
                // the general wireless settings screen instead.
                if (AppLauncher.isPackageInstalled(context, "com.android.tv.settings")) {
                    AppLauncher.launchActivityWithFallback("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity", context);
                } else {
                    AppLauncher.launchActivityWithFallback("com.android.settings", "com.android.settings.WirelessSettings", context);
                }
                break;
            case R.id.layout_weather:
                FragmentActivity activity = getActivity();
                WeatherCityDialog dialog = new WeatherCityDialog();
                // The dialog is shown with an empty tag through the host activity's support
                // fragment manager, so getActivity() must be non-null when this runs.
                dialog.show(activity.getSupportFragmentManager(), "");
                break;
            case R.id.fl_home_main:
                // The package name and APK URL come from preferences that showAppInSlot writes for
                // tag "101"; before the presenter has delivered that tile, both reads return the
                // SPUtils default.
                if (AppUtils.isAppInstalled(SPUtils.getInstance().getString("get_huoxing_pkg"))) {
                    try {
                        AppUtils.launchApp(SPUtils.getInstance().getString("get_huoxing_pkg"));
                        // This flag is what lets onResume restart the live preview after the user
                        // returns from the launched package.
                        SPUtils.getInstance().put("installed_huoxing",true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A download starts only while no earlier one for this tile is running; the
                    // flag is cleared by the handler's start message and set again on success or
                    // failure.
                    if (canDownloadHuoxing) {
                        downloadHuoxing(SPUtils.getInstance().getString("get_huoxing_pkg"), SPUtils.getInstance().getString("get_huoxing_apkurl"));
                    }
                }
                break;
            case R.id.fl_youku_main:
                // Same launch-or-download flow as the main tile, using the preference keys
                // showAppInSlot writes for tag "102"; launching does not set any flag here.
                if (AppUtils.isAppInstalled(SPUtils.getInstance().getString("get_youku_pkg"))) {
                    try {
                        AppUtils.launchApp(SPUtils.getInstance().getString("get_youku_pkg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (canDownloadYouku) {
                        downloadYouku(SPUtils.getInstance().getString("get_youku_pkg"), SPUtils.getInstance().getString("get_youku_apkurl"));
                    }
                }

                break;
            case R.id.fl_tengxun_main:
                // Same flow, using the keys showAppInSlot writes for tag "104".
                if (AppUtils.isAppInstalled(SPUtils.getInstance().getString("get_tengxun_pkg"))) {
                    try {
                        AppUtils.launchApp(SPUtils.getInstance().getString("get_tengxun_pkg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (canDownloadTengxun) {
                        downloadTengxun(SPUtils.getInstance().getString("get_tengxun_pkg"), SPUtils.getInstance().getString("get_tengxun_apkurl"));
                    }
                }
                break;
            case R.id.fl_mangguo_main:
                // Same flow, using the keys showAppInSlot writes for tag "103".
                if (AppUtils.isAppInstalled(SPUtils.getInstance().getString("get_mangguo_pkg"))) {
                    try {
                        AppUtils.launchApp(SPUtils.getInstance().getString("get_mangguo_pkg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (canDownloadMangguo) {
                        downloadMangguo(SPUtils.getInstance().getString("get_mangguo_pkg"), SPUtils.getInstance().getString("get_mangguo_apkurl"));
                    }
                }
                break;
            case R.id.fl_qiyi_main:
                // Same flow, using the keys showAppInSlot writes for tag "105".
                if (AppUtils.isAppInstalled(SPUtils.getInstance().getString("get_qiyi_pkg"))) {
                    try {
                        AppUtils.launchApp(SPUtils.getInstance().getString("get_qiyi_pkg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (canDownloadQiyi) {
                        downloadQiyi(SPUtils.getInstance().getString("get_qiyi_pkg"), SPUtils.getInstance().getString("get_qiyi_apkurl"));
                    }
                }
                break;
        }
    }

    @OnFocusChange({R.id.layout_file, R.id.layout_setting, R.id.layout_net_work, R.id.fl_home_main, R.id.fl_youku_main, R.id.fl_tengxun_main, R.id.fl_qiyi_main, R.id.fl_mangguo_main})
    public void onViewFocused(View view, boolean hasFocus) {
        // The settings, file and network buttons only toggle their text labels; every other bound
        // view is a tile and moves the shared focus highlight.
        if (hasFocus) {
            if (view.getId() == R.id.layout_setting) {
                tvSetting.setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.layout_file) {
                tvFile.setVisibility(View.VISIBLE);
            } else if (view.getId() == R.id.layout_net_work) {
                tvNetWork.setVisibility(View.VISIBLE);
            } else {
                // Padding and drawable are set again before each fly, because a slot in the row
                // may have left the x50 padding and focus_2 drawable on the shared highlight.
                focusBorder.setPadding(getResources().getDimensionPixelOffset(R.dimen.x15));
                focusBorder.setFlyingDrawable(getResources().getDrawable(R.mipmap.focus_1));
                focusBorder.fly(view, 1f, 1f, 0);
            }
        } else {
            if (view.getId() == R.id.layout_setting) {
                tvSetting.setVisibility(View.GONE);
            } else if (view.getId() == R.id.layout_file) {
                tvFile.setVisibility(View.GONE);
            } else if (view.getId() == R.id.layout_net_work) {
                tvNetWork.setVisibility(View.GONE);
            } else {
                // INVISIBLE, not GONE, hides the highlight but keeps it laid out, ready for the
                // next fly.
                focusBorder.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showLogo(String path) {
        // An empty path shows logo_tv directly; a non-empty path that fails to load shows logo
        // instead, so the two fallbacks differ.
        if (!StringUtils.isEmpty(path)) {
            Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.logo).into(ivLogo);
        } else {
            ivLogo.setImageResource(R.mipmap.logo_tv);
        }

    }

    @Override
    public void showItems(final List<?> items) {
        // A null or empty list returns early, leaving the previous adapter and appList untouched.
        if (items == null || items.size() <= 0) {
            return;
        }
        // Posting to the grid defers adapter creation to the UI thread after the grid has been
        // attached.
        hg_apps.post(new Runnable() {
            @Override
            public void run() {
                // Unchecked cast: the presenter is expected to pass App elements, and any other
                // element type would only fail later, where an item is used as an App.
                appList = (List<App>) items;
                appAdapter = new AppAdapter2((List<App>) items, getActivity(), new OnItemChangeListener<App>() {
                    @Override
                    public void onItemChanged(View view, int position, App data, boolean hasFocus) {
                        // Slot focus records the view for later focus restore and uses the larger
                        // x50 padding with the focus_2 drawable, which differs from the tile
                        // style.
                        if (hasFocus) {
                            lastFocusedView = view;
                            focusBorder.setPadding(getResources().getDimensionPixelOffset(R.dimen.x50));
                            focusBorder.setFlyingDrawable(getResources().getDrawable(R.mipmap.focus_2));
                            focusBorder.fly(view, 1f, 1f, 0);
                        } else {
                            focusBorder.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new OnProgressItemListener<App>() {
                    @Override
                    public void onProgressItem(View v, TvProgressBar progressBar, int position, App data) {
                        onAppClicked(data, position, progressBar);
                    }

                }, new AppAdapter2.OptionListener() {
                    @Override
                    public void onOptionSelected(int position, int which) {
                        // Option 0 resets the slot to an empty type-1 placeholder and saves it;
                        // any other option opens the picker to bind a new package to the same
                        // position.
                        if (which == 0) {
                            App app = appList.get(position);
                            app.setTitle(getString(R.string.no_app));
                            app.setPackageName("");
                            app.setType(1);
                            appList.set(position, app);
                            appAdapter.refreshItem(position);
                            appStorage.update(app);
                        } else {
                            showAppPicker(position);
                        }
                    }
                });
                // Both scroll methods return false, so the row never scrolls; only the items that
                // fit inside the grid's width can be shown and focused.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                hg_apps.setLayoutManager(linearLayoutManager);
                hg_apps.setAdapter(appAdapter);

            }
        });
    }

    @Override
    public void showList(List<?> items) {
        // Each App is routed to a fixed tile by its tag; items whose tag matches no case are
        // ignored.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                App app = (App) items.get(i);
                showAppInSlot(app);
            }
        }
    }

    private void showAppInSlot(App app) {
        if (app != null) {
            String tag = app.getTag();
            // Tags are compared as strings, "101" to "105"; each case stores that tile's package
            // and APK URL under its own preference keys for onViewClicked, then fills the tile's
            // images, title and slogan.
            switch (tag) {
                case "101":
                    SPUtils.getInstance().put("get_huoxing_pkg", app.getPackageName());
                    SPUtils.getInstance().put("get_huoxing_apkurl", app.getApkUrl());
                    // The tile is shown only when the "get_data_from_server" preference is true;
                    // otherwise it stays GONE even though its data is stored.
                    if (SPUtils.getInstance().getBoolean("get_data_from_server")) {
                        fl_huoxing.setVisibility(View.VISIBLE);
                    } else {
                        fl_huoxing.setVisibility(View.GONE);
                    }
                    // The background uses the img_weather drawable as placeholder and error image,
                    // and the icon uses more, so a missing URL still leaves a drawn tile.
                    Glide.with(context).load(app.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_weather).error(R.mipmap.img_weather).into(ivHuoXingBg);
                    Glide.with(context).load(app.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.more).error(R.mipmap.more).into(ivHuoXing);
                    tvHuoXing.setText(app.getTitle());
                    // An empty slogan falls back to the default_slogan string, never to a blank
                    // line.
                    if (!StringUtils.isEmpty(app.getSlogan())) {
                        tv_huoxing_slogan.setText(app.getSlogan());
                    } else {
                        tv_huoxing_slogan.setText(R.string.default_slogan);
                    }

                    break;
                // Tag "102" fills the fl_youku tile; the steps match case "101".
                case "102":
                    SPUtils.getInstance().put("get_youku_pkg", app.getPackageName());
                    SPUtils.getInstance().put("get_youku_apkurl", app.getApkUrl());
                    if (SPUtils.getInstance().getBoolean("get_data_from_server")) {
                        fl_youku.setVisibility(View.VISIBLE);
                    } else {
                        fl_youku.setVisibility(View.GONE);
                    }

                    Glide.with(context).load(app.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_weather).error(R.mipmap.img_weather).into(ivYoukuBg);
                    Glide.with(context).load(app.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.more).error(R.mipmap.more).into(ivYouku);
                    tvYouku.setText(app.getTitle());
                    if (!StringUtils.isEmpty(app.getSlogan())) {
                        tv_youku_slogan.setText(app.getSlogan());
                    } else {
                        tv_youku_slogan.setText(R.string.default_slogan);
                    }
                    break;
                // Tag "103" fills the fl_mangguo tile; the steps match case "101".
                case "103":
                    SPUtils.getInstance().put("get_mangguo_pkg", app.getPackageName());
                    SPUtils.getInstance().put("get_mangguo_apkurl", app.getApkUrl());
                    if (SPUtils.getInstance().getBoolean("get_data_from_server")) {
                        fl_mangguo.setVisibility(View.VISIBLE);
                    } else {
                        fl_mangguo.setVisibility(View.GONE);
                    }
                    Glide.with(context).load(app.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_weather).error(R.mipmap.img_weather).into(ivMangguoBg);
                    Glide.with(context).load(app.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.more).error(R.mipmap.more).into(ivMangguo);
                    tvMangguo.setText(app.getTitle());
                    if (!StringUtils.isEmpty(app.getSlogan())) {
                        tv_mangguo_slogan.setText(app.getSlogan());
                    } else {
                        tv_mangguo_slogan.setText(R.string.default_slogan);
                    }
                    break;
                // Tag "104" fills the fl_tengxun tile; the steps match case "101".
                case "104":
                    SPUtils.getInstance().put("get_tengxun_pkg", app.getPackageName());
                    SPUtils.getInstance().put("get_tengxun_apkurl", app.getApkUrl());
                    if (SPUtils.getInstance().getBoolean("get_data_from_server")) {
                        fl_tengxun.setVisibility(View.VISIBLE);
                    } else {
                        fl_tengxun.setVisibility(View.GONE);
                    }
                    Glide.with(context).load(app.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_weather).error(R.mipmap.img_weather).into(ivTengXunBg);
                    Glide.with(context).load(app.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.more).error(R.mipmap.more).into(ivTengXun);
                    tvTengXun.setText(app.getTitle());
                    if (!StringUtils.isEmpty(app.getSlogan())) {
                        tv_tengxun_slogan.setText(app.getSlogan());
                    } else {
                        tv_tengxun_slogan.setText(R.string.default_slogan);
                    }
                    break;
                // Tag "105" fills the fl_qiyi tile; the same string in a slot-row item is instead
                // handled by onAppClicked, because the two come from different lists.
                case "105":
                    SPUtils.getInstance().put("get_qiyi_pkg", app.getPackageName());
                    SPUtils.getInstance().put("get_qiyi_apkurl", app.getApkUrl());
                    if (SPUtils.getInstance().getBoolean("get_data_from_server")) {
                        fl_qiyi.setVisibility(View.VISIBLE);
                    } else {
                        fl_qiyi.setVisibility(View.GONE);
                    }
                    Glide.with(context).load(app.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.img_weather).error(R.mipmap.img_weather).into(ivQiyiBg);
                    Glide.with(context).load(app.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.more).error(R.mipmap.more).into(ivQiyi);
                    tvQiyi.setText(app.getTitle());
                    if (!StringUtils.isEmpty(app.getSlogan())) {
                        tv_qiyi_slogan.setText(app.getSlogan());
                    } else {
                        tv_qiyi_slogan.setText(R.string.default_slogan);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showHomeVideo(String url) {
        // The URL is stored even when it is empty, but only a non-empty URL starts playback below.
        channelUrl = url;
        Logger.print("HomeTag", "channelUrl===" + channelUrl);
        // Posting to the main looper lets the presenter call this from any thread while the player
        // is only touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(url)) {
                    if (videoView != null) {
                        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                ToastUtil.showResource(getActivity(), R.string.tip_channel_no);
                                videoView.setBackgroundResource(R.mipmap.bg_live);
                                // Returning true marks the error as handled, so the player's
                                // default error handling does not run after the toast.
                                return true;
                            }
                        });
                        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    // 此时说明视频已经开始播放了, 可以把预览的view 给设置为透明或者隐藏
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                // Returning false leaves other info events to the player's default
                                // handling; only the first rendered frame changes the background.
                                return false;
                            }
                        });
                        videoView.setUrl(url);
                        videoView.start();
                        // From here on, onHiddenChanged restarts playback when the fragment is
                        // shown again.
                        channelNotPlayed = false;
                    }
                }
            }
        });
    }

    @Override
    public void showMarqueeText(String warning) {
        if (!StringUtils.isEmpty(warning)) {
            // The text is applied 250 ms later, so the marquee view is shown and given the text
            // only after the layout has had time to settle.
            marqueeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    marqueeView.setVisibility(View.VISIBLE);
                    marqueeView.setText(warning);
                }
            }, 250);
        }

    }

    private void onAppClicked(App appBean, int position, TvProgressBar progressBar) {
        Logger.trace("AppBean.getType==" + appBean.getType() + ",appBean==" + appBean);
        if (appBean != null) {
            // Types as handled here: 1 is a local package launch, 2 a downloadable app, 3 an empty
            // slot opening the picker, 4 the app market, and 5 a switch to the app-list fragment.
            switch (appBean.getType()) {
                case 1:
                    // Any exception from resolving or starting the launch intent, such as an empty
                    // package on a cleared slot, drops into the picker so the user can bind a new
                    // app instead.
                    try {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appBean.getPackageName());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAppPicker(position);
                    }
                    break;
                case 2:
                    // An installed package is launched straight away; otherwise its tag picks one
                    // of the four download lanes.
                    if (AppUtils.isAppInstalled(appBean.getPackageName())) {
                        try {
                            AppUtils.launchApp(appBean.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //下载应用
                        Logger.trace("Tag====" + appBean.getTag());
                        if (appBean.getTag().equals("105")) {
                            // The bar is stored before checking the flag, so a repeated click
                            // while a download runs just re-points progress updates at this item's
                            // bar.
                            downloadBarTag105 = progressBar;
                            if (canDownloadTag105) {
                                downloadApkTag105(appBean.getApkUrl(), appBean);
                            }
                        } else if (appBean.getTag().equals("106")) {
                            downloadBarTag106 = progressBar;
                            if (canDownloadTag106) {
                                downloadApkTag106(appBean.getApkUrl(), appBean);
                            }
                        } else if (appBean.getTag().equals("107")) {
                            downloadBarTag107 = progressBar;
                            if (canDownloadTag107) {
                                downloadApkTag107(appBean.getApkUrl(), appBean);
                            }
                        } else if (appBean.getTag().equals("108")) {
                            downloadBarTag108 = progressBar;
                            if (canDownloadTag108) {
                                downloadApkTag108(appBean.getApkUrl(), appBean);
                            }
                        }
                    }
                    break;
                case 3:
                    showAppPicker(position);
                    break;
                case 4:
                    // HomeActivity must be the host for type 5; the cast fails for any other
                    // activity.
                    ActivityUtils.startActivity(AppMarketActivity.class);
                    break;
                case 5:
                    HomeActivity activity = (HomeActivity) getActivity();
                    activity.switchFragmentByTag("mHome", "mApp");
                    break;
            }
        }
    }


    private void downloadHuoxing(String packageName, String apkUrl) {
        // No network shows a toast and starts nothing, so the canDownload flag stays true and the
        // user can retry.
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        // An empty URL returns silently; this happens when the preference was never written for
        // this tile.
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        // The tile downloads take the fragment's context for the loader, while the slot-row
        // downloads below pass getActivity().
        FileDownLoader.getDownLoader(context).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                huoxingHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                huoxingHandler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                // The start message clears canDownloadHuoxing and shows the overlay, which is what
                // blocks further clicks on this tile.
                huoxingHandler.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                // The success message is sent before installing, so the overlay is hidden and the
                // tile unlocked even while the install is still in progress.
                message.what = 4;
                message.arg1 = 0;
                huoxingHandler.sendMessage(message);
                // Tiles install by the package name read from preferences, whereas slot-row
                // downloads pass the whole App to installAndLaunch.
                AppManager.installAndLaunchByPackage(getActivity(), packageName, file);
            }
        });

    }

    /**
     * Same network check, download and message flow as downloadHuoxing, reporting to
     * mangguoHandler.
     */
    private void downloadMangguo(String packageName, String apkUrl) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(context).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                mangguoHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                mangguoHandler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                mangguoHandler.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                mangguoHandler.sendMessage(message);
                AppManager.installAndLaunchByPackage(getActivity(), packageName, file);
            }
        });

    }

    /**
     * Same network check, download and message flow as downloadHuoxing, reporting to qiyiHandler.
     */
    private void downloadQiyi(String packageName, String apkUrl) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(context).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                qiyiHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                qiyiHandler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                qiyiHandler.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                qiyiHandler.sendMessage(message);
                AppManager.installAndLaunchByPackage(getActivity(), packageName, file);
            }
        });

    }

    /**
     * Slot-row download for tag "105": the flow matches the tile downloads, but progress goes to
     * apkHandler105 and the bar stored in downloadBarTag105.
     */
    private void downloadApkTag105(String apkUrl, App appBean) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(getActivity()).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                apkHandler105.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                apkHandler105.sendMessage(msg);
            }

            @Override
            public void onStart() {
                apkHandler105.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                apkHandler105.sendMessage(message);
                // The full App bean is passed so the installer gets the slot's own data rather
                // than a bare package name.
                AppManager.installAndLaunch(getActivity(), appBean, file);
            }
        });

    }

    /**
     * Same flow as downloadApkTag105, reporting to apkHandler106 and the bar in downloadBarTag106.
     */
    private void downloadApkTag106(String apkUrl, App appBean) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(getActivity()).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                apkHandler106.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                apkHandler106.sendMessage(msg);
            }

            @Override
            public void onStart() {
                apkHandler106.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                apkHandler106.sendMessage(message);
                AppManager.installAndLaunch(getActivity(), appBean, file);
            }
        });

    }

    /**
     * Same flow as downloadApkTag105, reporting to apkHandler107 and the bar in downloadBarTag107.
     */
    private void downloadApkTag107(String apkUrl, App appBean) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(getActivity()).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                apkHandler107.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                apkHandler107.sendMessage(msg);
            }

            @Override
            public void onStart() {
                apkHandler107.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                apkHandler107.sendMessage(message);
                AppManager.installAndLaunch(getActivity(), appBean, file);
            }
        });

    }

    /**
     * Same flow as downloadApkTag105, reporting to apkHandler108 and the bar in downloadBarTag108.
     */
    private void downloadApkTag108(String apkUrl, App appBean) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(getActivity()).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                apkHandler108.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                apkHandler108.sendMessage(msg);
            }

            @Override
            public void onStart() {
                apkHandler108.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                apkHandler108.sendMessage(message);
                AppManager.installAndLaunch(getActivity(), appBean, file);
            }
        });

    }

    /**
     * Same network check, download and message flow as downloadHuoxing, reporting to
     * tengxunHandler.
     */
    private void downloadTengxun(String packageName, String apkUrl) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(context).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                tengxunHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                tengxunHandler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                tengxunHandler.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                tengxunHandler.sendMessage(message);
                AppManager.installAndLaunchByPackage(getActivity(), packageName, file);
            }
        });

    }

    /**
     * Same network check, download and message flow as downloadHuoxing, reporting to youkuHandler.
     */
    private void downloadYouku(String packageName, String apkUrl) {
        if (!HttpUtil.isNetworkConnected(context)) {
            ToastUtil.showResource(getActivity(), R.string.app_net_work_error);
            return;
        }
        if (StringUtils.isEmpty(apkUrl)) {
            return;
        }
        FileDownLoader.getDownLoader(context).download(apkUrl, new FileDownLoader.AsyncLoaderListener() {
            @Override
            public void onDownLoading(int downloadProgress, String dataSize, String downSize) {
                Message message = new Message();
                message.what = 3;
                message.arg1 = downloadProgress;
                youkuHandler.sendMessage(message);
            }

            @Override
            public void onFailed(String message) {
                Logger.info("下载失败--FileDownLoader:" + message);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 0;
                msg.obj = message;
                youkuHandler.sendMessage(msg);
            }

            @Override
            public void onStart() {
                youkuHandler.sendEmptyMessage(2);
            }


            @Override
            public void onSuccess(File file) {
                Logger.debug("FileDownLoader:onSuccess");
                Message message = new Message();
                message.what = 4;
                message.arg1 = 0;
                youkuHandler.sendMessage(message);
                AppManager.installAndLaunchByPackage(getActivity(), packageName, file);
            }
        });

    }

    private void bindPackageToSlot(PackageHolder app, int position) {
        // Reached from the picker callback; position is the adapter position passed to
        // showAppPicker, and appList must already hold that index.
        App slotApp = appList.get(position);
        Logger.print("HomeTag", "oldApp===" + slotApp);
        if (slotApp != null) {
            slotApp.setPackageName(app.getPackageName());
            // The title is the installed label looked up by package name, and type 1 makes later
            // clicks launch the package directly.
            slotApp.setTitle(AppInfoUtil.getAppLabel(context, app.getPackageName()));
            slotApp.setType(1);
            appList.set(position, slotApp);
            appAdapter.refreshItem(position);
            appStorage.update(slotApp);
        }
        // The reloaded and reversed list is only logged; it does not feed back into appList or the
        // adapter.
        List<App> mApps = appStorage.loadAll(context);
        Collections.reverse(mApps);
        Logger.print("HomeTag", "mApps===" + mApps);
    }
}
