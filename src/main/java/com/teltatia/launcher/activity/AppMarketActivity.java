/*
 * Shows a focusable grid of apps and downloads, installs or launches the one the user picks.
 * AppListPresenter loads the list and hands it back through onListReady, which builds an
 * AppGridAdapter whose click listener routes each item into onAppAction. An app that is already
 * installed is launched. Otherwise the tag of the item's TvProgressBar (0 to 50) picks one of 51
 * slots, each made of an idle flag, a remembered bar, a Handler and a downloadSlotN method. Slot
 * N's download listener posts only to slotHandlerN, which runs on the activity's thread and
 * updates slotBarN and slotIdleN, so each slot tracks one download at a time. Downloads are
 * cancelled on back and in onDestroy, while onStop only cancels the presenter's request.
 */
package com.teltatia.launcher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.adapter.AppGridAdapter;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.callback.DownloadCallback;
import com.teltatia.launcher.callback.DownloadTaskListener;
import com.teltatia.launcher.download.DownLoad;
import com.teltatia.launcher.download.FileDownLoader2;
import com.teltatia.launcher.listener.OnItemChangeListener;
import com.teltatia.launcher.listener.OnProgressItemListener;
import com.teltatia.launcher.presenter.AppListPresenter;
import com.teltatia.launcher.util.ApkChecker;
import com.teltatia.launcher.util.AppManager;
import com.teltatia.launcher.util.HttpUtil;
import com.teltatia.launcher.util.Logger;
import com.teltatia.launcher.util.ToastUtil;
import com.teltatia.launcher.view.TvProgressBar;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.view.recyclerview.TvRecyclerView;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * Implements DownloadCallback so the presenter can attach itself (onTaskAttached), deliver the
 * list (onListReady) and report a finished file (onDownloadChanged). None of these three is called
 * from inside this class.
 */
public class AppMarketActivity extends BaseActivity implements DownloadCallback {

    // Message codes sent from the download listeners to the slot handlers
    private static final int FLAG_HIDE_PROGRESS_BAR = 1;
    /**
     * Sent by a slot listener's onStart. The handler marks the slot busy and makes its bar
     * visible.
     */
    private static final int FLAG_SHOW_LOADING = 2;
    /**
     * Sent for each onDownLoading report, with the reported value in arg1. The handler keeps the
     * slot busy and passes arg1 to setProgress.
     */
    private static final int FLAG_DOWNLOADING = 3;
    /**
     * Sent by onSuccess. The handler frees the slot and hides its bar without a toast, unlike
     * FLAG_HIDE_PROGRESS_BAR, which is the failure path and toasts msg.obj.
     */
    private static final int FLAG_HIDE_LOADING = 4;

    /**
     * Grid of apps. onListReady calls post on it without a null check, so it must be bound before
     * the presenter delivers a list.
     */
    @BindView(R.id.trv_select_app)
    TvRecyclerView mTrvSelectApp;


    /**
     * The list last delivered to onListReady, assigned inside the posted runnable. It stays null
     * until then, and the adapter receives the same reference.
     */
    public List<App> apps = null;
    /**
     * Set only when an item gains focus and not cleared when focus leaves, so when scrolling
     * settles the frame returns to the last focused item.
     */
    private View focusedView; // 记录获取焦点的View
    /**
     * Last horizontal scroll delta from onScrolled, with steps of exactly 1 or -1 stored as 0. It
     * is reset to 0 when scrolling goes idle.
     */
    private int scrollOffsetX;
    /**
     * Vertical counterpart of scrollOffsetX, filled and reset by the same scroll listener.
     */
    private int scrollOffsetY;
    /**
     * Stays true until the delayed runnable in onWindowFocusChanged has run once. It gates the
     * one-time right-arrow key request.
     */
    private boolean isFirstFocus = true;

    /**
     * Assigned only through onTaskAttached. onDestroy and onStop check it for null, while onCreate
     * needs it to be set already.
     */
    private AppListPresenter presenter;
    /**
     * Floating focus frame created by initFocusBorder. The item focus listener moves or hides it,
     * and the scroll listener moves it again once scrolling stops.
     */
    FlyingFocusHelper focusBorder;

    /**
     * Static, so its value outlives each activity instance. It is passed to loadAppList in
     * onCreate, starts at 0 in a fresh process, and is set to -1 by onDestroy for the next
     * instance in the same process.
     */
    private static int sCurrentSlot;
    /**
     * Rebuilt on every onListReady and dropped in onDestroy.
     */
    private AppGridAdapter adapter;

    /**
     * Attaches the floating focus frame to this activity and sets its padding and drawable. It
     * must run before any grid item takes focus, because the focus listener calls focusBorder.fly
     * without a null check; onCreate calls it before requesting the list.
     */
    public void initFocusBorder() {
        focusBorder = FlyingFocusHelper.attach(this);
        focusBorder.setPadding(getResources().getDimensionPixelOffset(R.dimen.x20));
        focusBorder.setFlyingDrawable(getResources().getDrawable(R.drawable.focus_spec_border_1));
    }

    /**
     * Layout resource for this screen. The view bound to mTrvSelectApp is taken from it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_app_market;
    }

    /**
     * Steps run in a fixed order: base setup, presenter construction, focus frame, then the list
     * request, so that every field the list callbacks use is ready first.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through onTaskAttached
        new AppListPresenter(this);
        // Runs before the list is requested, so the focus listener built later in onListReady
        // finds focusBorder already set.
        initFocusBorder();
        // Needs the presenter constructor above to have called onTaskAttached, or presenter would
        // still be null here. The data version comes from MyApplication and the slot argument from
        // the static sCurrentSlot.
        presenter.loadAppList(MyApplication.appDataVersion, sCurrentSlot);
    }

    /**
     * Tears down in order. It releases the presenter, cancels every FileDownLoader2 task, drops
     * the adapter and resets the static sCurrentSlot to -1 for the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        // Downloads are cancelled only here and on the back key. Stopping the activity leaves them
        // running, and their slot handlers keep updating bars.
        FileDownLoader2.getDownLoader(this).cancelTasks();
        adapter = null;
        sCurrentSlot = -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, pending downloads are cancelled before finish, so leaving the screen this way
        // abandons partly downloaded apps. Other keys go straight to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FileDownLoader2.getDownLoader(this).cancelTasks();
            finish();
        }
        // The base handler runs for every key, back included, because the result of super is
        // always returned.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels only the presenter's pending request. Downloads keep going while the activity is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.print("psqiu", "hasFocus=====" + hasFocus + "isFirst==" + isFirstFocus);
        // Only the first gain of window focus counts. After 100 ms ApkChecker.sendKeyCode is asked
        // for a right-arrow key, and isFirstFocus is cleared inside that runnable.
        if (hasFocus && isFirstFocus) {
            // new Handler() binds to the calling thread's looper, which is the UI thread in this
            // callback, so the delayed runnable runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApkChecker.sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
                    isFirstFocus = false;
                    Logger.print("psqiu", "inst=============");
                }
            }, 100L);
        }
    }

    /**
     * Installs and starts an APK reported through DownloadCallback. It first applies chmod -R 755
     * to the file's parent directory and waits for that process. It then reads the package to
     * launch from the SPUtils key APK_PACKAGE_NAME rather than from the file. The slot listeners
     * in this class do not come here; they pass their files to AppManager.installAndLaunch.
     */
    @Override
    public void onDownloadChanged(DownLoad download) {
        try {
            File file = download.getFile();

            // waitFor blocks the calling thread until chmod exits, and its exit code is not
            // checked. An IOException or an interruption falls into the outer catch and shows the
            // install-failed toast.
            Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", file.getParent()}).waitFor();
            // The package launched after the install is whatever was last stored under this key,
            // not one read from the downloaded APK.
            String packageName = SPUtils.getInstance().getString("APK_PACKAGE_NAME");
            // Both branches first try ApkChecker.installApk and differ only when it returns false.
            // With a launch count of 0 the user just gets an install-failed toast; otherwise the
            // code falls back to AppUtils.installApp.
            if (MyApplication.getLaunchCount() == 0) {
                if (ApkChecker.installApk(file)) {
                    // A launch is tried only after a successful install and only when the stored
                    // package is reported as installed. If not, nothing further happens and no
                    // message is shown.
                    if (AppUtils.isAppInstalled(packageName)) {
                        try {
                            // A launch failure in this branch prints the stack trace and shows the
                            // start-failed toast. The later branch shows only the toast.
                            AppUtils.launchApp(packageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showResource(this, R.string.app_start_failed);
                        }
                    }
                } else {
                    ToastUtil.showResource(this, R.string.app_install_failed);
                }
            } else {
                if (ApkChecker.installApk(file)) {
                    if (AppUtils.isAppInstalled(packageName)) {
                        try {
                            AppUtils.launchApp(packageName);
                        } catch (Exception e) {
                            ToastUtil.showResource(this, R.string.app_start_failed);
                        }
                    }
                } else {
                    // Fallback when installApk returned false: the file goes to
                    // AppUtils.installApp, and only an exception from that call shows the failure
                    // toast.
                    try {
                        AppUtils.installApp(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showResource(this, R.string.app_install_failed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showResource(this, R.string.app_install_failed);
        }
    }

    /**
     * Handles a click on a grid item, reached through the adapter's OnProgressItemListener. A null
     * app is ignored, and an installed package is launched. Otherwise the bar's tag selects a
     * slot, the bar is stored as that slot's bar, and a download starts only if the slot is idle.
     */
    private void onAppAction(App app, int position, TvProgressBar bar) {
        if (app != null) {
            String packageName = app.getPackageName();
            if (AppUtils.isAppInstalled(packageName)) {//安装了
                try {
                    // A launch failure here only prints a stack trace. No toast is shown, unlike
                    // in onDownloadChanged.
                    AppUtils.launchApp(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The tag must hold an Integer; the cast unboxes it, so a missing tag throws.
                // Example: tag 7 replaces slotBar7 with this bar and, if slotIdle7 is true, calls
                // downloadSlot7 with the app's URL. If slot 7 is busy, only the bar is replaced,
                // so the running download's later updates show on this bar.
                switch ((int) bar.getTag()) {
                    case 0:
                        // The bar is stored before the idle check because slotHandler0 reads
                        // slotBar0 on every message, so this field must be set before a download
                        // can start.
                        slotBar0 = bar;
                        // The flag reflects only messages slotHandler0 has already handled, not
                        // the call on the next line.
                        if (slotIdle0) {
                            downloadSlot0(app.getApkUrl(), app);
                        }
                        break;
                    case 1:
                        slotBar1 = bar;
                        if (slotIdle1) {
                            downloadSlot1(app.getApkUrl(), app);
                        }
                        break;
                    case 2:
                        slotBar2 = bar;
                        if (slotIdle2) {
                            downloadSlot2(app.getApkUrl(), app);
                        }
                        break;
                    case 3:
                        slotBar3 = bar;
                        if (slotIdle3) {
                            downloadSlot3(app.getApkUrl(), app);
                        }
                        break;
                    case 4:
                        slotBar4 = bar;
                        if (slotIdle4) {
                            downloadSlot4(app.getApkUrl(), app);
                        }
                        break;
                    case 5:
                        slotBar5 = bar;
                        if (slotIdle5) {
                            downloadSlot5(app.getApkUrl(), app);
                        }
                        break;
                    case 6:
                        slotBar6 = bar;
                        if (slotIdle6) {
                            downloadSlot6(app.getApkUrl(), app);
                        }
                        break;
                    case 7:
                        slotBar7 = bar;
                        if (slotIdle7) {
                            downloadSlot7(app.getApkUrl(), app);
                        }
                        break;
                    case 8:
                        slotBar8 = bar;
                        if (slotIdle8) {
                            downloadSlot8(app.getApkUrl(), app);
                        }
                        break;
                    case 9:
                        slotBar9 = bar;
                        if (slotIdle9) {
                            downloadSlot9(app.getApkUrl(), app);
                        }
                        break;
                    // Slots are independent: tag 10 uses only slotBar10, slotIdle10 and
                    // downloadSlot10, so it can run while other slots are downloading.
                    case 10:
                        slotBar10 = bar;
                        if (slotIdle10) {
                            downloadSlot10(app.getApkUrl(), app);
                        }
                        break;
                    case 11:
                        slotBar11 = bar;
                        if (slotIdle11) {
                            downloadSlot11(app.getApkUrl(), app);
                        }
                        break;
                    case 12:
                        slotBar12 = bar;
                        if (slotIdle12) {
                            downloadSlot12(app.getApkUrl(), app);
                        }
                        break;
                    case 13:
                        slotBar13 = bar;
                        if (slotIdle13) {
                            downloadSlot13(app.getApkUrl(), app);
                        }
                        break;
                    case 14:
                        slotBar14 = bar;
                        if (slotIdle14) {
                            downloadSlot14(app.getApkUrl(), app);
                        }
                        break;
                    case 15:
                        slotBar15 = bar;
                        if (slotIdle15) {
                            downloadSlot15(app.getApkUrl(), app);
                        }
                        break;
                    case 16:
                        slotBar16 = bar;
                        if (slotIdle16) {
                            downloadSlot16(app.getApkUrl(), app);
                        }
                        break;
                    case 17:
                        slotBar17 = bar;
                        if (slotIdle17) {
                            downloadSlot17(app.getApkUrl(), app);
                        }
                        break;
                    case 18:
                        slotBar18 = bar;
                        if (slotIdle18) {
                            downloadSlot18(app.getApkUrl(), app);
                        }
                        break;
                    case 19:
                        slotBar19 = bar;
                        if (slotIdle19) {
                            downloadSlot19(app.getApkUrl(), app);
                        }
                        break;
                    // Tag 20: the clicked bar becomes slotBar20 even when slot 20 is busy, so the
                    // running download's later progress shows on this bar.
                    case 20:
                        slotBar20 = bar;
                        if (slotIdle20) {
                            downloadSlot20(app.getApkUrl(), app);
                        }
                        break;
                    case 21:
                        slotBar21 = bar;
                        if (slotIdle21) {
                            downloadSlot21(app.getApkUrl(), app);
                        }
                        break;
                    case 22:
                        slotBar22 = bar;
                        if (slotIdle22) {
                            downloadSlot22(app.getApkUrl(), app);
                        }
                        break;
                    case 23:
                        slotBar23 = bar;
                        if (slotIdle23) {
                            downloadSlot23(app.getApkUrl(), app);
                        }
                        break;
                    case 24:
                        slotBar24 = bar;
                        if (slotIdle24) {
                            downloadSlot24(app.getApkUrl(), app);
                        }
                        break;
                    case 25:
                        slotBar25 = bar;
                        if (slotIdle25) {
                            downloadSlot25(app.getApkUrl(), app);
                        }
                        break;
                    case 26:
                        slotBar26 = bar;
                        if (slotIdle26) {
                            downloadSlot26(app.getApkUrl(), app);
                        }
                        break;
                    case 27:
                        slotBar27 = bar;
                        if (slotIdle27) {
                            downloadSlot27(app.getApkUrl(), app);
                        }
                        break;
                    case 28:
                        slotBar28 = bar;
                        if (slotIdle28) {
                            downloadSlot28(app.getApkUrl(), app);
                        }
                        break;
                    case 29:
                        slotBar29 = bar;
                        if (slotIdle29) {
                            downloadSlot29(app.getApkUrl(), app);
                        }
                        break;
                    // Tag 30 follows the same rule. The URL comes from app.getApkUrl(), and an
                    // empty one makes downloadSlot30 return without any effect.
                    case 30:
                        slotBar30 = bar;
                        if (slotIdle30) {
                            downloadSlot30(app.getApkUrl(), app);
                        }
                        break;
                    case 31:
                        slotBar31 = bar;
                        if (slotIdle31) {
                            downloadSlot31(app.getApkUrl(), app);
                        }
                        break;
                    case 32:
                        slotBar32 = bar;
                        if (slotIdle32) {
                            downloadSlot32(app.getApkUrl(), app);
                        }
                        break;
                    case 33:
                        slotBar33 = bar;
                        if (slotIdle33) {
                            downloadSlot33(app.getApkUrl(), app);
                        }
                        break;
                    case 34:
                        slotBar34 = bar;
                        if (slotIdle34) {
                            downloadSlot34(app.getApkUrl(), app);
                        }
                        break;
                    case 35:
                        slotBar35 = bar;
                        if (slotIdle35) {
                            downloadSlot35(app.getApkUrl(), app);
                        }
                        break;
                    case 36:
                        slotBar36 = bar;
                        if (slotIdle36) {
                            downloadSlot36(app.getApkUrl(), app);
                        }
                        break;
                    case 37:
                        slotBar37 = bar;
                        if (slotIdle37) {
                            downloadSlot37(app.getApkUrl(), app);
                        }
                        break;
                    case 38:
                        slotBar38 = bar;
                        if (slotIdle38) {
                            downloadSlot38(app.getApkUrl(), app);
                        }
                        break;
                    case 39:
                        slotBar39 = bar;
                        if (slotIdle39) {
                            downloadSlot39(app.getApkUrl(), app);
                        }
                        break;
                    // Tag 40: with no network, downloadSlot40 shows a toast and returns, leaving
                    // slotIdle40 true so the user can retry.
                    case 40:
                        slotBar40 = bar;
                        if (slotIdle40) {
                            downloadSlot40(app.getApkUrl(), app);
                        }
                        break;
                    case 41:
                        slotBar41 = bar;
                        if (slotIdle41) {
                            downloadSlot41(app.getApkUrl(), app);
                        }
                        break;
                    case 42:
                        slotBar42 = bar;
                        if (slotIdle42) {
                            downloadSlot42(app.getApkUrl(), app);
                        }
                        break;
                    case 43:
                        slotBar43 = bar;
                        if (slotIdle43) {
                            downloadSlot43(app.getApkUrl(), app);
                        }
                        break;
                    case 44:
                        slotBar44 = bar;
                        if (slotIdle44) {
                            downloadSlot44(app.getApkUrl(), app);
                        }
                        break;
                    case 45:
                        slotBar45 = bar;
                        if (slotIdle45) {
                            downloadSlot45(app.getApkUrl(), app);
                        }
                        break;
                    case 46:
                        slotBar46 = bar;
                        if (slotIdle46) {
                            downloadSlot46(app.getApkUrl(), app);
                        }
                        break;
                    case 47:
                        slotBar47 = bar;
                        if (slotIdle47) {
                            downloadSlot47(app.getApkUrl(), app);
                        }
                        break;
                    case 48:
                        slotBar48 = bar;
                        if (slotIdle48) {
                            downloadSlot48(app.getApkUrl(), app);
                        }
                        break;
                    case 49:
                        slotBar49 = bar;
                        if (slotIdle49) {
                            downloadSlot49(app.getApkUrl(), app);
                        }
                        break;
                    // Tag 50 is the highest slot; no field, handler or method exists for 51.
                    case 50:
                        slotBar50 = bar;
                        if (slotIdle50) {
                            downloadSlot50(app.getApkUrl(), app);
                        }
                        break;
                    // Tags below 0 or above 50 end here, and the click does nothing because no
                    // slot can track them.
                    default:
                        break;
                }
            }
        }
    }


    /**
     * The presenter registers itself here. Because of the downcast, any other DownloadTaskListener
     * passed in throws ClassCastException.
     */
    @Override
    public void onTaskAttached(DownloadTaskListener task) {
        this.presenter = (AppListPresenter) task;
    }

    /**
     * Receives the app list. Null or empty data leaves the grid untouched. Otherwise the view work
     * is posted to mTrvSelectApp so it runs on the UI thread: the list is stored, a new adapter is
     * built and attached, and a scroll listener is added.
     */
    @Override
    public void onListReady(List<?> data) {
        if (data != null && data.size() > 0) {
            mTrvSelectApp.post(new Runnable() {
                @Override
                public void run() {
                    // The cast is unchecked, so an element of the wrong type fails only when the
                    // adapter reads it as an App.
                    apps = (List<App>) data;
                    // The adapter gets two callbacks. Focus changes move or hide the focus frame,
                    // and item clicks go to onAppAction together with the item's TvProgressBar.
                    adapter = new AppGridAdapter(apps, AppMarketActivity.this,
                            new OnItemChangeListener<App>() {
                                @Override
                                public void onItemChanged(View itemView, int position, App data, boolean focused) {
                                    if (focused) {
                                        // The item is remembered so the scroll listener can place
                                        // the frame on it again once scrolling settles.
                                        focusedView = itemView;
                                        focusBorder.fly(itemView, 1.000F, 1.0F, 0.0F);
                                    } else {
                                        // Losing focus hides the frame, while focusedView keeps
                                        // pointing at the old item.
                                        focusBorder.setVisibility(View.INVISIBLE);
                                    }
                                }

                            },
                            new OnProgressItemListener<App>() {
                                @Override
                                public void onProgressItem(View view, TvProgressBar bar, int position, App item) {
                                    // Every click, including one on an installed app, goes through
                                    // onAppAction, which chooses between launching and
                                    // downloading.
                                    onAppAction(item, position, bar);
                                }
                            }
                    );
                    mTrvSelectApp.setSpacingWithMargins(0, 0);
                    mTrvSelectApp.setAdapter(adapter);
                    // Keeps the selected item centred, so items move under the frame while focus
                    // stays put; the scroll listener below places the frame again.
                    mTrvSelectApp.setSelectedItemAtCentered(true);
                    mTrvSelectApp.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            // The frame is moved only once scrolling has stopped, onto the last
                            // focused item at its final position. Both offsets are then cleared.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                View itemView = focusedView;
                                if (focusBorder != null) {
                                    // focusedView is skipped when it is null (nothing has been
                                    // focused yet) or when it is a RecyclerView itself.
                                    if (itemView != null && !(itemView instanceof RecyclerView)) {
                                        focusBorder.fly(itemView, 1.000F, 1.0F, 0.0F);
                                    }
                                }
                                scrollOffsetY = 0;
                                scrollOffsetX = 0;
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Steps of exactly one pixel are stored as 0. Example: dx = 1 or -1
                            // gives 0, dx = 36 gives 36, and dx = -36 gives -36.
                            scrollOffsetX = Math.abs(dx) == 1 ? 0 : dx;
                            scrollOffsetY = Math.abs(dy) == 1 ? 0 : dy;
                        }
                    });
                }
            });
        }
    }


    /**
     * Idle flags for slots 0 to 50. True means onAppAction may start a new download for that slot.
     * Each slot's handler sets its flag false on SHOW_LOADING and DOWNLOADING and true on success
     * or failure.
     */
    private boolean slotIdle0 = true;
    private boolean slotIdle1 = true;
    private boolean slotIdle2 = true;
    private boolean slotIdle3 = true;
    private boolean slotIdle4 = true;
    private boolean slotIdle5 = true;
    private boolean slotIdle6 = true;
    private boolean slotIdle7 = true;
    private boolean slotIdle8 = true;
    private boolean slotIdle9 = true;
    private boolean slotIdle10 = true;
    private boolean slotIdle11 = true;
    private boolean slotIdle12 = true;
    private boolean slotIdle13 = true;
    private boolean slotIdle14 = true;
    private boolean slotIdle15 = true;
    private boolean slotIdle16 = true;
    private boolean slotIdle17 = true;
    private boolean slotIdle18 = true;
    private boolean slotIdle19 = true;
    private boolean slotIdle20 = true;
    private boolean slotIdle21 = true;
    private boolean slotIdle22 = true;
    private boolean slotIdle23 = true;
    private boolean slotIdle24 = true;
    private boolean slotIdle25 = true;
    private boolean slotIdle26 = true;
    private boolean slotIdle27 = true;
    private boolean slotIdle28 = true;
    private boolean slotIdle29 = true;
    private boolean slotIdle30 = true;
    private boolean slotIdle31 = true;
    private boolean slotIdle32 = true;
    private boolean slotIdle33 = true;
    private boolean slotIdle34 = true;
    private boolean slotIdle35 = true;
    private boolean slotIdle36 = true;
    private boolean slotIdle37 = true;
    private boolean slotIdle38 = true;
    private boolean slotIdle39 = true;
    private boolean slotIdle40 = true;
    private boolean slotIdle41 = true;
    private boolean slotIdle42 = true;
    private boolean slotIdle43 = true;
    private boolean slotIdle44 = true;
    private boolean slotIdle45 = true;
    private boolean slotIdle46 = true;
    private boolean slotIdle47 = true;
    private boolean slotIdle48 = true;
    private boolean slotIdle49 = true;
    private boolean slotIdle50 = true;


    /**
     * One bar per slot, assigned in onAppAction from the clicked item before a possible download.
     * Each slot handler uses its bar without a null check, so a message for a slot is handled
     * safely only after onAppAction has stored that bar.
     */
    private TvProgressBar slotBar0;
    private TvProgressBar slotBar1;
    private TvProgressBar slotBar2;
    private TvProgressBar slotBar3;
    private TvProgressBar slotBar4;
    private TvProgressBar slotBar5;
    private TvProgressBar slotBar6;
    private TvProgressBar slotBar7;
    private TvProgressBar slotBar8;
    private TvProgressBar slotBar9;
    private TvProgressBar slotBar10;
    private TvProgressBar slotBar11;
    private TvProgressBar slotBar12;
    private TvProgressBar slotBar13;
    private TvProgressBar slotBar14;
    private TvProgressBar slotBar15;
    private TvProgressBar slotBar16;
    private TvProgressBar slotBar17;
    private TvProgressBar slotBar18;
    private TvProgressBar slotBar19;
    private TvProgressBar slotBar20;
    private TvProgressBar slotBar21;
    private TvProgressBar slotBar22;
    private TvProgressBar slotBar23;
    private TvProgressBar slotBar24;
    private TvProgressBar slotBar25;
    private TvProgressBar slotBar26;
    private TvProgressBar slotBar27;
    private TvProgressBar slotBar28;
    private TvProgressBar slotBar29;
    private TvProgressBar slotBar30;
    private TvProgressBar slotBar31;
    private TvProgressBar slotBar32;
    private TvProgressBar slotBar33;
    private TvProgressBar slotBar34;
    private TvProgressBar slotBar35;
    private TvProgressBar slotBar36;
    private TvProgressBar slotBar37;
    private TvProgressBar slotBar38;
    private TvProgressBar slotBar39;
    private TvProgressBar slotBar40;
    private TvProgressBar slotBar41;
    private TvProgressBar slotBar42;
    private TvProgressBar slotBar43;
    private TvProgressBar slotBar44;
    private TvProgressBar slotBar45;
    private TvProgressBar slotBar46;
    private TvProgressBar slotBar47;
    private TvProgressBar slotBar48;
    private TvProgressBar slotBar49;
    private TvProgressBar slotBar50;

    /**
     * Slot 0's handler. The no-argument constructor ties it to the activity's thread, so slotIdle0
     * and slotBar0 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler0 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 0 is freed, slotBar0 is hidden, and msg.obj, the downloader's
                // failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle0 = true;
                    slotBar0.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle0 = false;
                    slotBar0.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle0 = true;
                    slotBar0.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar0 is shown and slot 0 becomes busy, so later clicks on bars
                // tagged 0 only replace slotBar0.
                case FLAG_SHOW_LOADING:
                    slotIdle0 = false;
                    slotBar0.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot1's messages on the activity's thread. slotBar1 is used without a null
     * check, so onAppAction must store it before any slot 1 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler1 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 1 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle1 = true;
                    slotBar1.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 1 busy again and hands arg1 unchanged to
                // slotBar1.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle1 = false;
                    slotBar1.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle1 = true;
                    slotBar1.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle1 = false;
                    slotBar1.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 2. Listener callbacks reach slotBar2 only as messages, so no view call runs
     * on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler2 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 2 is freed, slotBar2 is hidden, and msg.obj, the downloader's
                // failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle2 = true;
                    slotBar2.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle2 = false;
                    slotBar2.setProgress(msg.arg1);
                    break;
                // Success path: slot 2 is freed and slotBar2 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle2 = true;
                    slotBar2.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle2 = false;
                    slotBar2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 3 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler3 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 3 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle3 = true;
                    slotBar3.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle3 = false;
                    slotBar3.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle3 = true;
                    slotBar3.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar3 is shown and slot 3 becomes busy, so later clicks on bars
                // tagged 3 only replace slotBar3.
                case FLAG_SHOW_LOADING:
                    slotIdle3 = false;
                    slotBar3.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 4's handler. The no-argument constructor ties it to the activity's thread, so slotIdle4
     * and slotBar4 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler4 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 4 is freed, slotBar4 is hidden, and msg.obj, the downloader's
                // failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle4 = true;
                    slotBar4.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 4 busy again and hands arg1 unchanged to
                // slotBar4.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle4 = false;
                    slotBar4.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle4 = true;
                    slotBar4.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle4 = false;
                    slotBar4.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot5's messages on the activity's thread. slotBar5 is used without a null
     * check, so onAppAction must store it before any slot 5 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler5 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 5 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle5 = true;
                    slotBar5.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle5 = false;
                    slotBar5.setProgress(msg.arg1);
                    break;
                // Success path: slot 5 is freed and slotBar5 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle5 = true;
                    slotBar5.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle5 = false;
                    slotBar5.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 6. Listener callbacks reach slotBar6 only as messages, so no view call runs
     * on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler6 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 6 is freed, slotBar6 is hidden, and msg.obj, the downloader's
                // failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle6 = true;
                    slotBar6.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle6 = false;
                    slotBar6.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle6 = true;
                    slotBar6.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar6 is shown and slot 6 becomes busy, so later clicks on bars
                // tagged 6 only replace slotBar6.
                case FLAG_SHOW_LOADING:
                    slotIdle6 = false;
                    slotBar6.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 7 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler7 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 7 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle7 = true;
                    slotBar7.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 7 busy again and hands arg1 unchanged to
                // slotBar7.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle7 = false;
                    slotBar7.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle7 = true;
                    slotBar7.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle7 = false;
                    slotBar7.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 8's handler. The no-argument constructor ties it to the activity's thread, so slotIdle8
     * and slotBar8 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler8 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 8 is freed, slotBar8 is hidden, and msg.obj, the downloader's
                // failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle8 = true;
                    slotBar8.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle8 = false;
                    slotBar8.setProgress(msg.arg1);
                    break;
                // Success path: slot 8 is freed and slotBar8 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle8 = true;
                    slotBar8.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle8 = false;
                    slotBar8.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot9's messages on the activity's thread. slotBar9 is used without a null
     * check, so onAppAction must store it before any slot 9 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler9 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 9 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle9 = true;
                    slotBar9.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle9 = false;
                    slotBar9.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle9 = true;
                    slotBar9.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar9 is shown and slot 9 becomes busy, so later clicks on bars
                // tagged 9 only replace slotBar9.
                case FLAG_SHOW_LOADING:
                    slotIdle9 = false;
                    slotBar9.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 10. Listener callbacks reach slotBar10 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler10 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 10 is freed, slotBar10 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle10 = true;
                    slotBar10.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 10 busy again and hands arg1 unchanged to
                // slotBar10.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle10 = false;
                    slotBar10.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle10 = true;
                    slotBar10.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle10 = false;
                    slotBar10.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 11 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler11 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 11 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle11 = true;
                    slotBar11.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle11 = false;
                    slotBar11.setProgress(msg.arg1);
                    break;
                // Success path: slot 11 is freed and slotBar11 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle11 = true;
                    slotBar11.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle11 = false;
                    slotBar11.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 12's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle12 and slotBar12 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler12 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 12 is freed, slotBar12 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle12 = true;
                    slotBar12.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle12 = false;
                    slotBar12.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle12 = true;
                    slotBar12.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar12 is shown and slot 12 becomes busy, so later clicks on
                // bars tagged 12 only replace slotBar12.
                case FLAG_SHOW_LOADING:
                    slotIdle12 = false;
                    slotBar12.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot13's messages on the activity's thread. slotBar13 is used without a null
     * check, so onAppAction must store it before any slot 13 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler13 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 13 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle13 = true;
                    slotBar13.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 13 busy again and hands arg1 unchanged to
                // slotBar13.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle13 = false;
                    slotBar13.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle13 = true;
                    slotBar13.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle13 = false;
                    slotBar13.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 14. Listener callbacks reach slotBar14 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler14 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 14 is freed, slotBar14 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle14 = true;
                    slotBar14.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle14 = false;
                    slotBar14.setProgress(msg.arg1);
                    break;
                // Success path: slot 14 is freed and slotBar14 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle14 = true;
                    slotBar14.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle14 = false;
                    slotBar14.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 15 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler15 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 15 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle15 = true;
                    slotBar15.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle15 = false;
                    slotBar15.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle15 = true;
                    slotBar15.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar15 is shown and slot 15 becomes busy, so later clicks on
                // bars tagged 15 only replace slotBar15.
                case FLAG_SHOW_LOADING:
                    slotIdle15 = false;
                    slotBar15.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 16's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle16 and slotBar16 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler16 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 16 is freed, slotBar16 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle16 = true;
                    slotBar16.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 16 busy again and hands arg1 unchanged to
                // slotBar16.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle16 = false;
                    slotBar16.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle16 = true;
                    slotBar16.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle16 = false;
                    slotBar16.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot17's messages on the activity's thread. slotBar17 is used without a null
     * check, so onAppAction must store it before any slot 17 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler17 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 17 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle17 = true;
                    slotBar17.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle17 = false;
                    slotBar17.setProgress(msg.arg1);
                    break;
                // Success path: slot 17 is freed and slotBar17 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle17 = true;
                    slotBar17.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle17 = false;
                    slotBar17.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 18. Listener callbacks reach slotBar18 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler18 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 18 is freed, slotBar18 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle18 = true;
                    slotBar18.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle18 = false;
                    slotBar18.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle18 = true;
                    slotBar18.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar18 is shown and slot 18 becomes busy, so later clicks on
                // bars tagged 18 only replace slotBar18.
                case FLAG_SHOW_LOADING:
                    slotIdle18 = false;
                    slotBar18.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 19 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler19 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 19 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle19 = true;
                    slotBar19.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 19 busy again and hands arg1 unchanged to
                // slotBar19.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle19 = false;
                    slotBar19.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle19 = true;
                    slotBar19.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle19 = false;
                    slotBar19.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 20's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle20 and slotBar20 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler20 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 20 is freed, slotBar20 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle20 = true;
                    slotBar20.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle20 = false;
                    slotBar20.setProgress(msg.arg1);
                    break;
                // Success path: slot 20 is freed and slotBar20 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle20 = true;
                    slotBar20.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle20 = false;
                    slotBar20.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot21's messages on the activity's thread. slotBar21 is used without a null
     * check, so onAppAction must store it before any slot 21 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler21 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 21 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle21 = true;
                    slotBar21.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle21 = false;
                    slotBar21.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle21 = true;
                    slotBar21.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar21 is shown and slot 21 becomes busy, so later clicks on
                // bars tagged 21 only replace slotBar21.
                case FLAG_SHOW_LOADING:
                    slotIdle21 = false;
                    slotBar21.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 22. Listener callbacks reach slotBar22 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler22 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 22 is freed, slotBar22 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle22 = true;
                    slotBar22.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 22 busy again and hands arg1 unchanged to
                // slotBar22.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle22 = false;
                    slotBar22.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle22 = true;
                    slotBar22.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle22 = false;
                    slotBar22.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 23 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler23 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 23 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle23 = true;
                    slotBar23.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle23 = false;
                    slotBar23.setProgress(msg.arg1);
                    break;
                // Success path: slot 23 is freed and slotBar23 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle23 = true;
                    slotBar23.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle23 = false;
                    slotBar23.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 24's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle24 and slotBar24 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler24 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 24 is freed, slotBar24 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle24 = true;
                    slotBar24.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle24 = false;
                    slotBar24.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle24 = true;
                    slotBar24.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar24 is shown and slot 24 becomes busy, so later clicks on
                // bars tagged 24 only replace slotBar24.
                case FLAG_SHOW_LOADING:
                    slotIdle24 = false;
                    slotBar24.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot25's messages on the activity's thread. slotBar25 is used without a null
     * check, so onAppAction must store it before any slot 25 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler25 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 25 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle25 = true;
                    slotBar25.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 25 busy again and hands arg1 unchanged to
                // slotBar25.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle25 = false;
                    slotBar25.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle25 = true;
                    slotBar25.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle25 = false;
                    slotBar25.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 26. Listener callbacks reach slotBar26 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler26 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 26 is freed, slotBar26 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle26 = true;
                    slotBar26.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle26 = false;
                    slotBar26.setProgress(msg.arg1);
                    break;
                // Success path: slot 26 is freed and slotBar26 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle26 = true;
                    slotBar26.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle26 = false;
                    slotBar26.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 27 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler27 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 27 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle27 = true;
                    slotBar27.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle27 = false;
                    slotBar27.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle27 = true;
                    slotBar27.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar27 is shown and slot 27 becomes busy, so later clicks on
                // bars tagged 27 only replace slotBar27.
                case FLAG_SHOW_LOADING:
                    slotIdle27 = false;
                    slotBar27.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 28's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle28 and slotBar28 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler28 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 28 is freed, slotBar28 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle28 = true;
                    slotBar28.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 28 busy again and hands arg1 unchanged to
                // slotBar28.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle28 = false;
                    slotBar28.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle28 = true;
                    slotBar28.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle28 = false;
                    slotBar28.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot29's messages on the activity's thread. slotBar29 is used without a null
     * check, so onAppAction must store it before any slot 29 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler29 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 29 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle29 = true;
                    slotBar29.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle29 = false;
                    slotBar29.setProgress(msg.arg1);
                    break;
                // Success path: slot 29 is freed and slotBar29 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle29 = true;
                    slotBar29.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle29 = false;
                    slotBar29.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 30. Listener callbacks reach slotBar30 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler30 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 30 is freed, slotBar30 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle30 = true;
                    slotBar30.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle30 = false;
                    slotBar30.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle30 = true;
                    slotBar30.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar30 is shown and slot 30 becomes busy, so later clicks on
                // bars tagged 30 only replace slotBar30.
                case FLAG_SHOW_LOADING:
                    slotIdle30 = false;
                    slotBar30.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 31 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler31 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 31 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle31 = true;
                    slotBar31.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 31 busy again and hands arg1 unchanged to
                // slotBar31.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle31 = false;
                    slotBar31.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle31 = true;
                    slotBar31.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle31 = false;
                    slotBar31.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 32's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle32 and slotBar32 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler32 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 32 is freed, slotBar32 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle32 = true;
                    slotBar32.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle32 = false;
                    slotBar32.setProgress(msg.arg1);
                    break;
                // Success path: slot 32 is freed and slotBar32 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle32 = true;
                    slotBar32.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle32 = false;
                    slotBar32.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot33's messages on the activity's thread. slotBar33 is used without a null
     * check, so onAppAction must store it before any slot 33 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler33 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 33 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle33 = true;
                    slotBar33.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle33 = false;
                    slotBar33.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle33 = true;
                    slotBar33.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar33 is shown and slot 33 becomes busy, so later clicks on
                // bars tagged 33 only replace slotBar33.
                case FLAG_SHOW_LOADING:
                    slotIdle33 = false;
                    slotBar33.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 34. Listener callbacks reach slotBar34 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler34 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 34 is freed, slotBar34 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle34 = true;
                    slotBar34.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 34 busy again and hands arg1 unchanged to
                // slotBar34.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle34 = false;
                    slotBar34.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle34 = true;
                    slotBar34.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle34 = false;
                    slotBar34.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 35 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler35 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 35 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle35 = true;
                    slotBar35.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle35 = false;
                    slotBar35.setProgress(msg.arg1);
                    break;
                // Success path: slot 35 is freed and slotBar35 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle35 = true;
                    slotBar35.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle35 = false;
                    slotBar35.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 36's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle36 and slotBar36 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler36 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 36 is freed, slotBar36 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle36 = true;
                    slotBar36.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle36 = false;
                    slotBar36.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle36 = true;
                    slotBar36.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar36 is shown and slot 36 becomes busy, so later clicks on
                // bars tagged 36 only replace slotBar36.
                case FLAG_SHOW_LOADING:
                    slotIdle36 = false;
                    slotBar36.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot37's messages on the activity's thread. slotBar37 is used without a null
     * check, so onAppAction must store it before any slot 37 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler37 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 37 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle37 = true;
                    slotBar37.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 37 busy again and hands arg1 unchanged to
                // slotBar37.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle37 = false;
                    slotBar37.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle37 = true;
                    slotBar37.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle37 = false;
                    slotBar37.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 38. Listener callbacks reach slotBar38 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler38 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 38 is freed, slotBar38 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle38 = true;
                    slotBar38.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle38 = false;
                    slotBar38.setProgress(msg.arg1);
                    break;
                // Success path: slot 38 is freed and slotBar38 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle38 = true;
                    slotBar38.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle38 = false;
                    slotBar38.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 39 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler39 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 39 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle39 = true;
                    slotBar39.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle39 = false;
                    slotBar39.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle39 = true;
                    slotBar39.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar39 is shown and slot 39 becomes busy, so later clicks on
                // bars tagged 39 only replace slotBar39.
                case FLAG_SHOW_LOADING:
                    slotIdle39 = false;
                    slotBar39.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 40's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle40 and slotBar40 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler40 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 40 is freed, slotBar40 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle40 = true;
                    slotBar40.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 40 busy again and hands arg1 unchanged to
                // slotBar40.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle40 = false;
                    slotBar40.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle40 = true;
                    slotBar40.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle40 = false;
                    slotBar40.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot41's messages on the activity's thread. slotBar41 is used without a null
     * check, so onAppAction must store it before any slot 41 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler41 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 41 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle41 = true;
                    slotBar41.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle41 = false;
                    slotBar41.setProgress(msg.arg1);
                    break;
                // Success path: slot 41 is freed and slotBar41 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle41 = true;
                    slotBar41.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle41 = false;
                    slotBar41.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 42. Listener callbacks reach slotBar42 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler42 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 42 is freed, slotBar42 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle42 = true;
                    slotBar42.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle42 = false;
                    slotBar42.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle42 = true;
                    slotBar42.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar42 is shown and slot 42 becomes busy, so later clicks on
                // bars tagged 42 only replace slotBar42.
                case FLAG_SHOW_LOADING:
                    slotIdle42 = false;
                    slotBar42.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 43 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler43 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 43 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle43 = true;
                    slotBar43.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 43 busy again and hands arg1 unchanged to
                // slotBar43.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle43 = false;
                    slotBar43.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle43 = true;
                    slotBar43.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle43 = false;
                    slotBar43.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 44's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle44 and slotBar44 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler44 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 44 is freed, slotBar44 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle44 = true;
                    slotBar44.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle44 = false;
                    slotBar44.setProgress(msg.arg1);
                    break;
                // Success path: slot 44 is freed and slotBar44 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle44 = true;
                    slotBar44.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle44 = false;
                    slotBar44.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot45's messages on the activity's thread. slotBar45 is used without a null
     * check, so onAppAction must store it before any slot 45 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler45 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 45 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle45 = true;
                    slotBar45.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle45 = false;
                    slotBar45.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle45 = true;
                    slotBar45.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar45 is shown and slot 45 becomes busy, so later clicks on
                // bars tagged 45 only replace slotBar45.
                case FLAG_SHOW_LOADING:
                    slotIdle45 = false;
                    slotBar45.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 46. Listener callbacks reach slotBar46 only as messages, so no view call
     * runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler46 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 46 is freed, slotBar46 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle46 = true;
                    slotBar46.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 46 busy again and hands arg1 unchanged to
                // slotBar46.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle46 = false;
                    slotBar46.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle46 = true;
                    slotBar46.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle46 = false;
                    slotBar46.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 47 is busy after SHOW_LOADING or DOWNLOADING and idle after HIDE_LOADING or
     * HIDE_PROGRESS_BAR. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler47 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 47 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle47 = true;
                    slotBar47.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle47 = false;
                    slotBar47.setProgress(msg.arg1);
                    break;
                // Success path: slot 47 is freed and slotBar47 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle47 = true;
                    slotBar47.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle47 = false;
                    slotBar47.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Slot 48's handler. The no-argument constructor ties it to the activity's thread, so
     * slotIdle48 and slotBar48 are only changed there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler48 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 48 is freed, slotBar48 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle48 = true;
                    slotBar48.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle48 = false;
                    slotBar48.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle48 = true;
                    slotBar48.setVisibility(View.GONE);
                    break;
                // From onStart: slotBar48 is shown and slot 48 becomes busy, so later clicks on
                // bars tagged 48 only replace slotBar48.
                case FLAG_SHOW_LOADING:
                    slotIdle48 = false;
                    slotBar48.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Applies downloadSlot49's messages on the activity's thread. slotBar49 is used without a null
     * check, so onAppAction must store it before any slot 49 message arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler49 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onFailed. Afterwards a click on a bar tagged 49 starts a fresh
                // download.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle49 = true;
                    slotBar49.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                // Each progress report marks slot 49 busy again and hands arg1 unchanged to
                // slotBar49.setProgress.
                case FLAG_DOWNLOADING:
                    slotIdle49 = false;
                    slotBar49.setProgress(msg.arg1);
                    break;
                case FLAG_HIDE_LOADING:
                    slotIdle49 = true;
                    slotBar49.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle49 = false;
                    slotBar49.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handler for slot 50, the last slot. Listener callbacks reach slotBar50 only as messages, so
     * no view call runs on the downloader's thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler slotHandler50 = new Handler() {
        @SuppressLint("RestrictedApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: slot 50 is freed, slotBar50 is hidden, and msg.obj, the
                // downloader's failure text, is shown as a toast.
                case FLAG_HIDE_PROGRESS_BAR:
                    slotIdle50 = true;
                    slotBar50.setVisibility(View.GONE);
                    ToastUtil.showMessage(AppMarketActivity.this, (String) msg.obj);
                    break;
                case FLAG_DOWNLOADING:
                    slotIdle50 = false;
                    slotBar50.setProgress(msg.arg1);
                    break;
                // Success path: slot 50 is freed and slotBar50 hidden with no toast. Installing
                // happens in the listener's onSuccess.
                case FLAG_HIDE_LOADING:
                    slotIdle50 = true;
                    slotBar50.setVisibility(View.GONE);
                    break;
                case FLAG_SHOW_LOADING:
                    slotIdle50 = false;
                    slotBar50.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Starts slot 0's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler0. onAppAction calls it only while slotIdle0 is true,
     * after storing slotBar0.
     */
    private void downloadSlot0(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 0 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler0.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler0.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler0.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler0.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 1 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler1, and the App is kept for
     * installing.
     */
    private void downloadSlot1(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 1 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        Logger.print("psqiu", "FileDownLoader2=====");
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler1.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler1
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler1.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler1.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler1.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);

                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 10. Nothing here marks slot 10 busy; that waits
     * until slotHandler10 handles the first start or progress message from this listener.
     */
    private void downloadSlot10(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler10, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler10.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler10.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 10 stays idle until slotHandler10
                        // processes it.
                        slotHandler10.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler10.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 11's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler11. onAppAction calls it only while slotIdle11 is true,
     * after storing slotBar11.
     */
    private void downloadSlot11(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 11 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler11.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler11.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler11.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler11.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 12 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler12, and the App is kept for
     * installing.
     */
    private void downloadSlot12(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 12 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler12.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler12
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler12.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler12.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler12.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 13. Nothing here marks slot 13 busy; that waits
     * until slotHandler13 handles the first start or progress message from this listener.
     */
    private void downloadSlot13(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler13, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler13.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler13.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 13 stays idle until slotHandler13
                        // processes it.
                        slotHandler13.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler13.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 14's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler14. onAppAction calls it only while slotIdle14 is true,
     * after storing slotBar14.
     */
    private void downloadSlot14(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 14 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler14.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler14.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler14.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler14.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 15 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler15, and the App is kept for
     * installing.
     */
    private void downloadSlot15(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 15 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler15.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler15
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler15.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler15.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler15.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 16. Nothing here marks slot 16 busy; that waits
     * until slotHandler16 handles the first start or progress message from this listener.
     */
    private void downloadSlot16(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler16, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler16.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler16.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 16 stays idle until slotHandler16
                        // processes it.
                        slotHandler16.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler16.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 17's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler17. onAppAction calls it only while slotIdle17 is true,
     * after storing slotBar17.
     */
    private void downloadSlot17(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 17 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler17.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler17.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler17.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler17.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 18 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler18, and the App is kept for
     * installing.
     */
    private void downloadSlot18(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 18 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler18.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler18
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler18.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler18.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler18.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 19. Nothing here marks slot 19 busy; that waits
     * until slotHandler19 handles the first start or progress message from this listener.
     */
    private void downloadSlot19(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler19, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler19.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler19.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 19 stays idle until slotHandler19
                        // processes it.
                        slotHandler19.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler19.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 2's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler2. onAppAction calls it only while slotIdle2 is true,
     * after storing slotBar2.
     */
    private void downloadSlot2(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 2 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler2.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler2.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler2.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler2.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 20 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler20, and the App is kept for
     * installing.
     */
    private void downloadSlot20(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 20 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler20.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler20
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler20.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler20.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler20.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 21. Nothing here marks slot 21 busy; that waits
     * until slotHandler21 handles the first start or progress message from this listener.
     */
    private void downloadSlot21(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler21, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler21.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler21.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 21 stays idle until slotHandler21
                        // processes it.
                        slotHandler21.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler21.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 22's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler22. onAppAction calls it only while slotIdle22 is true,
     * after storing slotBar22.
     */
    private void downloadSlot22(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 22 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler22.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler22.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler22.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler22.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 23 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler23, and the App is kept for
     * installing.
     */
    private void downloadSlot23(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 23 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler23.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler23
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler23.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler23.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler23.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 24. Nothing here marks slot 24 busy; that waits
     * until slotHandler24 handles the first start or progress message from this listener.
     */
    private void downloadSlot24(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler24, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler24.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler24.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 24 stays idle until slotHandler24
                        // processes it.
                        slotHandler24.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler24.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 25's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler25. onAppAction calls it only while slotIdle25 is true,
     * after storing slotBar25.
     */
    private void downloadSlot25(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 25 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler25.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler25.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler25.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler25.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 26 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler26, and the App is kept for
     * installing.
     */
    private void downloadSlot26(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 26 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler26.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler26
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler26.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler26.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler26.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 27. Nothing here marks slot 27 busy; that waits
     * until slotHandler27 handles the first start or progress message from this listener.
     */
    private void downloadSlot27(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler27, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler27.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler27.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 27 stays idle until slotHandler27
                        // processes it.
                        slotHandler27.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler27.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 28's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler28. onAppAction calls it only while slotIdle28 is true,
     * after storing slotBar28.
     */
    private void downloadSlot28(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 28 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler28.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler28.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler28.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler28.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 29 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler29, and the App is kept for
     * installing.
     */
    private void downloadSlot29(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 29 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler29.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler29
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler29.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler29.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler29.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 3. Nothing here marks slot 3 busy; that waits until
     * slotHandler3 handles the first start or progress message from this listener.
     */
    private void downloadSlot3(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler3, which passes
                        // it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler3.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler3.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 3 stays idle until slotHandler3
                        // processes it.
                        slotHandler3.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler3.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 30's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler30. onAppAction calls it only while slotIdle30 is true,
     * after storing slotBar30.
     */
    private void downloadSlot30(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 30 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler30.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler30.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler30.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler30.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 31 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler31, and the App is kept for
     * installing.
     */
    private void downloadSlot31(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 31 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler31.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler31
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler31.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler31.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler31.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 32. Nothing here marks slot 32 busy; that waits
     * until slotHandler32 handles the first start or progress message from this listener.
     */
    private void downloadSlot32(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler32, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler32.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler32.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 32 stays idle until slotHandler32
                        // processes it.
                        slotHandler32.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler32.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 33's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler33. onAppAction calls it only while slotIdle33 is true,
     * after storing slotBar33.
     */
    private void downloadSlot33(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 33 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler33.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler33.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler33.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler33.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 34 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler34, and the App is kept for
     * installing.
     */
    private void downloadSlot34(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 34 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler34.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler34
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler34.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler34.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler34.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 35. Nothing here marks slot 35 busy; that waits
     * until slotHandler35 handles the first start or progress message from this listener.
     */
    private void downloadSlot35(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler35, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler35.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler35.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 35 stays idle until slotHandler35
                        // processes it.
                        slotHandler35.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler35.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 36's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler36. onAppAction calls it only while slotIdle36 is true,
     * after storing slotBar36.
     */
    private void downloadSlot36(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 36 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler36.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler36.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler36.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler36.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 37 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler37, and the App is kept for
     * installing.
     */
    private void downloadSlot37(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 37 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler37.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler37
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler37.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler37.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler37.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 38. Nothing here marks slot 38 busy; that waits
     * until slotHandler38 handles the first start or progress message from this listener.
     */
    private void downloadSlot38(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler38, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler38.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler38.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 38 stays idle until slotHandler38
                        // processes it.
                        slotHandler38.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler38.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 39's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler39. onAppAction calls it only while slotIdle39 is true,
     * after storing slotBar39.
     */
    private void downloadSlot39(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 39 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler39.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler39.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler39.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler39.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 4 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler4, and the App is kept for
     * installing.
     */
    private void downloadSlot4(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 4 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler4.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler4
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler4.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler4.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler4.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 40. Nothing here marks slot 40 busy; that waits
     * until slotHandler40 handles the first start or progress message from this listener.
     */
    private void downloadSlot40(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler40, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler40.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler40.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 40 stays idle until slotHandler40
                        // processes it.
                        slotHandler40.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler40.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 41's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler41. onAppAction calls it only while slotIdle41 is true,
     * after storing slotBar41.
     */
    private void downloadSlot41(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 41 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler41.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler41.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler41.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler41.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 42 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler42, and the App is kept for
     * installing.
     */
    private void downloadSlot42(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 42 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler42.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler42
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler42.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler42.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler42.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 43. Nothing here marks slot 43 busy; that waits
     * until slotHandler43 handles the first start or progress message from this listener.
     */
    private void downloadSlot43(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler43, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler43.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler43.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 43 stays idle until slotHandler43
                        // processes it.
                        slotHandler43.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler43.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 44's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler44. onAppAction calls it only while slotIdle44 is true,
     * after storing slotBar44.
     */
    private void downloadSlot44(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 44 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler44.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler44.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler44.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler44.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 45 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler45, and the App is kept for
     * installing.
     */
    private void downloadSlot45(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 45 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler45.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler45
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler45.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler45.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler45.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 46. Nothing here marks slot 46 busy; that waits
     * until slotHandler46 handles the first start or progress message from this listener.
     */
    private void downloadSlot46(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler46, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler46.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler46.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 46 stays idle until slotHandler46
                        // processes it.
                        slotHandler46.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler46.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 47's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler47. onAppAction calls it only while slotIdle47 is true,
     * after storing slotBar47.
     */
    private void downloadSlot47(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 47 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler47.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler47.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler47.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler47.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 48 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler48, and the App is kept for
     * installing.
     */
    private void downloadSlot48(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 48 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler48.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler48
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler48.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler48.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler48.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 49. Nothing here marks slot 49 busy; that waits
     * until slotHandler49 handles the first start or progress message from this listener.
     */
    private void downloadSlot49(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler49, which
                        // passes it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler49.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler49.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 49 stays idle until slotHandler49
                        // processes it.
                        slotHandler49.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler49.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 5's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler5. onAppAction calls it only while slotIdle5 is true,
     * after storing slotBar5.
     */
    private void downloadSlot5(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 5 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler5.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler5.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler5.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler5.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 50 download, the highest slot: after the network and URL checks, the listener's four
     * callbacks map to the start, progress, success and failure codes on slotHandler50, and the
     * App is kept for installing.
     */
    private void downloadSlot50(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 50 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler50.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler50
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler50.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler50.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler50.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 6. Nothing here marks slot 6 busy; that waits until
     * slotHandler6 handles the first start or progress message from this listener.
     */
    private void downloadSlot6(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler6, which passes
                        // it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler6.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler6.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 6 stays idle until slotHandler6
                        // processes it.
                        slotHandler6.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler6.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Starts slot 7's download through the shared FileDownLoader2 and forwards each listener
     * callback as a message to slotHandler7. onAppAction calls it only while slotIdle7 is true,
     * after storing slotBar7.
     */
    private void downloadSlot7(String downloadUrl, App app) {
        // With no connection it shows a toast and returns, leaving slot 7 idle, so a later click
        // retries.
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler7.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler7.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler7.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler7.sendMessage(msg);
                        // Install and launch run here in the callback, not on the handler, using
                        // the App clicked in onAppAction, just after the hide message is queued.
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Slot 8 download: after the network and URL checks, the listener's four callbacks map to the
     * start, progress, success and failure codes on slotHandler8, and the App is kept for
     * installing.
     */
    private void downloadSlot8(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        // A null or empty URL returns silently, leaving slot 8 idle and its bar unchanged.
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler8.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        // The failure text is logged and carried in msg.obj, which slotHandler8
                        // shows as a toast.
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler8.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        slotHandler8.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler8.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }

    /**
     * Called from onAppAction for bars tagged 9. Nothing here marks slot 9 busy; that waits until
     * slotHandler9 handles the first start or progress message from this listener.
     */
    private void downloadSlot9(String downloadUrl, App app) {
        if (!HttpUtil.isNetworkConnected(this)) {
            ToastUtil.showResource(this, R.string.toast_network_error);
            return;
        }
        if (StringUtils.isEmpty(downloadUrl)) {
            return;
        }
        FileDownLoader2.getDownLoader(this)
                .download(downloadUrl, new FileDownLoader2.AsyncLoaderListener() {
                    @Override
                    public void onDownLoading(final int rat, String savePath, String key) {
                        // The downloader's rat value travels in arg1 to slotHandler9, which passes
                        // it to setProgress.
                        Message msg = new Message();
                        msg.what = FLAG_DOWNLOADING;
                        msg.arg1 = rat;
                        slotHandler9.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.info("下载失败--FileDownLoader2:" + message);
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_PROGRESS_BAR;
                        msg.arg1 = 0;
                        msg.obj = message;
                        slotHandler9.sendMessage(msg);
                    }

                    @Override
                    public void onStart() {
                        // Only queues the start code; slot 9 stays idle until slotHandler9
                        // processes it.
                        slotHandler9.sendEmptyMessage(FLAG_SHOW_LOADING);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logger.debug("FileDownLoader2:onSuccess");
                        Message msg = new Message();
                        msg.what = FLAG_HIDE_LOADING;
                        msg.arg1 = 0;
                        slotHandler9.sendMessage(msg);
                        AppManager.installAndLaunch(AppMarketActivity.this, app, file);
                    }
                });
    }


}
