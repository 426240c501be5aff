/*
 * Runs the launcher home screen. It wires up ten category tiles plus live, settings and welcome
 * entries, moves a flying focus frame as remote focus changes, and opens the live, settings or
 * welcome screens on click. onCreate builds a HomePresenter whose results come back through the
 * ListView callbacks such as showMarqueeText, showLogo and showHomeVideo. The presenter field is
 * assigned only in showListener, so loadHome relies on that callback having run while the
 * HomePresenter was built. A connectivity receiver registered in initViews swaps the network icon,
 * weather is refreshed on every resume, and onDestroy undoes the receiver, animations, weather
 * state and presenter.
 */
package com.teltatia.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltatia.launcher.R;
import com.teltatia.launcher.base.BaseActivity;
import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.callback.ListLoadListener;
import com.teltatia.launcher.callback.ListView;
import com.teltatia.launcher.filemanager.activity.WelcomeActivity;
import com.teltatia.launcher.presenter.HomePresenter;
import com.teltatia.launcher.settings.SettingsActivity;
import com.teltatia.launcher.util.ToastUtil;
import com.teltatia.launcher.view.ItemLayout;
import com.teltatia.launcher.view.MarqueeView;
import com.teltatia.launcher.view.focus2.FlyingFocusHelper;
import com.teltatia.launcher.weather.WeatherUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity2 extends BaseActivity implements ListView,
        View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 网络状态
     */
    ImageView ivNetwork;

    ImageView ivWeather;

    ImageView ivLiveLogo;

    MarqueeView marqueeView;

    TextView tvWeather;

    LinearLayout settingsLayout;

    LinearLayout welcomeLayout;

    TextView tvWelcome;

    TextView tvSettings;

    ImageView ivLeftDecor;

    ImageView ivRightDecor;

    private Animation rotateAnimation;

    /**
     * Shared frame that onFocusChange flies onto the focused tile. Its padding and drawable are
     * reset on each tile focus, so the px38 padding from initFocusView only holds until the first
     * tile gains focus.
     */
    FlyingFocusHelper focusView;

    private HomePresenter presenter;
    /**
     * Tile view ids, paired by position with itemTags. Both arrays must keep the same length (ten
     * each), because initViews indexes itemTags with every index of this array. The first four ids
     * also get the small focus frame in onFocusChange.
     */
    int[] itemIds = new int[]{
            R.id.item_news,
            R.id.item_movies,
            R.id.item_olive,
            R.id.item_kid,
            R.id.item_game,
            R.id.item_sports,
            R.id.item_tourism,
            R.id.item_porn,
            R.id.item_collect,
            R.id.item_uknow
    };

    /**
     * Tag string set on the tile at the same index: item_news gets "101" and item_uknow gets
     * "110".
     */
    private String[] itemTags = new String[]{
            "101",
            "102",
            "103",
            "104",
            "105",
            "106",
            "107",
            "108",
            "109",
            "110"
    };
    /**
     * initViews clears this before refilling it, so running it again does not duplicate tiles.
     */
    List<ItemLayout> itemLayouts = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main2;
    }

    /**
     * Read only by the live tile click, which launches playback just while this is null.
     */
    private File cacheFile;

    @Override
    public void showItems(List list) {
        Log.d("psqiu","list.size=="+list.size());
    }

    @Override
    public void showList(List list) {
    }

    @Override
    public void showListener(ListLoadListener listener) {
        // The only place presenter is set; onCreate, onStop and onDestroy all call through it.
        presenter = ((HomePresenter) listener);
    }

    /**
     * Maps each connectivity broadcast to an icon: connected Wi-Fi shows wifi4, connected Ethernet
     * shows eth4, and no connection shows wifi0. A connected network of any other type matches no
     * branch and keeps the previous icon.
     */
    private BroadcastReceiver networkIconReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                ivNetwork.setImageResource(R.drawable.wifi4);
            } else if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                ivNetwork.setImageResource(R.drawable.eth4);
            } else if (!info.isConnected()) {
                ivNetwork.setImageResource(R.drawable.wifi0);
            }
        }
    };

    private boolean isLoading;

    private void loadWeather() {
        // The weather icon and text are made visible only once a result arrives through this
        // callback.
        WeatherUtils.getInstance().getWeather(new WeatherUtils.WeatherListener() {
            @Override
            public void weather(String weather, int weatherIcon) {
                ivWeather.setVisibility(View.VISIBLE);
                tvWeather.setVisibility(View.VISIBLE);
                ivWeather.setImageResource(weatherIcon);
                tvWeather.setText(weather);
            }
        });
    }

    /**
     * cacheFile is reset to null here, which lets a live tile click launch playback again. The
     * flag change is posted to the main looper, and an empty address leaves isLoading as it was.
     */
    @Override
    public void showHomeVideo(String url) {
        cacheFile = null;
        LogUtils.d("url===" + url);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(url)) {
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void showName(String name) {
    }

    /**
     * Looks up every view, sets this activity as focus and click listener, tags and sets up each
     * tile, and starts the decor rotation.
     */
    public void initViews() {
        this.ivNetwork = findViewById(R.id.iv_network);
        this.ivWeather = findViewById(R.id.iv_weather);
        this.ivLiveLogo = findViewById(R.id.iv_live_logo);
        this.marqueeView = findViewById(R.id.marqueeView);

        this.tvWeather = findViewById(R.id.tv_weather);
        this.settingsLayout = findViewById(R.id.ll_settings);
        this.welcomeLayout = findViewById(R.id.ll_welcome);
        this.tvWelcome = findViewById(R.id.tv_welcome);
        this.tvSettings = findViewById(R.id.tv_settings);
        this.ivLeftDecor = findViewById(R.id.iv_left_decor);
        this.ivRightDecor = findViewById(R.id.iv_right_decor);

        this.settingsLayout.setOnFocusChangeListener(this);
        this.welcomeLayout.setOnFocusChangeListener(this);
        this.settingsLayout.setOnClickListener(this);
        this.welcomeLayout.setOnClickListener(this);
        // The live frame gets a click listener but no focus listener, so focusing it never moves
        // the focus frame.
        findViewById(R.id.fl_live).setOnClickListener(this);

        this.itemLayouts.clear();
        for (int i=0;i<itemIds.length;i++){
            ItemLayout newItemLayout = findViewById(itemIds[i]);
            newItemLayout.setOnFocusChangeListener(this);
            newItemLayout.setOnClickListener(this);
            newItemLayout.setTag(itemTags[i]);
            newItemLayout.setup();
            // Consumes the menu key on a tile so it goes no further; every other key returns false
            // and keeps default handling.
            newItemLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(KeyEvent.KEYCODE_MENU == keyCode){
                        return true;
                    }
                    return false;
                }
            });

            this.itemLayouts.add(newItemLayout);
        }

        // One Animation instance drives both decor images, so they rotate in step.
        this.rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        this.ivLeftDecor.startAnimation(rotateAnimation);
        this.ivRightDecor.startAnimation(rotateAnimation);

        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(networkIconReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initFocusView(){
        focusView = FlyingFocusHelper.attach(this);
        int padding = getResources().getDimensionPixelOffset(R.dimen.px38);
        focusView.setPadding(padding);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is dropped; the presenter reaches this activity's field through
        // showListener.
        new HomePresenter(this);
        initViews();
        initFocusView();
        presenter.loadHome(MyApplication.appDataVersion);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the weather is reloaded each time.
        loadWeather();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending home requests are cancelled whenever the screen stops being visible; onResume
        // restarts only the weather load, not these.
        presenter.cancelRequest();
    }

    @Override
    public void onDestroy() {
        if (this.ivLeftDecor != null) {
            this.ivLeftDecor.clearAnimation();
        }
        if (this.ivRightDecor != null) {
            this.ivRightDecor.clearAnimation();
        }
        if (networkIconReceiver != null) {
            unregisterReceiver(networkIconReceiver);
        }
        // WeatherUtils is a shared instance, so its state is cleared on the way out.
        WeatherUtils.getInstance().clear();
        presenter.release();
        super.onDestroy();
    }

    /**
     * With no call to super, the back key never finishes the home screen.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showMarqueeText(String warning) {
        // An empty or null warning leaves the current marquee text unchanged; otherwise the text
        // is set 250 ms later through the marquee's message queue.
        if (!StringUtils.isEmpty(warning)) {
            this.marqueeView.postDelayed(new Runnable() {
                @Override
                public void run(){
                    marqueeView.setText(warning);
                }
            }, 250);
        }
    }

    @Override
    public void showLogo(String path) {
        // Only whether the path is empty matters: a non-empty path always shows the bundled
        // more_live image, and the path itself is never loaded.
        if (!StringUtils.isEmpty(path)) {
            this.ivLiveLogo.setImageResource(R.drawable.more_live);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // News, movies, olive and kid share the small frame with px10 padding. Any other tile
            // reaches the last branch, which means the remaining six tiles, and gets the broad
            // frame with padding px31, -60, px31 and -133.
            if (v.getId() == R.id.item_news || v.getId() == R.id.item_movies ||
                    v.getId() == R.id.item_olive || v.getId() == R.id.item_kid) {
                focusView.setPadding(getResources().getDimensionPixelOffset(R.dimen.px10));
                focusView.setFlyingDrawable(getResources().getDrawable(R.drawable.icon_new_small_focus));
                focusView.fly(v, 1F, 1F, 0);
            } else if(v.getId() == R.id.ll_settings) {
                tvSettings.setVisibility(View.VISIBLE);
            } else if(v.getId() == R.id.ll_welcome) {
                tvWelcome.setVisibility(View.VISIBLE);
            }else{
                Log.d("psqiu","v.getId22==="+v.getWidth()+",v.getHeight=="+v.getHeight());
                focusView.setPadding(getResources().getDimensionPixelOffset(R.dimen.px31), -60, getResources().getDimensionPixelOffset(R.dimen.px31), -133);
                focusView.setFlyingDrawable(getResources().getDrawable(R.drawable.icon_new_broad_focus));
                focusView.fly(v, 1F, 1F, 0);
            }
        } else {
            if (v.getId() == R.id.ll_settings) {
                tvSettings.setVisibility(View.GONE);
            } else if (v.getId() == R.id.ll_welcome) {
                tvWelcome.setVisibility(View.GONE);
            } else{
                // Blur on any other view hides the frame. The next focused tile moves it again
                // through fly.
                focusView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tiles only run their own onSelected. None of their ids match a case below, so the switch
        // does nothing for them.
        if (v instanceof ItemLayout) {
            ItemLayout item = (ItemLayout) v;
            item.onSelected();
        }
        switch (v.getId()) {
            case R.id.fl_live:
                // While cacheFile is null, the index stored under KEY_LIVE_INDEX2 (0 if unset)
                // picks the starting channel. Any exception from the launch shows a failure toast
                // instead.
                if (cacheFile == null) {
                    try {
                        int index = SPUtils.getInstance().getInt("KEY_LIVE_INDEX2", 0);
                        Log.d("psqiu","index==="+index);
                        LiveActivity.launchWithIndex(index);
                    } catch (Exception e) {
                        ToastUtil.showMessage(this,"启动失败!");
                    }
                }
                break;
            case R.id.ll_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_welcome:
                Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
                startActivity(welcomeIntent);
                break;
        }
    }
}
