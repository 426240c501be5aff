/*
 * Hosts two screens, a FragmentHome and a FragmentApp in the same container, and swaps between
 * them by hiding one and showing the other. onCreate starts the download service, registers with
 * EventBus and creates or restores the fragments. onSaveInstanceState stores the fragments under
 * the tags that are used to restore them. Other code switches screens through switchFragmentByTag
 * or switchContent, and String events on the default EventBus change the background image.
 */
package com.teltatia.launcher.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.download.DownLoadService;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {
    /**
     * The fragment currently shown. switchContent compares it by identity to skip a switch to the
     * fragment that is already visible.
     */
    BaseFragment currFragment;
    private FragmentManager fragmentManager;
    FragmentHome homeFragment;
    FragmentApp appFragment;

    @BindView(R.id.iv_bg)
    ImageView ivHomeBg;

    /**
     * The empty body does not call super, so the back key never finishes this activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The keys match the tags given in initFragments, which reads them back with getFragment
        // after recreation.
        if (homeFragment != null) {
            this.fragmentManager.putFragment(bundle, "mHome", homeFragment);
        }

        if (appFragment != null) {
            this.fragmentManager.putFragment(bundle, "mApp", appFragment);
        }
    }

    
    private void initFragments(Bundle bundle) {
        FragmentTransaction transaction;
        // A null bundle means a fresh start: both fragments are added to fl_view and the app
        // fragment is hidden, so only home is visible.
        if (bundle == null) {
            this.homeFragment = new FragmentHome();
            this.appFragment = new FragmentApp();
            transaction = this.fragmentManager.beginTransaction();
            transaction.add(R.id.fl_view, this.homeFragment, "mHome");
            transaction.add(R.id.fl_view, this.appFragment, "mApp");
            //隐藏后面的
            transaction.hide(this.appFragment);
            transaction.commit();
        } else {
            // After recreation the fragment manager has already re-added both fragments, so they
            // are looked up by key; adding new ones would stack duplicates in fl_view.
            this.homeFragment = (FragmentHome) this.fragmentManager.getFragment(bundle, "mHome");
            this.appFragment = (FragmentApp) this.fragmentManager.getFragment(bundle, "mApp");
            transaction = this.fragmentManager.beginTransaction();
            transaction.hide(this.appFragment);
            transaction.show(this.homeFragment);
            transaction.commit();
        }
        // Home is current after either path, matching the visibility just committed.
        this.currFragment = this.homeFragment;
    }

    private void initView() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * hideTag is the tag of the fragment to hide and showTag the tag of the one to show. Both are
     * expected to be "mHome" or "mApp".
     */
    public void switchFragmentByTag(String hideTag, String showTag) {
        // Covers a call made before onCreate has assigned the manager.
        if (this.fragmentManager == null) {
            this.fragmentManager = getSupportFragmentManager();
        }
        switchContent((BaseFragment) this.fragmentManager.findFragmentByTag(hideTag), (BaseFragment) this.fragmentManager.findFragmentByTag(showTag));
    }

    /**
     * fromFragment is hidden and toFragment is shown. No transaction is made when toFragment is
     * already current, but setVisibilityChanged(true) still runs every time.
     */
    public void switchContent(BaseFragment fromFragment,
                              BaseFragment toFragment) {
        Log.d("psqiu", "switchContent==currFragment==" + this.currFragment);
        if (this.currFragment != toFragment) {
            this.currFragment = toFragment;
            Log.d("psqiu", "switchContent==to==" + toFragment);
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            try {
                if (toFragment instanceof FragmentHome) {
                    transaction.hide(fromFragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    // Custom animations apply to operations added after the call, so these slides
                    // affect the show of toFragment. Showing home slides down, and showing the app
                    // screen slides up.
                    transaction.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out);
                    transaction.show(toFragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();
                } else if (toFragment instanceof FragmentApp) {
                    transaction.hide(fromFragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    transaction.setCustomAnimations(R.anim.slide_up_in, R.anim.slide_up_out);
                    transaction.show(toFragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commit();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when no transaction was made, so the current fragment is notified on every
        // call.
        this.currFragment.setVisibilityChanged(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ServiceUtils.startService(DownLoadService.class);
        EventBus.getDefault().register(this);
        // Reads the stored data version into a static field, defaulting to 0 when the key is
        // absent.
        MyApplication.appDataVersion = SPUtils.getInstance().getInt("KEY_DATA_VERSION", 0);
        // Must be set before initFragments, which uses the manager directly.
        this.fragmentManager = getSupportFragmentManager();
        initView();
        initFragments(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives every String posted to the default EventBus, on the main thread, where the
     * ImageView can be touched. A non-empty value is loaded as an image URL, with bg_home shown
     * while loading and on failure. Null or empty input sets bg_home as the background instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.bg_home).error(R.drawable.bg_home).into(this.ivHomeBg);
        } else {
            this.ivHomeBg.setBackgroundResource(R.drawable.bg_home);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
